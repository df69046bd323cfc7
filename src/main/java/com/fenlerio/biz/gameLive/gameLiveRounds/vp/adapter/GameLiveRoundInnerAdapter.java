/*
 * Declares a class that has no fields or methods.
 */
package com.fenlerio.biz.gameLive.gameLiveRounds.vp.adapter;

public class GameLiveRoundInnerAdapter {
}
