/*
 * Base activity that runs a fixed setup order in onCreate and forwards local broadcasts to
 * subclasses. Before super.onCreate it fetches the shared manager singletons with this activity as
 * context, adds itself to the application's activity list, calls the setTheme hook and reads
 * screen metrics. It then inflates the layout id from findLayout and calls findView, setView and
 * setListener. Next it registers the EXIT and CONNECT actions and calls init last. onDestroy
 * undoes the list entry and the receiver registration.
 */
package com.fenlerio.synodor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlerio.synodor.manager.BoardCastManager;
import com.fenlerio.synodor.manager.FriendManager;
import com.fenlerio.synodor.manager.GameManager;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.synodor.manager.MatchManager;
import com.fenlerio.synodor.tcp.SendWork;
import com.fenlerio.zyjy.BaseApplication;

public abstract class LibBaseActivity extends AppCompatActivity implements View.OnClickListener {
    public GameManager gameManager;
    public LoginManager loginManager;
    public FriendManager friendManager;
    public SendWork sendWork;
    public MatchManager matchManager;//匹配
    public BoardCastManager boardCast;
    public Activity context;
    public static final String EXIT = "A42B2FB0E720A080E79A92F4CA97D927";
    public static final String CONNECT = "B57E2519E26151FEACDBE52076BC39EC";
    public int wp;
    public int hp;
    public float dp;
    public BaseApplication baseApp;

    /**
     * Must run before any hook that touches the managers.
     */
    public void setManager() {
        loginManager = LoginManager.getInstance(context);
        friendManager = FriendManager.getInstance(context);
        gameManager = GameManager.getInstance(context);
        matchManager = MatchManager.getInstance(context);
        sendWork = SendWork.getInstance(context);
        boardCast = BoardCastManager.getInstance(context);
        baseApp = BaseApplication.getInstance();
        baseApp.addActivity(this);
    }

    public void setTheme() {

    }

    public void setView() {

    }

    /**
     * wp and hp are in pixels; dp is the display density factor, so a density of 2.0 means one dp
     * is two pixels.
     */
    private void setParameter() {
        wp = getResources().getDisplayMetrics().widthPixels;
        hp = getResources().getDisplayMetrics().heightPixels;
        dp = getResources().getDisplayMetrics().density;
    }

    public void init() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned first because setManager passes context to every getInstance call.
        context = this;
        setManager();
        // Runs before super.onCreate, so a theme applied in this hook is in place before the
        // window is built.
        setTheme();
        setParameter();
        super.onCreate(savedInstanceState);
        // Subclasses must override findLayout with a real layout id; the default 0 names no
        // layout.
        setContentView(findLayout());
        findView();
        setView();
        setListener();
        // Every subclass gets EXIT and CONNECT in onReceive without registering them itself.
        registerReceiver(EXIT);
        registerReceiver(CONNECT);
        init();
    }

    public int findLayout() {
        return 0;
    }

    public void findView() {

    }

    public void onReceive(Intent intent) {

    }

    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    public void registerReceiver(String action) {
        boardCast.registerLocalReceiver(broadcastReceiver, action);
    }

    public int getColors(int id) {
        return getResources().getColor(id);
    }

    /**
     * One receiver serves every registered action, so onDestroy can drop all of them with a single
     * unregister call.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) return;
            LibBaseActivity.this.onReceive(intent);
        }
    };

    @Override
    public void onDestroy() {
        baseApp.removeActivity(this);
        boardCast.unregisterLocalReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
