package com.fenlerio.biz.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.user_center.user_center.vp.UserCenterActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging out of the user centre, once confirmed, forgets the stored user and opens the login; a
 * picture picked for the avatar is cut square, uploaded and becomes the user's avatar on the server, under
 * its own path, which a new login answers.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void confirmedLogoutForgetsTheUser() throws Exception {
        Flows.loginPupil();
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_auc_logout).performClick();
        Flows.settleUntil(2000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dc_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dc_positive).performClick();

        assertEquals(LoginActivity.class.getName(), Flows.nextStarted(5000).getComponent().getClassName());
        assertNull(new LoginModel().readUser());
    }

    @Test
    public void aPickedPictureIsCutSquareAndBecomesTheAvatar() throws Exception {
        Flows.loginPupil();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.civ_auc_avatar).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        // the gallery answers with a 200 x 100 picture
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(Flows.settleUntil(10000, () -> "上传头像成功!".equals(ShadowToast.getTextOfLatestToast())));
        Thread.sleep(500);
        try (InputStream in = new URL("http://127.0.0.1:8080/res/avatar/101.png").openStream()) {
            Bitmap avatar = BitmapFactory.decodeStream(in);
            assertEquals(100, avatar.getWidth());
            assertEquals(100, avatar.getHeight());
        }
        // a new login answers the uploaded picture's own path, which no earlier picture was loaded from
        String uploaded = new LoginModel().readUser().getAvatar();
        assertNotEquals("avatar/101.png", uploaded);
        assertEquals(uploaded, Flows.loginPupil().getAvatar());
    }
}
