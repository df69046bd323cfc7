package com.fenlerio.biz.entrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.entrance.vp.EntranceActivity;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zyjy.IntroductionActivity;
import com.fenlerio.zysj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher shows the introduction on a first start; its last page leads a visitor with no
 * stored user to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {

    @Test
    public void firstStartShowsTheIntroductionThenTheLogin() throws Exception {
        Robolectric.buildActivity(EntranceActivity.class).setup();
        Intent intro = Flows.nextStarted(5000);
        assertEquals(IntroductionActivity.class.getName(), intro.getComponent().getClassName());

        Activity introduction = Robolectric.buildActivity(IntroductionActivity.class, intro).setup().get();
        ((ViewPager) introduction.findViewById(R.id.pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        introduction.findViewById(R.id.introductionImageView).performClick();
        assertEquals(LoginActivity.class.getName(), Flows.nextStarted(1000).getComponent().getClassName());
    }
}
