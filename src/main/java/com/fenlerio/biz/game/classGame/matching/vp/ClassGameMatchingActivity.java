/*
 * Activity for class game matching that gives BaseActivity the activity_classgame_matching layout
 * and takes the view role of IClassGameMatchingContract.
 */
package com.fenlerio.biz.game.classGame.matching.vp;

import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;

public class ClassGameMatchingActivity extends BaseActivity implements IClassGameMatchingContract.IClassGameMatchingView {

    private static final String TAG = "ClassGameMatchingActivi";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classgame_matching;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter(IClassGameMatchingContract.IClassGameMatchingPresenter presenter) {

    }
}
