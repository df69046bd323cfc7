/*
 * Practice screen that shows Mission2Fragment inside the fl_practise container of the
 * activity_practise layout. actionStart opens it from any Context.
 */
package com.fenlerio.biz.practise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlerio.biz.practise.mission2.Mission2Fragment;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;

public class PractiseActivity extends BaseActivity {

    private static final String TAG = "PractiseActivity";

    public PractiseActivity() {
    }

    public static void actionStart(@NonNull Context context) {
        context.startActivity(new Intent(context, PractiseActivity.class));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews is called after super.onCreate, so the fragment transaction starts only once
        // the base activity has set itself up.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // replace removes any fragment already in the container before adding the new one. commit
        // schedules the transaction, so it does not run immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_practise, Mission2Fragment.newInstance("")).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practise;
    }
}
