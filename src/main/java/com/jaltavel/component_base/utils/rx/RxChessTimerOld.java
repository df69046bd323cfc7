/*
 * Counts down a two-side chess clock by one unit per second on the Android main thread, reporting
 * through the TimerCallback given to the constructor. Unlike RxChessTimer it has no status field:
 * pause, stop and switchTurn dispose the interval, and resume and switchTurn subscribe a new one
 * through start. A side that reaches exactly zero ends the stream with ChessTimeoutException,
 * which onError turns into onTimeout.
 */
package com.jaltavel.component_base.utils.rx;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * description:
 * 弃用!!!
 */
@Deprecated
public class RxChessTimerOld {
    private static final long INTERVAL = 1000;
    private static final String TAG = "RxChessTimerOld";
    /**
     * Holds only the newest subscription; start does not dispose an earlier one, so calls to start
     * need a pause or stop between them.
     */
    private Disposable disposable;
    /**
     * Remaining times lose 1 per tick, so they are counted in ticks of INTERVAL milliseconds.
     */
    private long wTime;
    private long bTime;
    private long addSecond;
    private Turn turn;
    private TimerCallback callback;

    public RxChessTimerOld(@Nonnull long wTime, @Nonnull long bTime, @Nonnull long addSecond, @Nonnull Turn turn, @Nonnull RxChessTimerOld.TimerCallback callback) {
        this.wTime = wTime;
        this.bTime = bTime;
        this.addSecond = addSecond;
        this.turn = turn;
        this.callback = callback;
    }

    public void start() {
        Observable.interval(INTERVAL, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Only the side to move is decremented; the other keeps its value.
                        switch (turn) {
                            case WHITE:
                                wTime--;
                                return wTime;
                            case BLACK:
                                bTime--;
                                return bTime;
                            default:
                                throw new IllegalArgumentException("");
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        Log.d(TAG, "apply: wt: " + wTime + " bt: " + bTime);
                        // Only an exact zero ends the stream. Example: wTime 2 with white to move
                        // gives 1, then 0, which sends onTik(0, bTime) and then onTimeout(0,
                        // bTime).
                        if (wTime == 0 || bTime == 0) {
                            callback.onTik(wTime, bTime);
                            // The exception names white when white is at zero, otherwise black.
                            Turn turn = wTime == 0 ? Turn.WHITE : Turn.BLACK;
                            throw new ChessTimeoutException(turn);
                        }
                        return aLong;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // onStart fires on every subscription, so also after each resume and
                        // switchTurn.
                        callback.onStart();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.d(TAG, "onNext: wt: " + wTime + " bt: " + bTime);
                        callback.onTik(wTime, bTime);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        if (e instanceof ChessTimeoutException) {
                            callback.onTimeout(wTime, bTime);
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete: wt: " + wTime + " bt: " + bTime);
                    }
                });
    }

    public void switchTurn(Turn turn) {
        // The interval is disposed first so no tick changes the times while the increment is
        // added; the restart then waits a full INTERVAL before the new side loses a unit.
        pause();
        // The side that just moved, opposite the new turn, gets the increment, and onTik reports
        // it at once.
        switch (turn) {
            case WHITE:
                bTime += addSecond;
                break;
            case BLACK:
                wTime += addSecond;
                break;
            default:
                throw new IllegalArgumentException();
        }
        callback.onTik(wTime, bTime);
        this.turn = turn;
        start();
    }

    public void pause() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Resuming subscribes a fresh interval, so the part of a second that ran before the pause is
     * not counted.
     */
    public void resume() {
        start();
    }

    /**
     * Same effect as pause; the clock can be restarted with start or resume.
     */
    public void stop() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Replaces both times without touching the interval; the next tick counts down from the new
     * values.
     */
    public void sync(long wTime, long bTime) {
        this.wTime = wTime;
        this.bTime = bTime;
    }

    public interface TimerCallback {
        /**
         * 启动
         */
        void onStart();

        /**
         * 剩余时间
         *
         * @param wremain 白方剩余
         * @param bremain 黑方剩余
         */
        void onTik(long wremain, long bremain);

        /**
         * 超时
         *
         * @param timeOutWtime 白方剩余
         * @param timeoutBtime 黑方剩余
         */
        void onTimeout(long timeOutWtime, long timeoutBtime);
    }

    public enum Turn {
        /**
         * 白方
         */
        WHITE,
        /**
         * 黑方
         */
        BLACK
    }

    /**
     * 超时异常
     */
    public class ChessTimeoutException extends RuntimeException {
        private Turn turn;

        /**
         * A non-static inner class, so each instance needs an enclosing RxChessTimerOld; start
         * creates it from inside its own stream.
         */
        public ChessTimeoutException(Turn turn) {
            this.turn = turn;
        }

        public Turn getTurn() {
            return turn;
        }
    }

}
