package com.fenlerio.scientific;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * T7: the old training centre asks the stand-in for the pupil's role; with none, its register
 * dialog opens by itself and a role is created with a sex and a nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class ScientificTrainActivityTest {

    @Test
    public void withoutARoleTheRegisterDialogCreatesOne() throws Exception {
        StubServer.start();
        ScientificTrainActivity centre = Robolectric.buildActivity(ScientificTrainActivity.class).setup().get();
        Dialog[] register = new Dialog[1];
        assertTrue(Flows.settleUntil(8000, () -> (register[0] = ShadowDialog.getLatestDialog()) != null
                && register[0].isShowing() && register[0].findViewById(R.id.et_nickname) != null));

        register[0].findViewById(R.id.tv_box2).performClick();
        ((EditText) register[0].findViewById(R.id.et_nickname)).setText("Rook");
        register[0].findViewById(R.id.tv_ok).performClick();
        assertTrue(Flows.settleUntil(8000, () -> "角色创建成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!register[0].isShowing());
    }
}
