package com.fenlerio.biz.main_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.biz.main_page.vp.MainActivity;
import com.fenlerio.biz.main_page.vp.MainPageActivity;
import com.fenlerio.biz.main_page.vp.fragment.TsingtaoMainFragment;
import com.fenlerio.biz.qingdao.main.vp.QingdaoMainActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.event.netty.NettyReceiveEvent;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A pupil whose membership has expired (as the stand-in answers) gets its message on the home page;
 * the arrows fold the tiles away for the notice and unfold them again; the pupil of the Qingdao school
 * (pupil3, whose package the stand-in answers open) gets the Qingdao home, its six tiles laid out (the fifth
 * opens the Qingdao courses, the sixth the school's shop in a browser). The older home page keeps a
 * visible school title on a screen whose height it has no size for.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void expiredMembershipShowsItsMessage() throws Exception {
        Flows.loginPupil();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Flows.settleUntil(8000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && Flows.shows(dialog.getWindow().getDecorView(), "您的会员已过期，请到pc端进行续费");
        }));
        // it no longer writes what later tests send on the long connection
        EventBus.getDefault().unregister(home.get());
    }

    @Test
    public void arrowsFoldAndUnfoldTheTiles() throws Exception {
        Flows.loginPupil();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = activity.getWindow().getDecorView();
        assertTrue(home.findViewById(R.id.iv_main_menu_top).isShown());
        assertFalse(home.findViewById(R.id.tv_main_notice).isShown());

        home.findViewById(R.id.iv_main_arrow_down).performClick();
        assertFalse(home.findViewById(R.id.iv_main_menu_top).isShown());
        assertTrue(home.findViewById(R.id.tv_main_notice).isShown());

        home.findViewById(R.id.iv_main_arrow_up).performClick();
        assertTrue(home.findViewById(R.id.iv_main_menu_top).isShown());
        EventBus.getDefault().unregister(activity);
    }

    @Test
    public void theQingdaoPupilGetsTheQingdaoHome() throws Exception {
        Flows.login("pupil3");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TsingtaoMainFragment);
        RecyclerView tiles = activity.findViewById(R.id.rv_navigation);
        assertTrue(Flows.settleUntil(3000, () -> tiles.getChildCount() == 6));
        tiles.getChildAt(4).performClick();
        assertEquals(QingdaoMainActivity.class.getName(), Flows.nextStarted(3000).getComponent().getClassName());

        // the sixth, the shop, offers the school's shop link to the phone's browser
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        tiles.getChildAt(5).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://127.0.0.1:8080/ChessCoachService/shop.html",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        EventBus.getDefault().unregister(activity);
    }

    @Test
    @Config(qualifiers = "h1200dp-mdpi")
    public void theSchoolTitleKeepsASizeOnAScreenOfAnUnlistedHeight() {
        MainPageActivity activity = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.textViewMainTitle)).getTextSize() > 0);
    }

    /**
     * A frame from the long connection whose opType is not a number is passed over: its error is not
     * left unhandled (which on a phone ends the app).
     */
    @Test
    public void aFrameThatDoesNotParseLeavesTheHomePageRunning() throws Exception {
        Flows.loginPupil();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            EventBus.getDefault().postSticky(NettyReceiveEvent.newInstance("{\"opType\":\"game\"}"));
            Flows.settleUntil(1000, () -> false);
            assertTrue(unhandled.isEmpty());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
            EventBus.getDefault().unregister(activity);
        }
    }
}
