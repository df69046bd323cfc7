/*
 * Pairs the player info responses for the white and black sides of a game. Each response is
 * wrapped in its own WhitePlayer or BlackPlayer type, so the constructor's two parameters have
 * distinct types and the compiler rejects arguments passed in swapped order. Both wrappers hold a
 * SchoolClassGamePlayerInfoResponse and differ only in name.
 */
package com.fenlerio.biz.game.school_class_game.model.bo;

import com.jaltavel.component_base.orm.response.game.SchoolClassGamePlayerInfoResponse;

public class PlayerInfoBO {
    private WhitePlayer whitePlayer;
    private BlackPlayer blackPlayer;

    /**
     * Neither player is checked, so either may be null, in which case getWhitePlayer or
     * getBlackPlayer returns null.
     */
    public PlayerInfoBO(WhitePlayer whitePlayer, BlackPlayer blackPlayer) {
        this.whitePlayer = whitePlayer;
        this.blackPlayer = blackPlayer;
    }

    public WhitePlayer getWhitePlayer() {
        return whitePlayer;
    }

    public BlackPlayer getBlackPlayer() {
        return blackPlayer;
    }

    public static class WhitePlayer {
        private SchoolClassGamePlayerInfoResponse response;

        public WhitePlayer(SchoolClassGamePlayerInfoResponse response) {
            this.response = response;
        }

        public SchoolClassGamePlayerInfoResponse getResponse() {
            return response;
        }

        @Override
        public String toString() {
            return "WhitePlayer{" +
                    "response=" + response +
                    '}';
        }
    }

    public static class BlackPlayer {
        private SchoolClassGamePlayerInfoResponse response;

        public BlackPlayer(SchoolClassGamePlayerInfoResponse response) {
            this.response = response;
        }

        public SchoolClassGamePlayerInfoResponse getResponse() {
            return response;
        }

        @Override
        public String toString() {
            return "BlackPlayer{" +
                    "response=" + response +
                    '}';
        }
    }

    /**
     * Nests the wrappers' own toString output, which in turn prints each response through its
     * toString.
     */
    @Override
    public String toString() {
        return "PlayerInfoBO{" +
                "whitePlayer=" + whitePlayer +
                ", blackPlayer=" + blackPlayer +
                '}';
    }
}
