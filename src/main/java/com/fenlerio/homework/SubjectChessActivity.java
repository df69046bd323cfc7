/*
 * Runs a chess homework screen where the user works through their saved key problems on a board,
 * one problem per ViewPager page, and checks each attempt against a stored answer line. Each time
 * the screen resumes it makes two requests in sequence: getKeyProblemList2 stores every problem in
 * ShareUtils under "TikuInfo" plus its index, then getKeyProblemList builds one ChessPage per item
 * from those stored entries and installs a new pager adapter. Each page owns a
 * DroidChessController whose setPosition callback either accepts a mate at once or posts a delayed
 * message to StepUpdateHandler, which compares the move list text with daan stage by stage
 * according to steps. The activity and its pages share state such as isFinish, isOver, start,
 * tikuInfos, daan and pur, which both the click handlers and the board callbacks read and write.
 * Buying the answer, liking a problem and removing it are separate HTTP POSTs, each with its own
 * handler class here.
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
import android.util.Log;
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
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.GoldDaAnDialog;
import com.fenlerio.controls.HomeWorkNotifyDialog;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.WorkDaAnDialog;
import com.fenlerio.entity.PersonInfo;
import com.fenlerio.entity.TikuInfo;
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
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 *   课后重点题目集
 *
 *   在棋盘上做题，可以左右切换题目
 *
 *   点击答案辅助功能，需要扣课币
 *
 *   点击可以移除重点题目
 *
 *   使用自己的赞，踩的网络请求
 */
