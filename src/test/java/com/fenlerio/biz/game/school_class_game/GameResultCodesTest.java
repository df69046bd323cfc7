package com.fenlerio.biz.game.school_class_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenlerio.biz.game.school_class_game.model.bo.GameResultBO;
import com.fenlerio.biz.game.school_class_game.vp.enums.GameResult;
import com.fenlerio.biz.game.school_class_game.vp.enums.PseudoGameResult;
import com.fenlerio.biz.game.school_class_game.vp.enums.WinType;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.message.school_class_game.Msg22;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The result of op 22 is read from white's side with the codes of GameResult; an unknown code
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameResultCodesTest {

    private static GameResultBO result(String code, int winType) {
        Msg22 msg = GsonProvider.get().fromJson("{\"opType\":\"22\",\"gameResult\":{\"result\":\"" + code
                + "\",\"winType\":" + winType + ",\"whiteId\":101,\"blackId\":102}}", Msg22.class);
        return GameResultBO.Factory.create(msg);
    }

    @Test
    public void whiteSideCodesAreTheGameResultCodes() {
        assertEquals(GameResult.WIN.getCode(), PseudoGameResult.W_WIN.getCode());
        assertEquals(GameResult.LOSE.getCode(), PseudoGameResult.W_LOSE.getCode());
        assertEquals(GameResult.DRAW.getCode(), PseudoGameResult.DRAW.getCode());

        GameResultBO resign = result("0", 11);
        assertEquals(PseudoGameResult.W_LOSE, resign.getResult());
        assertEquals(WinType.GIVEUP, resign.getWinType());
        assertEquals(PseudoGameResult.W_WIN, result("1", 13).getResult());
        assertEquals(PseudoGameResult.DRAW, result("0.5", 1).getResult());
        try {
            result("1-0", 13);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
