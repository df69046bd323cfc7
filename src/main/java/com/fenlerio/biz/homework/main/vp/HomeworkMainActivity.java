/*
 * Homework home screen with a back button, a title and three entry icons. The icons open the
 * homework list, the starred question list and the starred chess manual list. onCreate binds the
 * view fields before initViews sets the title and subscribes the click streams. onDestroy unbinds
 * the fields after the base class has run. Each click stream is throttled, so repeated taps within
 * its window trigger only one action.
 */
package com.fenlerio.biz.homework.main.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.homework.list.vp.HomeworkListActivity;
import com.fenlerio.biz.homework.star.chessManual.list.vp.HWStarChessManualListActivity;
import com.fenlerio.biz.homework.star.question.list.vp.HWStarQuestionListActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HomeworkMainActivity extends BaseActivity {

    private static final String TAG = "HomeworkMainActivity";
    @Bind(R.id.iv_title_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.iv_ahwm_homework)
    ImageView mIvHomework;
    @Bind(R.id.iv_ahwm_question)
    ImageView mIvQuestion;
    @Bind(R.id.iv_ahwm_chess_manual)
    ImageView mIvChessManual;

    /**
     * Passes no extras, so the screen needs no input beyond a context to start from.
     */
    public static void actionStart(@Nonnull Context context) {
        Intent intent = new Intent(context, HomeworkMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before initViews, which dereferences every bound field.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the bound view fields through the matching binder once the base teardown is done.
        ButterKnife.unbind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_main;
    }

    @Override
    protected void initViews() {
        mTvTitle.setText("作业");
        // throttleFirst passes the first click and drops the rest for one second, so a double tap
        // cannot call finish twice.
        RxView.clicks(mIvBack).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
        // With a 500 ms window, taps at 0, 300 and 600 ms open the list at 0 and 600 ms. The 300
        // ms tap falls inside the first window and is dropped.
        RxView.clicks(mIvHomework).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                HomeworkListActivity.actionStart(HomeworkMainActivity.this);
            }
        });
        RxView.clicks(mIvQuestion).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                HWStarQuestionListActivity.actionStart(HomeworkMainActivity.this);
            }
        });

        RxView.clicks(mIvChessManual).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                HWStarChessManualListActivity.actionStart(HomeworkMainActivity.this);
            }
        });
    }

    @Override
    protected void initData() {

    }

}
