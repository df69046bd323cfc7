/*
 * Shows a spectator view of a ranked chess game between two other players. onCreate reads the
 * start JSON from the intent. init fills the table, player and clock fields from it, builds the
 * board and a two-player DroidChessController, loads the moves so far and starts a one-second
 * clock countdown; QueueResult then registers a receiver whose broadcasts reach nettyEvent.
 * nettyEvent switches on opType to reload moves, resync or stop clocks, and show toasts or rank
 * dialogs, sharing color, wTime, bTime and the once-only counters with the rest of the class.
 * Leaving through closeWindow or the back key sends an opType 16 ESCVIEWER message and returns to
 * WeeklyGameActivity.
 */
package com.fenlerio.chess;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.CircleImageView;
import com.fenlerio.controls.GameDoubleEndDiaControl;
import com.fenlerio.controls.GameEndDiaControl;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.service.NettyService;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ColorTheme;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.utils.AsyncBitmapLoader;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.LogUtil;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zyjy.WeeklyGameActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;
import org.litepal.LitePal;

@SuppressLint({"NewApi", "Override"})
public class LookOutGameActivity extends BaseActivity implements GUIInterface, ActivityCompat.OnRequestPermissionsResultCallback {
	private ChessBoardPlay cb;
	private CheckerBoard board;
	private DroidChessController ctrl;
	private GameMode gameMode;
	private BookOptions bookOptions;
	private PGNOptions pgnOptions;
	private boolean isPromotion;
	private boolean boardFlipped;
	private MediaPlayer moveSound;
	private int soundOff;
	private boolean timeOver;
	private TextView leftName,leftTime, leftScore, leftLevel, rightName, rightTime, rightScore, rightLevel;
	private boolean vibrateEnabled;
	private Handler mHandler = new Handler();
	// Filled from the start JSON in init and from later messages. color "1" keeps the board
	// unflipped and puts the first fetched user (rivalId) on the right and the friendId user on
	// the left; any other value swaps both. Other_real_name is later read by the disconnect,
	// escape and resign toasts.
	private String tableId, rivalId, color, side,Other_score,Other_user_level, Other_real_name,Other_user_img,Other_user_title,Other_user_level2,rivalIden;
	// pingyinStr and duanweiStr are parallel arrays read at index grade - 1, so grade 1 maps to
	// element 0. The grade values used in the opType 22 dialogs must lie between 1 and 6.
	private String []pingyinStr={"xiaobing","qishi","zhujiao","chengbao","wanghou","guowang"};
	private String []duanweiStr={"倔强小兵","英勇骑士","权力主教","华丽城堡","尊贵王后","至尊国王"};
	// Indexed directly by the level number; index 0 is empty, so levels 1 to 5 show a numeral.
	private String[] levelArr= {"", "Ⅰ", "Ⅱ", "Ⅲ", "Ⅳ", "Ⅴ"};
	// Read by getStar at index grade. Each entry gives both the number of levels in that grade and
	// the stars per level, so a finished grade i counts Levels[i] * Levels[i] stars.
	public int[] Levels = {0, 3, 4, 4, 5, 5, 1};
	private String real_name;
	private int second;
	private CircleImageView leftImg, rightImg;
	private  HttpPostTask mAuthTask;
	private AsyncBitmapLoader asyncLoaderForLeft, asyncLoaderForRight;;
	private String friendId,resourceUrl,userId;
	// Starts at 1 and becomes 2 on the first opType 22 message, so the rank-change dialog is built
	// at most once per activity.
	private int nettyTwos=1;
	private ChoiceDialogControl dialogChoice;
	private LoadingDialogControl dialogLoading;
	/* 开始监听后台推送过来的消息 */
	LookOutGame lookoutgame = new LookOutGame();
	/* 棋盘状态 */
	private int state = 0;
	private int gameType = 0;
	private GameEndDiaControl dialogControl;
	private GameDoubleEndDiaControl doubledialogControl;
	private int resultType;
	private UserEntity mUserEntity;
	private BaseApplication baseApp;
	private String cachePath,postUri;
	// Remaining white and black time in milliseconds, kept as strings. The countdown parses them
	// with Integer.parseInt, and util.getTime formats them as "m:ss" for the left (white) and
	// right (black) clock views.
	private  String wTime = "0:00", bTime = "0:00";
	// two and nettyTwo gate the result toasts for opTypes 19, 12, 13, 24 and 25. nettyTwo starts
	// at 1, and each of those cases increments it once the test two > nettyTwo passes, so only the
	// first of these messages shows a toast.
	private int two = 2;
	private int nettyTwo = 1;
	private  Utils util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must finish before QueueResult registers the receiver, so that nettyEvent finds the
		// clock views and the controller already assigned.
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_lookout_game_play,
				true);
		mUserEntity = LitePal.findLast(UserEntity.class);
		util = Utils.getInstance();
		baseApp = BaseApplication.getInstance();
		baseApp.addActivity(this);
		postUri = serverUrl;
		resourceUrl = this.getResources().getString(R.string.resource_url);

		SharedPreferences settings = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		soundOff = settings.getInt("soundOff", 0);
		dialogChoice = new ChoiceDialogControl(this);
		dialogLoading = new LoadingDialogControl(this);

		//接收传过来的参数
		Intent i = getIntent();
		// The start JSON comes from the "WeeklygameBeginNettyInfo" extra, with "continuance" as
		// the fallback key when that extra is empty. If both are empty, init skips parsing and the
		// fields keep their defaults.
		String initContext = i.getStringExtra("WeeklygameBeginNettyInfo");

		if (TextUtils.isEmpty(initContext)) {
			initContext = i.getStringExtra("continuance");
		}

		init(initContext);
		QueueResult();
		// 对局结束提示框
		dialogControl = new GameEndDiaControl(this);
		// Both end-of-game dialogs react only to button state 4, which leaves the spectator view;
		// other button states are ignored.
		dialogControl.setOnDialogCallBackListener(new GameEndDiaControl.gameEndDialogCallBack() {
			@Override
			public void CallBackListener(int buttonState) {
				switch (buttonState) {
					case 4:
						closeWindow();
						break;
				}
			}

		});
		// 显示段位变化的对局结束提示框
		doubledialogControl = new GameDoubleEndDiaControl(this);
		doubledialogControl
				.setOnDialogCallBackListener(new GameDoubleEndDiaControl.gameEndDialogCallBack() {
					@Override
					public void CallBackListener(int buttonState) {
						switch (buttonState) {
							case 4:
								closeWindow();
								break;
						}
					}
				});

	}

	private void QueueResult() {
		// The netty action carries the game messages. The other actions are system broadcasts that
		// reach the same onReceive, which reads the "nettyData" extra and passes it to nettyEvent.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
		filter.addAction(Intent.ACTION_BOOT_COMPLETED);
		filter.addAction(Intent.ACTION_SHUTDOWN);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);

		// RECEIVER_NOT_EXPORTED stops other apps from sending broadcasts to this receiver. The
		// registration is undone in onDestroy.
		ContextCompat.registerReceiver(this, lookoutgame, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	private void init(String info) {
		try {
			String initialFen = "",continuance="";
			postUri = serverUrl;
			if(!TextUtils.isEmpty(info)) {
				JSONObject netty_Data = null;
				netty_Data = new JSONObject(info);
				Log.e("--netty-->", "旁观："+info);
				String opType = netty_Data.isNull("opType") ? "" : netty_Data.getString("opType");
				// opType "3" joins a game already in progress: the clocks come from the server's
				// remaining times, the position starts from the standard opening FEN, and the
				// "text" field holds the moves played so far.
				if (opType.equals("3")) {
					tableId = netty_Data.isNull("tableId") ? "" : netty_Data.getString("tableId");
					rivalId = netty_Data.isNull("rivalId") ? "" : netty_Data.getString("rivalId");
					rivalIden = netty_Data.isNull("iden") ? "" : netty_Data.getString("iden");
					int minite = netty_Data.isNull("minite") ? 0 : Integer.parseInt(netty_Data.getString("minite"));
					second = netty_Data.isNull("second") ? 0 : Integer.parseInt(netty_Data.getString("second"));
					wTime = netty_Data.isNull("getwRemainTime") ? "0" : netty_Data.getString("getwRemainTime");
					bTime = netty_Data.isNull("getbRemainTime") ? "0" : netty_Data.getString("getbRemainTime");
					friendId = netty_Data.isNull("friendId") ? "" : netty_Data.getString("friendId");
					userId = netty_Data.isNull("userId") ? "" : netty_Data.getString("userId");
					color = netty_Data.isNull("color") ? "" : netty_Data.getString("color");
					String type = netty_Data.isNull("type") ? "" : netty_Data.getString("type");
					initialFen = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
					continuance = netty_Data.isNull("text") ? "" : netty_Data.getString("text");
				} else {
					tableId = netty_Data.isNull("tableId") ? "" : netty_Data.getString("tableId");
					rivalId = netty_Data.isNull("rivalId") ? "" : netty_Data.getString("rivalId");
					color = netty_Data.isNull("color") ? "" : netty_Data.getString("color");
					// Any other opType starts both clocks from the minute count, for example
					// minite 10 giving "600000" ms each. initialFen and continuance stay empty in
					// this case.
					int minite = netty_Data.isNull("minite") ? 0 : Integer.parseInt(netty_Data.getString("minite"));
					second = netty_Data.isNull("second") ? 0 : Integer.parseInt(netty_Data.getString("second"));
					wTime = minite * 60 * 1000 + "";
					bTime = minite * 60 * 1000 + "";
				}
			}
			// Starts the chained profile fetch: the rival's response handler then requests the
			// friendId profile on the same task.
			getUserInfoById(rivalId);
			leftTime = (TextView) findViewById(R.id.left_time);
			leftLevel = (TextView) findViewById(R.id.left_level);
			leftName = (TextView) findViewById(R.id.textViewLeftName);
			leftScore = (TextView) findViewById(R.id.textViewLeftScore);

			rightTime = (TextView) findViewById(R.id.tv_ascg_right_time);
			rightLevel = (TextView) findViewById(R.id.right_level);
			rightName = (TextView) findViewById(R.id.textViewRightName);
			rightScore = (TextView) findViewById(R.id.textViewRightScore);
			leftTime.setText(util.getTime(wTime, "m:ss"));
			rightTime.setText(util.getTime(bTime, "m:ss"));
			ImageView back_Btn = (ImageView) findViewById(R.id.backBtn);
			back_Btn.setOnClickListener(ButtonClick);

			board = (CheckerBoard) findViewById(R.id.checkerBoard);
			cb = (ChessBoardPlay) findViewById(R.id.chessboard);
			cb.requestFocus();
			cb.setFocusable(true);
			cb.setClickable(true);
			// The listener is never removed, so board.startDraw is called with the chess view's
			// current size on every layout pass, not just the first.
			ViewTreeObserver vto = cb.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					board.startDraw(cb.getWidth(), cb.getHeight());
				}
			});

			// Theme colors must be loaded before cb.setColors reads them.
			ColorTheme.instance().readColors();
			cb.setColors();

			leftImg = (CircleImageView) findViewById(R.id.leftUserImg);
			rightImg = (CircleImageView) findViewById(R.id.rightUserImg);
			bookOptions = new BookOptions();
			pgnOptions = new PGNOptions();
			bookOptions.filename = "";
			bookOptions.maxLength = 1000000;
			bookOptions.preferMainLines = false;
			bookOptions.tournamentMode = false;
			pgnOptions.view.variations = true;
			pgnOptions.view.comments = true;
			pgnOptions.view.nag = true;
			pgnOptions.view.headers = false;
			// With PT_LOCAL, setPieceNames takes its else branch and uses the letters "P N B R Q
			// K" rather than the figurine symbols.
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
			cb.setPgnOptions(pgnOptions);

			ctrl = new DroidChessController(this, null, pgnOptions);

			// color "1" shows white at the bottom; any other value, including the empty default,
			// flips the board.
			if (color.equals("1")) {
				cb.setFlipped(false);
			} else {
				cb.setFlipped(true);
			}
			gameMode = new GameMode(GameMode.TWO_PLAYERS);
			ctrl.setEngineStrength("TeachingOnline", 1000);
			ctrl.newGame(gameMode, new TimeControlData());
			ctrl.setGuiPaused(true);
			ctrl.setGuiPaused(false);
			ctrl.startGame();

			// Loads the moves and starts the countdown. Any exception thrown anywhere in init is
			// shown in a long toast that includes its message.
			analysisContinuance(wTime, bTime, initialFen, continuance);
		} catch (Exception e) {
			Toast.makeText(this, "棋盘初始化异常，错误码: "+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private final void setPieceNames(int pieceType) {
		if (pieceType == PGNOptions.PT_FIGURINE) { // Use unicode chess symbols
			TextIO.setPieceNames("♙ ♘ ♗ ♖ ♕ ♔");
		} else {
			TextIO.setPieceNames("P N B R Q K");
		}
	}

	private void analysisContinuance(String wTime,String bTime,String fen,String continuance) {
		try {
			// Replaces the controller's game with the given FEN and PGN, jumps to the end, then
			// stores the clocks and schedules the first countdown tick one second later. Each call
			// posts another runnable, and this version is called only from init.
			ctrl.setFENOrPGN(fen, continuance);
			//强制跳到游戏最后一步
			ctrl.gotoNodeByIndex(ctrl.getGameTreeLength() + 1, cb);
			this.wTime = wTime;
			this.bTime = bTime;
			handler.postDelayed(runnable, 1000); // 每隔1s执行
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reloads the game from a new move text without touching the clocks or the countdown. opType
	// 40 and 21 messages use it to follow moves and take-backs.
	private void analysisContinuance(String fen,String continuance) {
		try {
			ctrl.setFENOrPGN(fen, continuance);
			//强制跳到游戏最后一步
			ctrl.gotoNodeByIndex(ctrl.getGameTreeLength() + 2, cb);
		} catch (Exception e) {
			Log.d("LookOutGameActivity", "analysisContinuance: "+e.getLocalizedMessage());
		}
	}
	private void getUserInfoById(String userId){
		// mAuthTask is shared with getOtherUserInfoById, and each call replaces its handler.
		// taskCancel in either handler sets it to null so that the next call creates a fresh task.
		if (mAuthTask == null)
			mAuthTask = new HttpPostTask();

		ArrayMap<String, String> params = new ArrayMap<String, String>();
		params.put("userId", userId);
		mAuthTask.setTaskHandler(new getUserInfoHttpTaskHandler());
		mAuthTask.post(postUri+"/weekly/getUserGameInfo.do", params, null);
	}

	private void rxZip(String rivalId,String friendId) {
		// Posts two profile requests at once and zips their responses into one string joined by a
		// newline; the result is only logged. zip emits only after both emitters have called
		// onNext, so if either request fails, nothing is emitted.
		Observable.zip(
				Observable.create(new ObservableOnSubscribe<String>() {
					@Override
					public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
						HttpPostTask task = new HttpPostTask();
						ArrayMap<String, String> params = new ArrayMap<String, String>();
						params.put("userId", rivalId);
						task.setTaskHandler(new HttpPostTask.HttpTaskHandler() {
							@Override
							public void progressUpdate(long cur_size, long total_size) {

							}

							@Override
							public void taskSuccessful(String result) {
								emitter.onNext(result);
							}

							@Override
							public void taskFailed(int status_code, String reason_phrase) {

							}

							@Override
							public void taskCancel() {

							}
						});
						task.post(postUri + "/weekly/getUserGameInfo.do", params, null);
					}
				}),

				Observable.create(new ObservableOnSubscribe<String>() {
					@Override
					public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
						HttpPostTask task = new HttpPostTask();
						ArrayMap<String, String> params = new ArrayMap<String, String>();
						params.put("userId", friendId);
						task.setTaskHandler(new HttpPostTask.HttpTaskHandler() {
							@Override
							public void progressUpdate(long cur_size, long total_size) {

							}

							@Override
							public void taskSuccessful(String result) {
								emitter.onNext(result);
							}

							@Override
							public void taskFailed(int status_code, String reason_phrase) {

							}

							@Override
							public void taskCancel() {

							}
						});
						task.post(postUri + "/weekly/getUserGameInfo.do", params, null);
					}
				}),

				new BiFunction<String, String, String>() {
					@Override
					public String apply(@NonNull String rivalResult, @NonNull String friendResult) throws Exception {
						return rivalResult + "\n" + friendResult;
					}
				})
		.compose(RxTransformer.<String>switchSchedulers())
		.subscribe(
				new Consumer<String>() {
					@Override
					public void accept(String result) throws Exception {
						Log.d("LookOutGameActivity", "accept: " + result);
					}
				},

				new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						Log.d("LookOutGameActivity", "accept: " + throwable);
					}
				});
	}

	private void getOtherUserInfoById(String userId){
		if (mAuthTask == null)
			mAuthTask = new HttpPostTask();

		ArrayMap<String, String> params = new ArrayMap<String, String>();
		params.put("userId", userId);
		mAuthTask.setTaskHandler(new getOtherUserInfoHttpTaskHandler());
		mAuthTask.post(postUri+"/weekly/getUserGameInfo.do", params, null);
	}

	private void exitGame(){
		// The confirm dialog is reused by several flows, so each flow sets its own text and
		// callback before show. "Yes" removes this activity from the application's list and leaves
		// through closeWindow; "No" only dismisses the dialog.
		dialogChoice.setContext("提示", "确定离开旁观吗？\n不再看看吗!");
		dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {

			@Override
			public void CallBackListener(String state) {
				if (state.equals("Yes")) {
					UUID uuid = UUID.randomUUID();
					String eventID =  uuid+"";
					baseApp.removeActivity(LookOutGameActivity.this);
					dialogChoice.dismiss();

					closeWindow();
				} else if (state.equals("No")) {
					dialogChoice.dismiss();
				}
			}
		});
		dialogChoice.show();
	}

    private void joinGame(String info){
		// "Yes" replaces this view with WeeklyPlayActivity, passing the given info as
		// "gameBeginNettyInfo", and finishes this activity.
		dialogChoice.setContext("提示", "确定要参加排位赛对弈吗？\n不再看看吗!");
		dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {

			@Override
			public void CallBackListener(String state) {
				if (state.equals("Yes")) {
					dialogChoice.dismiss();
					Intent it = new Intent();
					it.setClass(LookOutGameActivity.this, WeeklyPlayActivity.class);
					it.putExtra("gameBeginNettyInfo", info);
					startActivity(it);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					finish();
				} else if (state.equals("No")) {
					dialogChoice.dismiss();
				}
			}
		});
		dialogChoice.show();
    }

	/** 当有合法的走子移动时发出声音 */
	public void moveSoundPlay() {
		// soundOff 0 means sound is on. The previous MediaPlayer is released before a new one is
		// created, so at most one player is held. If create returns null or throws, the move is
		// silent.
		if (soundOff == 0) {
			if (moveSound != null) {
				moveSound.release();
			}
			try {
				moveSound = MediaPlayer.create(this, R.raw.movesound);
				if (moveSound != null)
					moveSound.start();
			} catch (Exception e) {
			}
		}
		// Vibrates for 500 ms when vibration is enabled.
		if (vibrateEnabled) {
			Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(500);
		}
	}

	/** 弹出提示框 */
	private void showDialogDifference(String content, int time) {
		// Shows the loading dialog with the given text and dismisses it after time milliseconds
		// through mHandler.
		dialogLoading.setContext(content);
		dialogLoading.show();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				dialogLoading.dismiss();
			}
		}, time);
	}

	/** 返回应用上下文 */
	public Context getContext() {
		return getApplicationContext();
	}

	/** 在UI线程中执行 */
	public void runOnUIThread(Runnable runnable) {
		this.runOnUiThread(runnable);
	}

	/** 更新棋局 */
	@Override
	public void setPosition(Position pos, String variantInfo,
							ArrayList<Move> variantMoves) {
		// Only the position is passed to the board; the variant text and moves are ignored.
		cb.setPosition(pos);
	}

	public void requestPromotePiece() {
	}

	/*** 当前时间改变 */
	public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

	}

	Handler handler = new Handler();

	// Countdown tick: once a second it takes 1000 ms from the side that getPlayColorForWhite
	// selects (white when true) and redraws both clocks. For example, wTime "5000" becomes "4000"
	// and the tick is posted again. When the value drops below zero, the callbacks are removed and
	// that tick is not drawn. A clock string that is not an integer, such as "" from a message
	// without the field, throws; the exception is swallowed before postDelayed, so the loop ends.
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			try {
				int currentTime = 0;
				if(ctrl.getPlayColorForWhite()) {
					currentTime = Integer.parseInt(wTime);
					currentTime = currentTime - 1000;
					wTime = currentTime+"";
				}else {
					currentTime = Integer.parseInt(bTime);
					currentTime = currentTime - 1000;
					bTime = currentTime+"";
				}

				if(currentTime < 0) {
					handler.removeCallbacks(runnable);
				}else {
					leftTime.setText(util.getTime(wTime, "m:ss"));
					rightTime.setText(util.getTime(bTime, "m:ss"));

					handler.postDelayed(this, 1000);
				}
			} catch (Exception e) {
			}
		}
	};

	private Handler handlerTimer = new Handler();

	// 更新剩余时间
	private Runnable timeUpdater = new Runnable() {
		@Override
		public void run() {
			try {
				// Asks the controller to recompute the remaining time; exceptions are swallowed.
				ctrl.updateRemainingTime();
			} catch (Exception e) {
			}
		}
	};

	/** 更新着法列表 */
	public void moveListUpdated() {
	}

	/** 更新评估分数 */
	public void getEvaluation(String evaluation) {

	}

	/** 设置选中着法 */
	@Override
	public void setSelection(Move move) {

	}

	/** 设置引擎思考信息 */
	@Override
	public void setThinkingInfo(GUIInterface.ThinkingInfo ti, Move bestMove) {

	}

	/** 更新游戏状态 */
	public void setStatus(GUIInterface.GameStatus s) {

	}

	/** 汇报无效着法 */
	@Override
	public void reportInvalidMove(Move m) {

	}

	/** 更新子力差 */
	@Override
	public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {

	}

	/** 设置走子动画 */
	public void setAnimMove(Position sourcePos, Move move, boolean forward) {

	}

	@Override
	protected void onDestroy() {
		// Stops the countdown first so that no tick runs after the views and controller are gone,
		// then releases the sound and unregisters the receiver registered in QueueResult.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		if (ctrl != null) {
			ctrl = null;
		}
		if (moveSound != null) {
			moveSound.release();
			moveSound = null;
		}
		if(lookoutgame!=null) {
			unregisterReceiver(lookoutgame);
		}
		super.onDestroy();
	}

	/**
	 * 继承BroadcastReceiver类接收广播信息
	 *
	 */
	class LookOutGame extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// onReceive runs on the main thread for a receiver registered this way, so nettyEvent
			// can update views directly.
			Bundle bundle = intent.getExtras();
			String data = bundle.getString("nettyData");
			nettyEvent(data);
		}
	}

	View.OnClickListener ButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The on-screen back button asks for confirmation through exitGame. The hardware back
			// key in onKeyDown leaves at once.
			if (v.getId() == R.id.backBtn) {
				exitGame();
			}
		}
	};

	private synchronized void nettyEvent(String message) {
		try {
			// Every field is read with "" as the default for a missing or null value. An empty
			// opType becomes 0 and falls to default. A non-numeric opType or any later parsing
			// error lands in the catch, which shows the exception message in a toast.
			if (!TextUtils.isEmpty(message)) {
				JSONObject netty_Data = new JSONObject(message.trim());
				String opType = netty_Data.isNull("opType") ? "" : netty_Data.getString("opType");
				String to = netty_Data.isNull("to") ? "" : netty_Data.getString("to");
				String from = netty_Data.isNull("from") ? "" : netty_Data.getString("from");
				String event = netty_Data.isNull("event") ? "" : netty_Data.getString("event");
				String type = netty_Data.isNull("type") ? "" : netty_Data.getString("type");
				String result = netty_Data.isNull("result") ? "" : netty_Data.getString("result");
				String piece = netty_Data.isNull("piece") ? "" : netty_Data.getString("piece");
				side = netty_Data.isNull("side") ? "" : netty_Data.getString("side");
				String pgn = netty_Data.isNull("text") ? "" : netty_Data.getString("text");
				String userName = netty_Data.isNull("userName") ? "" : netty_Data.getString("userName");
				String iden = netty_Data.isNull("iden") ? "" : netty_Data.getString("iden");
				String sides = netty_Data.isNull("side") ? "" : netty_Data.getString("side");
				String colors = netty_Data.isNull("color") ? "" : netty_Data.getString("color");
				String Uid = netty_Data.isNull("userId") ? "" : netty_Data.getString("userId");
				String gameStatus = netty_Data.isNull("state") ? "" : netty_Data.getString("state");

				int opTypes = TextUtils.isEmpty(opType) ? 0 : Integer.parseInt(opType);

				switch (opTypes) {
					case 19:
						// Game-over notice. The draw toast is chosen by state: 0 agreed, 1
						// fifty-move rule, 2 no legal move, 3 dead position, 4 threefold
						// repetition, and any other value a plain draw. A named loss or win is
						// shown only with state "3".
						Log.e("--netty-->", "LookOutGameActivity 19将死、逼和：" + message);
						if (two > nettyTwo) {
							nettyTwo++;
							if (event.equals("DRAW")) {
								if ("0".equals(gameStatus)) {//主动求和
									showToastL("双方协议和棋！");
								} else if ("1".equals(gameStatus)) {//50回合和棋
									showToastL("50回合内，未吃子，未动兵，双方和棋！");
								} else if ("2".equals(gameStatus)) {//无子可动
									showToastL("无子可动，双方和棋！");
								} else if ("3".equals(gameStatus)) {//双方死局
									showToastL("死局，双方和棋！");
								} else if ("4".equals(gameStatus)) {//三次重复局面
									showToastL("三次重复局面，双方和棋！");
								} else {
									showToastL("双方和棋！");
								}
							} else if (event.equals("LOSE")) {
								if ("3".equals(gameStatus)) {
									showToastL(userName + "游戏失败！");
								}
							} else if (event.equals("WIN") && "3".equals(gameStatus)) {
								showToastL(userName + "游戏胜利！");
							}
						}
						break;
					case 40:
						String  continueOne = netty_Data.isNull("text") ? "" : netty_Data.getString("text");
						// A move or time sync: it takes the server clocks, redraws them and
						// reloads the move text. A DRAW event instead redraws the current clocks
						// and stops the countdown.
						if (!event.equals("DRAW")) {
							Log.e("--netty-->", "LookOutGameActivity 时间同步"+message);
							wTime = netty_Data.isNull("getwRemainTime") ? ""
									: netty_Data.getString("getwRemainTime");
							bTime = netty_Data.isNull("getbRemainTime") ? ""
									: netty_Data.getString("getbRemainTime");
							leftTime.setText(util.getTime(wTime, "m:ss"));
							rightTime.setText(util.getTime(bTime, "m:ss"));
							analysisContinuance("", continueOne);
						} else {
							leftTime.setText(util.getTime(wTime, "m:ss"));
							rightTime.setText(util.getTime(bTime, "m:ss"));
							handler.removeCallbacks(runnable);
						}

						// The check test assumes the move numbers are separate tokens and that no
						// result token follows the last move. For "1. e4 f5 2. Qh5+", the five
						// tokens give an odd count, so white gave check; "1. e4 e5 2. f3 Qh4+" has
						// six tokens and black gave check.
						String[] pgnSplit = continueOne.split("\\s");
						String jiang_ma = pgnSplit[pgnSplit.length - 1].toString();
						Log.e("--netty-->", "将军：  " + jiang_ma);
						if (jiang_ma.indexOf("+") != -1) {//说明有将军
							if (pgnSplit.length % 2 == 0) {
								showToastL("黑方将军！");
							} else {
								showToastL("白方将军！");
							}
						}
						break;
					case 95: {
						String gameModel = netty_Data.isNull("model") ? "" : netty_Data.getString("model");
						// Only "GAME" messages that carry a non-empty attr are handled. The single
						// effect is setting color to the opposite of attr's color ("0" becomes
						// "1", anything else becomes "0").
						if (gameModel.equals("GAME")) {
							String attr = netty_Data.isNull("attr") ? "" : netty_Data.getString("attr");
							if (!TextUtils.isEmpty(attr)) {
								JSONObject attr_Data = new JSONObject(attr);
								String oper = attr_Data.isNull("oper") ? "" : attr_Data
										.getString("oper");
								String attrIden = attr_Data.isNull("iden") ? "" : attr_Data
										.getString("iden");
								String attrWTime = attr_Data.isNull("getwRemainTime") ? ""
										: attr_Data.getString("getwRemainTime");
								String attrBTime = attr_Data.isNull("getbRemainTime") ? ""
										: attr_Data.getString("getbRemainTime");
								String attrColor = attr_Data.isNull("color") ? "" : attr_Data
										.getString("color");
								String attrPgn = attr_Data.isNull("pgn") ? "" : attr_Data
										.getString("pgn");
								String status = attr_Data.isNull("status") ? "" : attr_Data
										.getString("status");
								String attrType = attr_Data.isNull("type") ? "" : attr_Data
										.getString("type");
								String mark = attr_Data.isNull("mark") ? "" : attr_Data
										.getString("mark");
								String result_attr = attr_Data.isNull("result") ? ""
										: attr_Data.getString("result");
								String fen = attr_Data.isNull("fen") ? "" : attr_Data
										.getString("fen");
								String attrFrom = attr_Data.isNull("from") ? "" : attr_Data
										.getString("from");
								String attrTo = attr_Data.isNull("to") ? "" : attr_Data
										.getString("to");
								String promotion = attr_Data.isNull("promotion") ? ""
										: attr_Data.getString("promotion");
								String promotionType = attr_Data.isNull("promotionType") ? ""
										: attr_Data.getString("promotionType");
								color = attrColor.equals("0") ? "1" : "0";

								if (promotion.equals("1")) {
									if (promotionType.equals("0")) {
									} else {
									}
								}
							}
						}
						break;
					}
					case 97:
					case 131:
						break;
					case 9999:
						// A connection warning with one button; whatever the callback reports, the
						// activity leaves through closeWindow.
						state = 1;
						dialogChoice.setContext("提示", "当前网络不稳定...请稍候...");
						dialogChoice.setButtonText("", "好的");
						dialogChoice.setButtonMode(0);
						dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {

							@Override
							public void CallBackListener(String state) {
								baseApp.removeActivity(LookOutGameActivity.this);
								closeWindow();
							}
						});
						dialogChoice.show();
						break;
					case 2:
						break;
					case 3:
						// A "BUSY" iden hands the whole message to WeeklyPlayActivity as
						// "gameBeginNettyInfo" and finishes this view. Other iden values are only
						// logged.
						if("BUSY".equals(iden)){
							Intent it = new Intent();
							it.setClass(LookOutGameActivity.this, WeeklyPlayActivity.class);
							it.putExtra("gameBeginNettyInfo", message);
							startActivity(it);
							overridePendingTransition(R.anim.fade_in,
									R.anim.fade_out);
							finish();
						}
						Log.e("--netty-->", "LookOutGameActivity再来一局: "+message);
						break;
					case 12:
						if (two > nettyTwo) {
							nettyTwo++;
							// A disconnect. When the message's user is the friendId player and
							// state is "6", that player is named the loser; in every other case
							// the text names Other_real_name as the winner.
							if (Uid.equals(friendId) && "6".equals(gameStatus)) {
								showToastL(userName + "掉线,游戏失败！");
							} else {
								showToastL(userName + "掉线，" + Other_real_name + "游戏胜利！");
							}
						}
						Log.e("--netty-->", "LookOutGameActivity掉线:" + message);
						gameType = 16;
						break;
					case 13:
						if (two > nettyTwo) {
							nettyTwo++;
							// A player escaped: when the user is the friendId player, that player
							// loses; otherwise Other_real_name is named the winner.
							if (Uid.equals(friendId)) {
								showToastL(userName + "逃跑，游戏失败！");
							} else {
								showToastL(userName + "逃跑，" + Other_real_name + "游戏胜利！");
							}
						}
						Log.e("--netty-->", "LookOutGameActivity有一方对手逃跑:" + message);
						break;
					case 15://旁观别人的进入（有人加入对战）
						Log.e("--netty-->", "LookOutGameActivity 15旁观加入："+ message);
						showToastL(userName + " 加入观看对弈！");
						break;
					case 16://旁观别人的退出(有人离开对战)
						Log.e("--netty-->", "LookOutGameActivity 16旁观离开："+ message);
						showToastL(userName + " 退出观看对弈！");
						break;
					case 21:
						// When side equals color, the toast reports a full move taken back,
						// otherwise half a move. The board is then reloaded from the new move
						// text.
						if (sides.equals(colors)) {
							showToastL("双方同意悔棋，各自后退一回合。");
						} else {
							showToastL("双方同意悔棋，各自后退半回合。");
						}
						Log.e("--netty-->", "LookOutGameActivity 21悔棋" + message);
						analysisContinuance("", pgn);
						break;
					case 22: {
						if (nettyTwos == 1) {
							nettyTwos++;
							// 按当前视角颜色取对应一方的段位数据
							JSONObject gradeData;
							if (color.equals("1")) {
								gradeData = netty_Data.getJSONObject("white");
								netty_Data.getJSONObject("black");
							} else {
								netty_Data.getJSONObject("white");
								gradeData = netty_Data.getJSONObject("black");
							}
							String preGrade = gradeData.isNull("preGrade") ? "" : gradeData.getString("preGrade");
							String grade = gradeData.isNull("grade") ? "" : gradeData.getString("grade");
							String preStar = gradeData.isNull("preStar") ? "" : gradeData.getString("preStar");
							String star = gradeData.isNull("star") ? "" : gradeData.getString("star");
							String preLevel = gradeData.isNull("preLevel") ? "" : gradeData.getString("preLevel");
							String level = gradeData.isNull("level") ? "" : gradeData.getString("level");
							String gameResult = gradeData.isNull("gameResult") ? "" : gradeData.getString("gameResult");
							// grade and level must be numeric. grade selects duanweiStr and
							// pingyinStr at grade - 1, and level selects levelArr directly.
							int gradeIndex = Integer.parseInt(grade) - 1;
							int preGradeIndex = Integer.parseInt(preGrade) - 1;
							// gameResult "0.5" is a draw (background 1), "1" a win (background 0)
							// and "0" a loss (background 2). With no star change, the single
							// dialog shows the current rank; otherwise the double dialog shows the
							// rank before and after.
							if ("0.5".equals(gameResult)) {
								doubledialogControl.setBackgroundByState(1);
								dialogControl.setBackgroundByState(1);
								// The star change is the difference of two getStar totals. For
								// example, grade 1, level 3, star 2 gives 2 stars, and grade 1,
								// level 2, star 0 gives 3 * (3 - 2) = 3 stars, so the change is 1
								// and the dialog shows " +1".
								int starChange = getStar(Integer.parseInt(grade), Integer.parseInt(level), Integer.parseInt(star))
										- getStar(Integer.parseInt(preGrade), Integer.parseInt(preLevel), Integer.parseInt(preStar));
								if (starChange == 0) {
									dialogControl.setContext("和棋",
											duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
											pingyinStr[gradeIndex] + star, star);
									dialogControl.show();
									LogUtil.e("--netty dialog", "和棋1" + starChange);
								} else {
									doubledialogControl.setContext("和棋",
											duanweiStr[preGradeIndex] + " " + levelArr[Integer.parseInt(preLevel)],
											pingyinStr[preGradeIndex] + preStar, " +" + starChange, preStar,
											duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
											pingyinStr[gradeIndex] + star, star);
									doubledialogControl.show();
									LogUtil.e("--netty dialog", "和棋2" + starChange);
								}
							} else if ("1".equals(gameResult)) {
								doubledialogControl.setBackgroundByState(0);
								dialogControl.setBackgroundByState(0);
								int starChange = getStar(Integer.parseInt(grade), Integer.parseInt(level), Integer.parseInt(star))
										- getStar(Integer.parseInt(preGrade), Integer.parseInt(preLevel), Integer.parseInt(preStar));
								if (starChange == 0) {
									dialogControl.setContext("胜利",
											duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
											pingyinStr[gradeIndex] + star, star);
									dialogControl.show();
									LogUtil.e("--netty dialog", "胜利1" + starChange);
								} else {
									doubledialogControl.setContext("胜利",
											duanweiStr[preGradeIndex] + " " + levelArr[Integer.parseInt(preLevel)],
											pingyinStr[preGradeIndex] + preStar, " +" + starChange, preStar,
											duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
											pingyinStr[gradeIndex] + star, star);
									doubledialogControl.show();
								}
							} else if ("0".equals(gameResult)) {
								doubledialogControl.setBackgroundByState(2);
								dialogControl.setBackgroundByState(2);
								int starChange = getStar(Integer.parseInt(grade), Integer.parseInt(level), Integer.parseInt(star))
										- getStar(Integer.parseInt(preGrade), Integer.parseInt(preLevel), Integer.parseInt(preStar));
								if (starChange == 0) {
									dialogControl.setContext("失败",
											duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
											pingyinStr[gradeIndex] + star, star);
									dialogControl.show();
									LogUtil.e("--netty dialog", "失败1" + starChange);
								} else {
									// The loss text uses " " instead of " +" because a drop makes
									// starChange negative, so it already carries its minus sign.
									doubledialogControl.setContext("失败",
											duanweiStr[preGradeIndex] + " " + levelArr[Integer.parseInt(preLevel)],
											pingyinStr[preGradeIndex] + preStar, " " + starChange, preStar,
											duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
											pingyinStr[gradeIndex] + star, star);
									doubledialogControl.show();
									LogUtil.e("--netty dialog", "失败2" + starChange);
								}
							}
							// The countdown stops once the rank result is shown.
							handler.removeCallbacks(runnable);
						}
						Log.e("--netty-->", "LookOutGameActivity 22积分" + message);
						break;
					}
					case 23:
						// A rematch request closes the result dialog and asks the spectator. Yes
						// or No writes an opType 23 RESPONSE with result AGREE or REFUSE for this
						// table, using a fresh random signalKey. countDown is started after show.
						if (type.equals("REQUEST")) {
							dialogControl.dismiss();

							dialogChoice.setContext("提示", "对方请求再来一局, 是否同意 ?");
							dialogChoice
									.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {

										@Override
										public void CallBackListener(
												String state) {
											if (state.equals("Yes")) {
												UUID uuid = UUID
														.randomUUID();
												String Flag = "{opType:'23',signalKey:'"
														+ uuid
														+ "',userId:'"
														+ mUserEntity
														.getUserId()
														+ "',uuid:'"
														+ mUserEntity
														.getUuid()
														+ "',userName:'"
														+ mUserEntity
														.getUserName()
														+ "',state:'0',result:'AGREE',event:'RESTART',type:'RESPONSE',tableId:'"
														+ tableId + "'}";

												NettyService.getInstance()
														.writeAndFlush(Flag);
											} else if (state.equals("No")) {
												UUID uuid = UUID
														.randomUUID();

												String Flag = "{opType:'23',signalKey:'"
														+ uuid
														+ "',userId:'"
														+ mUserEntity
														.getUserId()
														+ "',uuid:'"
														+ mUserEntity
														.getUuid()
														+ "',userName:'"
														+ mUserEntity
														.getUserName()
														+ "',state:'0',result:'REFUSE',event:'RESTART',type:'RESPONSE',tableId:'"
														+ tableId + "'}";
												NettyService.getInstance()
														.writeAndFlush(Flag);
											}
										}
									});
							dialogChoice.show();
							dialogChoice.countDown();
						} else if (event.equals("RESTART") && !result.equals("AGREE")) {
							state = 1;
							dialogLoading.setContext("对方拒绝再来一局");
							dialogLoading.show();
							mHandler.postDelayed(new Runnable() {
								public void run() {
									dialogLoading.dismiss();
								}
							}, 2000);
						}
						break;
					case 24:
						// The outcome of a draw offer, using the same state-to-text mapping as
						// opType 19. Non-DRAW events still use up the shared toast gate.
						if (two > nettyTwo) {
							nettyTwo++;
							if (event.equals("DRAW")) {
								if ("0".equals(gameStatus)) {//主动求和
									showToastL("双方协议和棋！");
								} else if ("1".equals(gameStatus)) {//50回合和棋
									showToastL("50回合内，未吃子，未动兵，双方和棋！");
								} else if ("2".equals(gameStatus)) {//无子可动
									showToastL("无子可动，双方和棋！");
								} else if ("3".equals(gameStatus)) {//双方死局
									showToastL("死局，双方和棋！");
								} else if ("4".equals(gameStatus)) {//三次重复局面
									showToastL("三次重复局面，双方和棋！");
								} else {
									showToastL("双方和棋！");
								}
							}
						}
						Log.e("--netty-->", "LookOutGameActivity 24提和" + message);
						break;
					case 25:
						if (two > nettyTwo) {
							nettyTwo++;
							// state "1" means resignation and "2" a timeout. When the losing user
							// is the friendId player, that player is named; otherwise
							// Other_real_name is named the winner.
							if (event.equals("LOSE") && Uid.equals(friendId)) {
								if ("1".equals(gameStatus)) {
									showToastL(userName + "认输，游戏失败！");
								} else if ("2".equals(gameStatus)) {
									showToastL(userName + "超时，游戏失败！");
								}
							} else if ("1".equals(gameStatus)) {
								showToastL(userName + "认输，" + Other_real_name + "游戏胜利！");
							} else if ("2".equals(gameStatus)) {
								showToastL(userName + "超时，" + Other_real_name + "游戏胜利！");
							}
						}
						Log.e("--netty-->", "LookOutGameActivity 25对手认输" + message);
						break;
					case 26:
						Log.e("--netty-->", "LookOutGameActivity 26" + message);
						// Only stores the clocks; they appear on the next countdown tick, if the
						// countdown is still running.
						wTime = netty_Data.isNull("getwRemainTime") ? ""
								: netty_Data.getString("getwRemainTime");
						bTime = netty_Data.isNull("getbRemainTime") ? ""
								: netty_Data.getString("getbRemainTime");
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 用户信息请求
	 *
	 */
	private class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void progressUpdate(long cur_size, long total_size) {

		}

		@Override
		public void taskSuccessful(String result) {
			// Parses the first profile (the rivalId user). color decides the side: anything but
			// "1" fills the left views, "1" fills the right. A user_grade of "6" hides
			// user_level2.
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObj = new JSONObject(result);
					try {
						real_name = jsonObj.isNull("real_name") ? "":jsonObj.getString("real_name");
						String user_level = jsonObj.isNull("user_level") ? "":jsonObj.getString("user_level");
						String user_img = jsonObj.isNull("user_img") ? "":jsonObj.getString("user_img");
						String score = jsonObj.isNull("score") ? "":jsonObj.getString("score");
						String user_title = jsonObj.isNull("user_title") ? "":jsonObj.getString("user_title");
						String user_level2 = jsonObj.isNull("user_level2") ? "":jsonObj.getString("user_level2");
						String user_grade = jsonObj.isNull("user_grade") ? "":jsonObj.getString("user_grade");
						if (color != null && !color.equals("1")) {
							leftName.setText(real_name);
							leftScore.setText(user_title + " " + (user_grade.equals("6")?"":user_level2));
							// Called from inside this handler, so the friendId profile is
							// requested only after the rival's profile arrives. It swaps
							// mAuthTask's handler to getOtherUserInfoHttpTaskHandler.
							getOtherUserInfoById(friendId);//获取对手信息
							// An empty image path uses the built-in drawable. Otherwise Glide
							// loads resourceUrl plus the path, showing the default avatar if that
							// load fails.
							if (TextUtils.isEmpty(user_img))
								leftImg
										.setImageResource(R.drawable.navigation_drawer_icon);

							else {
								Glide.with(LookOutGameActivity.this.getApplicationContext()).load(resourceUrl + user_img).
										dontAnimate().error(R.mipmap.ic_default_avatar).into(leftImg);
							}
						} else {
							rightName.setText(real_name);
							rightScore.setText(user_title + " " + (user_grade.equals("6")?"":user_level2));
							getOtherUserInfoById(friendId);//获取对手信息
							if (TextUtils.isEmpty(user_img))
								rightImg
										.setImageResource(R.drawable.navigation_drawer_icon);

							else {
								Glide.with(LookOutGameActivity.this.getApplicationContext()).load(resourceUrl + user_img).
										dontAnimate().error(R.mipmap.ic_default_avatar).into(rightImg);
							}
						}
					} catch (Exception e) {
						Log.d("LookOutGameActivity", "taskSuccessful: "+e.getLocalizedMessage());
					}
				} else {
					Toast.makeText(LookOutGameActivity.this,
							"获取对方信息失败，数据为null", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(LookOutGameActivity.this,
						"获取对方信息失败，错误码:" + e.getMessage(), Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void taskFailed(int status_code, String reason_phrase) {

		}

		@Override
		public void taskCancel() {
			mAuthTask = null;
		}
	}

	private class getOtherUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void progressUpdate(long cur_size, long total_size) {

		}

		@Override
		public void taskSuccessful(String result) {
			// Parses the second profile (the friendId user) and fills the side opposite the first.
			// It also keeps the Other_* fields, which the end-of-game toasts read later.
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObj = new JSONObject(result);
					String user_grade="";
					try {
						Other_real_name = jsonObj.isNull("real_name") ? "":jsonObj.getString("real_name");
						Other_user_level = jsonObj.isNull("user_level") ? "":jsonObj.getString("user_level");
						Other_user_img = jsonObj.isNull("user_img") ? "":jsonObj.getString("user_img");
						Other_score = jsonObj.isNull("score") ? "":jsonObj.getString("score");
						Other_user_title = jsonObj.isNull("user_title") ? "":jsonObj.getString("user_title");
						Other_user_level2 = jsonObj.isNull("user_level2") ? "":jsonObj.getString("user_level2");
						user_grade = jsonObj.isNull("user_grade") ? "":jsonObj.getString("user_grade");
						if (color != null && !color.equals("1")) {
							rightName.setText(Other_real_name);
							rightScore.setText(Other_user_title + " " + (user_grade.equals("6")?"":Other_user_level2));
							if (TextUtils.isEmpty(Other_user_img))
								rightImg
										.setImageResource(R.drawable.navigation_drawer_icon);

							else {
								Glide.with(LookOutGameActivity.this.getApplicationContext()).load(resourceUrl + Other_user_img).
										dontAnimate().error(R.mipmap.ic_default_avatar).into(rightImg);
							}
						} else {
							leftName.setText(Other_real_name);
							leftScore.setText(Other_user_title + " " + (user_grade.equals("6")?"":Other_user_level2));

							if (TextUtils.isEmpty(Other_user_img))
								leftImg
										.setImageResource(R.drawable.navigation_drawer_icon);

							else {
								Glide.with(LookOutGameActivity.this.getApplicationContext()).load(resourceUrl + Other_user_img).
										dontAnimate().error(R.mipmap.ic_default_avatar).into(leftImg);
							}
						}
					} catch (Exception e) {
						Log.d("LookOutGameActivity", "taskSuccessful: "+e.getLocalizedMessage());
					}
				} else {
					Toast.makeText(LookOutGameActivity.this,
							"获取对方信息失败，数据为null", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(LookOutGameActivity.this,
						"获取对方信息失败，错误码:" + e.getMessage(), Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void taskFailed(int status_code, String reason_phrase) {

		}

		@Override
		public void taskCancel() {
			mAuthTask = null;
		}
	}

	/**
	 * 退出旁观
	 *
	 */
	private void closeWindow(){
		// Tells the server this viewer left the table (opType 16, event ESCVIEWER) with a random
		// signalKey. It then opens WeeklyGameActivity and finishes this view.
		UUID uuid = UUID.randomUUID();
		String Flag = "{opType:'16',signalKey:'" + uuid
				+ "',userId:'" + mUserEntity.getUserId()
				+ "',uuid:'" + mUserEntity.getUuid()
				+ "',userName:'" + mUserEntity.getUserName()
				+ "',event:'ESCVIEWER',tableId:'" + tableId
				+ "'}";
		NettyService.getInstance().writeAndFlush(Flag);
		Intent intent = new Intent();
		intent.setClass(LookOutGameActivity.this, WeeklyGameActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in,
				R.anim.fade_out);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key sends the same leave message and navigation as closeWindow, with
		// no confirmation and without removing the activity from the application's list. Returning
		// true consumes the key; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UUID uuid = UUID.randomUUID();
			String Flag = "{opType:'16',signalKey:'" + uuid
					+ "',userId:'" + mUserEntity.getUserId()
					+ "',uuid:'" + mUserEntity.getUuid()
					+ "',userName:'" + mUserEntity.getUserName()
					+ "',event:'ESCVIEWER',tableId:'" + tableId
					+ "'}";
			NettyService.getInstance().writeAndFlush(Flag);
			Intent intent = new Intent();
			intent.setClass(LookOutGameActivity.this, WeeklyGameActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	// 发送游戏结果
	private void sendGameResult(int result) {
		// Maps a result code to a dialog title and resultType, which is also the background state:
		// 0 win, 1 draw, 2 loss. Codes 5 and 6 set no title, and an unknown code keeps the
		// previous resultType.
		if (dialogChoice.isShowing()) {
			dialogChoice.dismiss();
		}
		switch (result) {
			case 0:
				dialogControl.setResult("胜利");
				resultType = 0;
				break;
			case 1:
				dialogControl.setResult("失败");
				resultType = 2;
				break;
			case 2:
				dialogControl.setResult("和棋");
				resultType = 1;
				break;
			case 3:
				dialogControl.setResult("超时");
				resultType = 2;
				break;
			case 4:
				dialogControl.setResult("超时");
				resultType = 0;
				break;
			case 5:
				resultType = 0;
				break;
			case 6:
				resultType = 0;
				break;
			default:
				break;
		}
		dialogControl.setBackgroundByState(resultType);
		dialogControl.show();
	}

	/* 得到用户段位星星数 */
	public int getStar(int grade, int level, int star) {
		// Total stars for a rank: every full grade below it adds Levels[i] squared, and the
		// current grade adds Levels[grade] * (Levels[grade] - level) + star, so lower level
		// numbers give more stars. For grade 2, level 3, star 1: 3*3 = 9, plus 4*(4-3)+1 = 5, for
		// a total of 14.
		int totalStar = 0;//成绩总星数
		for(int i = 1; i<grade; i++){
			totalStar = totalStar + Levels[i]*Levels[i];
		}
		totalStar = totalStar + Levels[grade]*(Levels[grade] - level) + star;

		return totalStar;
	}

	// The engine and hint callbacks below do nothing; this view shows only moves and clocks
	// received from the server.
	@Override
	public void reportEngineName(String engine) {
	}

	@Override
	public void reportEngineError(String errMsg) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {

	}

	@Override
	public void updateEngineTitle() {
	}

	@Override
	public void updateTimeControlTitle() {
	}

	/** 是否丢弃着法变化树 */
	@Override
	public boolean discardVariations() {
		return false;
	}

	@Override
	public boolean ponderMode() {
		return false;
	}

	@Override
	public boolean whiteBasedScores() {
		return false;
	}

	public void computerMoveMade(String move) {
	}

	public String playerName() {
		// Returns null as the player name.
		return null;
	}

	@Override
	public void reportMoveHints(GameTree.Node hints) {

	}

}
