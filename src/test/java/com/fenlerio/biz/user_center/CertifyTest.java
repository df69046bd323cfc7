package com.fenlerio.biz.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.biz.user_center.certify_details.vp.CertifyDetailsActivity;
import com.fenlerio.biz.user_center.identity_certify.vp.IdentityCertifyActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * S13: the certificates come from the server; an uncertified ID card opens its form, which asks for the
 * photos before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CertifyTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void uncertifiedIdCardOpensItsForm() throws Exception {
        Flows.loginPupil();
        IdentityCertifyActivity list = Robolectric.buildActivity(IdentityCertifyActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_aic);
        assertTrue(Flows.settleUntil(5000, () -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2));
        rv.getChildAt(0).performClick();
        Intent intent = Flows.nextStarted(1000);
        assertEquals(CertifyDetailsActivity.class.getName(), intent.getComponent().getClassName());

        CertifyDetailsActivity details = Robolectric.buildActivity(CertifyDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.btn_fidm_confirm).performClick();
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
    }
}
