/*
 * Shows the shared exercises-center layout with no lookups, state or listeners of its own,
 * inflating it through the activity's inflater and leaving attachment to the fragment manager.
 */
package com.fenlerio.scientific;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenlerio.zysj.R;

public class ScientificExercisesCenterFragment4 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_scientificexercises_center, container, false);
    }
}
