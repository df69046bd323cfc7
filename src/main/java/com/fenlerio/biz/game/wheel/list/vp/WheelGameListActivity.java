/*
 * Shows the student's wheel games in a vertical list and lets the student join one. The presenter
 * loads the list on every onResume and reports back through getListSucceed or getListFailed;
 * tapping a row calls presenter.studentEnter with that row's id. Between onStart and onStop a
 * local broadcast receiver listens for socket messages and parses each one. When a message with op
 * type 221 arrives, it opens WheelGameActivity and passes the message on as JSON. Network
 * subscriptions live in the presenter and parse subscriptions live in compositeDisposable;
 * onDestroy releases both.
 */
package com.fenlerio.biz.game.wheel.list.vp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.game.wheel.game.vp.WheelGameActivity;
import com.fenlerio.biz.game.wheel.list.vp.adapter.WheelGameListAdapter;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.emitter.NettyMsgEmitter;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.wheel_game.Message209;
import com.jaltavel.component_base.netty.message.wheel_game.Message221;
import com.jaltavel.component_base.netty.parser.NettyMsgParser;
import com.jaltavel.component_base.orm.response.gameWheel.StudentWheelListResponse;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class WheelGameListActivity extends BaseActivity implements WheelGameListContract.IWheelGameListView {
    private static final String TAG = "WheelGameListActivity";

    private WheelGameListContract.IWheelGameListPresenter presenter;

    private LocalBroadcastManager localBroadcastManager;

    private IntentFilter intentFilter;

    private NettyMsgReceiver receiver;

    /**
     * Holds only the parse subscriptions started by NettyMsgReceiver; once this set is disposed in
     * onDestroy, any Disposable added later is disposed immediately.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Holds the subscription of the 10-second timer started after a successful enter; each call to
     * studentEnterSucceed replaces it.
     */
    private Disposable timeoutDisposable;

    private ImageView mIvBack;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private WheelGameListAdapter mAdapter;

    /**
     * Starts the screen with no extras, so everything it shows comes from the presenter.
     */
    public static void actionStart(@Nonnull Context context){
        Intent intent = new Intent(context, WheelGameListActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // the presenter registers itself through setPresenter
        new WheelGameListPresenter(this);

        // The presenter is created on the line above, before any click or onResume can reach it.
        initViews();

    }


    @Override
    protected void onDestroy() {
        // Disposing the local set stops pending message parsing, and presenter.onDestroy clears
        // its pending list and enter requests, so no callback reaches this destroyed view.
        super.onDestroy();
        compositeDisposable.dispose();
        presenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list every time the screen returns to the foreground, for example after
        // coming back from WheelGameActivity.
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh receiver is made on each start, and onStop unregisters that same instance, so
        // each registration is matched by one unregister.
        receiver = new NettyMsgReceiver();
        receiver.setReference(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver; the receiver reads the payload from
        // the "nettyData" extra.
        intentFilter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Broadcasts sent while the screen is stopped are not received, so a 221 message arriving
        // then does not open the game.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_agwl_back);
        mRecyclerView = findViewById(R.id.rv_agwl);

        // throttleFirst drops further taps for 500 ms after the first, so a quick double tap calls
        // finish only once.
        RxView.clicks(mIvBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        layoutManager = new LinearLayoutManager(WheelGameListActivity.this, RecyclerView.VERTICAL, false);
        mAdapter = new WheelGameListAdapter();
        mAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up in the adapter's current data, so the id sent comes from
                // the list last passed to setNewData.
                StudentWheelListResponse.DataBean item = (StudentWheelListResponse.DataBean) adapter.getData().get(position);
                presenter.studentEnter(String.valueOf(item.getId()));
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    public void getListSucceed(List<StudentWheelListResponse.DataBean> list) {
        // Replaces the whole adapter data with the new list on each load.
        mAdapter.setNewData(list);
    }

    @Override
    public void getListFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void studentEnterSucceed() {
        // Starts a one-shot timer that emits once after 10 seconds on the main thread; its
        // Disposable is kept in timeoutDisposable, and the observer callbacks take no action.
        Observable.timer(10, TimeUnit.SECONDS)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timeoutDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void studentEnterFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }



    @Override
    public void setPresenter(WheelGameListContract.IWheelGameListPresenter presenter) {
        this.presenter = presenter;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_gamewheel_list;
    }

    private void initWheelGame(NettyMessage gameMessage){
        // The cast assumes the payload is a Message221; the receiver calls this only for op type
        // 221.
        Message221 message221 = (Message221) gameMessage.getMsg();
        navigateToWheelGame(message221);
    }


    private void navigateToWheelGame(Message221 message221){
        // The message is serialized with the shared Gson instance, so WheelGameActivity receives
        // it as a JSON string.
        String message221Json = GsonProvider.get()
                .toJson(message221);
        WheelGameActivity.actionStart(WheelGameListActivity.this, message221Json);
    }

    @Deprecated
    private void notifyStudentEnter(int matchNumber){
        Message209 message209 = new Message209();
        message209.setOpType(209);
        message209.setSignalKey(UUID.randomUUID().toString());
        message209.setUserName(presenter.readUser().getUserName());
        message209.setMatchNo(matchNumber);
        NettyMsgEmitter.getInstance().send(Message209.class,
                GsonProvider.get().toJson(message209));
    }


    /**
     * Declared as an inner class, so it reaches the activity's compositeDisposable and
     * initWheelGame directly; the WeakReference set in onStart is kept alongside that link.
     */
    private class NettyMsgReceiver extends BroadcastReceiver{
        private static final String TAG = "NettyMsgReceiver";
        private WeakReference<WheelGameListActivity> reference;

        public void setReference(WheelGameListActivity activity){
            reference = new WeakReference<>(activity);
        }

        public WeakReference<WheelGameListActivity> getReference(){
            return reference;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast starts its own parse, and the raw text is logged before parsing.
            String msg = intent.getStringExtra("nettyData");
            Log.d(TAG, "onReceive: " + msg);
            NettyMsgParser.getInstance().parse(msg)
                    .subscribe(new Observer<NettyMessage>() {
                        private Disposable parseDisposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Parse subscriptions are collected here and removed once they end.
                            parseDisposable = d;
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(NettyMessage nettyMessage) {
                            Log.d(TAG, "onNext: " + nettyMessage);
                            // Only op type 221 leads anywhere; every other parsed message is only
                            // logged.
                            if (nettyMessage.getOpType() == 221){
                                initWheelGame(nettyMessage);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError: " + e.getLocalizedMessage());
                            // Removes the ended subscription so the set does not keep growing with
                            // finished parses.
                            compositeDisposable.delete(parseDisposable);
                        }

                        @Override
                        public void onComplete() {
                            compositeDisposable.delete(parseDisposable);
                        }
                    });
        }
    }
}
