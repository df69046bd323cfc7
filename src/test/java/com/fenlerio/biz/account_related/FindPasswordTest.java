package com.fenlerio.biz.account_related;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fenlerio.biz.account_related.findPassword.vp.FindPasswordActivity;
import com.fenlerio.zysj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * S4: resetting a password asks for the login name first.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @Test
    public void refusesAnEmptyLoginName() {
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        activity.findViewById(R.id.imageViewBtn).performClick();
        TextView accountInput = activity.findViewById(R.id.account).findViewById(R.id.EditText);
        assertEquals("必填", String.valueOf(accountInput.getError()));
    }
}
