/*
 * Converts a wrong-answer count to stars: 0 gives 3, 1 gives 2, and any other value, negatives
 * included, gives 1.
 */
package com.fenlerio.biz.miniGames.missions;

public class MissionsUtil {

    public static int wrongCount2Stars(int wrongCount) {
        if (wrongCount == 0) {
            return 3;
        } else if (wrongCount == 1) {
            return 2;
        } else {
            return 1;
        }
    }
}
