package com.fenlerio.biz.teach_online.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.teach_online.service.QQVoiceService;
import com.jaltavel.component_base.event.ilive.QQVoiceCompleteEvent;
import com.jaltavel.component_base.event.ilive.QQVoiceInitEvent;
import com.jaltavel.component_base.http.HttpManager;
import com.jaltavel.component_base.http.service.ChessSchoolService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.school.QQVoiceInfoResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Check of the classroom voice link (a long press on the home page avatar): fetches the voice
 * account of the stored user, starts QQVoiceService and joins the test room, showing each step.
 */
public class TestLiveActivity extends AppCompatActivity {

    private static final String TEST_ROOM = "1";

    private TextView tvState;
    private Disposable disposable;

    public static void actionStart(@NonNull Context context) {
        context.startActivity(new Intent(context, TestLiveActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvState = new TextView(this);
        setContentView(tvState);
        EventBus.getDefault().register(this);

        final UserEntity user = new LoginModel().readUser();
        if (user == null) {
            tvState.setText("未登录");
            return;
        }
        tvState.setText("获取语音信息...");
        Map<String, String> map = new HashMap<>();
        map.put("uuid", TEST_ROOM);
        map.put("userId", user.getUserId());
        map.put("reload", "0");
        disposable = HttpManager.getInstance().createApi(ChessSchoolService.class)
                .getQQVoiceInfo(map)
                .compose(RxTransformer.<QQVoiceInfoResponse>switchSchedulers())
                .subscribe(new Consumer<QQVoiceInfoResponse>() {
                    @Override
                    public void accept(final QQVoiceInfoResponse response) throws Exception {
                        tvState.setText("进入测试房间...");
                        QQVoiceService.actionStart(TestLiveActivity.this);
                        // the service registers for the event once it is created
                        tvState.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(QQVoiceInitEvent.getInstance(response, user.getUserId(), TEST_ROOM, "test"));
                            }
                        }, 100);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        tvState.setText("获取语音信息失败: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceComplete(QQVoiceCompleteEvent event) {
        tvState.setText("语音连接结束");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
