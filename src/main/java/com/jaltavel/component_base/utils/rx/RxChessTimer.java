/*
 * Keeps one shared chess clock for two sides, counting the side to move down by 1000 each second
 * and reporting through a Listener. start subscribes a one-second interval whose ticks pass only
 * while mStatus is TICKING, so pause, resume, switchTurn and the three-argument sync steer the
 * running stream by changing that status and the shared time fields rather than subscribing again.
 * A tick that drives either time to zero or below ends the stream with a TimeoutException, which
 * onError turns into onTimeout. setListener and the four-argument sync come before start, since
 * start needs a listener and returns at once when the side to move has no time.
 */
package com.jaltavel.component_base.utils.rx;

import android.annotation.SuppressLint;
import android.util.Log;

import com.jaltavel.component_base.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

/**
 * description:
 * 支持棋钟的计时器,基于RxJava2
 * 使用方式:
 * 1. 通过RxChessTimer#getInstance方法取得实例
 * 2. 设置监听
 * 3. sync  设置走步、剩余时间与加秒
 * 4. start / resume  开始/恢复
 * 5. pause  暂停
 * 6. switchTurn  切换走步
 * 7. sync  与远程同步计时
 * 8. stop  停止并释放订阅
 *
 * 注意事项:
 * 1. 检查listener是否为空
 * 2. 在stop之后调用pause/resume会抛异常
 *
 * RxChessTimer.getInstance()
 * .setListener()
 * .sync(Turn, long, long, long)
 * .start() and/or .pause()/.switchTurn(Turn)/.resume()/.sync(Turn, long, long)/.stop()
 */
public class RxChessTimer {
    private static final String TAG = "RxChessTimer";
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile RxChessTimer INSTANCE;

    /**
     * Remaining times are in milliseconds: each tick removes 1000, and the logs divide by 1000 to
     * get seconds.
     */
    private long mWRemainTime;
    private long mBRemainTime;
    /**
     * Increment for the side that has just moved, in the same unit as the remaining times because
     * it is added to them directly.
     */
    private long mAddSecond;
    /**
     * The tick filter reads this status; READY is only the initial value.
     */
    private Status mStatus = Status.READY;
    private Turn mTurn;
    /**
     * Subscription of the current interval; start disposes it before subscribing again, and stop
     * disposes it.
     */
    private Disposable mDisposable;

    private Listener mListener;

    private RxChessTimer() {
    }

