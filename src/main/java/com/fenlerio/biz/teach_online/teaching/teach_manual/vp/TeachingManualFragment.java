/*
 * Shows a manual text with a back button. onCreateView inflates the layout and looks up the views
 * before registering with EventBus, and onDestroyView unregisters. UpdateManualEvent is therefore
 * handled only while the views exist, and each event replaces the manual text. A tap on back posts
 * a SwitchFragmentEvent built with 1.
 */
package com.fenlerio.biz.teach_online.teaching.teach_manual.vp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.event.teaching.SwitchFragmentEvent;
import com.jaltavel.component_base.event.teaching.UpdateManualEvent;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeachingManualFragment extends BaseFragment {

    private static final String TAG = TeachingManualFragment.class.getSimpleName();
    private ImageView mIvBack;
    private TextView mTvManual;

    /**
     * Stores the argument in the fragment's arguments bundle under key_fragment_argument, which
     * the framework keeps when it recreates the fragment.
     */
    public static TeachingManualFragment newInstance(String argument) {
        TeachingManualFragment fragment = new TeachingManualFragment();
        Bundle args = new Bundle();
        args.putString("key_fragment_argument", argument);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_teaching_manual, container, false);
        initViews(mRoot);
        initData();
        // Registering after initViews means mTvManual is already set before any UpdateManualEvent
        // can arrive.
        EventBus.getDefault().register(this);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This matches the registration in onCreateView. It must run before the view is created
        // again, because EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initViews(View root) {
        mIvBack = root.findViewById(R.id.iv_ftm_back);
        mTvManual = root.findViewById(R.id.tv_ftm_manual);

        //返回按钮点击事件
        RxView.clicks(mIvBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        EventBus.getDefault().post(SwitchFragmentEvent.newInstance(1));
                    }
                });
    }

    /**
     * 更新 mTvManual 显示的内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateManual(UpdateManualEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, whichever thread posted the event, so
        // setText runs on the UI thread.
        mTvManual.setText(event.getManual());
    }
}
