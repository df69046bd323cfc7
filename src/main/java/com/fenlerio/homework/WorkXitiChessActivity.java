/*
 * Runs a homework screen where a student plays chess exercises, one per ViewPager page, on a board
 * driven by DroidChessController, and records whether each attempt was right. onCreate reads the
 * homework, student and exercise extras, binds the views and asks the server for the student's
 * exercise list. The reply creates one ChessPage per entry, each loaded from a record stored
 * locally under "XiTiInfo" plus its position, then jumps to the starting page. A tap goes to the
 * board; the controller's setPosition callback either accepts a mate at once or posts a delayed
 * message to StepUpdateHandler, which compares the move list with daan according to steps. A
 * result updates the indicator image, the stored record and the server through updateDetails;
 * isFinish, isOver, num and tikuInfos are the state these callbacks share.
 */
package com.fenlerio.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.main_page.vp.MainPageActivity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.GoldDaAnDialog;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.WorkDaAnDialog;
import com.fenlerio.entity.PersonInfo;
import com.fenlerio.entity.XiTiInfo;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
import com.fenlerio.stockfish.ColorTheme;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.Pair;
import com.fenlerio.stockfish.PgnScreenText;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.Probe;
import com.fenlerio.stockfish.ProbeResult;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All taps on the five image buttons, tv_up, tv_down and the title back arrow go through onClick.
 * Each server call uses its own HttpPostTask handler class, and every request URL is the inherited
 * serverUrl plus a path.
 */
public class WorkXitiChessActivity extends BaseActivity implements View.OnClickListener {
    private String titleContext = "";
    private String Strfen;
    /**
     * Last line of the current exercise's PGN, set from the pgn extra and again on each page
     * change. StepUpdateHandler compares the move list with it, and ivBtn3 or a successful
     * purchase shows it in tv_correct.
     */
    private String daan;
    /**
     * getThinkingInfo shows engine move hints on the board only while this is true; while it is
     * false it clears them.
     */
    private boolean analysisYes;
    private Typeface defaultMoveListTypeFace;
    private TextView gameTitle;
    private boolean boardFlipped;
    /**
     * At most one player is held at a time: moveSoundPlay releases the previous one before
     * creating the next, and onDestroy releases the last one.
     */
    private MediaPlayer moveSound;
    /**
     * Exercise id from the ex_id extra or from the details response; updateLike always sends it,
     * and updateDetails sends it when tikuInfos has no ex_id.
     */
    String gex_id;
    /**
     * Result taken from the intent; init reads it once to choose the first indicator image, and
     * page changes use the exercise's own result instead.
     */
    String exer_result;
    /**
     * Holds the index extra minus one until a page is selected, then the selected exercise's own
     * index value as parsed. onClick, ivBtn3 and the swipe check in onScroll all compare against
     * this field.
     */
    private int index = 0;
    /**
     * One text listener shared by every page: each page's init gives it its own controller, so it
     * follows whichever page ran init last, and moveListUpdated reads it into the one moveList
     * view.
     */
    private PgnScreenText gameTextListener = new PgnScreenText();
    private ImageView ImageView_playing_back;
    private ImageView ivBtn1, ivBtn2, ivBtn3, ivBtn4, ivBtn5;
    private Button tv_up, tv_down;
    private TextView tv_lan, tv_correct;
    private LinearLayout ll_scroll;
    private TextView tv_jiangjie;
    /**
     * Written by getExercisesDetailsByExIdHttpTaskHandler; onClick parses it as the highest index
     * ivBtn2 may reach.
     */
    String total;
    /**
     * Message code that setPosition posts to the step handler. The only value ever assigned is 1,
     * which is the case StepUpdateHandler acts on.
     */
    private int STEP = 1;
    private ImageView iv_img;
    private TextView moveList;
    /**
     * Once true, handleClick ignores taps, so the board stops taking moves after a result. A page
     * change, ivBtn1, ivBtn2, ivBtn4 or a right swipe on the first exercise sets it back to false.
     */
    private Boolean isFinish = false;
    private String hwid;
    private String stuid;
    /**
     * Created while the activity object is built, so its messages run on that thread's looper;
     * setPosition posts to it with a 500 ms delay.
     */
    Handler handler = new StepUpdateHandler(this);
    /**
     * Chooses how StepUpdateHandler compares the moves: "1", "2" or "3". It comes only from the
     * steps extra and stays the same across page changes; any other value, including the empty
     * default, records no result.
     */
    private String steps;
    /**
     * Starts from the pur extra and is replaced by the selected exercise's pur on each page
     * change. ivBtn3 treats "0" and "1" differently, and the purchase dialog's "No" sets it back
     * to "0".
     */
    private String pur;
    String chapter;
    private LoadingDialogControl loadingDialog;
    ViewPager recyclerView;
    ChessFragmentPagerAdapter adapter;
    private ScrollView moveListScroll;
    /**
     * Set once in onCreate, so the usedTime sent by updateDetails counts from the screen opening,
     * across every page change.
     */
    private String beginTime;
    private String postUri;
    /**
     * Lets only the first non-mating position after a tap queue a result check. handleClick clears
     * it on each accepted tap, and setPosition sets it when it posts the check.
     */
    private boolean isOver;
    private Utils utils;
    /**
     * smoothScroll false jumps straight to the page; ViewPager fires onPageSelected only when the
     * position actually changes.
     */
    public void changeView(int recyclerPosition) {
        recyclerView.setCurrentItem(recyclerPosition, false);
    }

