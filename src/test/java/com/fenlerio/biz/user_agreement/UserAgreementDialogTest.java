package com.fenlerio.biz.user_agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlerio.biz.account_related.login.vp.LoginActivity;

import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The agreement page opens in its dialog and the confirm button closes it; each link of the
 * login screen opens its page under its own title.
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

    @Test
    public void eachLinkOfTheLoginScreenHasItsTitle() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView links = login.findViewById(R.id.tv_al_agreement);
        Spanned text = (Spanned) links.getText();
        List<String> titles = new ArrayList<>();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(links);
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> shown = login.getSupportFragmentManager().getFragments();
            TextView title = shown.get(shown.size() - 1).getView().findViewById(R.id.tv_dua_title);
            titles.add(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)) + " " + title.getText());
        }
        assertEquals(List.of("《隐私政策》 隐私政策", "《用户协议》 用户协议"), titles);
    }
}
