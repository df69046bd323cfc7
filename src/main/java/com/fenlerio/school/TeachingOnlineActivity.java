/*
 * Runs the student side of an online chess lesson: it joins a teacher's room, keeps a main board
 * in step with board-state messages, and shows the teacher's annotations, chat lines and up to
 * four analysis boards. Incoming data arrives through two receivers on one action string:
 * teachReceiver passes raw JSON to QueueResponse, which switches on opType, and NettyMsgReceiver
 * hands parsed 111 and 122 messages to the move-list and board-switch handlers. Outgoing requests
 * are JSON-like strings written to NettyService or typed messages sent through NettyMsgEmitter. A
 * DroidChessController, given this activity as its GUIInterface, holds the game, and setPosition
 * decides which of the four ChessBoardPlay views shows each position. A one-second countdown
 * re-requests the board whenever restartTime runs out without being reset.
 */
package com.fenlerio.school;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.phoneStateReceiver.PhoneStateReceiver;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.HorizontalPager;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PercentLinearLayout;
import com.fenlerio.controls.PopupChatWindow;
import com.fenlerio.service.NettyService;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
import com.fenlerio.stockfish.ColorTheme;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.PgnScreenText;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.event.ilive.QQVoiceQuitEvent;
import com.jaltavel.component_base.event.ilive.QQVoiceReconnectEvent;
import com.jaltavel.component_base.event.phoneState.PhoneOffHookEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.emitter.NettyMsgEmitter;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.teach_online.Message110;
import com.jaltavel.component_base.netty.message.teach_online.Message111;
import com.jaltavel.component_base.netty.message.teach_online.Message122;
import com.jaltavel.component_base.netty.parser.NettyMsgParser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

