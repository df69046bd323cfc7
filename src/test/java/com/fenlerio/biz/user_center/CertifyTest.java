package com.fenlerio.biz.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.biz.user_center.certify_details.vp.CertifyDetailsActivity;
import com.fenlerio.biz.user_center.identity_certify.vp.IdentityCertifyActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The certificates come from the server; an uncertified ID card opens its form, which asks for the
 * photos before anything is sent; with both photos picked and uploaded the card is certified, and the
 * reopened list shows it. A row's certify area shows its state and opens its details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the form shows the picked photos, decoded as on a phone
public class CertifyTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void anIdCardIsCertifiedWithItsTwoPhotos() throws Exception {
        Flows.loginPupil();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IdentityCertifyActivity list = Robolectric.buildActivity(IdentityCertifyActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_aic);
        assertTrue(Flows.settleUntil(5000, () -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2));
        rv.getChildAt(0).performClick();
        Intent intent = Flows.nextStarted(1000);
        assertEquals(CertifyDetailsActivity.class.getName(), intent.getComponent().getClassName());

        CertifyDetailsActivity details = Robolectric.buildActivity(CertifyDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.btn_fidm_confirm).performClick();
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int side : new int[]{R.id.iv_fidm_front, R.id.iv_fidm_backside}) {
            details.findViewById(side).performClick();
            ShadowActivity.IntentForResult chooser = shadowOf(details).getNextStartedActivityForResult();
            shadowOf(details).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            Flows.settleUntil(2000, () -> false);
        }
        ((EditText) details.findViewById(R.id.et_fidm_name)).setText("Anna");
        ((EditText) details.findViewById(R.id.et_fidm_serial)).setText("110101200001011234");
        details.findViewById(R.id.btn_fidm_confirm).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "修改成功!".equals(ShadowToast.getTextOfLatestToast())));

        RecyclerView reopened = Robolectric.buildActivity(IdentityCertifyActivity.class).setup().get().findViewById(R.id.rv_aic);
        assertTrue(Flows.settleUntil(5000, () -> Flows.shows(reopened, "110101200001011234")));
    }

    @Test
    public void theCertifyAreaShowsTheStateAndOpensTheDetails() throws Exception {
        Flows.loginPupil();
        RecyclerView rv = Robolectric.buildActivity(IdentityCertifyActivity.class).setup().get().findViewById(R.id.rv_aic);
        assertTrue(Flows.settleUntil(5000, () -> rv.getChildCount() == 2));
        // the chess level card, which no test certifies
        View area = rv.getChildAt(1).findViewById(R.id.ll_irvic_certify);
        assertTrue(Flows.shows(area, "未认证"));
        area.performClick();
        assertEquals(CertifyDetailsActivity.class.getName(), Flows.nextStarted(1000).getComponent().getClassName());
    }
}
