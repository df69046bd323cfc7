package com.fenlerio.biz.user_agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.fenlerio.zysj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * S5: the agreement page opens in its dialog and the confirm button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementDialogTest {

    @Test
    public void showsThePageAndClosesOnConfirm() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = activity.getString(R.string.home_url) + "agree/serviceAgreement.html";
        UserAgreementDialog dialog = UserAgreementDialog.newInstance(url);
        dialog.show(activity.getSupportFragmentManager(), "agreement");
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = dialog.getView().findViewById(R.id.wv_dua_content);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        dialog.getView().findViewById(R.id.btn_dua_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