public class TeachingOnlineActivity extends AppCompatActivity implements GUIInterface, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "TeachingOnlineActivity";

    /**
     * snapToPage receives the same 0-based analysis index that selects among cb1 to cb4 in
     * QueueResponse and setPosition.
     */
    private HorizontalPager teachingPager;

    //底部小圆点的布局
    private LinearLayout ovalLayout;

    /**
     * Set to GONE by viewSwitch(true) and back to VISIBLE by viewSwitch(false), so the bottom
     * buttons are hidden while the move-list screen is shown.
     */
    private PercentLinearLayout bottomLayout;

    /**
     * Used by pgnDownloadHandler to read a downloaded PGN file back into text.
     */
    private Utils util = Utils.getInstance();

    //全局上下文
    private BaseApplication baseApp;

    /**
     * Packs the teacher id and room title as the "teacherId" and "title" extras that onCreate
     * reads back. FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity,
     * because Android refuses startActivity from a non-Activity context without it.
     */
    public static void actionStart(@NonNull Context context, @NonNull String teacherId, @NonNull String roomTitle) {
        Intent intent = new Intent();
        intent.setClass(context, TeachingOnlineActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("title", roomTitle);
        if (!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    //同步记录可否进行滚动
    private boolean scrollBoolean = true;

    /**
     * Its listener CheckChange copies the checked state into scrollBoolean, which scrollTextView
     * checks before scrolling the record log to the bottom.
     */
    private ToggleButton scrollToggle;

    /**
     * Starts with the title passed in the intent and is overwritten by the title field of an
     * opType 113 message.
     */
    private TextView messageTextView;

    private PowerManager.WakeLock wakeLock;

    /**
     * One dialog is reused for loading, plating and exit messages; its current text decides
     * whether the six-second timeout set up in init may dismiss it.
     */
    private LoadingDialogControl loadingDialog;

    /**
     * Registered through LocalBroadcastManager in registerNettyReceiver and removed in onDestroy;
     * it handles only parsed messages with opType 111 and 122.
     */
    private NettyMsgReceiver nettyMsgReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;

    /**
     * Registered in registerReceiver for outgoing-call and phone-state broadcasts, and
     * unregistered in onDestroy only if it was created.
     */
    private PhoneStateReceiver phoneStateReceiver;

    /**
     * Created in createNettyListener and registered with the system for the netty action; it
     * forwards JSON to QueueResponse and is unregistered in onDestroy.
     */
    private BroadcastReceiver teachReceiver;

    private PopupChatWindow chatWindow;

    /**
     * Stays true until the first opType 108 that arrives outside analysis, which writes the entry
     * line to the record log and clears it, so that line appears once.
     */
    private boolean first = true;

    //教学或解盘的二级界面
    private TextView moveList;
    /**
     * img9 and img10 are visible with the board screen, img11 and switchTitle with the move-list
     * screen; viewSwitch toggles the two sets together.
     */
    private ImageView img9;
    private ImageView img10;
    private ImageView img11;
    private TextView switchTitle;

    /**
     * Overlays sized from cb1's width and height by the global layout listener in init, so all
     * four take cb1's size.
     */
    private CheckerBoard board1;
    private CheckerBoard board2;
    private CheckerBoard board3;
    private CheckerBoard board4;

    /**
     * Hidden on the move-list screen and shown again with the boards by viewSwitch.
     */
    private PercentLinearLayout recordLayout;

    //分析用的棋谱
    private String[] analysisPgn = new String[5];
    /**
     * Both arrays have five slots: slots 0 to 3 belong to cb1 to cb4 and are filled by
     * analysisBegin and loadPgn, while slot 4 keeps the full PGN and FEN taken when analysis
     * starts.
     */
    private String[] analysisFen = new String[5];

    /**
     * Root folder read from resources; pgnThreadLoading writes downloads into its "pgn" subfolder.
     */
    private String filePath;

    //重新请求指令时间
    private int restartTime = 10;

    //老师是否在线
    private boolean teacherNotHere;

    //是否在录谱
    private boolean plating;

    //当前棋谱的地址
    private String pgnUrl;
    /**
     * Read from the intent in onCreate; it is copied into every outgoing teaching message and into
     * the reconnect event.
     */
    private String teacherId;
    /**
     * Set only by opType 132 (result) and opType 108 (ask); teachingBtn2 opens the chat dialog
     * only while it equals "BEGIN".
     */
    private String askState;

    //音响是否播放声音
    private int soundOff;

    //开局库和棋谱选项
    private BookOptions bookOptions;
    /**
     * The same instance is given to gameTextListener, cb1 and ctrl; init enables variations,
     * comments and NAGs for view, import and export, and hides headers in the view.
     */
    private PGNOptions pgnOptions;

    //国际象棋规则执行者
    private GameMode gameMode;

    //棋局监听器
    private PgnScreenText gameTextListener;

    //获得数据线程
    private DroidChessController ctrl;

    //用来控制布局
    private TextView recordList;
    /**
     * Scrolled to its bottom by scrollTextView after each appended record line when scrollBoolean
     * is true.
     */
    private ScrollView recordListScroll;
    /**
     * moveListUpdated scrolls this view so the current move stays near its top.
     */
    private ScrollView moveListScroll;

    /**
     * Set to msgIndex by AUTOMOVE and opType 108 messages and raised by one for each node-adding
     * event.
     */
    private int chessIndex;
    /**
     * Board index 0 to 3 that setPosition targets while isAnalysis is true; the value -1, set when
     * analysis begins or ends, makes setPosition update all four boards.
     */
    private int analysisIndex;

    /**
     * cb1 is the main board and the only one that receives hints, annotations and move animations;
     * cb2 to cb4 show analysis lines only.
     */
    private ChessBoardPlay cb1;
    private ChessBoardPlay cb2;
    private ChessBoardPlay cb3;
    private ChessBoardPlay cb4;

    //当前标注的线和格子
    private List<Move> currentLineList = new LinkedList<>();
    /**
     * Teacher annotations currently drawn on cb1: arrows, whose from and to differ, go in
     * currentLineList, and highlighted squares, whose from equals to, in currentSquareList. Every
     * change builds a new GameTree.Node from both lists and hands it to cb1.
     */
    private List<Move> currentSquareList = new LinkedList<>();
    /**
     * FEN of the main board captured when analysis begins (opType 133 BEGIN, or a 108 with analyze
     * BEGIN) and reloaded by 133 END; it is empty until then.
     */
    private String cacheFen = "";

    //关闭棋盘
    private boolean closeChess;

    //是否已经准备开始分析了
    private boolean isAnalysis;

    /**
     * Confirmation dialog used by Exit while the teacher is still present.
     */
    private ChoiceDialogControl choiceDialog;
    private Typeface defaultMoveListTypeFace;

    /**
     * Loads the most recently stored UserEntity through LitePal; its id, uuid and real name go
     * into every outgoing message, so it must run before any request is built.
     */
    public void readUser() {
        mUserEntity = LitePal.findLast(UserEntity.class);
    }

    private UserEntity mUserEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor exists from API 21 and only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both calls sit inside this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.chess_A43623));
        }

        setContentView(R.layout.activity_teaching_online);

        // This registration makes onEventPhoneOffHook receive events; onDestroy removes it with
        // the matching unregister call.
        EventBus.getDefault().register(this);

        // mUserEntity has to be set before init, because init starts a thread that sends a board
        // request three seconds later.
        readUser();

        chatWindow = new PopupChatWindow(this);

        //加载圈提示
        loadingDialog = new LoadingDialogControl(this);

        //设置一个对话框
        choiceDialog = new ChoiceDialogControl(this);

        //当前窗口保持唤醒
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //获取当前的配置
        SharedPreferences settings = getSharedPreferences("userInfo", 0);
        // A missing key gives the default 0.
        soundOff = settings.getInt("soundOff", 0);

        baseApp = BaseApplication.getInstance();
        // Adding the activity here pairs with removeActivity in Exit and closeWindow.
        baseApp.addActivity(this);

        //获取上个页面传递来的数据
        try {
            Intent intent = getIntent();
            if (intent != null) {
                teacherId = intent.getStringExtra("teacherId");
                String roomTitle = intent.getStringExtra("title");
                // init builds every view, the boards and ctrl; the handlers and callbacks later in
                // the activity use these fields, so they rely on init having run.
                init(roomTitle);

                // Starts the countdown loop one second after creation; it then reposts itself
                // every second until onDestroy removes it.
                handler.postDelayed(runnable, 1 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks for microphone and phone-state access; a denial only shows a dialog, and the lesson
        // screen keeps running.
        initPermissions();

        registerReceiver();

        // Registers the local receiver for parsed 111 and 122 messages, separate from
        // teachReceiver, which init registered through createNettyListener.
        registerNettyReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The no-argument unregisterReceiver is the local helper for the phone-state receiver, not
        // the framework overload used below for teachReceiver.
        unregisterReceiver();
        unregisterNettyReceiver();
        if (teachReceiver != null) {
            unregisterReceiver(teachReceiver);
        }
        // Without this the runnable keeps reposting itself every second and sending board requests
        // after the activity is gone.
        handler.removeCallbacks(runnable);
        quit = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /***
     * 广播注册
     */
    private void registerNettyReceiver() {
        // The receiver holds the activity only through a WeakReference set here, and it calls back
        // into the activity's private handlers for 111 and 122.
        nettyMsgReceiver = new NettyMsgReceiver();
        nettyMsgReceiver.setReference(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
        // The action string is the same one teachReceiver listens for, but this registration only
        // gets broadcasts sent through LocalBroadcastManager.
        localBroadcastManager.registerReceiver(nettyMsgReceiver, intentFilter);
    }

    /***
     * 取消广播注册
     */
    private void unregisterNettyReceiver() {
        // Relies on registerNettyReceiver having run in onCreate, since localBroadcastManager and
        // nettyMsgReceiver are set there.
        localBroadcastManager.unregisterReceiver(nettyMsgReceiver);
    }

    @SuppressLint("CheckResult")
    private void initPermissions() {
        // RxPermissions.request emits a single Boolean that is true only when both RECORD_AUDIO
        // and READ_PHONE_STATE are granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            //用户已经同意该权限
                            Log.d(TAG, "accept: 用户允许了所有权限.");
                        } else {
                            //用户拒绝申请该权限
                            new androidx.appcompat.app.AlertDialog.Builder(TeachingOnlineActivity.this)
                                    .setCancelable(false)
                                    .setIcon(R.mipmap.ic_app_icon)
                                    .setTitle("权限缺失")
                                    .setMessage("众弈国象需要必要的权限才能正常运行.请在设置->应用->众弈国象->应用权限众打开麦克风权限.")
                                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The intent opens this app's page in system settings,
                                            // built from a "package" URI with getPackageName(), so
                                            // the user can grant the permissions there.
                                            Intent intent = new Intent();
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                });
    }

    /***
     * netty消息处理中间站
     * @param queueMsg
     */
    private synchronized void QueueResponse(JSONObject queueMsg) {
        // Dispatcher for raw server JSON, called from teachReceiver. Missing keys become "" (or -1
        // or null) so branches can compare them without null checks; synchronized keeps two calls
        // from interleaving edits to the annotation lists and ctrl. Any exception, such as
        // parseInt on an empty from or to, stops the rest of the branch, and the finally block
        // still scrolls the record log.
        Log.d(TAG, "QueueResponse: " + queueMsg);
        try {
            String opType = queueMsg.isNull("opType") ? "" : queueMsg.getString("opType");
            String fen = queueMsg.isNull("fen") ? "" : queueMsg.getString("fen");
            String curFen = queueMsg.isNull("curFen") ? "" : queueMsg.getString("curFen");
            String pgnText = queueMsg.isNull("text") ? "" : queueMsg.getString("text");
            String strPgnIndex = queueMsg.isNull("index") ? "" : queueMsg.getString("index");
            String to = queueMsg.isNull("to") ? "" : queueMsg.getString("to");
            String from = queueMsg.isNull("from") ? "" : queueMsg.getString("from");
            String event = queueMsg.isNull("event") ? "" : queueMsg.getString("event");
            String status = queueMsg.isNull("result") ? "" : queueMsg.getString("result");
            String iosfen = queueMsg.isNull("iosfen") ? "" : queueMsg.getString("iosfen");
            String location = queueMsg.isNull("location") ? "" : queueMsg.getString("location");
            String isIn = queueMsg.isNull("isIn") ? "" : queueMsg.getString("isIn");
            JSONArray dotArray = queueMsg.isNull("graphs") ? null : queueMsg.optJSONArray("graphs");
            // Reads the same "index" key as strPgnIndex, as an int, with -1 when the key is absent
            // or null.
            int index = queueMsg.isNull("index") ? -1 : queueMsg.getInt("index");
            // The move index is shifted by two: an index of "5" gives msgIndex 7, and an empty
            // index gives 0.
            int msgIndex = TextUtils.isEmpty(strPgnIndex) ? 0 : Integer.parseInt(strPgnIndex) + 2;
            // A missing opType gives 0, which falls to the default branch and does nothing; a
            // non-numeric opType throws and is caught below.
            int msgTag = TextUtils.isEmpty(opType) ? 0 : Integer.parseInt(opType);
            switch (msgTag) {
                case 131://操作指令
                    // AUTOMOVE replaces all annotations with the graphs array: an entry with a
                    // comma is treated as an arrow and passed to stringToMove with its commas
                    // removed ("a,b" becomes "ab"), and any other entry becomes a highlighted
                    // square. The board then loads curFen and marks the from-to move.
                    if (event.equals("AUTOMOVE")) {
                        cb1.setMoveHints(null);
                        currentLineList.clear();
                        currentSquareList.clear();

                        Log.d(TAG, "QueueResponse: " + dotArray);

                        if (dotArray != null) {
                            String[] graphs = new String[dotArray.length()];
                            for (int i = 0; i < graphs.length; i++) {
                                graphs[i] = dotArray.getString(i);
                                if (graphs[i].contains(",")) {
                                    String arrowMove = graphs[i].replace(",", "");
                                    currentLineList.add(TextIO.stringToMove(arrowMove));
                                } else {
                                    currentSquareList.add(TextIO.stringToMove(graphs[i]));
                                }
                            }
                        }

                        Log.d(TAG, "QueueResponse: dotlist: " + currentSquareList + " linelist: " + currentLineList);

                        // Both lists go into one fresh hint node, so cb1 draws squares and arrows
                        // together.
                        GameTree.Node hint = new GameTree.Node();
                        hint.setHeightHints(currentSquareList);
                        hint.setLineHints(currentLineList);
                        cb1.setMoveHints(hint);

                        chessIndex = msgIndex;
                        ctrl.setFENOrPGN(curFen, "");
                        // from and to must be numeric square indexes here; if either is missing,
                        // parseInt throws and the selection and record line are skipped, although
                        // curFen has already been loaded.
                        Move move = new Move(Integer.parseInt(from), Integer.parseInt(to), 0);
                        cb1.setSelection(move);
                        recordList.setText(recordList.getText() + "\r\n 老师正在讲解: " + pgnText);
                    } else if (event.equals("ADDMANUALMAINNODE") || event.equals("ADDMANUALNODE") || event.equals("ADDBRANCH")) {
                        String text = queueMsg.isNull("text") ? "" : queueMsg.getString("text");
                        ctrl.getMoveByString(text);

                        cb1.setMoveHints(null);

                        chessIndex++;

                        ctrl.setFENOrPGN(curFen, "");
                        Move move = new Move(Integer.parseInt(from), Integer.parseInt(to), 0);
                        cb1.setSelection(move);
                        recordList.setText(recordList.getText() + "\r\n 老师正在讲解: " + pgnText);
                    } else if (event.equals("ADDGRAPH")) {
                        // Unlike the other branches, a missing from or to defaults to square 0
                        // here instead of throwing.
                        int toSquare = TextUtils.isEmpty(to) ? 0 : Integer.parseInt(to);
                        int fromSquare = TextUtils.isEmpty(from) ? 0 : Integer.parseInt(from);
                        Move move = new Move(fromSquare, toSquare, 0);
                        GameTree.Node hint = new GameTree.Node();
                        //起点与终点相同的是格子标注, 其余是箭头线, 分开管理
                        if (toSquare == fromSquare) {
                            currentSquareList.add(move);
                        } else {
                            currentLineList.add(move);
                        }
                        hint.setHeightHints(currentSquareList);
                        hint.setLineHints(currentLineList);
                        cb1.setMoveHints(hint);
                    } else if (event.equals("DELETEMANUALNODE")) {
                        cb1.setMoveHints(null);
                        ctrl.setFENOrPGN(curFen, "");
                    } else if (event.equals("DELETEGRAPHS")) {
                        cb1.setMoveHints(null);
                        currentLineList.clear();
                        currentSquareList.clear();
                        ctrl.updateMoveList(true);
                    } else if (event.equals("DELETEGRAPH")) {
                        Iterator<Move> squareIterator = currentSquareList.iterator();
                        while (squareIterator.hasNext()) {
                            Move move = squareIterator.next();
                            if (move.from == Integer.parseInt(from) && move.to == Integer.parseInt(to)) {
                                squareIterator.remove();
                            }
                        }

                        Iterator<Move> lineIterator = currentLineList.iterator();
                        while (lineIterator.hasNext()) {
                            Move move = lineIterator.next();
                            if (move.from == Integer.parseInt(from) && move.to == Integer.parseInt(to)) {
                                lineIterator.remove();
                            }
                        }

                        GameTree.Node hint = new GameTree.Node();
                        hint.setHeightHints(currentSquareList);
                        hint.setLineHints(currentLineList);
                        cb1.setMoveHints(hint);
                    }
                    break;
                case 132://老师是否开放发言
                    // The raw result is stored so teachingBtn2 can check it; only "BEGIN" counts
                    // as open, and any other value is logged as closed.
                    askState = status;
                    if (status.equals("BEGIN")) {
                        recordList.setText(recordList.getText() + "\r\n 老师已经允许发言...");
                    } else {
                        recordList.setText(recordList.getText() + "\r\n 老师已经关闭发言...");
                    }
                    break;
                case 133://老师开启或关闭分析
                    if (status.equals("BEGIN")) {
                        // The current position is cached before curFen is loaded; in the other
                        // order the cache would hold the analysis position and END could not
                        // restore the lesson board.
                        cacheFen = TextIO.toFEN(ctrl.getPosition());
                        Log.d(TAG, "QueueResponse: begin : cacheFen: " + cacheFen);
                        isAnalysis = true;
                        // With index -1, setPosition takes its default branch and shows the loaded
                        // position on all four boards.
                        analysisIndex = -1;
                        ovalLayout.setVisibility(View.VISIBLE);
                        ctrl.setFENOrPGN(curFen, "");
                        cb1.setSelection(null);
                        cb2.setSelection(null);
                        cb3.setSelection(null);
                        cb4.setSelection(null);
                    } else if (status.equals("END")) {
                        ovalLayout.setVisibility(View.INVISIBLE);
                        recordList.setText(recordList.getText() + "\r\n 老师已经关闭分析...");
                        teachingPager.snapToPage(0);
                        Log.d(TAG, "QueueResponse: end: cacheFen: " + cacheFen);
                        analysisIndex = -1;
                        // isAnalysis is cleared only after this load, so during the call
                        // setPosition still sees index -1 and resets all four boards to the cached
                        // position.
                        ctrl.setFENOrPGN(cacheFen, "");
                        cb1.setSelection(null);
                        cb2.setSelection(null);
                        cb3.setSelection(null);
                        cb4.setSelection(null);
                        isAnalysis = false;
                    }
                    break;
                case 134://分析
                    // analysisIndex is set before either event is handled, so the position loaded
                    // for PGNMOVE is routed by setPosition to the board at that index.
                    isAnalysis = true;
                    analysisIndex = index;
                    if (event.equals("CHECKNUM")) {
                        // Shows the page for the index and highlights its dot; an index outside 0
                        // to 3 matches no dot, so every dot is shown as normal.
                        teachingPager.snapToPage(index);
                        for (int i = 0; i < ovalLayout.getChildCount(); i++) {
                            if (i == index) {
                                ovalLayout.getChildAt(i).findViewById(R.id.ad_item_v).setBackgroundResource(R.drawable.dot_focused);
                            } else {
                                ovalLayout.getChildAt(i).findViewById(R.id.ad_item_v).setBackgroundResource(R.drawable.dot_normal);
                            }
                        }
                    } else if (event.equals("PGNMOVE")) {
                        // Loads curFen and marks the from-to move on the board at the index; an
                        // index outside 0 to 3 marks no board.
                        ctrl.setFENOrPGN(curFen, "");
                        Move move = new Move(Integer.parseInt(from), Integer.parseInt(to), 0);
                        switch (index) {
                            case 0:
                                cb1.setSelection(move);
                                break;
                            case 1:
                                cb2.setSelection(move);
                                break;
                            case 2:
                                cb3.setSelection(move);
                                break;
                            case 3:
                                cb4.setSelection(move);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 135://开始录谱
                    // Annotations are removed in both cases. BEGIN sets plating, which blocks
                    // board requests and shows a waiting dialog; any other result clears plating,
                    // closes the dialog and removes cb1's selection.
                    cb1.setMoveHints(null);
                    if (status.equals("BEGIN")) {
                        plating = true;
                        loadingDialog.setContext("老师正在摆盘, 请稍候...");
                        loadingDialog.show();
                    } else {
                        plating = false;
                        loadingDialog.dismiss();
                        cb1.setSelection(null);
                    }

                    // The fen is loaded together with the message text only when fen is non-empty;
                    // otherwise the board keeps its position.
                    if (!TextUtils.isEmpty(fen)) {
                        ctrl.setFENOrPGN(fen, pgnText);
                    }
                    break;
                case 136://发言
                    if (event.equals("MESSAGE")) {
                        String userName = queueMsg.isNull("userName") ? "" : queueMsg.getString("userName");
                        String text = queueMsg.isNull("text") ? "" : queueMsg.getString("text");
                        recordList.setText(recordList.getText() + "\r\n " + userName + ": " + text);
                    }
                    break;
                case 95:
                    //教学状态变更, 只处理教学模式
                    String model = queueMsg.isNull("model") ? "" : queueMsg.getString("model");
                    // Only the TEACHING model triggers a new board request; other models are
                    // ignored.
                    if (model.equals("TEACHING")) {
                        requestFenOrPgn();
                    }
                    break;
                case 113:
                    //教室标题和棋谱
                    String title = queueMsg.isNull("title") ? "" : queueMsg.getString("title");
                    messageTextView.setText(title);
                    pgnUrl = queueMsg.isNull("pgnUrl") ? "" : queueMsg.getString("pgnUrl");
                    // Without a URL the board is reset to the start position with the message
                    // text; with one the PGN is downloaded on a background thread and loaded later
                    // by pgnDownloadHandler.
                    if (TextUtils.isEmpty(pgnUrl)) {
                        ctrl.setFENOrPGN(TextIO.startPosFEN, pgnText);
                    } else {
                        //老师正在讲解, 搜索老师讲解的pgn, 以备加载
                        pgnThreadLoading(pgnUrl);
                    }

                    break;
                case 108://所有盘面发生变更
                    // A full board snapshot restarts the ten-second countdown and closes any
                    // loading dialog.
                    restartTime = 10;
                    loadingDialog.dismiss();

                    // A snapshot ends any running analysis, so this load goes to cb1 only, unless
                    // analyze BEGIN below starts analysis again.
                    if (isAnalysis) {
                        isAnalysis = false;
                    } else if (first) {
                        first = false;
                        recordList.setText(" 当前已经进入教室");
                    }
                    //FEN 或 PGN 不为空时更新盘面
                    chessIndex = msgIndex;
                    // The test checks fen and text, but the board is always loaded from curFen;
                    // the ask field updates askState only inside this block.
                    if (!TextUtils.isEmpty(fen) || !TextUtils.isEmpty(pgnText)) {
                        ctrl.setFENOrPGN(curFen, "");
                        Move move = new Move(Integer.parseInt(from), Integer.parseInt(to), 0);
                        cb1.setSelection(move);

                        String analyze = queueMsg.isNull("analyze") ? "" : queueMsg.getString("analyze");
                        askState = queueMsg.isNull("ask") ? "" : queueMsg.getString("ask");

                        //如果是分析状态, 则开始分析
                        if (analyze.equals("BEGIN")) {
                            cacheFen = curFen;
                            analysisBegin(fen);
                        }
                    }

                    // A location of BEGIN means setup is in progress; it sets plating and shows
                    // the waiting dialog, as opType 135 BEGIN does.
                    if (!TextUtils.isEmpty(location) && location.equals("BEGIN")) {
                        plating = true;
                        loadingDialog.setContext("老师正在摆盘, 请稍候...");
                        loadingDialog.show();
                    }
                    break;
                case 165://老师掉线
                    // opType 165 and opType 102 both end the lesson through teachingExit,
                    // differing only in the text shown.
                    teachingExit("老师暂时掉线...");
                    break;
                case 102://老师离开房间
                    teachingExit("老师已经离开房间...");
                    break;
                case 666666:
                    // Requests a fresh board and posts a reconnect event carrying teacherId on
                    // EventBus.
                    requestFenOrPgn();

                    //发射ilive重连消息
                    EventBus.getDefault().post(QQVoiceReconnectEvent.newInstance(teacherId));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            scrollTextView();
        }
    }

    /***
     * 教学中断，退出教室
     */
    private void teachingExit(String message) {
        // teacherNotHere makes any later Exit close without asking; the reason is logged and shown
        // for two seconds, then closeWindow sends the close message and finishes.
        teacherNotHere = true;
        recordList.setText(recordList.getText() + "\r\n " + message);
        loadingDialog.setContext(message);
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                closeWindow();
            }
        }, 2 * 1000);
    }

    /***
     * 初始化
     */
    private void init(String roomTitle) {
        //获取资料存放路径
        filePath = getResources().getString(R.string.files_path);
        // Sets the six piece letters before any move text is parsed or produced by TextIO.
        TextIO.setPieceNames("P N B R Q K");
        // Colors are read before the four boards call setColors below.
        ColorTheme.instance().readColors();
        //同步滚动按钮
        scrollToggle = (ToggleButton) findViewById(R.id.togglebuttonPersonalScroll);
        scrollToggle.setOnCheckedChangeListener(CheckChange);

        //初始化接收的控件

        teachingPager = findViewById(R.id.teachingChessPager);
        moveList = (TextView) findViewById(R.id.moveList);
        recordLayout = (PercentLinearLayout) findViewById(R.id.BottomLinearLayout);

        board1 = (CheckerBoard) findViewById(R.id.checkerBoard1);
        board2 = (CheckerBoard) findViewById(R.id.checkerBoard2);
        board3 = (CheckerBoard) findViewById(R.id.checkerBoard3);
        board4 = (CheckerBoard) findViewById(R.id.checkerBoard4);

        //初始化棋盘
        cb4 = (ChessBoardPlay) findViewById(R.id.chessboard4);
        cb3 = (ChessBoardPlay) findViewById(R.id.chessboard3);
        cb2 = (ChessBoardPlay) findViewById(R.id.chessboard2);
        cb1 = (ChessBoardPlay) findViewById(R.id.chessboard1);
        // All four boards take their colors from the ColorTheme read above.
        cb1.setColors();
        cb2.setColors();
        cb3.setColors();
        cb4.setColors();
        cb1.requestFocus();
        cb1.setFocusable(true);
        cb1.setClickable(true);
        // Runs after every layout pass, so the four overlays follow cb1's size whenever it
        // changes; all of them are sized from cb1, not from their own boards.
        cb1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                board1.startDraw(cb1.getWidth(), cb1.getHeight());
                board2.startDraw(cb1.getWidth(), cb1.getHeight());
                board3.startDraw(cb1.getWidth(), cb1.getHeight());
                board4.startDraw(cb1.getWidth(), cb1.getHeight());
            }
        });


        bottomLayout = (PercentLinearLayout) findViewById(R.id.LinearLayoutBot);

        //对用来放置小圆点的视图的初始化
        ovalLayout = (LinearLayout) findViewById(R.id.vb);

        //加载小圆点布局
        LayoutInflater inflater = LayoutInflater.from(this);
        // Exactly four dots are inflated, one per board; analysisBegin and CHECKNUM loop over
        // getChildCount, so this count bounds them.
        for (int i = 0; i < 4; i++) {
            ovalLayout.addView(inflater.inflate(R.layout.ad_bottom_item, null));
        }

        messageTextView = (TextView) findViewById(R.id.classRoomTitle);
        messageTextView.setVisibility(View.VISIBLE);
        messageTextView.setText(roomTitle);
        ImageView back = (ImageView) findViewById(R.id.teachingBack);
        ImageView btn1 = (ImageView) findViewById(R.id.teachingBtn1);
        ImageView btn2 = (ImageView) findViewById(R.id.teachingBtn2);
        ImageView btn3 = (ImageView) findViewById(R.id.teachingBtn3);

        img9 = (ImageView) findViewById(R.id.imageView9);
        img10 = (ImageView) findViewById(R.id.imageView10);
        img11 = (ImageView) findViewById(R.id.imageView11);
        switchTitle = (TextView) findViewById(R.id.textViewSwitchTitle);

        // One shared listener serves all four buttons, switching on the view id.
        back.setOnClickListener(buttonClick);
        btn1.setOnClickListener(buttonClick);
        btn2.setOnClickListener(buttonClick);
        btn3.setOnClickListener(buttonClick);


        //初始化各种参数
        bookOptions = new BookOptions();
        pgnOptions = new PGNOptions();
        gameTextListener = new PgnScreenText();
        chessIndex = 0;
        //开局库设置
        bookOptions.filename = "";
        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0;

        //以下设置的是显示出来的数据（PGN和vars等等）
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

        moveListScroll = (ScrollView) findViewById(R.id.scrollViewMoveList);
        moveListScroll.setFocusable(false);

        recordListScroll = (ScrollView) findViewById(R.id.scrollViewRecordList);
        recordListScroll.setFocusable(false);

        recordList = (TextView) findViewById(R.id.recordList);

        defaultMoveListTypeFace = recordList.getTypeface();

        recordList.setTypeface(defaultMoveListTypeFace);
        gameTextListener.setPGNOptions(pgnOptions);
        cb1.setPgnOptions(pgnOptions);


        // ctrl gets this activity as its GUIInterface and gameTextListener for move text, and
        // gameTextListener receives ctrl back, so both objects must exist before either is used.
        ctrl = new DroidChessController(this, gameTextListener, pgnOptions);
        gameTextListener.setControl(ctrl);

        gameMode = new GameMode(GameMode.ANALYSIS);
        TimeControlData tcData = new TimeControlData();
        // The base time is given in milliseconds: 120 * 1000 = 120000, with 60 as the increment
        // argument and 0 moves per session.
        int minTime = 120;
        int moveInc = 60;
        int movesPerSession = 0;
        tcData.setTimeControl(minTime * 1000, moveInc, movesPerSession);
        ctrl.setEngineStrength("TeachingOnline", 1000);

        ctrl.newGame(gameMode, tcData);

        // The game is paused and unpaused once, then started in ANALYSIS mode.
        ctrl.setGuiPaused(true);
        ctrl.setGuiPaused(false);
        ctrl.startGame();

        //聊天对话框
        chatDialoCreate();

        // Registers teachReceiver, so server JSON reaches QueueResponse from this point on.
        createNettyListener();

        //显示加载
        loadingDialog.setContext("加载中, 请稍候...");
        loadingDialog.show();

        //如果六秒后仍在加载, 则关闭加载提示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.getContext().equals("加载中, 请稍候...")) {
                    loadingDialog.dismiss();
                }
            }
        }, 6 * 1000);

        //3秒后请求一次盘面
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    requestFenOrPgn();
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /***
     * 注册netty
     */
    private void createNettyListener() {
        // Only intents whose extras carry a non-empty "nettyData" string go further; an intent
        // without it is ignored, and one without extras throws inside the try and is caught.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        teachReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    Bundle extras = intent.getExtras();
                    String nettyData = extras.getString("nettyData");
                    if (!TextUtils.isEmpty(nettyData)) {
                        JSONObject json = new JSONObject(nettyData);
                        String opType = json.isNull("opType") ? "" : json.getString("opType");
                        String event = json.isNull("event") ? "" : json.getString("event");
                        // Messages with opType 99 or event OPENNING are dropped before they reach
                        // the dispatcher.
                        if (opType.equals("99") || event.equals("OPENNING")) {//忽略99数据
                            return;
                        }
                        QueueResponse(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        ContextCompat.registerReceiver(this, teachReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Deprecated
    public void createPhoneListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
    }

    /***
     * 弹框表示教学已经中断。
     */
    private void showLostConnectionAlert() {
        // The voice quit event is posted as soon as the alert opens; the dialog cannot be
        // cancelled, so its only button, which calls closeWindow, is the one way out.
        EventBus.getDefault().post(QQVoiceQuitEvent.newInstance());
        AlertDialog alert = new AlertDialog.Builder(this).setTitle("教学中断")
                .setMessage("您的教学已中断, 请重新进入教室")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeWindow();
                    }
                })
                .show();
    }


    //倒计时结束后重新请求盘面
    Handler handler = new Handler();
    /**
     * Each run lowers restartTime by one and, once it reaches 0 or below, restarts the countdown
     * and requests the board. It is first posted from onCreate and reposts itself every second
     * until onDestroy.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // With no resets, the tenth run brings restartTime from 10 to 0, sends one request
                // and starts again from 10; setPosition and opType 108 reset it, so requests go
                // out only when ten seconds pass without a position update.
                restartTime--;
                if (restartTime <= 0) {
                    restartTime = 10;
                    requestFenOrPgn();
                }
            } catch (Exception e) {
            }
            // Reposting outside the try keeps the loop alive even when a request throws.
            handler.postDelayed(this, 1 * 1000);
        }
    };

    /***
     * 向服务器请求fen
     */
    private void requestFenOrPgn() {
        try {
            // While the teacher is setting up the board, no request is sent and the countdown
            // restarts, so requests resume ten seconds after plating ends.
            if (plating) {
                restartTime = 10;
                return;
            }

            // Each message gets a fresh random signalKey.
            String key = "" + UUID.randomUUID();
            // Hand-built single-quoted JSON-like text with opType 107, type REQUEST and event
            // STATUS; the user id fills userId, sendId and studentId. An exception while building
            // or sending, for example with no stored user, is only printed.
            String msg = "{opType:'107',signalKey:'" + key + "',userId:'" + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid() + "',teachingId:'" + teacherId +
                    "',sendId:'" + mUserEntity.getUserId() + "',studentName:'" + mUserEntity.getRealName() + "',interface:'teach',type:'REQUEST',event:'STATUS'," +
                    "studentId:'" + mUserEntity.getUserId() + "'}";
            NettyService.getInstance().writeAndFlush(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 点击全部
     */
    private void requestAllPgn() {
        // Uses the typed Message110, serialized with Gson, instead of a hand-built string; its
        // uuid is a new random value, not the user's stored uuid used by the string messages.
        Message110 msg110 = new Message110();
        msg110.setInterfaceX("teach");
        msg110.setOpType(String.valueOf(110));
        msg110.setUserId(mUserEntity.getUserId());
        msg110.setUserName(mUserEntity.getRealName());
        msg110.setTeachingId(teacherId);
        msg110.setStudentId(mUserEntity.getUserId());
        msg110.setUuid(UUID.randomUUID().toString());

        NettyMsgEmitter.getInstance().send(Message110.class, GsonProvider.get().toJson(msg110));
    }

    /***
     * 滚动TextView
     */
    private void scrollTextView() {
        if (scrollBoolean) {
            // Posting makes the scroll run after the TextView's new text has been laid out, when
            // the ScrollView's content height already includes the appended line.
            recordListScroll.post(new Runnable() {
                @Override
                public void run() {
                    recordListScroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    private boolean quit;

    /***
     * 加载下载好的pgn
     */
    Handler pgnDownloadHandler = new Handler() {
        // Runs on the main thread, because the Handler is created with the looper of the thread
        // that builds the activity. It reads the file at the path sent by pgnThreadLoading and
        // loads its text into ctrl; if the download failed, the path may be empty or the file
        // missing, and the read error is swallowed.
        @Override
        public void handleMessage(Message msg) {
            try {
                // Concatenating with "" turns a null obj into the text "null" instead of throwing.
                String filename = msg.obj + "";
                String pgnText = util.readTxtFile(filename);
                ctrl.setFENOrPGN(pgnText, "");
            } catch (Exception e) {
            }
        }
    };

    /***
     * 切换二级界面
     */
    private void viewSwitch(boolean showMoveList, String msg) {
        // true switches to the move-list screen, shows msg in moveList and sets closeChess, so
        // Back returns to the boards; false restores the board screen and leaves moveList's text
        // as it was.
        try {
            if (showMoveList) {
                img9.setVisibility(View.INVISIBLE);
                img10.setVisibility(View.INVISIBLE);
                messageTextView.setVisibility(View.INVISIBLE);
                teachingPager.setVisibility(View.INVISIBLE);
                recordLayout.setVisibility(View.INVISIBLE);
                scrollToggle.setVisibility(View.INVISIBLE);
                bottomLayout.setVisibility(View.GONE);

                img11.setVisibility(View.VISIBLE);
                switchTitle.setVisibility(View.VISIBLE);
                moveListScroll.setVisibility(View.VISIBLE);
                moveList.setText(msg);

                closeChess = true;
            } else {
                img9.setVisibility(View.VISIBLE);
                img10.setVisibility(View.VISIBLE);
                messageTextView.setVisibility(View.VISIBLE);
                teachingPager.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.VISIBLE);
                scrollToggle.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

                img11.setVisibility(View.GONE);
                switchTitle.setVisibility(View.GONE);
                moveListScroll.setVisibility(View.GONE);

                closeChess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     *开始分析后需要更新列表和参数
     */
    private void analysisBegin(String fen) {
        this.isAnalysis = true;
        // getPGN(false) gives the whole game and getPgnByParent a second PGN; the four boards get
        // the second, and only slot 4 keeps the first.
        String pgn = ctrl.getPGN(false);
        String pgnByParent = ctrl.getPgnByParent();

        ovalLayout.setVisibility(View.VISIBLE);
        recordList.setText(recordList.getText() + "\r\n 老师正在建立分析...");
        ovalLayout.getChildAt(0).findViewById(R.id.ad_item_v).setBackgroundResource(R.drawable.dot_focused);
        // The loop visits the four dots, highlighting dot 0. For each board it stores fen and the
        // parent PGN and sets analysisIndex before loadPgn, so setPosition routes each load to
        // that board; the loop ends with analysisIndex at 3.
        for (int i = 0; i < ovalLayout.getChildCount(); i++) {
            if (i == 0) {
                ovalLayout.getChildAt(i).findViewById(R.id.ad_item_v).setBackgroundResource(R.drawable.dot_focused);
            } else {
                ovalLayout.getChildAt(i).findViewById(R.id.ad_item_v).setBackgroundResource(R.drawable.dot_normal);
            }

            analysisFen[i] = fen;
            analysisPgn[i] = pgnByParent;
            analysisIndex = i;
            loadPgn(i, pgnByParent);
        }

        //存入最后一个进行分析
        analysisFen[4] = fen;
        analysisPgn[4] = pgn;
    }

    /***
     * 开始分析
     */
    private void EstablishAnalysis(int index, String pgn) {
        synchronized (this) {
            analysisIndex = index;
            loadPgn(index, pgn);
            teachingPager.snapToPage(index);
            for (int i = 0; i < ovalLayout.getChildCount(); i++) {
                if (i == index) {
                    ovalLayout.getChildAt(i).findViewById(R.id.ad_item_v).setBackgroundResource(R.drawable.dot_focused);
                } else {
                    ovalLayout.getChildAt(i).findViewById(R.id.ad_item_v).setBackgroundResource(R.drawable.dot_normal);
                }
            }
        }
    }

    /***
     * 弹出对话框
     */
    private Dialog chatDialog;
    private EditText chatEditView;

    /**
     * 创建聊天对话框
     */
    private void chatDialoCreate() {
        // Built once in init and reused; it is shown from teachingBtn2 and closed after every send
        // attempt.
        chatDialog = new Dialog(this, R.style.dialog);  //所要制作的dialog
        chatDialog.setContentView(R.layout.dialog_chat);  //定义的dialog的布局
        chatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Toggling with HIDE_NOT_ALWAYS closes the keyboard that teachingBtn2 opened with
                // showSoftInput.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        chatEditView = (EditText) chatDialog.findViewById(R.id.editTextChat);
        ImageView sendChat = (ImageView) chatDialog.findViewById(R.id.imageViewSendChat);
        sendChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String chatText = chatEditView.getText() + "";
                    // For empty text the field shows an error, but the finally block still
                    // dismisses the dialog, as it does in every case.
                    if (TextUtils.isEmpty(chatText)) {
                        chatEditView.setError("请输入消息");
                    } else {
                        String key = "" + UUID.randomUUID();
                        //转义反斜杠和单引号, 防止破坏消息格式
                        String safeText = chatText.replace("\\", "\\\\").replace("'", "\\'");
                        String msg = "{opType:'136',signalKey:'" + key + "',userId:'" + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid() +
                                "',teachingId:'" + teacherId + "',userName:'" + mUserEntity.getRealName() + "',interface:'teach',text:'" + safeText + "'," +
                                "event:'MESSAGE'}";
                        chatEditView.setText("");
                        NettyService.getInstance().writeAndFlush(msg);
                        // The sender's own line is added locally with the unescaped text, without
                        // waiting for the server.
                        recordList.setText(recordList.getText() + "\r\n " + mUserEntity.getRealName() + ": " + chatText);
                        scrollTextView();
                    }
                } catch (Exception e) {
                } finally {
                    chatDialog.dismiss();
                }
            }
        });
    }

    /***
     * 分析用到的pgn
     * @param index
     */
    private void loadPgn(int index, String pgn) {
        try {
            // The PGN is stored in its slot, then ctrl loads it starting from that slot's FEN, so
            // analysisFen[index] must already be set.
            analysisPgn[index] = pgn;

            ctrl.setFENOrPGN(analysisFen[index], pgn);

            // For indexes 0 to 3, ctrl moves to node getGameTreeLength() + 1 on the matching
            // board; any other index only loads the PGN and shows its text.
            switch (index) {
                case 0:
                    ctrl.gotoNodeByIndex(ctrl.getGameTreeLength() + 1, cb1);
                    break;
                case 1:
                    ctrl.gotoNodeByIndex(ctrl.getGameTreeLength() + 1, cb2);
                    break;
                case 2:
                    ctrl.gotoNodeByIndex(ctrl.getGameTreeLength() + 1, cb3);
                    break;
                case 3:
                    ctrl.gotoNodeByIndex(ctrl.getGameTreeLength() + 1, cb4);
                    break;
                default:
                    break;
            }
            // moveList gets the raw PGN text; a ChessParseError skips this line and leaves ctrl
            // and the views unchanged from that point.
            moveList.setText(pgn);
        } catch (ChessParseError e) {
        }
    }

    /***
     * 返回
     */
    private void Exit() {
        // After teachingExit has run, Exit closes at once; otherwise it asks first and closes only
        // when the dialog returns "Yes".
        if (teacherNotHere) {
            baseApp.removeActivity(this);
            closeWindow();
        } else {
            choiceDialog.setContext("提示", "老师还在授课, 要离开教室吗?");
            choiceDialog.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                @Override
                public void CallBackListener(String result) {
                    if (result.equals("Yes")) {
                        closeWindow();
                    }
                }
            });
            choiceDialog.show();
        }
    }

    /***
     * 下载pgn
     */
    private void pgnThreadLoading(final String pgnUrl) {
        // Downloads on a new thread so the network and file I/O stay off the main thread; the
        // result reaches the UI only through pgnDownloadHandler.
        new Thread() {
            public void run() {
                String filepath = "";
                OutputStream outputStream = null;
                InputStream inputStream = null;
                HttpURLConnection urlConn = null;
                try {
                    URL url = new URL(pgnUrl);
                    //生成一个http的链接对象
                    urlConn = (HttpURLConnection) url.openConnection();
                    // Each download gets a new UUID file name, so the exists check below is false
                    // for a fresh name, and every download leaves its own file under "pgn/".
                    String fileName = UUID.randomUUID() + ".pgn";
                    filepath = filePath + "/pgn/" + fileName;
                    File file = new File(filepath);
                    inputStream = urlConn.getInputStream();
                    if (!file.exists()) {
                        //如果文件不存在则新建，存在则不进行操作
                        String path = filePath + "/pgn/";
                        File pgnDir = new File(path);
                        // mkdir creates only the last folder, so filePath itself must already
                        // exist for the file to be created.
                        pgnDir.mkdir();  //建立文件夹
                        file.createNewFile(); //新建文件
                        outputStream = new FileOutputStream(file);
                        // Copies the response in 4 KB blocks until read returns -1 at end of
                        // stream.
                        byte[] buffer = new byte[1024 * 4];
                        int count = -1;
                        while ((count = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, count);
                        }
                        outputStream.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The path is sent from finally, so the handler is called even after a
                        // failed download; filepath is still "" if the failure came before it was
                        // set.
                        Message msg = pgnDownloadHandler.obtainMessage();
                        msg.obj = filepath;
                        pgnDownloadHandler.sendMessage(msg);
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The connection is closed last, after both streams.
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                }
            }
        }.start();
    }

    /***
     * 关闭当前窗口
     */
    private void closeWindow() {
        //退出语音
        EventBus.getDefault().post(QQVoiceQuitEvent.newInstance());
        // Sends a CLOSE request with opType 162 for this teacher; a failure is printed and the
        // activity still closes.
        try {
            String key = "" + UUID.randomUUID();
            String msg = "{opType:'162',signalKey:'" + key + "',userId:'" + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid() +
                    "',teachingId:'" + teacherId + "',userName:'" + mUserEntity.getRealName() + "',interface:'teach',type:'REQUEST',event:'CLOSE'}";
            NettyService.getInstance().writeAndFlush(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseApp.removeActivity(this);
        quit = true;
        // Called before finish() so the fade animation replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /***
     * 重新登陆
     */
    private void sorryPleaseResetLogin() {
        loadingDialog.setContext("很抱歉, 连接出现问题, 请重新登陆");
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                util.setSharedPreference(TeachingOnlineActivity.this, "", "");
                loadingDialog.dismiss();
                baseApp.exit();
            }
        }, 3 * 1000);
    }

    /***
     * 底栏按钮监听
     */
    View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            try {
                switch (arg0.getId()) {
                    // Back mirrors the hardware back key in onKeyDown: it leaves the move-list
                    // screen if open, otherwise goes through Exit.
                    case R.id.teachingBack:
                        if (closeChess) {
                            viewSwitch(false, "");
                        } else {
                            Exit();
                        }
                        break;
                    case R.id.teachingBtn1:
                        // Sends a request for the full game; a parsed opType 111 message is what
                        // shows text on the move-list screen.
                        requestAllPgn();
                        break;
                    case R.id.teachingBtn2:
                        // Chat is allowed only when the last speaking state is "BEGIN"; otherwise
                        // a notice is added to the record log.
                        if (askState.equals("BEGIN")) {
                            chatDialog.show();
                            // The keyboard request runs 300 ms after the dialog is shown, on the
                            // Timer's own thread.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    InputMethodManager inputManager =
                                            (InputMethodManager) chatEditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.showSoftInput(chatEditView, 0);
                                }
                            }, 300);
                        } else {
                            recordList.setText(recordList.getText() + "\r\n 教练禁止留言...");
                            scrollTextView();
                        }
                        break;
                    case R.id.teachingBtn3:
                        // Hand-raise message with opType 164, event HANDSUP and result OK,
                        // followed by a local line in the record log.
                        String key = "" + UUID.randomUUID();
                        String msg = "{opType:'164',signalKey:'" + key + "',userId:'" + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid() +
                                "',teachingId:'" + teacherId + "',userName:'" + mUserEntity.getRealName() + "',interface:'teach',result:'OK'," +
                                "event:'HANDSUP'}";
                        NettyService.getInstance().writeAndFlush(msg);
                        recordList.setText(recordList.getText() + "\r\n " + mUserEntity.getRealName() + "举手");
                        scrollTextView();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /***
     * 是否同步动态
     */
    CompoundButton.OnCheckedChangeListener CheckChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            // The checked state is copied straight into scrollBoolean; unchecking it stops
            // automatic scrolling of the record log.
            scrollBoolean = arg1;
        }
    };

    private void registerReceiver() {
        phoneStateReceiver = new PhoneStateReceiver();
        // Listens for outgoing-call and phone-state-changed broadcasts; what the receiver does
        // with them is up to PhoneStateReceiver.
        IntentFilter filter = new IntentFilter();
        //去电广播
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        //来电广播
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneStateReceiver, filter);
    }

    private void unregisterReceiver() {
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
    }

    /***
     * 接收所有历史
     */
    private void receiveAllManual(NettyMessage msg) {
        // Relies on the parser giving a Message111 for opType 111; its text is shown on the
        // move-list screen, which sets closeChess.
        Message111 message111 = ((Message111) msg.getMsg());
        viewSwitch(true, message111.getText());
    }

    /***
     * 老师切换棋谱
     */
    private void teacherSwitchManual(NettyMessage msg) {
        // Clears cb1's selection, loads the message's FEN, then empties both annotation lists; a
        // parse error is printed and the lists keep their entries.
        Message122 message122 = ((Message122) msg.getMsg());
        try {
            cb1.setSelection(null);
            String fen = message122.getFen();
            ctrl.setFENOrPGN(fen, "");
            currentLineList.clear();
            currentSquareList.clear();
        } catch (ChessParseError chessParseError) {
            chessParseError.printStackTrace();
        }
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity.
        return this.getApplicationContext();
    }

    @Override
    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
        // While analysing, analysisIndex picks the board: 2 updates only cb3, and -1 or any index
        // outside 0 to 3 updates all four. Outside analysis only cb1 changes.
        if (isAnalysis) {//需要开始分析
            switch (analysisIndex) {
                case 0:
                    cb1.setPosition(pos);
                    break;
                case 1:
                    cb2.setPosition(pos);
                    break;
                case 2:
                    cb3.setPosition(pos);
                    break;
                case 3:
                    cb4.setPosition(pos);
                    break;
                default:
                    cb1.setPosition(pos);
                    cb2.setPosition(pos);
                    cb3.setPosition(pos);
                    cb4.setPosition(pos);
                    break;
            }
        } else {
            cb1.setPosition(pos);
        }
        // Every position shown resets the countdown, postponing the next automatic board request
        // by ten seconds.
        restartTime = 10;
    }

    @Override
    public void setSelection(Move m) {
    }

    @Override
    public void setStatus(GameStatus status) {

    }

    @Override
    public boolean whiteBasedScores() {
        return false;
    }

    @Override
    public void moveListUpdated() {
        // Copies the formatted move text, then scrolls to the current move once the TextView has a
        // layout.
        moveList.setText(gameTextListener.getSpannableData());
        Layout layout = moveList.getLayout();
        if (layout != null) {
            int pos = gameTextListener.getCurrPos();
            int line = layout.getLineForOffset(pos);
            int y = (int) ((line - 1.5) * moveList.getLineHeight());
            moveListScroll.scrollTo(0, y);
        }
    }

    @Override
    public boolean discardVariations() {
        return false;
    }

    @Override
    public void requestPromotePiece() {
    }

    @Override
    public boolean ponderMode() {
        return false;
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        // Forwards to the activity's runOnUiThread.
        this.runOnUiThread(runnable);
    }

    @Override
    public String playerName() {
        return "在线教学";
    }

    @Override
    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

    }

    @Override
    public void setThinkingInfo(ThinkingInfo ti, Move m) {

    }

    @Override
    public void reportMoveHints(GameTree.Node node) {
        // Hints from ctrl go to cb1 only and replace the teacher annotations currently drawn
        // there.
        cb1.setMoveHints(node);
    }

    @Override
    public void updateTimeControlTitle() {

    }

    @Override
    public void updateEngineTitle() {

    }

    @Override
    public void updateMaterialDifferenceTitle(Util.MaterialDiff materialDifference) {

    }

    @Override
    public void setAnimMove(Position sourcePos, Move move, boolean forward) {
        // A null move is ignored, and only cb1 animates; any exception from the board is
        // swallowed.
        if (null != move) {
            try {
                cb1.setAnimMove(sourcePos, move, forward);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void getEvaluation(String evaluation) {

    }

    @Override
    public void reportEngineName(String engineName) {

    }

    @Override
    public void reportEngineError(String errMessage) {

    }

    @Override
    public void reportInvalidMove(Move m) {

    }

    @Override
    public void computerMoveMade(String moveStr) {

    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: it either leaves the move-list screen or goes through
        // Exit, so the activity never closes directly from the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (closeChess) {
                viewSwitch(false, "");
            } else {
                Exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onEventPhoneOffHook(PhoneOffHookEvent event) {
        Log.d(TAG, "onEventPhoneOffHook: exec");
        showLostConnectionAlert();
    }

    /**
     * Handles parsed messages from the local broadcast channel; it reaches the activity only
     * through the WeakReference set in registerNettyReceiver.
     */
    private class NettyMsgReceiver extends BroadcastReceiver {
        private static final String TAG = "NettyMsgReceiver";

        private WeakReference<TeachingOnlineActivity> reference;

        public void setReference(TeachingOnlineActivity reference) {
            this.reference = new WeakReference<TeachingOnlineActivity>(reference);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("nettyData");
            Log.d(TAG, "onReceive: " + message);
            // The message string is parsed into a NettyMessage stream; parse errors reach onError
            // and are only logged.
            NettyMsgParser.getInstance()
                    .parse(message)
                    .subscribe(new Observer<NettyMessage>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(NettyMessage nettyMessage) {
                            Log.d(TAG, "onNext: " + nettyMessage);
                            // Only opType 111 and opType 122 are acted on; any other parsed
                            // message is logged and ignored.
                            switch (nettyMessage.getOpType()) {
                                case 111://接受到历史信息
                                    reference.get().receiveAllManual(nettyMessage);
                                    break;
                                case 122://教练切换页面
                                    reference.get().teacherSwitchManual(nettyMessage);
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
