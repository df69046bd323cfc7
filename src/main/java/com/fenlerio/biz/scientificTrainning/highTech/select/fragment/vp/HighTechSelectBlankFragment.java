/*
 * Select fragment that only inflates the fragment_hightech_blank layout and keeps a reference to
 * its root view.
 */
package com.fenlerio.biz.scientificTrainning.highTech.select.fragment.vp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlerio.zysj.R;

public class HighTechSelectBlankFragment extends HighTechSelectBaseFragment{

    private static final String TAG = HighTechSelectBlankFragment.class.getSimpleName();

    private View mRoot;

    public static HighTechSelectBlankFragment newInstance(){
        return new HighTechSelectBlankFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself; attaching here would give the view a second parent.
        mRoot = inflater.inflate(R.layout.fragment_hightech_blank,container,false);
        return mRoot;
    }
}
