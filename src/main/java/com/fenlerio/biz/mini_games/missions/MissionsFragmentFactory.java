/*
 * Builds the fragment for a mission group: each known group gets its own fragment type, created
 * through that type's newInstance with an empty string, and any other group is rejected with an
 * IllegalStateException. The caller picks the result type T, and the fragment is cast to it
 * without a check.
 */
package com.fenlerio.biz.mini_games.missions;

import com.fenlerio.biz.miniGames.missions.MissionFragment;
import com.fenlerio.biz.miniGames.missions.MissionGroup;
import com.fenlerio.biz.mini_games.missions.eatChess.vp.EatChessFragment;
import com.fenlerio.biz.mini_games.missions.knowChessSquare.vp.KnowChessSquareFragment;
import com.fenlerio.biz.mini_games.missions.moveChess.vp.MoveChessFragment;
import com.fenlerio.biz.mini_games.missions.openning.vp.OpenningFragment;
import com.fenlerio.biz.mini_games.missions.successiveEat.vp.SuccessiveEatFragment;

public final class MissionsFragmentFactory {

    /**
     * A null missionGroup fails at the switch with a NullPointerException. If T does not match the
     * group, for example asking for a MoveChessFragment with EAT_CHESS, the ClassCastException is
     * raised at the caller's assignment, not here.
     */
    public static <T extends MissionFragment> T create(MissionGroup missionGroup){
        MissionFragment fragment;
        switch (missionGroup){
            case OPENNING:
                fragment = OpenningFragment.newInstance("");
                break;

            case KNOW_CHESS_SQUARE:
                fragment = KnowChessSquareFragment.newInstance("");
                break;

            case MOVE_CHESS:
                fragment = MoveChessFragment.newInstance("");
                break;

            case EAT_CHESS:
                fragment = EatChessFragment.newInstance("");
                break;

            case SUCCESSIVE_EAT:
                fragment = SuccessiveEatFragment.newInstance("");
                break;

            default:
                throw new IllegalStateException("error while create missionGroup fragment");
        }

        // The cast is unchecked, so it does not fail inside this method.
        return (T) fragment;
    }
}