    /**
     * Creates the one instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static RxChessTimer getInstance() {
        if (INSTANCE == null) {
            synchronized (RxChessTimer.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RxChessTimer();
                }
            }
        }
        return INSTANCE;
    }

    public Turn getTurn() {
        return mTurn;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * 开始计时
     */
    public void start() {
        // Nothing starts while already ticking or when the side to move has no time left, for
        // example after a timeout.
        checkListenerNonNull(mListener);
        if (mStatus == Status.TICKING) {
            return;
        }
        if (mTurn == Turn.WHITE && mWRemainTime <= 0) {
            return;
        }
        if (mTurn == Turn.BLACK && mBRemainTime <= 0) {
            return;
        }
        // An earlier interval is disposed so that two intervals do not count down at once.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Ticks are counted on the main thread, where the other methods change the times.
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Status becomes TICKING as soon as the subscription is made, a second
                        // before the first tick.
                        mStatus = Status.TICKING;
                    }
                })
                .filter(new Predicate<Long>() {
                    // Ticks that arrive while paused are dropped here, so pause and resume only
                    // flip mStatus while the interval keeps running underneath.
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return mStatus == Status.TICKING;
                    }
                })
                .map(new Function<Long, TimeBO>() {
                    @Override
                    public TimeBO apply(Long aLong) throws Exception {
                        // Any turn other than WHITE counts down black. Example: white at 1500 with
                        // white to move drops to 500 on one tick, then to -500 on the next, which
                        // is clamped to 0 and raises the timeout.
                        if (mTurn == Turn.WHITE) {
                            mWRemainTime -= 1000;
                        } else {
                            mBRemainTime -= 1000;
                        }
                        // Clamping keeps reported times non-negative and marks the clock stopped
                        // before the error reaches onError.
                        if (mWRemainTime < 0) {
                            mWRemainTime = 0;
                            mStatus = Status.STOP;
                        }
                        if (mBRemainTime < 0) {
                            mBRemainTime = 0;
                            mStatus = Status.STOP;
                        }
                        TimeBO timeBO = new TimeBO(mWRemainTime, mBRemainTime);
                        // Throwing ends the interval, so after a timeout the times must be set
                        // again with sync before start.
                        if (mWRemainTime <= 0 || mBRemainTime <= 0) {
                            throw new TimeoutException(timeBO);
                        }
                        return timeBO;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TimeBO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(TimeBO timeBO) {
                        // Called for every tick that did not end in a timeout.
                        mListener.onTik(timeBO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A timeout reports the final times and sets STOP, which makes later pause
                        // and resume throw; any other error sets ERROR.
                        if (e instanceof TimeoutException) {
                            mListener.onTimeout(((TimeoutException) e).getTimeBO());
                            mStatus = Status.STOP;
                            Log.d(TAG, "onError: timeout");
                        } else {
                            Log.d(TAG, "onError: " + e.getLocalizedMessage());
                            mStatus = Status.ERROR;
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete: ");
                        mStatus = Status.STOP;
                    }
                });
    }

    /**
     * 暂停计时
     */
    public void pause() {
        // Only STOP is refused; pausing from READY or ERROR just sets PAUSE.
        if (mStatus == Status.STOP) {
            throw new IllegalStateException("计时已结束,无法暂停.请重新初始化棋钟");
        }
        mStatus = Status.PAUSE;
    }

    /**
     * 停止计时
     */
    public void stop() {
        // STOP makes pause and resume throw until start subscribes again.
        mStatus = Status.STOP;
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * 恢复计时
     */
    public void resume() {
        // Resuming only sets TICKING, so time runs again only if a subscription from start is
        // still alive.
        if (mStatus == Status.STOP) {
            throw new IllegalStateException("计时已结束,无法恢复.请重新初始化棋钟");
        }
        mStatus = Status.TICKING;
    }

    /**
     * 切换走步
     */
    public void switchTurn(Turn turn) {
        // Status is PAUSE while the turn and times change and ends TICKING whatever it was before,
        // so switching also resumes a paused clock.
        mStatus = Status.PAUSE;
        Log.d(TAG, "before switchTurn: t: " + mTurn + " w: " + TimeUtils.secToTime(mWRemainTime / 1000) + " b: " + TimeUtils.secToTime(mBRemainTime / 1000) + " addsecond: " + mAddSecond);
        this.mTurn = turn;
        // The increment goes to the side that just moved, which is the opposite of the new turn.
        // Example: switchTurn(WHITE) with black at 30000 and mAddSecond 5000 leaves black at 35000
        // and white counting down.
        switch (mTurn) {
            case WHITE:
                mBRemainTime += mAddSecond;
                break;
            case BLACK:
                mWRemainTime += mAddSecond;
                break;
            default:
                throw new IllegalStateException("turn error!");
        }
        mStatus = Status.TICKING;
        Log.d(TAG, "after switchTurn: " + " w: " + TimeUtils.secToTime(mWRemainTime / 1000) + " b: " + TimeUtils.secToTime(mBRemainTime / 1000) + " addsecond: " + mAddSecond);
    }

    /**
     * 同步
     * @param turn 当前是谁的走步
     * @param wTime 白色剩余时间
     * @param bTime 黑色剩余时间
     * @param addSecond 加秒
     */
    public void sync(Turn turn, long wTime, long bTime, long addSecond) {
        // Replaces turn, both times and the increment whatever the status, which is how the clock
        // is set up before start or after a timeout.
        checkListenerNonNull(mListener);
        this.mTurn = turn;
        this.mWRemainTime = wTime;
        this.mBRemainTime = bTime;
        this.mAddSecond = addSecond;
        // onSync is posted to the main thread and reads the fields when it runs, so it reports the
        // values current at delivery rather than at the call.
        Observable.just(mTurn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Turn>() {
                    @Override
                    public void accept(Turn turn) throws Exception {
                        mListener.onSync(mTurn, new TimeBO(mWRemainTime, mBRemainTime));
                    }
                });
    }

    /**
     * 同步(仅在计时中生效)
     *
     * @param turn 当前是谁的走步
     * @param wTime 白色剩余时间
     * @param bTime 黑色剩余时间
     */
    @SuppressLint("CheckResult")
    public void sync(Turn turn, long wTime, long bTime) {
        checkListenerNonNull(mListener);
        Log.d(TAG, "sync: exec");
        // Ignored unless ticking; the increment is left unchanged.
        if (mStatus != Status.TICKING) {
            return;
        }
        // Status is PAUSE while the fields are replaced, then set back to TICKING.
        mStatus = Status.PAUSE;
        this.mTurn = turn;
        this.mWRemainTime = wTime;
        this.mBRemainTime = bTime;

        Observable.just(mTurn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Turn>() {
                    @Override
                    public void accept(Turn turn) throws Exception {
                        mListener.onSync(mTurn, new TimeBO(mWRemainTime, mBRemainTime));
                    }
                });
        mStatus = Status.TICKING;
    }

    /**
     * Throws IllegalStateException when no listener is set.
     */
    private static void checkListenerNonNull(Listener listener) {
        if (listener == null) {
            throw new IllegalStateException("listener is null!");
        }
    }

    /**
     * 棋钟时间
     */
    public static class TimeBO {
        /**
         * 白色剩余时间
         */
        private long wtime;

        /**
         * 黑色剩余时间
         */
        private long btime;

        /**
         * A snapshot of both remaining times, built new for each tick, timeout and sync.
         */
        public TimeBO(long wtime, long btime) {
            this.wtime = wtime;
            this.btime = btime;
        }

        public long getWtime() {
            return wtime;
        }

        public long getBtime() {
            return btime;
        }

        @Override
        public String toString() {
            return "TimeBO{" +
                    "wtime=" + wtime +
                    ", btime=" + btime +
                    '}';
        }
    }

    /**
     * 状态
     */
    public enum Status {
        /**
         * 未开始
         */
        READY,
        /**
         * 计时中
         */
        TICKING,
        /**
         * 暂停中
         */
        PAUSE,
        /**
         * 停止
         */
        STOP,
        /**
         * 异常
         * 此状态为Exception中断引起
         */
        ERROR
    }

    /**
     * Each callback is delivered on the Android main thread.
     */
    public interface Listener {
        /**
         * 剩余时间
         *
         * @param timeBO 棋钟时间
         */
        void onTik(TimeBO timeBO);

        /**
         * 超时
         */
        void onTimeout(TimeBO timeBO);

        /**
         * 同步成功
         */
        void onSync(Turn turn, TimeBO timeBO);
    }

    /**
     * The side to move; switchTurn credits the increment to the other one.
     */
    public enum Turn {
        /**
         * 白步
         */
        WHITE,
        /**
         * 黑步
         */
        BLACK
    }

    /**
     * Carries the final times out of the tick map so onError can pass them to onTimeout.
     */
    public static class TimeoutException extends RuntimeException {

        private TimeBO timeBO;

        public TimeoutException(TimeBO timeBO) {
            this.timeBO = timeBO;
        }

        public TimeBO getTimeBO() {
            return timeBO;
        }
    }

}
