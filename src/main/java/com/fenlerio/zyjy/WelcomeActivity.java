/*
 * Splash screen that waits two seconds and then opens the introduction screen on first run or
 * after a version change, and the main page otherwise. It compares the app's `versionName` with
 * "version" saved in the "userInfo" preferences and stores the new value.
 */
package com.fenlerio.zyjy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.main_page.vp.MainPageActivity;
import com.fenlerio.zysj.R;

public class WelcomeActivity extends BaseActivity {

	private ImageView welcomeImg = null;
	private SharedPreferences sharedPreferences; // 临时数据保存
	private String localVersion;
	private String newVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_welcome, false);
		init();
		new Handler().postDelayed(new welcomeMe(), 2000);
	}

	class welcomeMe implements Runnable {
		@Override
		public void run() {
			// A stored "" or a different version such as "1.0" against "1.1" leads to the
			// introduction screen; a matching value leads to the main page.
			if (TextUtils.isEmpty(localVersion) || !newVersion.equals(localVersion)) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("version", newVersion);
				// `commit` writes at once, before the next screen starts.
				editor.commit();
				startActivity(new Intent(WelcomeActivity.this,
						IntroductionActivity.class));
			} else {
                startActivity(new Intent(WelcomeActivity.this,
                        MainPageActivity.class));
            }
			// Finishing here keeps Back from returning to the splash.
			finish();
		}
	}

	private void init() {
		try {
			sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
			localVersion = sharedPreferences.getString("version", "");
			newVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
