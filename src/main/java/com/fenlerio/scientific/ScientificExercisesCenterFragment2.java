/*
 * Inflates the same chapter-box layout as ScientificExercisesCenterFragment1 and prepares only its
 * ten boxes: it finds them, checks the first one and attaches a checked-change listener to each.
 * Unlike the first fragment, it sends no requests, keeps no chosen chapter, and looks up no labels
 * or start button. Nothing here unchecks the other boxes, so each box keeps its own state. The
 * order in onActivityCreated matters because the boxes must be found before they are checked or
 * given listeners.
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

public class ScientificExercisesCenterFragment2 extends Fragment {
    /**
     * The ten chapter boxes from the shared layout; no other views from it are looked up here.
     */
    private CheckBox cb_train1, cb_train2, cb_train3, cb_train4, cb_train5, cb_train6, cb_train7, cb_train8, cb_train9, cb_train10;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout shared with the first fragment, with attachToRoot false so that the
        // framework attaches the view.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_scientificexercises_center, container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView fills the fields from getView(), which exists once onCreateView has returned;
        // if initData or initEvent ran first, they would meet null fields.
        initView();
        initData();
        initEvent();
        super.onActivityCreated(savedInstanceState);
    }

    private void initEvent() {
        cb_train1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        cb_train2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        cb_train3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        cb_train4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        cb_train5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        cb_train6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        cb_train7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        cb_train8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        cb_train9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        cb_train10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
    }

    private void initData() {
        // Runs before initEvent, so this first check happens before any listener is attached and
        // triggers none.
        cb_train1.setChecked(true);
    }

    private void initView() {
        // Each id must exist in fragment_scientificexercises_center, or the field stays null and
        // the calls in initData or initEvent throw.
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
