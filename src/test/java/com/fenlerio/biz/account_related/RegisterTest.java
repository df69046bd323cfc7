package com.fenlerio.biz.account_related;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fenlerio.biz.account_related.register.vp.RegisterActivity;
import com.fenlerio.controls.EditTextControl;
import com.fenlerio.zysj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * S3: the registration form refuses an empty or too short login name before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void refusesAMissingOrShortLoginName() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditTextControl account = activity.findViewById(R.id.registerAccount);
        TextView accountInput = account.findViewById(R.id.EditText);

        activity.findViewById(R.id.imageViewRegisterSend).performClick();
        assertEquals("必填", String.valueOf(accountInput.getError()));

        account.setText("ab");
        activity.findViewById(R.id.imageViewRegisterSend).performClick();
        assertEquals("登录名长度必须大于6位", String.valueOf(accountInput.getError()));
    }
}
