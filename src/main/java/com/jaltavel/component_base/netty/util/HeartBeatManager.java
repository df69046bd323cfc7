/*
 * Tracks heartbeats that have gone out without a matching server reply, and warns registered
 * listeners when too many pile up. After startHeartBeat registers the single instance on the
 * default EventBus, each NettyHeartBeatEvent adds its Msg0 to a shared cache. Each
 * NettyReceiveEvent is parsed, and a type 99 reply clears that cache when its signal key matches a
 * cached entry. Both handlers read and change the same list, and either one can report a timeout
 * to the observers. stopHeartBeat removes the registration and drops all observers, so observers
 * must register again after a restart.
 */
package com.jaltavel.component_base.netty.util;

import android.util.Log;

import com.jaltavel.component_base.event.netty.NettyHeartBeatEvent;
import com.jaltavel.component_base.event.netty.NettyReceiveEvent;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.machanism.Msg0;
import com.jaltavel.component_base.netty.message.school_game.Message99;
import com.jaltavel.component_base.netty.parser.NettyMsgParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 用于检查心跳是否超时的类
 */

public class HeartBeatManager {

    /**
     * Private so that getInstance is the only way to get the one manager that both event handlers
     * share.
     */
    private HeartBeatManager() {
    }

    private static final String TAG = "HeartBeatManager";

    /**
     * volatile so that a thread skipping the lock in getInstance never sees a half-built instance.
     */
    private static volatile HeartBeatManager INSTANCE;

    private List<HeartBeatObserver> observers = new ArrayList<>();

    /**
     * Heartbeats sent since the last matching reply or the last timeout; 3 is only a starting
     * capacity, and the list grows past it.
     */
    private List<Msg0> heartCache = new ArrayList<>(3);

    public static HeartBeatManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HeartBeatManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HeartBeatManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Must run before any heartbeat or reply event is counted; calling it twice while already
     * registered makes EventBus throw.
     */
    public void startHeartBeat() {
        EventBus.getDefault().register(this);
    }

    public void stopHeartBeat() {
        EventBus.getDefault().unregister(this);
        observers.clear();
    }

    /**
     * A fourth unanswered heartbeat trips the timeout: with three cached, adding one gives size 4,
     * the cache is emptied and every observer gets the network warning, so counting starts again
     * from zero.
     */
    @Subscribe
    public void onEventHeartBeatMsg(NettyHeartBeatEvent event) {
        Log.d(TAG, "onEventHeartBeatMsg: 添加心跳消息缓存: " + event.getMsg0());
        heartCache.add(event.getMsg0());
        if (heartCache.size() > 3) {
            heartCache.clear();
            for (HeartBeatObserver observer : observers) {
                observer.onHearBeatTimeout("当前网络异常，请检查网络状态!");
            }
        }
    }

    @Subscribe
    public void onEventNettyMsg(NettyReceiveEvent event) {
        Log.d(TAG, "onEventNettyMsg: " + event.getMsg());
        // A new chain is built for each received event, so an error that ends one chain does not
        // stop later messages from being checked.
        NettyMsgParser.getInstance()
                .parse(event.getMsg())
                .filter(new Predicate<NettyMessage>() {
                    @Override
                    public boolean test(NettyMessage nettyMessage) throws Exception {
                        return nettyMessage.getOpType() == 99;
                    }
                }).map(new Function<NettyMessage, Message99>() {
            @Override
            public Message99 apply(NettyMessage nettyMessage) throws Exception {
                // The cast relies on every type 99 message carrying a Message99 payload.
                return (Message99) nettyMessage.getMsg();
            }
        }).flatMap(new Function<Message99, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(final Message99 message99) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        Log.d(TAG, "subscribe: 执行移除前心跳缓存: " + heartCache);
                        // a matching server reply clears all pending heartbeats
                        boolean remove = false;
                        for (Msg0 msg0 : heartCache) {
                            if(msg0.getSignalKey().equals(message99.getSignalKey())){
                                remove = true;
                            }
                        }
                        if(remove){
                            heartCache.clear();
                        }
                        // Four or more unanswered heartbeats end the chain with an error; exactly
                        // three still emits 3. The check runs here when a type 99 message arrives
                        // and also each time a heartbeat is sent, not on a timer.
                        if (heartCache.size() > 3) {
                            emitter.onError(new IllegalStateException("当前网络异常，请检查网络状态!"));
                        } else {
                            emitter.onNext(heartCache.size());
                        }
                    }
                });
            }
        }).subscribe(new Observer<Integer>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Integer integer) {
                Log.d(TAG, "onNext: 心跳消息缓存: " + integer);
            }

            @Override
            public void onError(Throwable throwable) {
                // Reached only through the size check inside the flatMap; observers get the same
                // text as on the heartbeat path.
                Log.d(TAG, "onError: 心跳3次超时: " + throwable.getLocalizedMessage());
                for (HeartBeatObserver observer : observers) {
                    observer.onHearBeatTimeout(throwable.getLocalizedMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * No duplicate check: adding the same observer twice makes it get each timeout twice, and
     * unRegObserver removes only one of the copies.
     */
    public void regObserver(HeartBeatObserver observer) {
        observers.add(observer);
    }

    public void unRegObserver(HeartBeatObserver observer) {
        observers.remove(observer);
    }

    public interface HeartBeatObserver {
        void onHearBeatTimeout(String errorMsg);
    }

}