public class SubjectChessActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Shows "正确答案：" followed by daan once the answer is unlocked; it is hidden again on every page
     * change and by the previous and next buttons.
     */
    private TextView tv_correct;
    private TextView tv_lan;
    private TextView tv_jiangjie;
    private ImageView iv_img;
    private ImageView ivBtn1;
    private ImageView ivBtn2;
    private ImageView ivBtn3;
    private ImageView ivBtn4;
    private ImageView ivBtn5;

    private Button tv_up;
    private Button tv_down;
    private ImageView ImageView_playing_back;
    private TextView gameTitle;
    /**
     * Starts empty and is replaced by the "directory" extra in init; after that, onPageSelected
     * writes the selected problem's directory straight into gameTitle.
     */
    private String titleContext = "";
    private String Strfen;
    private LoadingDialogControl loadingDialog;
    String depict;
    /**
     * Answer line for the current problem: the last line of a PGN text, from the "pgn" extra at
     * first and from the selected problem on each page change. StepUpdateHandler compares it with
     * the move list after removing spaces from both.
     */
    private String daan;

    /*
     *  String pur;// 题目是否购买
     *  String steps;// 题目解题步数
     *  rel_id;  改题目对应的id值
     *  String chapter - 题目在本板块的第几章第几题
     */
    private String pur;
    /**
     * Chooses how many answer stages StepUpdateHandler checks: "1", "2" or "3". The default is
     * empty, and with any other value the handler judges nothing, so only a mate reported in
     * setPosition can end the attempt.
     */
    private String steps = "";
    /**
     * From the "rel_id" extra. delTiku and addPurch fall back to it when the selected problem has
     * no rel_id, and updateLike always sends it as exId.
     */
    private String rel_id;
    String chapter;
    private UserEntity mUserEntity;

    /**
     * Copy of serverUrl taken in onCreate; only getUserInfo builds its URL from it.
     */
    private String postUri;

    /**
     * One instance shared by every page: each ChessFragment.init registers its own controller with
     * it, so the page that ran init most recently is the one that feeds the shared moveList.
     */
    private PgnScreenText gameTextListener = new PgnScreenText();
    /**
     * Single move list in the activity layout, shared by all pages. Its text is the played line
     * that StepUpdateHandler judges, and onPageSelected clears it so a new problem starts from an
     * empty line.
     */
    private TextView moveList;
    private ScrollView moveListScroll;
    private LinearLayout ll_scroll;
    /**
     * Holds at most one player: moveSoundPlay releases the previous one before it creates the
     * next.
     */
    private MediaPlayer moveSound;
    /**
     * Typeface read from moveList in init, so setFigurineNotation can restore it when figurine
     * notation is off.
     */
    private Typeface defaultMoveListTypeFace;

    private boolean analysisYes;
    private boolean boardFlipped;
    private String beginTime;

    private Utils utils;

    /**
     * Pager that holds one ChessPage per key problem. initEvent attaches its page listener, and
     * the list handler gives it a new adapter on every load.
     */
    ViewPager recyclerView;
    ChessFragmentPagerAdapter adapter;

    /**
     * Value of Message.what that setPosition posts after a move. StepUpdateHandler judges only
     * when it equals 1, and ivBtn4 sets it back to 1.
     */
    private int STEP = 1;
    /*
     *  本步已提交判题，等待下一次走子
     */
    private boolean isOver;

    /**
     * Built during field initialisation on the thread that creates the activity, so its messages
     * are handled on the main thread. That is where the view updates in handleMessage must run.
     */
    Handler handler = new StepUpdateHandler(this);
    /**
     * Judges the played line about 500 ms after setPosition posts STEP. It strips spaces from
     * moveList and daan and compares them in full or by stage prefix. A partial match leaves
     * isFinish false so play can continue; otherwise it sets the result background, shows a toast
     * and blocks further taps with isFinish.
     */
    class StepUpdateHandler extends Handler {
        WeakReference<SubjectChessActivity> mActivity;
        public StepUpdateHandler(SubjectChessActivity subjectChessActivity) {
            mActivity = new WeakReference<SubjectChessActivity>(subjectChessActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            SubjectChessActivity theActivity = mActivity.get();
            super.handleMessage(msg);
            // Only code 1 is judged; STEP is the only value sent, and it stays 1 in the code
            // shown.
            if (msg.what == 1) {
                // A one-stage problem needs the whole played text to equal the whole answer; any
                // other text counts as a miss.
                if("1".equals(steps)){
                    String played = removeBlankChess(moveList.getText().toString(),' ');
                    if(played.equals(removeBlankChess(daan,' '))){
                        iv_img.setBackgroundResource(R.drawable.light2);
                        showToastS("正确，恭喜你！");
                        isFinish = true;
                    } else{
                        iv_img.setBackgroundResource(R.drawable.light3);
                        showToastS("失败，再想想！");
                        isFinish = true;
                    }
                } else if("2".equals(steps)){
                    String answer = removeBlankChess(daan,' ');
                    // The prefix before "2." is the first full move; the dot is escaped because
                    // split takes a regex. Example: daan "1.e4 e5 2.Nf3" becomes "1.e4e52.Nf3",
                    // and the prefix is "1.e4e5".
                    String beforeMove2 = answer.split("2\\.")[0];
                    // The first stage matched, so the attempt stays open and the user may play on;
                    // no toast is shown.
                    if(removeBlankChess(moveList.getText().toString(),' ').equals(beforeMove2)){
                        isFinish = false;
                    } else {
                        if(removeBlankChess(moveList.getText().toString(),' ').equals(answer)){
                            iv_img.setBackgroundResource(R.drawable.light2);
                            showToastS("正确，恭喜你！");
                            isFinish = true;
                        } else {
                            iv_img.setBackgroundResource(R.drawable.light3);
                            isFinish = true;
                            showToastS("失败，再想想！");
                        }
                    }
                } else if("3".equals(steps)){
                    // Worked example: daan "1.e4 e5 2.Nf3 Nc6 3.Bb5" stripped is
                    // "1.e4e52.Nf3Nc63.Bb5". beforeMove2 is "1.e4e5" and beforeMove3 is
                    // "1.e4e52.Nf3Nc6". Matching either prefix keeps the attempt open; only the
                    // full string counts as correct.
                    String answer = removeBlankChess(daan,' ');
                    String beforeMove2 = answer.split("2\\.")[0];
                    String beforeMove3 = answer.split("3\\.")[0];
                    if(removeBlankChess(moveList.getText().toString(),' ').equals(beforeMove2)){
                        isFinish = false;
                    } else {
                        if(removeBlankChess(moveList.getText().toString(),' ').equals(beforeMove3)){
                            isFinish = false;
                        } else {
                            if(removeBlankChess(moveList.getText().toString(),' ').equals(answer)){
                                iv_img.setBackgroundResource(R.drawable.light2);
                                showToastS("正确，恭喜你！");
                                isFinish = true;
                            } else {
                                iv_img.setBackgroundResource(R.drawable.light3);
                                isFinish = true;
                                showToastS("失败，再想想！");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Index of the current problem. It comes from the "index" extra, then onPageSelected replaces
     * it with the problem's parsed index. After each load it is the page that changeView opens,
     * and it is the bound the previous and next buttons clamp.
     */
    private int start = 0;
    /**
     * Number of problems from the "sum" extra; ivBtn2 keeps start below it.
     */
    private int sum = 0;

    /**
     * When true, handleClick ignores board taps. A judged result sets it. A page change, the
     * previous and next buttons and ivBtn4 clear it.
     */
    private Boolean isFinish = false;
    /**
     * Emptied in onResume and refilled by getKeyProblemListHandler. The pager adapter keeps this
     * same list object, so its contents decide the page count.
     */
    private ArrayList<ChessFragment> fragmentList = new ArrayList<>();
    /**
     * Problem on the selected page. It stays null until onPageSelected first runs, which is why
     * the purchase and remove paths check it before use.
     */
    TikuInfo tikuInfos;
    /**
     * Store for each TikuInfo under "TikuInfo" plus its index, and for the user's PersonInfo.
     * Pages and the light background read problems back from here instead of from the response.
     */
    ShareUtils shareUtils = new ShareUtils(this);
    /**
     * Selected page position plus one; addPurchHttpTaskHandler uses it as the key suffix when it
     * saves the purchased problem.
     */
    int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built again from the key problem list in onResume, so the fragment manager
        // is not asked to restore the old ones: a page needs this screen and cannot be made alone.
        super.onCreate(null);
        // getUserInfo reads this copy; the other requests read serverUrl directly.
        postUri = serverUrl;
        setView(R.layout.activity_subject_chess, true);

        // Every request on this screen puts this user's id in its body, so a saved UserEntity must
        // exist before the screen opens.
        mUserEntity = LitePal.findLast(UserEntity.class);

        if(getIntent().hasExtra("index")){
            start = getIntent().getIntExtra("index", 0);
        }
        if(getIntent().hasExtra("sum")){
            sum = getIntent().getIntExtra("sum", 0);
        }
        if(getIntent().hasExtra("pur")){
            pur = getIntent().getStringExtra("pur");
        }

        if(getIntent().hasExtra("steps")){
            steps = getIntent().getStringExtra("steps");
        }
        if(getIntent().hasExtra("pgn")){
            // Keeps only the last line of the PGN text. Example: "[Event x]\n\n1.e4 e5\n" splits
            // into "[Event x]", "" and "1.e4 e5", because split drops trailing empty strings, so
            // daan is "1.e4 e5".
            daan = getIntent().getStringExtra("pgn").split("\n")[getIntent().getStringExtra("pgn").split("\n").length-1].toString();
        }

        // init must run first: it looks up recyclerView, and initEvent attaches its listener to
        // that view.
        init();
        initEvent();
        beginTime = StringUtils.getStringDate();

    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, and also when the remove handler calls onResume
        // directly. Each run shows a loading dialog, empties the page list and reloads everything
        // from the server.
        super.onResume();
        // 进入时显示loading对话框
        showDialog();
        /*
         *   从服务器加载重点题库
         */
        if(fragmentList!=null&&fragmentList.size()>0){
            fragmentList.clear();
        }
        // Starts the two-step load; the second request is made only from this request's success
        // handler.
        getKeyProblemList2();
    }
    /* 先把重点题目列表获取保存下来 */
    private void getKeyProblemList2() {
        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        arrayMap.put("userId", mUserEntity.getUserId());

        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new getKeyProblemListHandler2());
        String getKeyProblemListUrl = serverUrl + "/homework/getKeyProblemList.do";
        httpPostTask.post(getKeyProblemListUrl, arrayMap, null);
    }

    /**
     * Creates a new dialog on every call. Only getKeyProblemListHandler dismisses it, on a 200
     * status or an empty response.
     */
    private void showDialog() {
        loadingDialog = new LoadingDialogControl(SubjectChessActivity.this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();

    }

    private void initEvent() {
        recyclerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 切换页面时用选中题目的棋谱刷新棋盘
                moveList.setText("");
                // A new problem starts open for moves, and num becomes the 1-based page number
                // used when the purchase result is saved.
                isFinish = false;
                num = position + 1;
                // initData resets the page's board to the problem's FEN, so returning to a page
                // restarts that problem instead of keeping earlier moves.
                tikuInfos = fragmentList.get(position).getTikuInfo();
                fragmentList.get(position).initData(tikuInfos);

                // getLight() plus "" turns the stored value into text, so 0, 1 and 2 map to
                // light1, light2 and light3. Any other value leaves the previous background in
                // place.
                if("0".equals(tikuInfos.getLight()+"")){
                    iv_img.setBackgroundResource(R.drawable.light1);
                } else if("1".equals(tikuInfos.getLight()+"")){
                    iv_img.setBackgroundResource(R.drawable.light2);
                } else if("2".equals(tikuInfos.getLight()+"")){
                    iv_img.setBackgroundResource(R.drawable.light3);
                }

                daan = tikuInfos.getPgn().split("\n")[tikuInfos.getPgn().split("\n").length-1].toString();

                // 题目习题的详情
                gameTitle.setText(tikuInfos.getDirectory());
                // start now follows the problem's own index, not the pager position; tv_lan shows
                // the same value after the chapter.
                start = Integer.parseInt(tikuInfos.getIndexs()+"");
                tv_lan.setText(tikuInfos.getChapter() + " " + tikuInfos.getIndexs());
                // The answer button reads pur for the problem shown here; the purchase handler
                // later sets it to "1" in storage.
                pur = tikuInfos.getPur();
                tv_correct.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /*
     *   从服务器加载重点题库
     */
    private void getKeyProblemList() {
        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        arrayMap.put("userId", mUserEntity.getUserId());

        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new getKeyProblemListHandler());
        String getKeyProblemListUrl = serverUrl + "/homework/getKeyProblemList.do";
        httpPostTask.post(getKeyProblemListUrl, arrayMap, null);

    }

    /*
     *   重点题库：移除服务器收藏
     */
    private void delTiku() {
        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        if(tikuInfos!=null&&!StringUtils.isNullOrEmpty(tikuInfos.getRel_id())){
            arrayMap.put("relId", tikuInfos.getRel_id());
        } else {
            arrayMap.put("relId", rel_id);
        }
        arrayMap.put("userId", mUserEntity.getUserId());

        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new getAddTikuHttpTaskHandler());
        String delKeyProblemUrl = serverUrl + "/homework/delKeyProblem.do";
        httpPostTask.post(delKeyProblemUrl, arrayMap, null);
    }

    /**
     * Binds all views and click listeners, then fills the title, chapter and light background from
     * the launching intent and stored data. It runs before the list is loaded, so any stored
     * values come from an earlier load.
     */
    private void init() {
        utils = Utils.getInstance();
        // 功能性按钮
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
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);

        tv_lan.setText(chapter);

        // 初始化盘面
        recyclerView = (ViewPager) findViewById(R.id.recycler_view);
        // The pager keeps one page on each side alive, so up to three ChessFragments can have
        // views and controllers at the same time.
        recyclerView.setOffscreenPageLimit(1);

        moveListScroll = (ScrollView)findViewById(R.id.scrollView);
        moveList = (TextView)findViewById(R.id.moveList);
        moveList.setFocusable(false);
        // Lets clickable spans in the move list text respond to taps; setFocusable(false) keeps
        // focus from moving to the list.
        moveList.setMovementMethod(LinkMovementMethod.getInstance());
        defaultMoveListTypeFace = moveList.getTypeface();

        if (getIntent().hasExtra("directory")) {
            titleContext = getIntent().getStringExtra("directory");
            gameTitle.setText(titleContext);
        }
        if (getIntent().hasExtra("fen")) {
            Strfen = getIntent().getStringExtra("fen");
        }
        if (getIntent().hasExtra("chapter")) {
            chapter = getIntent().getStringExtra("chapter");
            // Shows the chapter with a 1-based number. Example: index extra 0 and chapter "C" show
            // "C 1".
            tv_lan.setText(chapter + " " + (start + 1));
        }
        if (getIntent().hasExtra("rel_id")) {
            rel_id = getIntent().getStringExtra("rel_id");
        }

        ll_scroll = findViewById(R.id.ll_scroll);
        // Reads the stored problem at key "TikuInfo" plus start plus one, which is the 1-based key
        // getKeyProblemList2 writes. It picks light1, light2 or light3 for stored light 0, 1 or 2.
        if("0".equals(shareUtils.getEntryForShare("TikuInfo" + (start+1), TikuInfo.class).getLight()+"")){
            iv_img.setBackgroundResource(R.drawable.light1);
        } else if("1".equals(shareUtils.getEntryForShare("TikuInfo" + (start+1), TikuInfo.class).getLight()+"")){
            iv_img.setBackgroundResource(R.drawable.light2);
        } else if("2".equals(shareUtils.getEntryForShare("TikuInfo" + (start+1), TikuInfo.class).getLight()+"")){
            iv_img.setBackgroundResource(R.drawable.light3);
        }
    }

    /**
     * Jumps without animation. On a new adapter the pager is already at 0, and ViewPager reports
     * onPageSelected only when the item changes, so opening at 0 leaves tikuInfos null. That is
     * the case the start == 0 branches in onClick and addPurchHttpTaskHandler handle with the
     * intent's pur and the first page.
     */
    private void changeView(int position) {
        recyclerView.setCurrentItem(position, false);
    }
    /*
     *   习题集赞踩服务器数据
     */
    private void updateLike(String status) {
        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        arrayMap.put("exId",rel_id);
        arrayMap.put("userId",mUserEntity.getUserId());
        arrayMap.put("type","1");
        arrayMap.put("relId",tikuInfos.getRel_id());
        arrayMap.put("status",status);

        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new updateLikeHttpTaskHandler());
        String addLikeUrl = serverUrl + "/homework/addLike.do";
        httpPostTask.post(addLikeUrl, arrayMap, null);
    }
    /*
     *   习题集添加购买数据
     */
    private void addPurch() {
        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        arrayMap.put("userId",mUserEntity.getUserId());
        if(tikuInfos!=null&&!StringUtils.isNullOrEmpty(tikuInfos.getRel_id())){
            arrayMap.put("relId", tikuInfos.getRel_id());
        } else {
            arrayMap.put("relId", rel_id);
        }

        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new addPurchHttpTaskHandler());
        String detGeographyDataUrl = serverUrl + "/homework/addPurchased.do";
        httpPostTask.post(detGeographyDataUrl, arrayMap, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                quit();
                break;
            case R.id.ivBtn1:
                // Only start moves, clamped at 0 with a toast: from 0 it goes to -1 and back to 0.
                // The answer views are hidden and taps are accepted again.
                start--;
                isFinish = false;
                if(start < 0){
                    showToastS("已经是第一题了");
                    start = 0;
                }

                tv_correct.setVisibility(View.GONE);
                tv_jiangjie.setVisibility(View.GONE);
                break;

            case R.id.ivBtn2:
                start++;
                isFinish = false;
                // Clamped at sum minus one. Example: sum 5 and start 4 give 5, then 4 with a
                // toast. With sum 0 the clamp leaves start at -1.
                if(start >= sum){
                    showToastS("已经是最后一题了");
                    start = sum-1;
                }

                tv_correct.setVisibility(View.GONE);
                tv_jiangjie.setVisibility(View.GONE);
                break;
            case R.id.ivBtn3:
                // With start 0, no page selection may have happened, so the intent's pur decides.
                // "0" asks for user info to offer a purchase and sets pur to "9999" so more taps
                // do nothing until the dialog's "No" sets it back to "0". "1" shows the answer.
                if(start==0){
                    if("0".equals(pur)){
                        getUserInfo();
                        pur = "9999";
                    } else if("1".equals(pur)){
                        // 显示，答案
                        ll_scroll.setVisibility(View.VISIBLE);
                        tv_correct.setVisibility(View.VISIBLE);
                        tv_correct.setText("正确答案：" + daan);
                    }
                }else {
                    // Otherwise the selected problem's pur decides in the same way, without the
                    // "9999" guard; a null tikuInfos does nothing.
                    if (tikuInfos != null) {
                        if("0".equals(tikuInfos.getPur())){
                            getUserInfo();
                        }else if("1".equals(tikuInfos.getPur())){
                            ll_scroll.setVisibility(View.VISIBLE);
                            // 显示，答案
                            tv_correct.setVisibility(View.VISIBLE);
                            tv_correct.setText("正确答案：" + daan);
                        }
                    }
                }
                break;
            case R.id.ivBtn4:
                // 重置状态
                STEP = 1;
                isFinish = false;
                iv_img.setBackgroundResource(R.drawable.light3);
                break;

            case R.id.ivBtn5:
                // Asks for confirmation before removing the problem. delTiku runs only when the
                // dialog reports "No"; any other result leaves the problem saved.
                final HomeWorkNotifyDialog homeWorkNotifyDialog_remove = new HomeWorkNotifyDialog(SubjectChessActivity.this,R.style.dialog);
                homeWorkNotifyDialog_remove.setCallBackListener(new HomeWorkNotifyDialog.DialogCallBack() {
                    @Override
                    public void CallBackListener(String backstr) {
                        if ("No".equals(backstr)) {
                            delTiku();
                        }
                    }
                });
                homeWorkNotifyDialog_remove.show();
                homeWorkNotifyDialog_remove.setContext("确定移除重点题库吗？");
                homeWorkNotifyDialog_remove.setBtnContext("取消","确定");
                break;

            case R.id.tv_up:
                updateLike("1");
                break;
            case R.id.tv_down:
                updateLike("2");
                break;
            default:
                break;
        }
    }
    /*
     *   点击答案后，如果没有购买，先获取用户信息
     */
    private void getUserInfo() {
        HttpPostTask httpPostTask = new HttpPostTask();
        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        arrayMap.put("userId", mUserEntity.getUserId());

        httpPostTask.setTaskHandler(new getUserInfoHttpTaskHandler());
        String detGeographyDataUrl = postUri + "/weekly/getUserGameInfo.do";
        httpPostTask.post(detGeographyDataUrl, arrayMap, null);
    }

    /*
    *   播放走子音效
    */
   @Override
   public void moveSoundPlay(){
       // Plays only while soundOff is 0; exit sets it to 1 when leaving. Any failure while
       // creating or starting the player is swallowed, so a sound problem never interrupts move
       // handling. MediaPlayer.create returns null when it cannot prepare the clip, hence the
       // second check.
       try {
           if (soundOff == 0) {
               if (moveSound != null) {
                   moveSound.release();
               }
               moveSound = MediaPlayer.create(SubjectChessActivity.this, R.raw.movesound);
               if (moveSound != null) {
                   moveSound.start();
               }
           }
       } catch (Exception e) {

       }
   }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and sent to the exit confirmation instead of closing the screen at
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void exit() {
        // On "Yes" it removes this activity from the application's list, opens
        // ChessManualActivity, mutes move sounds and finishes with a fade. Any other answer keeps
        // the user on the board.
        dialogControl.setContext("提示", "要离开对弈吗?");
        dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
            @Override
            public void CallBackListener(String backstr) {
                if (backstr.equals("Yes")) {
                    BaseApplication.getInstance().removeActivity(SubjectChessActivity.this);
                    Intent intentReturn = new Intent();
                    intentReturn.setClass(SubjectChessActivity.this, ChessManualActivity.class);
                    startActivity(intentReturn);
                    soundOff = 1;
                    finish();
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }
            }

        });
        dialogControl.show();
    }

    /**
     * On status 200, copies the user fields into a PersonInfo saved under "PersonInfo", then opens
     * the cost dialog. Any other status, an empty body or a parse error shows nothing.
     */
    class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(final String jsonResult) {
            try {
                if (!TextUtils.isEmpty(jsonResult)) {

                    JSONObject jsonObject = new JSONObject(jsonResult);

                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");

                    PersonInfo Entry=new PersonInfo();

                    if (status_code.equals("200")) {

                        String color = jsonObject.isNull("color") ? "" : jsonObject.getString("color");
                        Entry.setColor(color);
                        String user_name = jsonObject.isNull("user_name") ? "" : jsonObject.getString("user_name");
                        Entry.setUser_name(user_name);
                        String real_name = jsonObject.isNull("real_name") ? "" : jsonObject.getString("real_name");
                        Entry.setReal_name(real_name);
                        String user_grade = jsonObject.isNull("user_grade") ? "" : jsonObject.getString("user_grade");
                        Entry.setUser_grade(user_grade);
                        String golds = jsonObject.isNull("golds") ? "" : jsonObject.getString("golds");
                        Entry.setGolds(golds);
                        String table_id = jsonObject.isNull("table_id") ? "" : jsonObject.getString("table_id");
                        Entry.setTable_id(table_id);
                        String lose_count = jsonObject.isNull("lose_count") ? "" : jsonObject.getString("lose_count");
                        Entry.setLose_count(lose_count);
                        String draw_count = jsonObject.isNull("draw_count") ? "" : jsonObject.getString("draw_count");
                        Entry.setDraw_count(draw_count);
                        String game_status = jsonObject.isNull("game_status") ? "" : jsonObject.getString("game_status");
                        Entry.setGame_status(game_status);
                        String school_id = jsonObject.isNull("school_id") ? "" : jsonObject.getString("school_id");
                        Entry.setSchool_id(school_id);
                        String resourceUrl = jsonObject.isNull("resourceUrl") ? "" : jsonObject.getString("resourceUrl");
                        Entry.setResourceUrl(resourceUrl);
                        String escape_count = jsonObject.isNull("escape_count") ? "" : jsonObject.getString("escape_count");
                        Entry.setEscape_count(escape_count);
                        String user_score = jsonObject.isNull("user_score") ? "" : jsonObject.getString("user_score");
                        Entry.setUser_score(user_score);
                        String win_rate = jsonObject.isNull("win_rate") ? "" : jsonObject.getString("win_rate");
                        Entry.setWin_count(win_rate);
                        String schoolRanking = jsonObject.isNull("schoolRanking") ? "" : jsonObject.getString("schoolRanking");
                        Entry.setSchoolRanking(schoolRanking);
                        String user_gold = jsonObject.isNull("user_gold") ? "" : jsonObject.getString("user_gold");
                        Entry.setUser_gold(user_gold);
                        String error_msg = jsonObject.isNull("error_msg") ? "" : jsonObject.getString("error_msg");
                        Entry.setError_msg(error_msg);
                        String victory = jsonObject.isNull("victory") ? "" : jsonObject.getString("victory");
                        Entry.setVictory(victory);
                        String school_name = jsonObject.isNull("school_name") ? "" : jsonObject.getString("school_name");
                        Entry.setSchool_name(school_name);
                        String user_level2 = jsonObject.isNull("user_level2") ? "" : jsonObject.getString("user_level2");
                        Entry.setUser_level2(user_level2);
                        String user_img = jsonObject.isNull("user_img") ? "" : jsonObject.getString("user_img");
                        Entry.setUser_img(user_img);
                        String win_count = jsonObject.isNull("win_count") ? "" : jsonObject.getString("win_count");
                        Entry.setWin_count(win_count);
                        String game_count = jsonObject.isNull("game_count") ? "" : jsonObject.getString("game_count");
                        Entry.setGame_count(game_count);
                        String user_id = jsonObject.isNull("user_id") ? "" : jsonObject.getString("user_id");
                        Entry.setUser_id(user_id);
                        String user_title = jsonObject.isNull("user_title") ? "" : jsonObject.getString("user_title");
                        Entry.setUser_title(user_title);
                        String user_level = jsonObject.isNull("user_level") ? "" : jsonObject.getString("user_level");
                        Entry.setUser_level(user_level);
                        String max_victory = jsonObject.isNull("max_victory") ? "" : jsonObject.getString("max_victory");
                        Entry.setMax_victory(max_victory);
                        String ranking = jsonObject.isNull("ranking") ? "" :jsonObject.getString("ranking");
                        Entry.setRanking(ranking);
                        String user_star = jsonObject.isNull("user_star") ? "" : jsonObject.getString("user_star");
                        Entry.setUser_star(user_star);
                        String nice_name = jsonObject.isNull("nice_name") ? "" : jsonObject.getString("nice_name");
                        Entry.setNice_name(nice_name);

                        new ShareUtils(SubjectChessActivity.this).setShareForEntry("PersonInfo", Entry);

                        /*
                         *   显示对话框
                         */
                        String goldText = jsonObject.isNull("golds") ? "0" : jsonObject.getString("golds");
                        final WorkDaAnDialog workDaAnDialog = new WorkDaAnDialog(SubjectChessActivity.this,R.style.dialog);
                        final String strgold = goldText;
                        workDaAnDialog.setCallBackListener(new WorkDaAnDialog.DialogCallBack() {
                            @Override
                            public void CallBackListener(String backstr) {
                                if ("Yes".equals(backstr)) {
                                    if(Integer.parseInt(strgold)>=50){
                                        addPurch();
                                    } else {
                                        final GoldDaAnDialog goldDaAnDialog = new GoldDaAnDialog(SubjectChessActivity.this,R.style.dialog);
                                        goldDaAnDialog.setCallBackListener(new GoldDaAnDialog.DialogCallBack() {
                                            @Override
                                            public void CallBackListener(String backstr) {

                                            }

                                        });
                                        goldDaAnDialog.show();
                                    }
                                }
                                // Refusing the purchase sets pur back to "0", which releases the
                                // "9999" guard the answer button set, so the answer can be offered
                                // again.
                                if ("No".equals(backstr)) {
                                    pur = "0";
                                }
                            }

                        });
                        workDaAnDialog.show();
                        // The state and texts are set after show(); the price passed is "50", the
                        // same threshold the "Yes" branch checks.
                        workDaAnDialog.setBackgroundByState(1);
                        workDaAnDialog.setContext(chapter, "50" , goldText);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void taskFailed(int costtime, String failedMessage) {
        }

        @Override
        public void progressUpdate(long percent, long isSend) {

        }

        @Override
        public void taskCancel() {

        }
    }
    /* 去除棋谱中的字符c（如空格） */
    public String removeBlankChess(String str,char c){
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<str.length();i++){
            char current=str.charAt(i);
            if(current!=c){
                sb.append(current);
            }
        }
        return sb.toString();
    }
    /*
     * Handler:getKeyProblemList
     */
    class getKeyProblemListHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(final String jsonResult) {

            Log.e("--chess-->","作业："+jsonResult);
            try {
                if (!TextUtils.isEmpty(jsonResult.toString())) {
                    JSONObject jsonObject = new JSONObject(jsonResult);

                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String error_msg = jsonObject.isNull("error_msg") ? "" : jsonObject.getString("error_msg");

                    if (status_code.equals("200")) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            moveListScroll.setVisibility(View.VISIBLE);
                            ll_scroll.setVisibility(View.VISIBLE);
                        }

                        JSONArray jsonArray = new JSONArray(data);

                        if(fragmentList!=null){
                            fragmentList.clear();
                        }
                        for(int i=0;i<jsonArray.length();i++){
                            // Page i reads key "TikuInfo" plus i+1, while getKeyProblemList2 wrote
                            // each item under its "index" field. The two line up when the indexes
                            // run 1, 2, and so on up to n.
                            TikuInfo ti = shareUtils.getEntryForShare("TikuInfo" + (i+1), TikuInfo.class);
                            // ChessPage is the public static subclass the fragment manager
                            // accepts; it passes this activity as the outer instance of
                            // ChessFragment.
                            fragmentList.add(new ChessPage(SubjectChessActivity.this, ti));
                        }
                        // A new adapter every load, together with POSITION_NONE in
                        // getItemPosition, makes the pager drop its old pages instead of reusing
                        // positions.
                        adapter = new ChessFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        changeView(start);
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        moveListScroll.setVisibility(View.VISIBLE);
                        ll_scroll.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void taskFailed(int costtime, String failedMessage) {
        }

        @Override
        public void progressUpdate(long percent, long isSend) {

        }

        @Override
        public void taskCancel() {

        }
    }

    /*
     * Handler:getKeyProblemList2
     */
    class getKeyProblemListHandler2 implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(final String jsonResult) {

            Log.e("--chess-->","作业："+jsonResult);
            try {
                if (!TextUtils.isEmpty(jsonResult.toString())) {
                    JSONObject jsonObject = new JSONObject(jsonResult);

                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String error_msg = jsonObject.isNull("error_msg") ? "" : jsonObject.getString("error_msg");

                    if (status_code.equals("200")) {

                        JSONArray jsonArray = new JSONArray(data);

                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsontiku = jsonArray.getJSONObject(i);

                            TikuInfo Entry=new TikuInfo();
                            String pur = jsontiku.isNull("pur") ? "" : jsontiku.getString("pur");//是否开通权限
                            Entry.setPur(pur);
                            String control = jsontiku.isNull("control") ? "" : jsontiku.getString("control");//哪方
                            Entry.setControl(control);
                            String idxs = jsontiku.isNull("index") ? "" : jsontiku.getString("index");
                            Entry.setIndexs(idxs);
                            String depict = jsontiku.isNull("depict") ? "" : jsontiku.getString("depict");//描述
                            Entry.setDepict(depict);
                            String steps = jsontiku.isNull("steps") ? "" : jsontiku.getString("steps");
                            Entry.setSteps(steps);
                            String like = jsontiku.isNull("like") ? "" : jsontiku.getString("like");
                            Entry.setLike(like);
                            String exer_id = jsontiku.isNull("exer_id") ? "" : jsontiku.getString("exer_id");
                            Entry.setExer_id(exer_id);
                            String hand = jsontiku.isNull("hand") ? "" : jsontiku.getString("hand");
                            Entry.setHand(hand);
                            String chapter = jsontiku.isNull("chapter") ? "" : jsontiku.getString("chapter");
                            Entry.setChapter(chapter);
                            String judge = jsontiku.isNull("judge") ? "" : jsontiku.getString("judge");
                            Entry.setJudge(judge);
                            String rel_id = jsontiku.isNull("rel_id") ? "" : jsontiku.getString("rel_id");
                            Entry.setRel_id(rel_id);
                            String directory = jsontiku.isNull("directory") ? "" : jsontiku.getString("directory");
                            Entry.setDirectory(directory);
                            String name = jsontiku.isNull("name") ? "" : jsontiku.getString("name");
                            Entry.setName(name);
                            String fen = jsontiku.isNull("fen") ? "" : jsontiku.getString("fen");
                            Entry.setFen(fen);
                            String viewpoint = jsontiku.isNull("viewpoint") ? "" : jsontiku.getString("viewpoint");
                            Entry.setViewpoint(viewpoint);
                            String pgn = jsontiku.isNull("pgn") ? "" : jsontiku.getString("pgn");
                            Entry.setPgn(pgn);
                            Entry.setIndex(i);
                            String tainum = "TikuInfo" + jsontiku.getString("index");

                            shareUtils.setShareForEntry(tainum, Entry);
                        }
                    }
                    // Runs for any non-empty response whatever its status, so the pages are
                    // rebuilt from whatever entries are stored at that point.
                    getKeyProblemList();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void taskFailed(int costtime, String failedMessage) {
        }

        @Override
        public void progressUpdate(long percent, long isSend) {

        }

        @Override
        public void taskCancel() {

        }
    }
    /*
     * Handler：addPurch
     */
    class addPurchHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(final String jsonResult) {

            try {
                if (!TextUtils.isEmpty(jsonResult)) {

                    JSONObject jsonObject = new JSONObject(jsonResult);

                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    String error_msg = jsonObject.isNull("error_msg") ? "" : jsonObject.getString("error_msg");

                    if (status_code.equals("200")) {

                        showToastS("购买成功了！");
                        ll_scroll.setVisibility(View.VISIBLE);
                        tv_correct.setVisibility(View.VISIBLE);
                        tv_correct.setText("正确答案：" + daan);

                        // With start 0, tikuInfos may never have been set by a page change, so the
                        // first page's problem is marked and saved under key "TikuInfo1".
                        if(start==0){
                            tikuInfos = fragmentList.get(0).getTikuInfo();
                            tikuInfos.setPur("1");
                            shareUtils.setShareForEntry("TikuInfo"+1, tikuInfos);
                        }
                        if(tikuInfos!=null) {
                            tikuInfos.setPur("1");
                            shareUtils.setShareForEntry("TikuInfo"+num, tikuInfos);
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(SubjectChessActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskFailed(int costtime, String failedMessage) {
        }

        @Override
        public void progressUpdate(long percent, long isSend) {

        }

        @Override
        public void taskCancel() {

        }
    }

    /*
     * Handler：addLike
     */
    class updateLikeHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(final String jsonResult) {

            try {
                if (!TextUtils.isEmpty(jsonResult)) {

                    JSONObject jsonObject = new JSONObject(jsonResult);

                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    String error_msg = jsonObject.isNull("error_msg") ? "" : jsonObject.getString("error_msg");

                    if (status_code.equals("200")) {

                        showToastS(error_msg);

                    } else {
                        showToastS(error_msg);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(SubjectChessActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskFailed(int costtime, String failedMessage) {
            showToastS("点评失败");
        }

        @Override
        public void progressUpdate(long percent, long isSend) {

        }

        @Override
        public void taskCancel() {

        }
    }
    /*
     * Handler：removeTiku
     */
    class getAddTikuHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(final String jsonResult) {

            try {
                if (!TextUtils.isEmpty(jsonResult)) {

                    JSONObject jsonObject = new JSONObject(jsonResult);

                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");

                    if (status_code.equals("200")) {

                        showToastS("移除成功了！");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onResume();
                            }
                        },1300);
                    } else {
                        showToastS("移除失败了！");
                    }
                }
            } catch (Exception e) {
                Toast.makeText(SubjectChessActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskFailed(int costtime, String failedMessage) {
        }

        @Override
        public void progressUpdate(long percent, long isSend) {

        }

        @Override
        public void taskCancel() {

        }
    }
    /*
     *   每道题的棋盘页面
     */
    public class ChessFragment extends Fragment{
        public CheckerBoard board;
        public ChessBoardPlay cb;
        public DroidChessController ctrl;
        public GameMode gameMode;

        private TimeControlData tcData;
        private ArrayList<ArrayList<Move>> pvMovesTmp;
        private ArrayList<Move> bookMoves;
        public PGNOptions pgnOptions = new PGNOptions();
        private GestureDetector gestureDetector;

        private TikuInfo tikuInfo;

        private ChessFragment(TikuInfo tikuInfo) {
            this.tikuInfo = tikuInfo;
            setTikuInfo(tikuInfo);
        }

        public TikuInfo getTikuInfo() {
            return tikuInfo;
        }

        public void setTikuInfo(TikuInfo tikuInfo) {
            this.tikuInfo = tikuInfo;
        }

        private final void setBoardFlip(boolean updateBoard) {
            final boolean flipView = boardFlipped;

            if (updateBoard && ctrl != null) {
                TreeMap<String,String> headers = new TreeMap<String,String>();
                ctrl.getHeaders(headers);
            }
            cb.setFlipped(flipView);
        }

        private final void setPieceNames(int pieceNameMode) {
            // TextIO holds piece names statically, so this choice applies to every page. Mode 2
            // selects the symbol set; any other mode uses the letters.
            if (pieceNameMode == 2)
                TextIO.setPieceNames("\u2659 \u2658 \u2657 \u2656 \u2655 \u2654");
            else
                TextIO.setPieceNames("P N B R Q K");
        }

        /** Set or clear EGTB hints.
         * @param sq Square to use as "from selection" for move hints. */
        private void setEgtbHints(int sq) {
            if (sq < 0) {
                cb.setSquareDecorations(null);
            } else {
                ArrayList<Pair<Integer, ProbeResult>> pieceProbe = Probe.getInstance().movePieceProbe(cb.pos, sq);
                if (pieceProbe == null) {
                    cb.setSquareDecorations(null);
                } else {
                    ArrayList<ChessBoard.SquareDecoration> decorations = new ArrayList<ChessBoard.SquareDecoration>();
                    for (Pair<Integer, ProbeResult> p : pieceProbe) {
                        decorations.add(new ChessBoard.SquareDecoration(p.first, p.second));
                    }
                    cb.setSquareDecorations(decorations);
                }
            }
        }

        /** Set or clear figurine notation. */
        private void setFigurineNotation(boolean figNot, int textSize) {
            // When figurine notation is on, the move list text is 1.1 times textSize; otherwise
            // the saved default typeface is restored. init passes false unless the piece type is
            // PT_FIGURINE.
            if (figNot) {
                moveList.setTextSize(textSize * 1.1f);
            } else {
                moveList.setTypeface(defaultMoveListTypeFace);
            }
        }

        /**
         * Picks up to two moves to mark on the board. One principal variation gives its moves;
         * several give the first move of each non-empty one, so [a b], [] and [c] give [a, c].
         * With no variations the book moves are used. If the list is still empty, bestMove is
         * used. With analysisYes off, hints are cleared instead.
         */
        private void getThinkingInfo(ArrayList<ArrayList<Move>> pvMoves, ArrayList<Move> bookInfo, Move bestMove) {
            this.pvMovesTmp = pvMoves;
            this.bookMoves = bookInfo;

            try {
                if (analysisYes) {
                    List<Move> hintMoves = null;
                    if (pvMovesTmp.size() == 1) {
                        hintMoves = pvMovesTmp.get(0);
                    } else if (pvMovesTmp.size() > 1) {
                        hintMoves = new ArrayList<Move>();
                        for (ArrayList<Move> pv : pvMovesTmp)
                            if (!pv.isEmpty())
                                hintMoves.add(pv.get(0));
                    }

                    // Try to use book moves if no engine moves.
                    if (hintMoves == null)
                        hintMoves = bookMoves;

                    // Restrict number of moves to not clutter board.
                    if (hintMoves != null) {
                        // subList keeps only the first two moves so the board is not crowded.
                        if (hintMoves.size() > 2)
                            hintMoves = hintMoves.subList(0, 2);
                    }

                    // If no moves, use last move as hint.
                    if (hintMoves == null || hintMoves.size() == 0) {
                        hintMoves = new ArrayList<Move>();
                        hintMoves.add(bestMove);
                    }

                    if (hintMoves == null || hintMoves.size() == 0) {
                        return;
                    }

                    GameTree.Node nextNode = new GameTree.Node();
                    nextNode.setLineHints(hintMoves);

                    cb.setMoveHints(nextNode);
                } else {
                    cb.setMoveHints(null);
                    return;
                }
            } catch (Exception ex) {
                // In case any of the fields or methods become null
                return;
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return LayoutInflater.from(SubjectChessActivity.this).inflate(R.layout.item_work_xiti_chess_recyclerview,container,false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // 创建完毕之后，初始化数据
            init();
            initEvent();
            initData(getTikuInfo());
        }

        public void initData(TikuInfo tikuInfo) {
            // initData can be called from onPageSelected before this page's view exists. With cb
            // and ctrl still null the method does nothing, and the FEN is loaded later by
            // onActivityCreated.
            if(cb != null)
                cb.setSelection(null);
            try {
                if(ctrl!=null)
                    ctrl.setFENOrPGN(tikuInfo.getFen(), "");// 初始化棋盘
            } catch (ChessParseError chessParseError) {
                // A FEN that fails to parse is only logged; the board keeps its previous position.
                chessParseError.printStackTrace();
            }
        }

        /**
         * Turns touches on the board into moves and navigation. A tap or double tap goes to
         * handleClick. A horizontal drag steps back or forward one move per two squares, and a
         * vertical drag changes variation.
         */
        private void initEvent() {
            GestureDetector.SimpleOnGestureListener simpleOnGestureListener =
                    new GestureDetector.SimpleOnGestureListener() {

                        // Drag distance accumulated since the last down event; each step taken is
                        // subtracted, so leftover distance carries into the next scroll event.
                        private float scrollX =0.f;
                        private float scrollY =0.f;

                        @Override
                        public boolean onDown(MotionEvent e) {
                            scrollX = 0;
                            scrollY = 0;
                            handleClick(e);
                            return false;
                        }

                        @Override
                        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                                float distanceX, float distanceY) {
                            cb.cancelLongPress();
                            // Before layout the square size is 0, so drag steps cannot be measured
                            // and the event is consumed without action.
                            if (cb.sqSize <= 0)
                                return true;

                            scrollX += distanceX;
                            scrollY += distanceY;

                            // One step is two squares of drag. Example: sqSize 40 gives dx 80, and
                            // a scrollX of 170 gives two redo steps with 10 left over.
                            // GestureDetector reports the previous position minus the current one,
                            // so dragging the finger left redoes moves.
                            float dx=cb.sqSize*2;
                            if (Math.abs(scrollX) >= Math.abs(scrollY)) { // Rewind/Forward?
                                int nRedo = 0, nUndo = 0;
                                while (scrollX > dx) { scrollX -= dx; nRedo++; }
                                while (scrollX < -dx) { scrollX += dx; nUndo++; }
                                if (nRedo + nUndo > 0)
                                    scrollY = 0;
                                // Stepping more than one move at a time switches the controller to
                                // two-player mode when the game is in analysis mode or no side is
                                // played. The saved gameMode is restored after stepping in every
                                // case.
                                if (nRedo + nUndo > 1) {
                                    boolean analysis = gameMode.analysisMode();
                                    boolean playMode = gameMode.playerWhite() || gameMode.playerBlack();
                                    if (analysis || !playMode) {
                                        ctrl.setGameMode(new GameMode(GameMode.TWO_PLAYERS));
                                    }
                                }
                                for (int m = 0; m < nRedo; m++)
                                    ctrl.redoMove();
                                for (int m = 0; m < nUndo; m++)
                                    ctrl.undoMove();
                                ctrl.setGameMode(gameMode);
                            } else { // Change variation?
                                int nMoves = 0;
                                while (scrollY > dx) { scrollY -= dx; nMoves++; }
                                while (scrollY < -dx) { scrollY += dx; nMoves--; }
                                if (nMoves != 0)
                                    scrollX = 0;
                                // Dragging up gives a positive count; changeVariation is also
                                // called with 0 when the drag has not yet covered two squares.
                                ctrl.changeVariation(nMoves);
                            }
                            return true;
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            cb.cancelLongPress();
                            handleClick(e);
                            return true;
                        }

                        @Override
                        public boolean onDoubleTapEvent(MotionEvent e) {
                            if (e.getAction() == MotionEvent.ACTION_UP) {
                                handleClick(e);
                            }
                            return true;
                        }

                        private final void handleClick(MotionEvent e) {
                            // Moves are taken only on the human's turn and while the attempt is
                            // open. Clearing isOver lets the next setPosition post one judge
                            // message; a press that yields no move or the same from and to square
                            // is ignored.
                            if (ctrl.humansTurn() && !isFinish) {
                                isOver = false;
                                int sq = cb.eventToSquare(e);
                                Move m = cb.mousePressed(sq);
                                if (m!=null && m.from != m.to) {
                                    ctrl.makeHumanMove(m, 0);
                                }
                            }
                        }
                    };
            // The listener reads gestureDetector only when a touch arrives, so assigning it on the
            // next line is early enough.
            cb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return gestureDetector.onTouchEvent(motionEvent);
                }
            });
            gestureDetector = new GestureDetector(simpleOnGestureListener);
        }

        /**
         * Finds the board views, fixes how PGN is shown and exported, creates the controller with
         * its GUI callbacks and starts a new game with the human playing white. It must run after
         * the view exists, and it registers this controller with the shared gameTextListener.
         */
        private void init() {
            cb = (ChessBoardPlay) getView().findViewById(R.id.chessboard);
            board = (CheckerBoard) getView().findViewById(R.id.checkerBoard);

            int selectedSq = cb.getSelectedTo();

            setEgtbHints(selectedSq);

            // The move list shows variations, comments and NAGs but no headers. Import keeps the
            // same three, and export omits player actions and clock data.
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
            ColorTheme.instance().readColors();
            cb.setColors();
            setFigurineNotation(pgnOptions.view.pieceType == PGNOptions.PT_FIGURINE, 12);
            // Runs on every layout pass and is never removed, so the checker board is redrawn with
            // the current size of the chess board view after each layout.
            cb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    board.startDraw(cb.getWidth(),cb.getHeight());
                }
            });
            ctrl = new DroidChessController(new GUIInterface() {
                @Override
                public void runOnUIThread(Runnable runnable) {
                    runOnUiThread(runnable);
                }

                @Override
                public void setPosition(Position pos, String variantInfo, final ArrayList<Move> variations) {
                    if(!TextUtils.isEmpty(variantInfo)){
                        if(variantInfo.indexOf(" ")!=-1){
                            variantInfo = variantInfo.split(" ")[0];
                        }
                        if(!isOver){
                            if(variantInfo.indexOf("#")!=-1){
                                iv_img.setBackgroundResource(R.drawable.light2);
                                showToastS("正确，恭喜你！");
                                isFinish = true;
                            } else {
                                // Set before the message is posted, so further position updates
                                // before the next tap cannot queue a second judgement.
                                isOver = true;
                                handler.sendEmptyMessageDelayed(STEP, 500);
                            }
                            moveSoundPlay();
                        }
                    }

                    cb.setPosition(pos);
                }

                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {
                    if (move != null) {
                        cb.setAnimMove(sourcePos, move, forward);
                        cb.setSelection(move);
                    }
                }

                @Override
                public void moveListUpdated() {

                    moveList.setText(gameTextListener.getSpannableData());
                    final Layout layout = moveList.getLayout();
                    if (layout != null) {
                        int pos = gameTextListener.getCurrPos();
                        int line = layout.getLineForOffset(pos);
                        moveListScroll.scrollTo(0, (int) (moveList.getLineHeight() * (line - 1.5)));
                    }
                }

                @Override
                public void setThinkingInfo(GUIInterface.ThinkingInfo info, Move bestMove) {
                    getThinkingInfo(info.pvMoves, info.bookMoves, bestMove);
                }

                @Override
                public void setSelection(Move m) {
                    return;
                }

                @Override
                public void reportInvalidMove(Move m) {
                    return;
                }

                @Override
                public void reportMoveHints(GameTree.Node nextNode) {
                    cb.setMoveHints(nextNode);
                }

                @Override
                public boolean discardVariations() {
                    return false;
                }

                @Override
                public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
                    return;
                }

                @Override
                public String playerName() {
                    return null;
                }

                @Override
                public void requestPromotePiece() {
                    return;
                }

                @Override
                public void reportEngineName(String engine) {
                    return;
                }

                @Override
                public void reportEngineError(String errMsg) {
                    return;
                }

                @Override
                public void computerMoveMade(String move) {

                }

                @Override
                public void getEvaluation(String evaluation) {

                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {
                    return;
                }

                @Override
                public void setStatus(final GUIInterface.GameStatus status_) {
                    return;
                }

                @Override
                public boolean ponderMode() {
                    return false;
                }

                @Override
                public void updateEngineTitle() {
                    return;
                }

                @Override
                public void updateTimeControlTitle() {
                    return;
                }

                @Override
                public boolean whiteBasedScores() {
                    return false;
                }

                @Override
                public Context getContext() {
                    return null;
                }
            }, gameTextListener, pgnOptions);

            String uciEng= "stockfish";
            // Strength 0 and a single principal variation keep the engine's output to one line,
            // which is the case getThinkingInfo handles by using that line's moves as hints.
            ctrl.setEngineStrength(uciEng, 0);
            ctrl.setMultiPVMode(1);
            gameTextListener.setPGNOptions(pgnOptions);
            gameTextListener.setControl(ctrl);

            // The human plays white; ctrl.humansTurn() in handleClick depends on this mode.
            gameMode = new GameMode(GameMode.PLAYER_WHITE);

            cb.setFocusable(true);
            cb.requestFocus();
            cb.setClickable(true);
            cb.setPgnOptions(pgnOptions);

            tcData = new TimeControlData();
            tcData.setTimeControl(1000, 60, 5000);
            // The controller is unpaused only while startGame runs and is left paused afterwards.
            ctrl.newGame(gameMode, tcData);
            ctrl.setGuiPaused(false);
            ctrl.startGame();
            ctrl.setGuiPaused(true);
        }
    }

    /** The page as the pager adds it: androidx takes only a public static fragment class. */
    public static class ChessPage extends ChessFragment {
        ChessPage(SubjectChessActivity activity, TikuInfo tikuInfo) {
            // The qualified super call binds the inner ChessFragment to the given activity, which
            // every page needs for its shared fields and views.
            activity.super(tikuInfo);
        }
    }

    /**
     * Hands the pager the ChessFragments already built in fragmentList; it creates no pages of its
     * own, so the page count is the list size.
     */
    class ChessFragmentPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<ChessFragment> items;
        private FragmentManager fm;

        public ChessFragmentPagerAdapter(FragmentManager fm,ArrayList<ChessFragment> items){
            super(fm);
            this.items=items;
            this.fm=fm;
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
            // POSITION_NONE reports every page as changed, so notifyDataSetChanged removes and
            // adds all pages again instead of keeping them.
            return POSITION_NONE;
        }

    }
}
