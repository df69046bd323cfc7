/*
 * Shows one news item that the launching Intent passes in. onCreate sets the layout and the action
 * bar, then init reads the "news_content", "news_title" and "news_date" extras into three text
 * views. The content is rendered as HTML, with a URLImageParser bound to the content view fetching
 * its images. The Up button and the Back key both close the screen with finish().
 */
package com.fenlerio.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fenlerio.utils.URLImageParser;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.net.URL;

@SuppressLint("NewApi")
public class ChessNewsActivity extends AppCompatActivity {

	private BaseApplication baseApp;
	private String imgPath, fileName;
	private URL url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_school_news);

		baseApp = BaseApplication.getInstance();

		// Shows the title and the Up arrow, and taps on the arrow arrive in onOptionsItemSelected
		// as android.R.id.home.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);

        init();
	}

	private void init(){
		imgPath = "";
		
		URLImageParser imageGetter = null;
		
		TextView htmlTextView = (TextView) findViewById(R.id.textView_school_news_content);
        TextView newsTitle = (TextView) findViewById(R.id.textView_school_news_title);
        TextView newsDate = (TextView) findViewById(R.id.textView_school_news_date);

        Intent i = getIntent();

        String newshtmlText = i.getStringExtra("news_content");

        String news_title = i.getStringExtra("news_title");
        String news_date = i.getStringExtra("news_date");

        imageGetter = new URLImageParser(htmlTextView, this);
        // Passing URLImageParser as the image getter sends every img tag through it into
        // htmlTextView. No tag handler is given.
        Spanned htmlSpan = Html.fromHtml(newshtmlText, imageGetter, null); 

		newsTitle.setText(news_title);
		htmlTextView.setText(htmlSpan);
		// String concatenation prefixes the date with a fixed label. A missing "news_date" extra
		// shows as the text "null".
		newsDate.setText("发布日期：" + news_date);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returns false after finish() instead of handing the key to super, and the screen
			// closes either way.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}
}
