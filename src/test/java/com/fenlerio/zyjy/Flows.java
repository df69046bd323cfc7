package com.fenlerio.zyjy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.main_page.vp.MainActivity;
import com.fenlerio.service.NettyService;
import com.jaltavel.component_base.orm.response.account.LoginResponse;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusResponse;
import com.jaltavel.component_base.utils.EncryptUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers: let time pass (requests to the stand-in, the presenters' timers) while
 * the main looper runs what they post.
 */
public final class Flows {

    private static ActivityController<MainActivity> home;

    private Flows() {
    }

    /** Waits until the condition holds, at most maxMillis; returns whether it held. */
    public static boolean settleUntil(long maxMillis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return true;
    }

    /** The next activity of the app that it started (intents to other apps are passed over), waiting at most maxMillis. */
    public static Intent nextStarted(long maxMillis) throws InterruptedException {
        Intent[] next = new Intent[1];
        settleUntil(maxMillis, () -> {
            while ((next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && next[0].getComponent() == null) {
                // an intent outside the app
            }
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * Starts the long connection and then the home page (which writes what the app sends on it) as
     * the login screen does, and waits until the stand-in has it.
     */
    public static void startNetty() throws InterruptedException {
        NettyService.getInstance().init();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        settleUntil(10000, () -> NettyService.getInstance().getNettyState() == NettyService.NettyState.CONNECTED);
        Thread.sleep(300);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the home page started
        }
    }

    /** Stops the long connection and the writing of the home page that startNetty opened. */
    public static void stopNetty() {
        if (home != null) {
            EventBus.getDefault().unregister(home.get());
            home = null;
        }
        NettyService.getInstance().stop();
    }

    /** Taps the view that asks for an SMS code and reads the code that the stand-in prints for the phone; null if none. */
    public static String smsCodeSentTo(View tap, String phone) throws InterruptedException {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            tap.performClick();
            settleUntil(5000, () -> log.toString().contains("SMS code"));
        } finally {
            System.setOut(out);
        }
        Matcher sms = Pattern.compile("SMS code (\\d{4}) sent to " + phone).matcher(log.toString());
        return sms.find() ? sms.group(1) : null;
    }

    /** Whether a visible text view under root shows text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Logs pupil1 of the stand-in in through the app's login model and stores the answers, as the login screen does. */
    public static UserEntity loginPupil() throws InterruptedException {
        return login("pupil1");
    }

    /** Logs the given pupil of the stand-in in, as loginPupil does. */
    public static UserEntity login(String pupil) throws InterruptedException {
        LoginModel model = new LoginModel();
        LoginResponse[] response = new LoginResponse[1];
        model.login(pupil, EncryptUtil.encryptToSHA("pupil123"), "2").subscribe(r -> response[0] = r);
        settleUntil(5000, () -> response[0] != null);
        model.persistLoginResponse(response[0]);
        OpenstatusResponse[] open = new OpenstatusResponse[1];
        model.queryQingdaoOpen().subscribe(r -> open[0] = r);
        settleUntil(5000, () -> open[0] != null);
        model.persistOpenstatusResponse(open[0]);
        return model.readUser();
    }
}
