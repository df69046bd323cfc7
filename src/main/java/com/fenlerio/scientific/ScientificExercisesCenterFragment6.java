/*
 * Presents ten check boxes from the shared exercises-center layout and checks the first one after
 * the host activity is created. The work happens in onActivityCreated as a fixed sequence. Each
 * box is found by id and stored in a field, the first is set checked, and then every box gets a
 * change listener. The second and third steps use the stored fields, so the lookup must always
 * come first.
 */
package com.fenlerio.scientific;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenlerio.zysj.R;

public class ScientificExercisesCenterFragment6 extends Fragment {
    /**
     * Filled by initView from the layout. They remain null until onActivityCreated, and code that
     * reads them must run after it.
     */
    private CheckBox cb_train1, cb_train2, cb_train3, cb_train4, cb_train5, cb_train6, cb_train7, cb_train8, cb_train9, cb_train10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the parameter. attachToRoot is false
        // since the fragment manager attaches the returned view to container.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_scientificexercises_center, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onCreateView has already returned the layout, so getView() is non-null. Lookup goes
        // first because initData and initEvent read the fields it sets.
        initView();
        // Because listeners are added only afterwards, checking the first box here does not invoke
        // any listener from initEvent.
        initData();
        initEvent();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sets a listener on each of the ten boxes. These run on later check-state changes, whether
     * tapped or set in code. A null field left by initView makes its call throw
     * NullPointerException.
     */
    private void initEvent() {
        cb_train1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        cb_train2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        cb_train3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        cb_train4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        cb_train5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        cb_train6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        cb_train7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        cb_train8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        cb_train9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        cb_train10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    private void initData() {
        // Only box one starts checked. Boxes two to ten keep the state given in the layout.
        cb_train1.setChecked(true);
    }

    private void initView() {
        // The cast to CheckBox requires each of the ten ids to be a check box in the layout. A
        // missing id yields a null field, and a different widget type throws ClassCastException.
        cb_train1 = (CheckBox) getView().findViewById(R.id.cb_train1);
        cb_train2 = (CheckBox) getView().findViewById(R.id.cb_train2);
        cb_train3 = (CheckBox) getView().findViewById(R.id.cb_train3);
        cb_train4 = (CheckBox) getView().findViewById(R.id.cb_train4);
        cb_train5 = (CheckBox) getView().findViewById(R.id.cb_train5);
        cb_train6 = (CheckBox) getView().findViewById(R.id.cb_train6);
        cb_train7 = (CheckBox) getView().findViewById(R.id.cb_train7);
        cb_train8 = (CheckBox) getView().findViewById(R.id.cb_train8);
        cb_train9 = (CheckBox) getView().findViewById(R.id.cb_train9);
        cb_train10 = (CheckBox) getView().findViewById(R.id.cb_train10);
    }
}