    /**
     * Pages in pager order. getStudentTabsHttpTaskHandler fills it once, and onPageSelected and
     * addPurch read it by position.
     */
    private java.util.ArrayList<ChessFragment> fragmentList = new java.util.ArrayList<ChessFragment>();
    /**
     * Local store for the per-exercise XiTiInfo records, keyed "XiTiInfo" plus page position.
     * Pages load from it, and results and purchases are written back under the same key.
     */
    ShareUtils shareUtils = new ShareUtils(this);
    /**
     * Position of the selected page, 0 until a page change; it is the key suffix under which
     * results and purchases are stored.
     */
    int num = 0;
    /**
     * Move list text captured when a result is recorded and sent as the text field of
     * updateDetails; it stays empty until then.
     */
    private String text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built again from the exercise list below, so the fragment manager is not
        // asked to restore the old ones: a page needs this screen and cannot be made on its own.
        super.onCreate(null);
        // Each extra is read only when present, so a missing extra leaves its field null, or 0 for
        // index.
        if (getIntent().hasExtra("hw_id")) {
            hwid = getIntent().getStringExtra("hw_id");
        }
        if (getIntent().hasExtra("stu_id")) {
            stuid = getIntent().getStringExtra("stu_id");
        }
        if (getIntent().hasExtra("index")) {
            // The extra is 1-based text; for example "3" becomes 2 here. A non-numeric value
            // throws NumberFormatException.
            index = Integer.parseInt(getIntent().getStringExtra("index"))-1;
        }
        // The empty default keeps the equals checks in StepUpdateHandler working on a non-null
        // value.
        steps="";
        if (getIntent().hasExtra("steps")) {
            steps = getIntent().getStringExtra("steps");
        }
        if (getIntent().hasExtra("pur")) {
            pur = getIntent().getStringExtra("pur");
        }
        // Starts empty so updateDetails never sends null as text.
        text="";
        // The layout must be set before init, because init looks up every view with findViewById.
        setView(R.layout.activity_workxiti_chess, true);
        // The loading dialog is shown before the list request, so every branch of
        // getStudentTabsHttpTaskHandler has a dialog to dismiss.
        showDialog();
       // init binds views and reads the remaining extras; inits then sends the list request, which
       // needs hwid and stuid already read above.
       init();
       inits();
       beginTime = StringUtils.getStringDate();
       // initEvent attaches the page listener to recyclerView, which init has already bound.
       initEvent();
    }

    /**
     * The dialog is kept in a field so the list reply or its failure can dismiss it.
     */
    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    private void initEvent() {
        recyclerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int num) {
                // Clearing the move list and isFinish lets the new page start unsolved, so taps
                // are accepted again.
                moveList.setText("");
                isFinish = false;
                // The outer num is set explicitly because the parameter hides it; num is the
                // storage key suffix used when a result is saved.
                WorkXitiChessActivity.this.num = num;
                tikuInfos = fragmentList.get(num).getTikuInfo();
                // initData reloads the page's FEN, so coming back to a page restarts its exercise
                // from the starting position.
                fragmentList.get(num).initData(tikuInfos);
                // Same indicator rule as init: light2 for a result of "1", light3 for any other
                // non-empty result, light1 when there is none.
                if (!StringUtils.isNullOrEmpty(tikuInfos.getExer_result())) {
                    if ("1".equals(tikuInfos.getExer_result())) {
                        iv_img.setBackgroundResource(R.drawable.light2);
                    } else {
                        iv_img.setBackgroundResource(R.drawable.light3);
                    }
                } else {
                    iv_img.setBackgroundResource(R.drawable.light1);
                }
                // Takes the last line of the exercise PGN. String.split drops trailing empty
                // strings, so a PGN ending in a newline still yields its last non-empty line.
                daan = tikuInfos.getPgn().split("\n")[tikuInfos.getPgn().split("\n").length - 1].toString();
                gameTitle.setText(tikuInfos.getDirectory());
                // The exercise's index string is stored as it is, with no minus one; a non-numeric
                // value throws here.
                index=Integer.parseInt(tikuInfos.getIndex());
                tv_lan.setText(tikuInfos.getChapter() + " " + (tikuInfos.getIndex()));
                chapter=tikuInfos.getChapter();
                pur=tikuInfos.getPur();
                // Any answer shown for the previous page is hidden.
                tv_correct.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Requests the student's exercise list for this homework. The length of the reply's data array
     * decides how many pages are built.
     */
    private void inits() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("hwId", hwid);
        map.put("stuId", stuid);
        map.put("type", "0");
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getStudentTabsHttpTaskHandler());
        task.post(serverUrl + "homework/getStudentDetailsListByHid.do", map, null);
    }

    /**
     * Asks for one exercise's details by page position num. The reply fills gex_id, chapter,
     * depict, rel_id and total.
     */
    private void initData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("hwId", hwid);
        map.put("stuId", stuid);
        map.put("index", num+"");
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getExercisesDetailsByExIdHttpTaskHandler());
        task.post(serverUrl + "homework/getExercisesDetailsByExId.do", map, null);
    }

    /**
     * status is "1" from tv_up and "2" from tv_down. relId falls back to the rel_id field when no
     * page has set tikuInfos or its rel_id is empty.
     */
    private void updateLike(String status) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("exId", gex_id);
        map.put("type", "1");
        if(tikuInfos==null||StringUtils.isNullOrEmpty(tikuInfos.getRel_id()))
        map.put("relId", rel_id);
        else map.put("relId", tikuInfos.getRel_id());
        map.put("status", status);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new updateLikeHttpTaskHandler());
        task.post(serverUrl + "homework/addLike.do", map, null);
    }

    /**
     * Sends only relId, with the same fallback as updateLike; the reply shows an added or
     * duplicate toast.
     */
    private void addTiku() {
        ArrayMap<String, String> map = new ArrayMap<>();
        if(tikuInfos==null||StringUtils.isNullOrEmpty(tikuInfos.getRel_id()))
            map.put("relId", rel_id);
        else map.put("relId", tikuInfos.getRel_id());
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getAddTikuHttpTaskHandler());
        task.post(serverUrl + "homework/addKeyProblem.do", map, null);
    }

    /**
     * Callers pass "1" for a correct attempt and "2" for a failed one and catch the declared
     * ParseException. usedTime is StringUtils.seconds of endTime and beginTime, and exId falls
     * back to gex_id like relId does elsewhere.
     */
    public void updateDetails(String result) throws ParseException {
        String endTime = StringUtils.getStringDate();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("hwId", hwid);
        if(tikuInfos==null||StringUtils.isNullOrEmpty(tikuInfos.getEx_id()))
            map.put("exId", gex_id);
        else map.put("exId", tikuInfos.getEx_id());
        map.put("stuId", stuid);
        map.put("type", "0");
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        map.put("exerResult", result);
        map.put("usedTime", StringUtils.seconds(endTime, beginTime) + "");
        map.put("text", text);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new updateDetailsHttpTaskHandler());
        task.post(serverUrl + "homework/updateDetails.do", map, null);
    }

    /**
     * Binds the views and reads the remaining extras; it must run after setView.
     */
    private void init() {
        utils = Utils.getInstance();
        ivBtn1 = (ImageView) findViewById(R.id.ivBtn1);
        ivBtn1.setOnClickListener(this);
        ivBtn2 = (ImageView) findViewById(R.id.ivBtn2);
        ivBtn2.setOnClickListener(this);
        ivBtn3 = (ImageView) findViewById(R.id.ivBtn3);
        ivBtn3.setOnClickListener(this);
        ivBtn4 = (ImageView) findViewById(R.id.ivBtn4);
        ivBtn4.setOnClickListener(this);
        ivBtn5 = (ImageView) findViewById(R.id.ivBtn5);
        ivBtn5.setOnClickListener(this);
        tv_lan = (TextView) findViewById(R.id.tv_lan);
        tv_correct = (TextView) findViewById(R.id.tv_correct);
        tv_jiangjie = (TextView) findViewById(R.id.tv_jiangjie);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_up = (Button) findViewById(R.id.tv_up);
        tv_up.setOnClickListener(this);
        tv_down = (Button) findViewById(R.id.tv_down);
        tv_down.setOnClickListener(this);
        gameTitle = (TextView) findViewById(R.id.tv_title);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);

        recyclerView = (ViewPager) findViewById(R.id.recycler_view);
        // One page on each side of the selected one stays alive with its own board and controller.
        // Pages farther away lose their views, which shuts down their engines.
        recyclerView.setOffscreenPageLimit(1);
        moveListScroll = (ScrollView) findViewById(R.id.scrollView);
        moveList = (TextView) findViewById(R.id.moveList);
        ll_scroll = (LinearLayout) findViewById(R.id.ll_scroll);
        // Not focusable, so the list does not take focus from the board; LinkMovementMethod makes
        // any clickable spans in the list respond to taps.
        moveList.setFocusable(false);
        moveList.setMovementMethod(LinkMovementMethod.getInstance());

        // Saved so setFigurineNotation can restore the list's original typeface.
        defaultMoveListTypeFace = moveList.getTypeface();
        if (getIntent().hasExtra("directory")) {
            titleContext = getIntent().getStringExtra("directory");
            gameTitle.setText(titleContext);
        }
        if (getIntent().hasExtra("fen")) {
            Strfen = getIntent().getStringExtra("fen");
        }
        // Both branches show the 1-based number: an index extra of "3" gives index 2 and the label
        // "chapter 3", and a missing or "1" extra gives "chapter 1".
        if (getIntent().hasExtra("chapter")) {
            chapter = getIntent().getStringExtra("chapter");
            if(index==0) {
                tv_lan.setText(chapter + " " + 1);
            }else{
                tv_lan.setText(chapter + " " + (index + 1));
            }
        }
        if (getIntent().hasExtra("pgn")) {
            String pgn = getIntent().getStringExtra("pgn");
            // For example, a pgn of a header line, a blank line and "1. e4 e5" gives daan "1. e4
            // e5".
            daan = pgn.split("\n")[pgn.split("\n").length - 1].toString();
        }
        if (getIntent().hasExtra("rel_id")) {
            rel_id = getIntent().getStringExtra("rel_id");
        }
        if (getIntent().hasExtra("ex_id")) {
            gex_id = getIntent().getStringExtra("ex_id");
        }
        if (getIntent().hasExtra("exer_result")) {
            exer_result = getIntent().getStringExtra("exer_result");
        }
        // Picks the first indicator image from the intent's result, before any page has been
        // selected.
        if (!StringUtils.isNullOrEmpty(exer_result)) {
            if ("1".equals(exer_result)) {
                iv_img.setBackgroundResource(R.drawable.light2);
            } else {
                iv_img.setBackgroundResource(R.drawable.light3);
            }
        } else {
            iv_img.setBackgroundResource(R.drawable.light1);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                // quit is inherited; the back key takes the same path through onKeyDown.
                quit();
                break;
            case R.id.ivBtn1:
                // index never ends below 1 here: 1 becomes 0, shows the first-exercise toast and
                // is set back to 1.
                index--;
                isFinish = false;
                if (index <= 0) {
                    showToastS("已经是第一题了");
                    index = 1;
                }
                tv_correct.setVisibility(View.GONE);
                tv_jiangjie.setVisibility(View.GONE);
                break;
            case R.id.tv_up:
                // The two rating buttons share updateLike and differ only in the status string
                // they send.
                updateLike("1");
                break;
            case R.id.tv_down:
                updateLike("2");
                break;
            case R.id.ivBtn2:
                isFinish = false;
                // With total "10", index 10 becomes 11, which is above 10, so the toast is shown
                // and index returns to 10.
                index++;
                // total comes from the exercise details response. While it is empty there is no
                // upper bound; a non-numeric total throws here.
                if (!StringUtils.isNullOrEmpty(total) && index > Integer.parseInt(total)) {
                    showToastS("已经是最后一题了");
                    index--;
                }
                tv_correct.setVisibility(View.GONE);
                tv_jiangjie.setVisibility(View.GONE);
                break;
            case R.id.ivBtn3:
                // index 0 uses the pur field. "0" asks for user info and sets pur to "9999", so a
                // second tap does nothing until the dialog's "No" restores "0". "1" shows daan at
                // once.
                if(index==0) {
                    if ("0".equals(pur)) {
                        getUserInfo();
                        pur = "9999";
                    } else if ("1".equals(pur)) {
                        ll_scroll.setVisibility(View.VISIBLE);
                        tv_correct.setVisibility(View.VISIBLE);
                        tv_correct.setText("正确答案：" + daan);
                    }
                }else{
                    // Other indexes use the selected exercise's own pur instead, and they have no
                    // such guard against repeated requests.
                    if(tikuInfos!=null&&"0".equals(tikuInfos.getPur())){
                        getUserInfo();
                    }else if(tikuInfos!=null&&"1".equals(tikuInfos.getPur())){
                        ll_scroll.setVisibility(View.VISIBLE);
                        tv_correct.setVisibility(View.VISIBLE);
                        tv_correct.setText("正确答案：" + daan);
                    }
                }
                break;
            case R.id.ivBtn4:
                // Clears isFinish so the board takes moves again and shows light3; the board
                // position is left as it is.
                STEP = 1;
                isFinish = false;
                iv_img.setBackgroundResource(R.drawable.light3);
                break;
            case R.id.ivBtn5:
                // Adds the exercise by relId; the reply tells whether it was added or was already
                // there.
                addTiku();
                break;
            default:
                break;

        }
    }

    /**
     * Sends no parameters; getUserInfoHttpTaskHandler uses the reply to offer showing the answer
     * in exchange for golds.
     */
    private void getUserInfo() {
        HttpPostTask task = new HttpPostTask();
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        task.setTaskHandler(new getUserInfoHttpTaskHandler());
        task.post(serverUrl + "weekly/getUserGameInfo.do", map, null);
    }


    /**
     * soundOff is inherited and 0 means sound is on. MediaPlayer.create returns null when it
     * fails, which the second check covers, and any exception is ignored so a sound problem never
     * stops a move.
     */
    @Override
    public void moveSoundPlay() {
        try {
            if (soundOff == 0) {
                if (moveSound != null) {
                    moveSound.release();
                }
                moveSound = MediaPlayer.create(WorkXitiChessActivity.this, R.raw.movesound);
                if (moveSound != null) {
                    moveSound.start();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through quit, and returning true consumes it so the default finish
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, and the field is set to null so nothing
        // uses the released player.
        if (moveSound != null) {
            moveSound.release();
            moveSound = null;
        }
        super.onDestroy();
    }

    @Override
    public void exit() {
        // Asks the user to confirm leaving; only the "Yes" choice acts, and any other choice does
        // nothing here.
        dialogControl.setContext("提示", "要离开对弈吗?");
        dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {

            @Override
            public void CallBackListener(String choice) {
                if (choice.equals("Yes")) {
                    // The activity is taken off the application's list, the main page is started,
                    // and soundOff is set to 1 so no move sound plays while it closes.
                    BaseApplication.getInstance().removeActivity(WorkXitiChessActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(WorkXitiChessActivity.this, MainPageActivity.class);
                    startActivity(intent);
                    soundOff = 1;
                    finish();
                    overridePendingTransition(R.anim.fade_in,
                            R.anim.fade_out);
                }
            }
        });
        dialogControl.show();
    }

    /**
     * Every occurrence of r is dropped; for example "1. e4 e5" with ' ' gives "1.e4e5", and an
     * empty string gives an empty string.
     */
    public String removeBlankChess(String s, char r) { //去除字符串中全部的r值
        StringBuffer result = null;
        result = new StringBuffer();
        // 从0到length()-1比较，取出不为r的字符
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != r) {
                result.append(s.charAt(i));
            }
        }
        return result.toString();
    }

    /**
     * Exercise of the selected page. It is set only in onPageSelected and addPurch and is null
     * before either runs, which is why several requests fall back to rel_id and gex_id.
     */
    XiTiInfo tikuInfos;

    /**
     * One page of the pager: it holds its exercise, a board view, a CheckerBoard and its own
     * controller. As an inner class it reads and writes the activity's fields (moveList, isFinish,
     * isOver, handler) directly.
     */
    public class ChessFragment extends Fragment {
        public PGNOptions pgnOptions = new PGNOptions();
        private XiTiInfo tikuInfo;

        /**
         * Private, so pages are made only through ChessPage's qualified super call, which ties
         * each page to this activity.
         */
        private ChessFragment(XiTiInfo tikuInfo) {
            this.tikuInfo = tikuInfo;
            setTikuInfo(tikuInfo);
        }

        public XiTiInfo getTikuInfo() {
            return tikuInfo;
        }

        public void setTikuInfo(XiTiInfo tikuInfo) {
            this.tikuInfo = tikuInfo;
        }

        public DroidChessController ctrl;
        public ChessBoardPlay cb;
        public CheckerBoard board;
        private ArrayList<Move> bookMoves;

        private final void setBoardFlip(boolean autoOnly) {
            boolean flipped = boardFlipped;
            if (autoOnly && ctrl != null) {
                TreeMap<String, String> headers = new TreeMap<String, String>();
                ctrl.getHeaders(headers);
            }
            cb.setFlipped(flipped);
        }

        /**
         * init passes PT_LOCAL, so the letter names "P N B R Q K" are used; only PT_FIGURINE
         * selects the symbols.
         */
        private final void setPieceNames(int pieceType) {
            if (pieceType == PGNOptions.PT_FIGURINE) {
                TextIO.setPieceNames("♙ ♘ ♗ ♖ ♕ ♔");
            } else {
                TextIO.setPieceNames("P N B R Q K");
            }
        }

        /**
         * A negative square clears the decorations. Otherwise the probe's results for the piece on
         * sq become SquareDecorations; a null result also clears them.
         */
        private void setEgtbHints(int sq) {
            if (sq < 0) {
                cb.setSquareDecorations(null);
                return;
            }
            ArrayList<Pair<Integer, ProbeResult>> hints = Probe.getInstance().movePieceProbe(cb.pos, sq);
            if (hints == null) {
                cb.setSquareDecorations(null);
                return;
            }
            ArrayList<ChessBoard.SquareDecoration> ret = new ArrayList<>();
            for (Pair<Integer, ProbeResult> p : hints) {
                ret.add(new ChessBoard.SquareDecoration(p.first, p.second));
            }
            cb.setSquareDecorations(ret);
        }

        /**
         * With figurines the text size is scaled by 1.1, so 12 gives 13.2. Otherwise the saved
         * default typeface is restored, which is the path init takes.
         */
        private void setFigurineNotation(boolean fig, int textSize) {
            if (fig) {
                moveList.setTextSize(textSize * 1.1f);
            } else {
                moveList.setTypeface(defaultMoveListTypeFace);
            }

        }

        /**
         * Picks the hints from the engine lines. A single line is used whole; with several, the
         * first move of each non-empty line is used; with none, the book moves are used. The list
         * is cut to 2, and an empty list falls back to lastMove. For example, lines [e4 e5], [d4]
         * and [] give [e4, d4].
         */
        private void getThinkingInfo(ArrayList<ArrayList<Move>> pvMoves,
                                     ArrayList<Move> bookMoves, Move lastMove) {
            this.pvMovesTmp = pvMoves;
            this.bookMoves = bookMoves;
            try {
                if (analysisYes) {
                    List<Move> hints = null;
                    if (pvMoves.size() == 1) {
                        hints = pvMoves.get(0);
                    } else if (pvMoves.size() > 1) {
                        hints = new ArrayList<Move>();
                        for (int i = 0; i < pvMoves.size(); i++) {
                            ArrayList<Move> pv = pvMoves.get(i);
                            if (!pv.isEmpty())
                                hints.add(pv.get(0));
                        }
                    }
                    if (hints == null)
                        hints = bookMoves;
                    if (hints != null) {
                        if (hints.size() > 2) {
                            hints = hints.subList(0, 2);
                        }
                    }
                    if ((hints == null) || (hints.size() == 0)) {
                        hints = new ArrayList<Move>();
                        hints.add(lastMove);
                    }
                    if (hints != null && hints.size() != 0) {
                        GameTree.Node nd = new GameTree.Node();
                        nd.setLineHints(hints);
                        cb.setMoveHints(nd);
                    }
                } else {
                    cb.setMoveHints(null);
                }
            } catch (Exception ignore) {
            }
        }

        private ArrayList<ArrayList<Move>> pvMovesTmp;
        private TimeControlData tcData;
        public GameMode gameMode;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // attachToRoot is false because the pager adds the view itself.
            return LayoutInflater.from(WorkXitiChessActivity.this).inflate(R.layout.item_work_xiti_chess_recyclerview, container, false);

        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            // init must run first: initEvent needs cb, and initData needs both cb and ctrl.
            init();
            initEvent();
            initData(getTikuInfo());
            super.onActivityCreated(savedInstanceState);

        }

        @Override
        public void onDestroyView() {
            // The page's engine ends with its board; a page shown again builds a new controller.
            if (ctrl != null) {
                ctrl.shutdownEngine();
            }
            super.onDestroyView();
        }

        /**
         * Requires init to have run. A FEN that fails to parse is only printed, and the board
         * keeps its previous position.
         */
        public void initData(XiTiInfo tikuInfo1) {
            // The selection is cleared so a highlight from the previous position does not remain.
            cb.setSelection(null);
            try {
                ctrl.setFENOrPGN(tikuInfo1.getFen(), "");
            } catch (ChessParseError e) {
                e.printStackTrace();
            }
        }

        /**
         * Routes every touch on the board through one GestureDetector.
         */
        private void initEvent() {
            GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
                private float scrollX, scrollY;

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    cb.cancelLongPress();
                    handleClick(e);
                    return true;
                }


                // Moves are accepted only on the human's turn and before a result. isOver is
                // cleared so the next position is checked again. mousePressed returns a move once
                // a from and a to square are chosen, and a move whose from equals its to is not
                // sent.
                private final void handleClick(MotionEvent e) {

                    if (ctrl.humansTurn() && !isFinish) {
                        isOver = false;
                        int sq = cb.eventToSquare(e);
                        Move m = cb.mousePressed(sq);
                        if (m != null && m.from != m.to)
                            ctrl.makeHumanMove(m,0);
                        return;
                    }
                }


                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning false leaves the down event to the board's own handling; the board
                    // is clickable, so the rest of the gesture still reaches this listener.
                    handleClick(e);
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    // For a double tap, only the final up counts as a click.
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        handleClick(e);
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                        float distanceX, float distanceY) {
                    cb.cancelLongPress();
                    // A swipe to the right on the first exercise reloads its starting position
                    if (e2.getX() - e1.getX() > 10) {
                        // The check runs again on every scroll event of one drag, so a single
                        // swipe can reload the position several times.
                        if( index==1 ||index==0) {
                            try {
                                if (cb != null) {
                                    cb.setSelection(null);
                                }
                                if (ctrl != null) {
                                    isFinish=false;
                                }
                                // The position reloaded is always the one stored under
                                // "XiTiInfo0", whichever page is showing.
                                ctrl.setFENOrPGN(shareUtils.getEntryForShare("XiTiInfo"+0,XiTiInfo.class).getFen(), "");
                            } catch (ChessParseError chessParseError) {
                                chessParseError.printStackTrace();
                            }

                        }
                    }
                    return true;
                }
            };

            final GestureDetector gestureDetector = new GestureDetector(
                    simpleOnGestureListener);
            cb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The detector's result is returned as the touch result for every event.
                    return gestureDetector.onTouchEvent(event);
                }
            });


        }

        /**
         * Builds this page's board and controller. It reads getView, so it must run after
         * onCreateView.
         */
        private void init() {
            cb = (ChessBoardPlay) getView().findViewById(R.id.chessboard);
            board = (CheckerBoard) getView().findViewById(R.id.checkerBoard);


            // No square is selected on a fresh board, so this normally clears the decorations.
            setEgtbHints(cb.getSelectedTo());

            // view options control the displayed move list; imp and exp control PGN import and
            // export. Headers are hidden, and variations, comments and NAGs are kept.
            pgnOptions.view.variations = true;
            pgnOptions.view.comments = true;
            pgnOptions.view.nag = true;
            pgnOptions.view.headers = false;
            pgnOptions.view.pieceType = PGNOptions.PT_LOCAL;

            pgnOptions.imp.variations = true;
            pgnOptions.imp.comments = true;
            pgnOptions.imp.nag = true;
            pgnOptions.exp.variations = true;
            pgnOptions.exp.comments = true;
            pgnOptions.exp.nag = true;
            pgnOptions.exp.playerAction = false;
            pgnOptions.exp.clockInfo = false;

            setPieceNames(pgnOptions.view.pieceType);

            // The colors are read before cb.setColors so the board uses the current theme.
            ColorTheme.instance().readColors();
            cb.setColors();
            setFigurineNotation(pgnOptions.view.pieceType == PGNOptions.PT_FIGURINE,
                    12);
            /**
             * 获取画棋盘的正确宽度和高度
             */
            ViewTreeObserver vto = cb.getViewTreeObserver();
            // The listener is never removed, so startDraw runs on every global layout pass with
            // the board's current size, not only the first.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    board.startDraw(cb.getWidth(), cb.getHeight());
                }
            });

            // The controller reports back through this GUIInterface. setPosition, moveListUpdated,
            // setThinkingInfo, reportMoveHints, runOnUIThread and setAnimMove act; the other
            // callbacks do nothing or return null or false.
            ctrl = new DroidChessController(new GUIInterface() {
                @Override
                public void setPosition(Position pos, String variantInfo,
                                        ArrayList<Move> variantMoves) {

                    // Only the text before the first space is tested; for example "Qxf7# x"
                    // becomes "Qxf7#". An empty variantInfo skips the check and only updates the
                    // board.
                    if(!TextUtils.isEmpty(variantInfo)) {

                        if(variantInfo.indexOf(" ")!=-1) {
                            variantInfo = variantInfo.split(" ")[0];
                        }
                        // After one check is queued, isOver stays true, so later positions, such
                        // as the engine's reply, add no more checks until the next accepted tap.
                        if(!isOver) {


                            // A mating move solves the exercise at once; otherwise the move list is checked later
                            if (variantInfo.indexOf("#")!=-1) {
                                showToastS("正确，恭喜你！");
                                iv_img.setBackgroundResource(R.drawable.light2);
                                isFinish = true;
                                try {
                                    if (tikuInfos != null) {
                                        // A mate is stored as "1" under this page's key and sent
                                        // as result "1", the same as a match in StepUpdateHandler.
                                        tikuInfos.setExer_result("1");
                                        shareUtils.setShareForEntry("XiTiInfo" + num, tikuInfos);
                                    }
                                    text = moveList.getText().toString();
                                    updateDetails("1");
                                } catch (Exception e) {

                                }
                            } else {
                                isOver = true;
                                // The check runs 500 ms later on the handler and reads moveList as
                                // it stands then.
                                handler.sendEmptyMessageDelayed(STEP, 500);
                            }
                            // The move sound plays for every checked position, whether or not it
                            // was a mate.
                            moveSoundPlay();
                        }
                    }
                    // The board is updated on every call, checked or not.
                    cb.setPosition(pos);
                }

                @Override
                public void moveListUpdated() {
                    moveList.setText(gameTextListener.getSpannableData());
                    Layout layout = moveList.getLayout();
                    if (layout != null) {
                        int line = layout.getLineForOffset(gameTextListener
                                .getCurrPos());
                        int y = (int) ((line - 1.5) * moveList.getLineHeight());
                        moveListScroll.scrollTo(0, y);
                    }
                }

                @Override
                public void setThinkingInfo(GUIInterface.ThinkingInfo pvInfo, Move cm) {
                    // Both the engine's lines and its book moves go through getThinkingInfo, which
                    // respects analysisYes.
                    getThinkingInfo(pvInfo.pvMoves, pvInfo.bookMoves, cm);
                }

                @Override
                public void setSelection(Move m) {

                }

                @Override
                public void setStatus(GUIInterface.GameStatus s) {

                }

                @Override
                public void reportEngineName(String engine) {

                }

                @Override
                public void computerMoveMade(String bestMove) {

                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void updateTimeControlTitle() {

                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

                }

                @Override
                public void reportEngineError(String errMsg) {

                }

                @Override
                public void requestPromotePiece() {

                }

                @Override
                public void reportInvalidMove(Move m) {

                }

                @Override
                public void reportMoveHints(GameTree.Node nd) {
                    // Hints reported by the controller are shown directly, without the analysisYes
                    // check.
                    cb.setMoveHints(nd);
                }

                @Override
                public void getEvaluation(String eval) {

                }

                @Override
                public void runOnUIThread(Runnable runnable) {
                    // Lets the controller run UI work on the activity's main thread.
                    runOnUiThread(runnable);
                }

                @Override
                public void setAnimMove(Position sourcePos, Move move,
                                        boolean forward) {
                    // A null move is ignored; otherwise the move is animated and left selected.
                    if (move != null) {
                        cb.setAnimMove(sourcePos, move, forward);
                        cb.setSelection(move);
                    }
                }

                @Override
                public void setRemainingTime(int wTime, int bTime, int nextUpdate) {


                }

                @Override
                public String playerName() {
                    return null;
                }

                @Override
                public Context getContext() {

                    return null;
                }

                @Override
                public boolean discardVariations() {

                    return false;
                }

                @Override
                public boolean whiteBasedScores() {

                    return false;
                }

                @Override
                public boolean ponderMode() {

                    return false;
                }
            }, gameTextListener,
                    pgnOptions);

            // The engine is set up with strength 0 and a single line, so getThinkingInfo receives
            // one line and uses it whole.
            ctrl.setEngineStrength("stockfish", 0);

            ctrl.setMultiPVMode(1);

            gameTextListener.setPGNOptions(pgnOptions);
            // The shared listener gets this page's controller, replacing the one set by the page
            // that ran init before.
            gameTextListener.setControl(ctrl);
            // The human plays White against the engine.
            gameMode = new GameMode(GameMode.PLAYER_WHITE);

            cb.setFocusable(true);
            cb.requestFocus();
            cb.setClickable(true);
            cb.setPgnOptions(pgnOptions);
            tcData = new TimeControlData();
            // The three numbers are passed to setTimeControl unchanged.
            tcData.setTimeControl(1000, 60, 5000);
            // startGame runs while the GUI is unpaused, and the controller is then left paused.
            ctrl.newGame(gameMode, tcData);
            ctrl.setGuiPaused(false);
            ctrl.startGame();
            ctrl.setGuiPaused(true);
        }
    }

    /** The page as the pager adds it: androidx takes only a public static fragment class. */
    public static class ChessPage extends ChessFragment {
        ChessPage(WorkXitiChessActivity activity, XiTiInfo tikuInfo) {
            // A qualified superclass constructor call: it makes activity the enclosing instance of
            // the inner ChessFragment part, which a static class cannot get otherwise.
            activity.super(tikuInfo);
        }
    }

    /**
     * Serves the pages already built in fragmentList; getItem returns the same instance for a
     * position each time.
     */
    class ChessFragmentPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<ChessFragment> items;

        public ChessFragmentPagerAdapter(FragmentManager fm, ArrayList<ChessFragment> item) {
            super(fm);
            this.items = item;
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed whenever the data set
            // changes, so all pages are re-added.
            return POSITION_NONE;
        }
    }

    /**
     * relId sent with likes, added problems and purchases when tikuInfos has none. It comes from
     * the rel_id extra and from the details response.
     */
    private String rel_id;
    String depict;


    /**
     * On status 200 it writes gex_id, chapter, depict, rel_id and total to the activity, where
     * updateLike, addTiku, updateDetails, addPurch and ivBtn2 read them.
     */
    class getExercisesDetailsByExIdHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            String errorMsg = "";
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject allJson = new JSONObject(result);
                    String status_code = allJson.isNull("status_code") ? "" : allJson.getString("status_code");
                    String data = allJson.isNull("data") ? "" : allJson.getString("data");
                    if (status_code.equals("200")) {
                        if (!StringUtils.isNullOrEmpty(data)) {
                            JSONObject detail = new JSONObject(data);
                            String ex_id = detail.isNull("ex_id") ? "" : detail.getString("ex_id");
                            gex_id = ex_id;
                            String chapter = detail.isNull("chapter") ? "" : detail.getString("chapter");
                            WorkXitiChessActivity.this.chapter = chapter;
                            String viewpoint = detail.isNull("viewpoint") ? "" : detail.getString("viewpoint");
                            String depict = detail.isNull("depict") ? "" : detail.getString("depict");
                            WorkXitiChessActivity.this.depict = depict;
                            String exer_id = detail.isNull("exer_id") ? "" : detail.getString("exer_id");
                            String like = detail.isNull("like") ? "" : detail.getString("like");
                            String ai = detail.isNull("ai") ? "" : detail.getString("ai");
                            String index = detail.isNull("index") ? "" : detail.getString("index");
                            String emp = detail.isNull("emp") ? "" : detail.getString("emp");
                            String control = detail.isNull("control") ? "" : detail.getString("control");
                            rel_id = detail.isNull("rel_id") ? "" : detail.getString("rel_id");
                            String pur = detail.isNull("pur") ? "" : detail.getString("pur");
                            String directory = detail.isNull("directory") ? "" : detail.getString("directory");
                            String steps = detail.isNull("steps") ? "" : detail.getString("steps");
                            String fen = detail.isNull("fen") ? "" : detail.getString("fen");
                            String result1 = detail.isNull("result") ? "" : detail.getString("result");
                            // An empty total leaves ivBtn2 without an upper bound.
                            total = detail.isNull("total") ? "" : detail.getString("total");
                            String pgn = detail.isNull("pgn") ? "" : detail.getString("pgn");
                            String name = detail.isNull("name") ? "" : detail.getString("name");
                            String judge = detail.isNull("judge") ? "" : detail.getString("judge");
                            String hand = detail.isNull("hand") ? "" : detail.getString("hand");


                        }

                    } else {
                        errorMsg = allJson.isNull("error_msg") ? "" : allJson.getString("error_msg");
                        // Any status other than 200 shows the no-more-exercises toast.
                        showToastS("没有习题了。。。");
                    }
                }
            } catch (Exception e1) {
                // errorMsg is still empty unless the exception came after a non-200 reply was
                // read.
                Toast.makeText(WorkXitiChessActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                return;
            }
        }


        @Override
        public void taskFailed(int result_code, String result) {
        }


        @Override
        public void progressUpdate(long progress, long max) {
        }

        @Override
        public void taskCancel() {

        }
    }


    /**
     * The response is parsed, but nothing on screen changes with it; a parse failure shows an
     * empty toast.
     */
    class updateDetailsHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject allJson = new JSONObject(result);
                    String status_code = allJson.isNull("status_code") ? "" : allJson.getString("status_code");
                    String data = allJson.isNull("data") ? "" : allJson.getString("data");
                    status_code.equals("200");
                }
            } catch (Exception e1) {
                Toast.makeText(WorkXitiChessActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        public void taskFailed(int result_code, String result) {
        }


        @Override
        public void progressUpdate(long progress, long max) {
        }

        @Override
        public void taskCancel() {

        }
    }


    /**
     * The server's error_msg is shown for every status, success or not.
     */
    class updateLikeHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            String errorMsg = "";
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject allJson = new JSONObject(result);
                    String status_code = allJson.isNull("status_code") ? "" : allJson.getString("status_code");
                    String data = allJson.isNull("data") ? "" : allJson.getString("data");
                    String error_msg = allJson.isNull("error_msg") ? "" : allJson.getString("error_msg");
                    if (status_code.equals("200")) {
                        showToastS(error_msg);
                    } else {
                        showToastS(error_msg);
                    }
                }
            } catch (Exception e1) {
                Toast.makeText(WorkXitiChessActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                return;
            }
        }


        @Override
        public void taskFailed(int result_code, String result) {
            // A failed request shows a review-failed toast.
            showToastS("点评失败");
        }


        @Override
        public void progressUpdate(long progress, long max) {
        }

        @Override
        public void taskCancel() {

        }
    }


    /**
     * Status 200 shows the added toast; any other status is shown as the do-not-add-again message.
     */
    class getAddTikuHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject allJson = new JSONObject(result);
                    String status_code = allJson.isNull("status_code") ? "" : allJson.getString("status_code");
                    String data = allJson.isNull("data") ? "" : allJson.getString("data");
                    if (status_code.equals("200")) {
                        showToastS("添加成功了！");
                    } else {
                        showToastS("请勿重复添加！");
                    }
                }
            } catch (Exception e1) {
                Toast.makeText(WorkXitiChessActivity.this, "", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        @Override
        public void taskFailed(int result_code, String result) {
            showToastS("添加失败了！");
        }


        @Override
        public void progressUpdate(long progress, long max) {
        }

        @Override
        public void taskCancel() {

        }
    }


    /**
     * Builds the pages from the exercise list reply. Every branch dismisses the loading dialog.
     */
    class getStudentTabsHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {


                    JSONObject allJson = new JSONObject(result);
                    String status_code = allJson.isNull("status_code") ? "" : allJson.getString("status_code");
                    String data = allJson.isNull("data") ? "" : allJson.getString("data");
                    String recordsTotal = allJson.isNull("recordsTotal") ? "" : allJson.getString("recordsTotal");
                    if (status_code.equals("200")) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            // The move list and its container are shown only once a 200 reply
                            // arrives, or when the reply is empty.
                            moveListScroll.setVisibility(View.VISIBLE);
                            ll_scroll.setVisibility(View.VISIBLE);
                        }
                        if (!StringUtils.isNullOrEmpty(data)) {
                            JSONArray array = new JSONArray(data);
                            // One page per exercise, built from the locally stored exercise entries
                            for (int i = 0; i < array.length(); i++) {
                                // Only the array's length is used here; each page gets whatever
                                // record is stored under "XiTiInfo" plus its position.
                                XiTiInfo tikuInfo = shareUtils.getEntryForShare("XiTiInfo"+i,XiTiInfo.class);
                                fragmentList.add(new ChessPage(WorkXitiChessActivity.this, tikuInfo));
                            }
                            // The pager is given the support fragment manager, so the pages live
                            // in this activity.
                            adapter = new ChessFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
                            recyclerView.setAdapter(adapter);
                            // index is still the 0-based intent value here, so the pager opens on
                            // the exercise the caller asked for.
                            changeView(index);
                        }
                    } else {
                        // On any other status the dialog closes, but the move list stays hidden.
                        String error_msg = allJson.isNull("error_msg") ? "" : allJson.getString("error_msg");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        moveListScroll.setVisibility(View.VISIBLE);
                        ll_scroll.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // A JSON or other error only closes the dialog; no pages are built.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }


        @Override
        public void taskFailed(int result_code, String result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }


        @Override
        public void progressUpdate(long progress, long max) {
        }

        @Override
        public void taskCancel() {

        }
    }

    /**
     * Checks a finished attempt when setPosition posts STEP. It reads and writes the activity's
     * fields directly, like its other inner classes.
     */
    class StepUpdateHandler extends Handler {
        WeakReference<WorkXitiChessActivity> mActivity;

        public StepUpdateHandler(WorkXitiChessActivity activity) {
            mActivity = new WeakReference<WorkXitiChessActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final WorkXitiChessActivity activity = mActivity.get();
            super.handleMessage(msg);
            // Compares the played moves with the answer; intermediate move numbers of a multi-step answer keep the exercise open
            switch (msg.what) {
                case 1:
                    // For example, daan "1. Qh5 Nf6" becomes "1.Qh5Nf6", and a move list of "1.
                    // Qh5 Nf6 2. Qxf7#" starts with it, so the attempt is correct.
                    if("1".equals(steps)) {
                        // Both the move list and daan are stripped of spaces before comparing. The
                        // engine's reply may already follow the answer in the move list.
                        if (removeBlankChess(moveList.getText().toString(), ' ').startsWith(removeBlankChess(daan, ' '))) {
                            iv_img.setBackgroundResource(R.drawable.light2);
                            showToastS("正确，恭喜你！");
                            isFinish = true;
                            try {
                                if (tikuInfos != null) {
                                    tikuInfos.setExer_result("1");
                                    shareUtils.setShareForEntry("XiTiInfo" + num, tikuInfos);
                                }
                                text = moveList.getText().toString();
                                updateDetails("1");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A failed attempt also ends the exercise: the stored record gets "0",
                            // and updateDetails sends "2".
                            iv_img.setBackgroundResource(R.drawable.light3);
                            isFinish = true;
                            showToastS("失败，再想想！");
                            try {
                                if (tikuInfos != null) {
                                    tikuInfos.setExer_result("0");
                                    shareUtils.setShareForEntry("XiTiInfo" + num, tikuInfos);
                                }
                                text = moveList.getText().toString();
                                updateDetails("2");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }else if("2".equals(steps)){
                        String answer = removeBlankChess(daan,' ');
                        // Takes the text before "2.". For example, answer "1.e4e52.Nf3Nc6" gives
                        // beforeMove2 "1.e4e5". A move list equal to that first move keeps the
                        // exercise open and isFinish false.
                        String beforeMove2 = answer.split("2\\.")[0];
                        if (removeBlankChess(moveList.getText().toString(), ' ').equals(beforeMove2)) {
                            isFinish = false;
                        }else {
                            // With answer "1.e4e52.Nf3Nc6", a list of "1.e4e52.Nf3Nc6" or one with
                            // more moves after it is correct; any other list that is not the
                            // one-move prefix fails.
                            if (removeBlankChess(moveList.getText().toString(), ' ').startsWith(answer)) {
                                iv_img.setBackgroundResource(R.drawable.light2);
                                showToastS("正确，恭喜你！");
                                isFinish = true;
                                try {
                                    if (tikuInfos != null) {
                                        tikuInfos.setExer_result("1");
                                        shareUtils.setShareForEntry("XiTiInfo" + num, tikuInfos);
                                    }
                                    text = moveList.getText().toString();
                                    updateDetails("1");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                iv_img.setBackgroundResource(R.drawable.light3);
                                isFinish = true;
                                showToastS("失败，再想想！");
                                try {
                                    if (tikuInfos != null) {
                                        tikuInfos.setExer_result("0");
                                        shareUtils.setShareForEntry("XiTiInfo" + num, tikuInfos);
                                    }
                                    text = moveList.getText().toString();
                                    updateDetails("2");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else if("3".equals(steps)){
                        String answer = removeBlankChess(daan,' ');
                        String beforeMove2 = answer.split("2\\.")[0];
                        // beforeMove3 is everything before "3.". For example,
                        // "1.e4e52.Nf3Nc63.Bb5a6" gives "1.e4e52.Nf3Nc6". Matching either the
                        // one-move or the two-move prefix keeps the exercise open.
                        String beforeMove3 = answer.split("3\\.")[0];
                        if (removeBlankChess(moveList.getText().toString(), ' ').equals(beforeMove2)) {
                            isFinish = false;
                        }else if (removeBlankChess(moveList.getText().toString(), ' ').equals(beforeMove3)) {
                            isFinish = false;
                        }else{
                            // With answer "1.e4e52.Nf3Nc63.Bb5a6", only a list that starts with
                            // all three moves is correct; anything other than the two kept-open
                            // prefixes fails.
                            if (removeBlankChess(moveList.getText().toString(), ' ').startsWith(answer)) {
                                iv_img.setBackgroundResource(R.drawable.light2);
                                showToastS("正确，恭喜你！");
                                isFinish = true;
                                try {
                                    if (tikuInfos != null) {
                                        tikuInfos.setExer_result("1");
                                        shareUtils.setShareForEntry("XiTiInfo" + num, tikuInfos);
                                    }
                                    text = moveList.getText().toString();
                                    updateDetails("1");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                iv_img.setBackgroundResource(R.drawable.light3);
                                isFinish = true;
                                showToastS("失败，再想想！");
                                try {
                                    if (tikuInfos != null) {
                                        tikuInfos.setExer_result("0");
                                        shareUtils.setShareForEntry("XiTiInfo" + num, tikuInfos);
                                    }
                                    text = moveList.getText().toString();
                                    updateDetails("2");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On status 200 it stores the user's profile, then asks whether to show the answer in exchange
     * for 50 golds.
     */
    class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject allJson = new JSONObject(result);
                    String error_code = allJson.isNull("status_code") ? "" : allJson.getString("status_code");

                    // Every field defaults to an empty string when the reply has null for it.
                    PersonInfo personInfo = new PersonInfo();
                    if (error_code.equals("200")) {

                        String color = allJson.isNull("color") ? "" : allJson.getString("color");
                        personInfo.setColor(color);
                        String user_name = allJson.isNull("user_name") ? "" : allJson.getString("user_name");
                        personInfo.setUser_name(user_name);
                        String real_name = allJson.isNull("real_name") ? "" : allJson.getString("real_name");
                        personInfo.setReal_name(real_name);
                        String user_grade = allJson.isNull("user_grade") ? "" : allJson.getString("user_grade");
                        personInfo.setUser_grade(user_grade);
                        String golds = allJson.isNull("golds") ? "" : allJson.getString("golds");
                        personInfo.setGolds(golds);
                        String table_id = allJson.isNull("table_id") ? "" : allJson.getString("table_id");
                        personInfo.setTable_id(table_id);
                        String lose_count = allJson.isNull("lose_count") ? "" : allJson.getString("lose_count");
                        personInfo.setLose_count(lose_count);
                        String draw_count = allJson.isNull("draw_count") ? "" : allJson.getString("draw_count");
                        personInfo.setDraw_count(draw_count);
                        String game_status = allJson.isNull("game_status") ? "" : allJson.getString("game_status");
                        personInfo.setGame_status(game_status);
                        String school_id = allJson.isNull("school_id") ? "" : allJson.getString("school_id");
                        personInfo.setSchool_id(school_id);
                        String resourceUrl = allJson.isNull("resourceUrl") ? "" : allJson.getString("resourceUrl");
                        personInfo.setResourceUrl(resourceUrl);
                        String escape_count = allJson.isNull("escape_count") ? "" : allJson.getString("escape_count");
                        personInfo.setEscape_count(escape_count);
                        String user_score = allJson.isNull("user_score") ? "" : allJson.getString("user_score");
                        personInfo.setUser_score(user_score);
                        String win_rate = allJson.isNull("win_rate") ? "" : allJson.getString("win_rate");
                        personInfo.setWin_count(win_rate);
                        String schoolRanking = allJson.isNull("schoolRanking") ? "" : allJson.getString("schoolRanking");
                        personInfo.setSchoolRanking(schoolRanking);
                        String user_gold = allJson.isNull("user_gold") ? "" : allJson.getString("user_gold");
                        personInfo.setUser_gold(user_gold);
                        String error_msg = allJson.isNull("error_msg") ? "" : allJson.getString("error_msg");
                        personInfo.setError_msg(error_msg);
                        String victory = allJson.isNull("victory") ? "" : allJson.getString("victory");
                        personInfo.setVictory(victory);
                        String school_name = allJson.isNull("school_name") ? "" : allJson.getString("school_name");
                        personInfo.setSchool_name(school_name);
                        String user_level2 = allJson.isNull("user_level2") ? "" : allJson.getString("user_level2");
                        personInfo.setUser_level2(user_level2);
                        String user_img = allJson.isNull("user_img") ? "" : allJson.getString("user_img");
                        personInfo.setUser_img(user_img);
                        String win_count = allJson.isNull("win_count") ? "" : allJson.getString("win_count");
                        personInfo.setWin_count(win_count);
                        String game_count = allJson.isNull("game_count") ? "" : allJson.getString("game_count");
                        personInfo.setGame_count(game_count);
                        String user_id = allJson.isNull("user_id") ? "" : allJson.getString("user_id");
                        personInfo.setUser_id(user_id);
                        String user_title = allJson.isNull("user_title") ? "" : allJson.getString("user_title");
                        personInfo.setUser_title(user_title);
                        String user_level = allJson.isNull("user_level") ? "" : allJson.getString("user_level");
                        personInfo.setUser_level(user_level);
                        String max_victory = allJson.isNull("max_victory") ? "" : allJson.getString("max_victory");
                        personInfo.setMax_victory(max_victory);
                        String ranking = allJson.isNull("ranking") ? "" : allJson.getString("ranking");
                        personInfo.setRanking(ranking);
                        String user_star = allJson.isNull("user_star") ? "" : allJson.getString("user_star");
                        personInfo.setUser_star(user_star);
                        String nice_name = allJson.isNull("nice_name") ? "" : allJson.getString("nice_name");
                        personInfo.setNice_name(nice_name);

                        // A local ShareUtils stores the profile under "PersonInfo", separate from
                        // the exercise records.
                        ShareUtils shareUtils=new ShareUtils(WorkXitiChessActivity.this);
                        shareUtils.setShareForEntry("PersonInfo", personInfo);
                        // A null golds becomes "0", so a user with none is offered the gold
                        // dialog.
                        final String strgold = allJson.isNull("golds") ? "0" : allJson.getString("golds");
                        WorkDaAnDialog accuracyDialog = new WorkDaAnDialog(WorkXitiChessActivity.this,
                                R.style.dialog);
                        accuracyDialog.setCallBackListener(new WorkDaAnDialog.DialogCallBack() {
                            @Override
                            public void CallBackListener(String position) {
                                if("Yes".equals(position)){
                                    // For example, golds "120" calls addPurch and golds "30" shows
                                    // the gold dialog. A non-numeric golds throws here, inside the
                                    // callback and outside this try.
                                    if(Integer.parseInt(strgold)>=50) {
                                        addPurch();
                                    }else{
                                        GoldDaAnDialog accuracyDialog = new GoldDaAnDialog(WorkXitiChessActivity.this,
                                                R.style.dialog);
                                        accuracyDialog.setCallBackListener(new GoldDaAnDialog.DialogCallBack() {
                                            @Override
                                            public void CallBackListener(String position) {

                                            }
                                        });
                                        accuracyDialog.show();
                                    }
                                }
                                if("No".equals(position)){
                                    // "No" restores pur to "0", so ivBtn3 on the first exercise
                                    // can ask again.
                                    pur="0";
                                }
                            }
                        });
                        accuracyDialog.show();
                        // The background and text are set after show.
                        accuracyDialog.setBackgroundByState(1);
                        accuracyDialog.setContext(chapter, "50", strgold);
                    }
                }
            } catch (Exception e) {

            }
        }




        @Override
        public void taskFailed(int result_code, String result) {
        }


        @Override
        public void progressUpdate(long progress, long max) {
        }

        @Override
        public void taskCancel() {

        }
    }

    /**
     * Sends relId with the same fallback as addTiku; the reply shows the answer and marks the
     * exercise's pur as "1".
     */
    private void addPurch() {
        ArrayMap<String, String> map = new ArrayMap<>();
        if(tikuInfos==null||StringUtils.isNullOrEmpty(tikuInfos.getRel_id()))
            map.put("relId", rel_id);
        else map.put("relId", tikuInfos.getRel_id());
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new addPurchHttpTaskHandler());
        task.post(serverUrl + "homework/addPurchased.do", map, null);
    }

    class addPurchHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject allJson = new JSONObject(result);
                    String error_code = allJson.isNull("status_code") ? "" : allJson.getString("status_code");
                    String data = allJson.isNull("data") ? "" : allJson.getString("data");
                    String error_msg = allJson.isNull("error_msg") ? "" : allJson.getString("error_msg");
                    if (error_code.equals("200")) {
                        showToastS("购买成功了！");
                        // A purchase shows the answer at once, the same way ivBtn3 does for pur
                        // "1".
                        ll_scroll.setVisibility(View.VISIBLE);
                        tv_correct.setVisibility(View.VISIBLE);
                        tv_correct.setText("正确答案：" + daan);
                        // On the first exercise, tikuInfos may still be null, so the first page's
                        // record is taken, marked and stored under key 0.
                        if(index==0){
                            tikuInfos=fragmentList.get(0).getTikuInfo();
                            tikuInfos.setPur("1");
                            shareUtils.setShareForEntry("XiTiInfo" + 0, tikuInfos);
                        }
                        // The selected exercise is marked and stored under num, so later taps on
                        // ivBtn3 show the answer without asking again.
                        if(tikuInfos!=null){
                            tikuInfos.setPur("1");
                            shareUtils.setShareForEntry("XiTiInfo" + num, tikuInfos);
                        }
                    }
                }
            } catch (Exception e1) {
                Toast.makeText(WorkXitiChessActivity.this, "", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        @Override
        public void taskFailed(int result_code, String result) {
        }


        @Override
        public void progressUpdate(long progress, long max) {
        }

        @Override
        public void taskCancel() {

        }
    }
}
