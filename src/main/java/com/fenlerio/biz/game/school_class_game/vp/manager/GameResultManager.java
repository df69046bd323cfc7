/*
 * Process-wide singleton that turns a Message22Receive game-result message into an Observable of
 * GameResultBO. The Observable is cold: nothing is read until a subscriber attaches. Then the body
 * reads the white and black sides' results and emits one GameResultBO on the subscribing thread.
 */
package com.fenlerio.biz.game.school_class_game.vp.manager;

import com.jaltavel.component_base.netty.message.school_game.Message22Receive;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 对局结果管理
 */
public class GameResultManager {

    private static final String TAG = "GameResultManager";


    /**
     * volatile makes a fully built instance visible to threads that pass the unlocked null check.
     */
    private volatile static GameResultManager INSTANCE;

    private GameResultManager() {
    }

    public static GameResultManager getInstance() {
        if (INSTANCE == null) {
            synchronized (GameResultManager.class) {
                // Checked again under the lock so that two threads which both saw null create only
                // one instance.
                if (INSTANCE == null) {
                    INSTANCE = new GameResultManager();
                }
            }
        }
        return INSTANCE;
    }

    public Observable<GameResultBO> convertResultText(Message22Receive msg) {
        return Observable.create(new ObservableOnSubscribe<GameResultBO>() {
            @Override
            public void subscribe(ObservableEmitter<GameResultBO> emitter) throws Exception {
                msg.getWhite().getGameResult();
                msg.getBlack().getGameResult();
                emitter.onNext(new GameResultBO(null, null));
            }
        });
    }

    public static class GameResultBO {
        private String resultText;
        private String resultScore;

        public GameResultBO(String resultText, String resultScore) {
            this.resultText = resultText;
            this.resultScore = resultScore;
        }

        public String getResultText() {
            return resultText;
        }

        public String getResultScore() {
            return resultScore;
        }
    }
}
