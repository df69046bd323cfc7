package com.jaltavel.component_base.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jaltavel.component_base.R;
import com.jaltavel.component_base.widgets.dialog.game.MatchDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SingleChoiceDialogTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void buttonReachesListenerAndCountdownRetitlesThenEnds() throws Exception {
        final List<String> calls = new ArrayList<>();
        SingleChoiceDialog dialog = new SingleChoiceDialog.Builder()
                .setTitle("已发送约战请求，请稍等……")
                .setDesc("")
                .setButtonText("取消")
                .setButtonClickListener(d -> {
                    calls.add("click");
                    d.dismiss();
                })
                .setCdSeconds(2)
                .setCountdownListener(new DoubleChoiceDialog.CountDownListener() {
                    @Override
                    public void onStart(int seconds, DialogFragment fragment) {
                        calls.add("start " + seconds);
                    }

                    @Override
                    public void onTik(int seconds, DialogFragment fragment) {
                        ((SingleChoiceDialog) fragment).changeTitle("剩余" + seconds + "秒");
                    }

                    @Override
                    public void onEnd(DialogFragment fragment) {
                        calls.add("end");
                    }
                })
                .setCancelable(false)
                .build();
        dialog.show(activity.getSupportFragmentManager(), "waiting");
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        TextView title = root.findViewById(R.id.tv_ddc_title);
        assertEquals(View.GONE, root.findViewById(R.id.tv_ddc_negative).getVisibility());
        assertFalse(dialog.isCancelable());
        long end = System.currentTimeMillis() + 5000;
        while (!calls.contains("end") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("剩余0秒", title.getText().toString());

        root.findViewById(R.id.tv_ddc_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start 2, end, click]", calls.toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void countdownStartRunsOnTheMainThread() {
        final List<Boolean> onMain = new ArrayList<>();
        SingleChoiceDialog dialog = new SingleChoiceDialog.Builder()
                .setTitle("已发送约战请求，请稍等……")
                .setButtonText("取消")
                .setCdSeconds(20)
                .setCountdownListener(new DoubleChoiceDialog.CountDownListener() {
                    @Override
                    public void onStart(int seconds, DialogFragment fragment) {
                        onMain.add(Looper.myLooper() == Looper.getMainLooper());
                        ((SingleChoiceDialog) fragment).changeTitle("剩余" + seconds + "秒");
                    }

                    @Override
                    public void onTik(int seconds, DialogFragment fragment) {
                    }

                    @Override
                    public void onEnd(DialogFragment fragment) {
                    }
                })
                .build();
        dialog.show(activity.getSupportFragmentManager(), "waiting");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true]", onMain.toString());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doubleChoiceCountdownStartRunsOnTheMainThread() {
        final List<Boolean> onMain = new ArrayList<>();
        DoubleChoiceDialog dialog = new DoubleChoiceDialog.Builder()
                .setCdSeconds(15)
                .setCountdownListener(new DoubleChoiceDialog.CountDownListener() {
                    @Override
                    public void onStart(int seconds, DialogFragment fragment) {
                        onMain.add(Looper.myLooper() == Looper.getMainLooper());
                        ((DoubleChoiceDialog) fragment).changeDesc(seconds + "s");
                    }

                    @Override
                    public void onTik(int seconds, DialogFragment fragment) {
                    }

                    @Override
                    public void onEnd(DialogFragment fragment) {
                    }
                })
                .build();
        dialog.show(activity.getSupportFragmentManager(), "invite");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true]", onMain.toString());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void matchDialogButtonCancelsTheMatching() {
        final boolean[] cancelled = {false};
        MatchDialog dialog = MatchDialog.newInstance(d -> {
            cancelled[0] = true;
            d.dismiss();
        });
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "dialog").commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isVisible());

        dialog.getView().findViewById(R.id.tv_ddc_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
