/*
 * Lets the user watch a friend's chess game as a spectator. The starting state arrives as a JSON
 * string in an intent extra, and `init` draws it on a `ChessBoardPlay` view through a
 * `DroidChessController`. A `Handler` ticks the clock once per second. A `BroadcastReceiver`
 * passes socket messages relayed by `NettyService` to `nettyEvent`, which switches on `opType` to
 * reload the game, redraw moves, sync clocks and show result toasts or dialogs. Player panels are
 * filled by two chained HTTP lookups, with `color` choosing left or right. Leaving sends an
 * `ESCVIEWER` message on the socket before finishing.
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

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.CircleImageView;
import com.fenlerio.controls.GameEndDialogControl1;
import com.fenlerio.controls.LoadingDialogControl;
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
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.utils.AsyncBitmapLoader;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zyjy.FriendListActivity;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Implements `GUIInterface` so the controller can call back into the screen. Only `setPosition`,
 * `moveSoundPlay`, `runOnUIThread` and `getContext` do real work. The other callbacks are empty or
 * return constants, because the spectator view only mirrors positions that come from the server.
 */
@SuppressLint({"NewApi", "Override"})
public class FriendLookOutActivity extends BaseActivity implements GUIInterface,
		ActivityCompat.OnRequestPermissionsResultCallback {
	private static final String TAG = "FriendLookOutActivity";

	private ChoiceDialogControl dialogChoice;
	private LoadingDialogControl dialogLoading;
	private GameEndDialogControl1 dialogControl;

	// Used only to dismiss loading dialogs after a delay. Keeping it apart from `handler` means
	// `handler.removeCallbacks(runnable)` stops the clock without touching these pending
	// dismissals.
	private Handler mHandler = new Handler();


	private PGNOptions pgnOptions;
	private DroidChessController ctrl;

	private MediaPlayer moveSound;
	// Registered in `onCreate` through `QueueResult` and unregistered in `onDestroy`. Every socket
	// message for this screen enters through it.
	LookOutGame lookoutgame = new LookOutGame();
	
	
	// Set to 1 when a restart is refused (`opType` 23) and when the network warning (`opType`
	// 9999) arrives.
	private int state = 0;
	// Remaining time per side, in milliseconds, kept as a decimal string. The clock runnable
	// parses these strings with `Integer.parseInt`, so anything written here must be an integer
	// string for the countdown to keep running.
	private String wTime = "0:00";
	private String bTime = "0:00";
	
	// One-shot latch for game-end toasts. Cases 12, 13, 19, 24 and 25 act only while it is 1 and
	// then raise it, so only the first end message of a game is announced. `opType` 3 with `iden`
	// "SEE" resets it to 1.
	private int two = 1;
	// Latch for the score message (`opType` 22), so the result dialog is built once per game. It
	// is reset together with `two` when a fresh game state is loaded.
	private int nettyTwo = 1;

	private CheckerBoard board;
	private ChessBoardPlay cb;
	private AsyncBitmapLoader asyncLoaderForLeft;
	private AsyncBitmapLoader asyncLoaderForRight;
	private CircleImageView leftImg;
	private CircleImageView rightImg;
	private TextView leftLevel;
	private TextView leftName;
	private TextView leftScore;
	private TextView rightLevel;
	private TextView rightName;
	private TextView rightScore;
	private TextView leftTime;
	private TextView rightTime;
	
	private BookOptions bookOptions;
	
	private int second;
	private String nettyInfo;
	private String backplay;
	// "1" leaves the board unflipped and puts the `rivalId` profile on the right panel and the
	// `friendId` profile on the left. Any other value, including empty, mirrors both. `opType` 95
	// can rewrite it.
	private String color;
	private String tableId;
	private String rivalId;
	private String rivalIden;
	private String fenStr;
	private String pgnStr;
	private String friendId;
	private String userId;
	// Overwritten from the `side` key of every socket message, or set to "" when the key is
	// absent.
	private String side;
	private String real_name;
	private String Other_real_name;
	private String Other_user_level;
	private String Other_user_img;
	private String Other_score;
	private String Other_user_title;
	private String Other_user_level2;
	
	private String postUri;
	// Shared by both profile requests. Each request swaps in its own handler just before posting,
	// and `taskCancel` clears the field so the next request builds a new task.
	private HttpPostTask mAuthTask;
	private UserEntity mUserEntity;
	private String resourceUrl;
	private String cachePath;
	private BaseApplication baseApp;
	private Utils util;

	private boolean isPromotion;
	private int soundOff;
	private boolean vibrateEnabled;
	private GameMode gameMode;
	
	private int resultType;

	private boolean timeOver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout through `BaseActivity` before any `findViewById` in `init` runs.
		setView(R.layout.activity_tianti_lookout_game_play, true);
		mUserEntity = LitePal.findLast(UserEntity.class);
		util = Utils.getInstance();
		baseApp = BaseApplication.getInstance();
		baseApp.addActivity(this);
		postUri = this.getResources().getString(R.string.server_url);
		resourceUrl = this.getResources().getString(R.string.resource_url);
		SharedPreferences prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		// 0 means move sounds are played. Any other stored value silences `moveSoundPlay`.
		soundOff = prefs.getInt("soundOff", 0);
		dialogChoice = new ChoiceDialogControl(this);
		dialogLoading = new LoadingDialogControl(this);
		
		Intent intent = getIntent();
		nettyInfo = intent.getStringExtra("FriendgameBeginNettyInfo");
		backplay = intent.getStringExtra("BackPlay");
		// The game state comes from the `FriendgameBeginNettyInfo` extra, or from `continuance`
		// when that one is missing or empty.
		if (TextUtils.isEmpty(nettyInfo)) {
			nettyInfo = intent.getStringExtra("continuance");
		}
		// `init` runs before the receiver is registered, so `ctrl`, `cb` and the clock views
		// already exist when the first socket message reaches `nettyEvent`.
		init(nettyInfo);
		
		QueueResult();

		dialogControl = new GameEndDialogControl1(this);
		// Only index 4 from the end-of-game dialog leaves the screen, through `closeWindow`. Every
		// other index is ignored.
		dialogControl.setOnDialogCallBackListener(new GameEndDialogControl1.gameEndDialogCallBack() {
			@Override
			public void CallBackListener(int index) {
				switch (index) {
					case 4:
						closeWindow();
						break;
				}
			}
		});

	}

	// Listens for the app's socket broadcast plus three system actions. Broadcasts without a
	// `nettyData` extra reach `nettyEvent` as null and are dropped by its empty check.
	// `RECEIVER_NOT_EXPORTED` keeps other apps from sending the socket action to this receiver.
	private void QueueResult() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
		iFilter.addAction("android.intent.action.BOOT_COMPLETED");
		iFilter.addAction("android.intent.action.ACTION_SHUTDOWN");
		iFilter.addAction("android.intent.action.BATTERY_CHANGED");

        ContextCompat.registerReceiver(this, lookoutgame, iFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	// Parses a game-state message and rebuilds the whole board. It is called from `onCreate` and
	// again from `nettyEvent` for `opType` 3. Any parse or view error lands in the outer catch and
	// shows a toast with the exception text. When `info` is empty, the fields keep their previous
	// values.
	private void init(String info) {
		Log.d(TAG, "init: nettyInfo " + info);
		try {
			// Replaces the `postUri` read from resources in `onCreate` with `serverUrl`. The
			// profile lookups build their URLs from this value.
			postUri = serverUrl;

			if (!TextUtils.isEmpty(info)) {
				JSONObject jsonObject = new JSONObject(info);
				
				Log.e("--netty-->", "\u65c1\u89c2\uff1a"+ info);
				
				String opType = jsonObject.isNull("opType") ? "" : jsonObject.getString("opType");
				// `opType` "3" carries a running game: remaining clocks, the start FEN and the
				// move text. Any other or missing `opType` is treated as a fresh game with full
				// clocks.
				if(opType.equals("3")){
					tableId = jsonObject.isNull("tableId") ? "" : jsonObject.getString("tableId");
					rivalId = jsonObject.isNull("rivalId") ? "" : jsonObject.getString("rivalId");
					rivalIden = jsonObject.isNull("iden") ? "" : jsonObject.getString("iden");
							if(!jsonObject.isNull("minite"))
							{
							 Integer.parseInt(jsonObject.getString("minite"));
							}
					// A non-numeric "second" makes `parseInt` throw, which skips the rest of the
					// setup and lands in the outer catch.
					second = jsonObject.isNull("second") ? 0 : Integer.parseInt(jsonObject.getString("second"));
							wTime = jsonObject.isNull("getwRemainTime") ? "0" : jsonObject.getString("getwRemainTime");
							bTime = jsonObject.isNull("getbRemainTime") ? "0" : jsonObject.getString("getbRemainTime");
					friendId = jsonObject.isNull("friendId") ? "" : jsonObject.getString("friendId");
					userId = jsonObject.isNull("userId") ? "" : jsonObject.getString("userId");
					color = jsonObject.isNull("color") ? "" : jsonObject.getString("color");
							if(!jsonObject.isNull("type"))
							{
								String type = jsonObject.getString("type");
								
							}
					if(!jsonObject.isNull("text"))
					{
						String string = jsonObject.getString("text");
						
					}

					// "fen" is the start position and "text" is the move list. Together they go to
					// `setFENOrPGN`, which replays the moves on top of the position.
					fenStr = jsonObject.isNull("fen") ? "" : jsonObject.getString("fen");
					pgnStr = jsonObject.isNull("text") ? "" : jsonObject.getString("text");
				}else{
					tableId = jsonObject.isNull("tableId") ? "" : jsonObject.getString("tableId");
					rivalId = jsonObject.isNull("rivalId") ? "" : jsonObject.getString("rivalId");
							
					color = jsonObject.isNull("color") ? "" : jsonObject.getString("color");
					
					 int minite = jsonObject.isNull("minite") ? 0 : Integer.parseInt(jsonObject.getString("minite"));
					 second = jsonObject.isNull("second") ? 0 : Integer.parseInt(jsonObject.getString("second"));
					 // Both clocks start at the full allowance in milliseconds. For example,
					 // "minite" 10 gives 10*60*1000 = 600000 for each side.
					 wTime = minite*60*1000 + "";
					 bTime = minite*60*1000 + "";
				}
				
				
			}
			// Starts the chained profile lookup. Its success handler fills one panel from
			// `rivalId` and then requests `friendId` for the other panel.
			getUserInfoById(rivalId);
			
			

			leftTime = (TextView) this.findViewById(R.id.left_time);
			leftLevel = (TextView) this.findViewById(R.id.left_level);
			leftName = (TextView) this.findViewById(R.id.textViewLeftName);
			leftScore = (TextView) this.findViewById(R.id.textViewLeftScore);
			rightTime = (TextView) this.findViewById(R.id.tv_ascg_right_time);
			rightLevel = (TextView) this.findViewById(R.id.right_level);
			rightName = (TextView) this.findViewById(R.id.textViewRightName);
			rightScore = (TextView) this.findViewById(R.id.textViewRightScore);
			
			// Clocks are shown in m:ss format, converted by `util.getTime` from the millisecond
			// strings.
			leftTime.setText(util.getTime(wTime, "m:ss"));
			rightTime.setText(util.getTime(bTime, "m:ss"));

			ImageView iv = (ImageView) findViewById(R.id.backBtn);
            iv.setOnClickListener(ButtonClick);

			board = (CheckerBoard) findViewById(R.id.checkerBoard);
			cb = (ChessBoardPlay) findViewById(R.id.chessboard);
			cb.requestFocus();
			cb.setFocusable(true);
			cb.setClickable(true);
            // `startDraw` needs the board's real size, which is known only after layout. The
            // listener is never removed, so `startDraw` runs again on every later layout pass.
            cb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    board.startDraw(cb.getWidth(), cb.getHeight());
                }
            });


			// The theme colours are read before `setColors`, so the board paints with the current
			// theme.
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

            // View, import and export all keep variations, comments and NAGs. Headers are hidden
            // in the view, and export leaves out player actions and clock info. These options must
            // be set before they are handed to the board and to the controller built below.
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
			cb.setPgnOptions(pgnOptions);
			// Picks the piece notation used by `TextIO`. Whether `PT_LOCAL` selects the symbol set
			// depends on whether its value equals the 2 tested in `setPieceNames`.
			setPieceNames(pgnOptions.view.pieceType);

			ctrl = new DroidChessController(this, null, pgnOptions);
			
			// Only the exact string "1" leaves the board unflipped. A null `color` throws here and
			// the catch toast shows instead.
			if(color.equals("1"))
			{
				cb.setFlipped(false);				
			}else{
				cb.setFlipped(true);
			}
			
			gameMode = new GameMode(GameMode.TWO_PLAYERS);
			
			try {
				Log.d(TAG, "gameRestart: " + fenStr);
				// The order matters. `newGame` resets the controller, `setFENOrPGN` loads the
				// start FEN and the moves, and then the node index is set beyond the tree length
				// to reach the latest move.
				ctrl.newGame(gameMode, new TimeControlData());
				ctrl.setFENOrPGN(fenStr, pgnStr);
	            ctrl.setGameMode(gameMode);
	            ctrl.gotoNodeByIndex(ctrl.getGameTreeLength() + 2, cb);
                // Starts the one-second clock tick. `nettyEvent` removes any pending tick before
                // calling `init` again, so re-initialising leaves a single countdown running.
                handler.postDelayed(runnable, 1000);
			} catch (ChessParseError e) {
				e.printStackTrace();
			}


			
		} catch (Exception e) {
			Toast.makeText(this, "\u68cb\u76d8\u521d\u59cb\u5316\u5f02\u5e38\uff0c\u9519\u8bef\u7801: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// Type 2 selects the symbol string. Every other value selects plain letters, in the order
	// pawn, knight, bishop, rook, queen, king.
	private final void setPieceNames(int pt)
    {
        if (pt == 2) {
			TextIO.setPieceNames("\u2659 \u2658 \u2657 \u2656 \u2655 \u2654");
		} else {
			TextIO.setPieceNames("P N B R Q K");
		}
    }

	// Reloads the full game from a FEN plus move text, jumps one past the tree length to the
	// newest node, adopts the given clocks and restarts the tick. Errors show only a toast.
	private void analysisContinuance(String wwTime, String bbTime, String fen, String opponentPgn) {

		try {
			ctrl.setFENOrPGN(fen, opponentPgn);
			int remainMoveCount = ctrl.getGameTreeLength()+1;
			ctrl.gotoNodeByIndex(remainMoveCount, cb);
			wTime = wwTime;
			bTime = bbTime;		
			handler.postDelayed(runnable, 1000);
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		
	}
	
	// Rebuilds the board from the start FEN of the last `init` plus the complete move text of a
	// socket message, instead of applying single moves. It does not touch the clocks or the tick.
	// Takebacks (`opType` 21) and time syncs (`opType` 40) use it.
	private void analysisContinuance( String fen, String opponentPgn) {

		try {
			ctrl.setFENOrPGN(fen, opponentPgn);
			int remainMoveCount = ctrl.getGameTreeLength()+2;
			ctrl.gotoNodeByIndex(remainMoveCount, cb);	
		} catch (Exception e) {
			Log.e("--netty-->", "FriendLookOutActivity e"+e.getMessage());
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		
	}
	// Sends both ids as one parameter in `Arrays.toString` form. For example, "12" and "34" become
	// "[12, 34]". The reply is only logged.
	private void getUsersInfo(String firstUserId,String secondUserId){
		String[] userIds = new String[]{firstUserId,secondUserId};
		HttpPostTask httpTask = new HttpPostTask();
		ArrayMap<String,String> params = new ArrayMap<String,String>();
			params.put("userIds", Arrays.toString(userIds));
		Log.d(TAG, "getUsersInfo: "+params);
		httpTask.setTaskHandler(new HttpPostTask.HttpTaskHandler() {
			
			@Override
			public void taskSuccessful(String result) {
				Log.d(TAG, "getUsersInfo Successful: "+result);
			}
			
			@Override
			public void taskFailed(int errCode, String errInfo) {
				Log.d(TAG, "getUsersInfo taskFailed: "+errCode);
			}
			
			@Override
			public void taskCancel() {
				
			}
			
			@Override
			public void progressUpdate(long progress, long maxVal) {
				
			}
		});
		httpTask.post(serverUrl+"friend/getListUserInfo.do", params, null);
	}
	
	@Deprecated
	private void getUserInfoById(String id){
		if (mAuthTask == null) {
			mAuthTask = new HttpPostTask();
		}
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		params.put("userId", id);
		mAuthTask.setTaskHandler(new getUserInfoHttpTaskHandler());
		mAuthTask.post(postUri + "/friend/getUserGameInfo.do", params, null);
	}
	// Looks up the second profile on the same shared task. The result fills whichever panel the
	// first handler left free.
	private void getOtherUserInfoById(String id){
		if (mAuthTask == null) {
			mAuthTask = new HttpPostTask();
		}
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		params.put("userId", id);
		mAuthTask.setTaskHandler(new getOtherUserInfoHttpTaskHandler());
		mAuthTask.post(postUri + "/friend/getUserGameInfo.do", params, null);
	}
	
	// Confirmation before leaving. "Yes" removes this screen from the application's activity list
	// and then sends `ESCVIEWER` through `closeWindow`. "No" only closes the dialog.
	private void exitGame() {
		dialogChoice.setContext("\u63d0\u793a", "\u786e\u5b9a\u79bb\u5f00\u65c1\u89c2\u5417\uff1f\n\u4e0d\u518d\u770b\u770b\u5417!");
		dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
			@Override
			public void CallBackListener(String result) {
				if (result.equals("Yes")) {


					String login_info = "" + UUID.randomUUID();
					baseApp.removeActivity(FriendLookOutActivity.this);
					dialogChoice.dismiss();

					closeWindow();
				} else if (result.equals("No")) {
					dialogChoice.dismiss();
				}
			}
		});
		dialogChoice.show();
	}

	// Confirms and then moves to `WeeklyPlayActivity`, passing the game-begin message as
	// `gameBeginNettyInfo`. `finish` removes the spectator screen from the back stack.
	private void joinGame(final String gameBeginNettyInfo) {
		dialogChoice.setContext("\u63d0\u793a", "\u786e\u5b9a\u8981\u53c2\u52a0\u6392\u4f4d\u8d5b\u5bf9\u5f08\u5417\uff1f\n\u4e0d\u518d\u770b\u770b\u5417!");
		dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
			@Override
			public void CallBackListener(String choice) {
				if (choice.equals("Yes")) {
					dialogChoice.dismiss();

					Intent intent = new Intent();
					intent.setClass(FriendLookOutActivity.this, WeeklyPlayActivity.class);
					intent.putExtra("gameBeginNettyInfo", gameBeginNettyInfo);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					finish();
				} else if (choice.equals("No")) {
					dialogChoice.dismiss();
				}
			}
		});
		dialogChoice.show();
	}

    @Override
    public void computerMoveMade(String move) {

    }

	// The previous `MediaPlayer` is released before a new one is created, so at most one player is
	// held. `MediaPlayer.create` returns null on failure, which is checked. Playback exceptions
	// are swallowed so a sound problem never breaks move display.
	@Override
	public void moveSoundPlay() {
		if (soundOff == 0) {
			if (moveSound != null) {
				moveSound.release();
			}
			try {
				moveSound = MediaPlayer.create(this, R.raw.movesound);
				if (moveSound != null) {
					moveSound.start();
				}
			} catch (Exception e) {
			}
		}
		// Vibrates for 500 ms only while `vibrateEnabled` is true.
		if (vibrateEnabled) {
			Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(500);
		}
	}

	@Override
	public void reportMoveHints(GameTree.Node hints) {

	}

	@Override
	public void reportEngineName(String engine) {

	}

	@Override
	public void reportEngineError(String errMsg) {
	}

    @Override
    public void reportInvalidMove(Move m) {
    }

    @Override
    public void requestPromotePiece() {
    }

    @Override
    public void setAnimMove(Position sourcePos, Move move, boolean forward) {
    }

    @Override
	public void setSelection(Move m) {

	}

	@Override
	public void setStatus(GUIInterface.GameStatus status) {
    }

    @Override
	public void setThinkingInfo(GUIInterface.ThinkingInfo ti, Move bestMove) {

	}

	@Override
	public void updateEngineTitle() {

	}

	@Override
	public void updateMaterialDifferenceTitle(Util.MaterialDiff materialDiff) {

	}

	@Override
	public void updateTimeControlTitle() {

	}

	@Override
	public void moveListUpdated() {

	}

	// The controller pushes every new position here. Forwarding it to `cb` is how both reloads and
	// replayed moves reach the screen.
	@Override
	public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
		cb.setPosition(pos);
	}

	@Override
	public boolean ponderMode() {
		return false;
	}

	@Override
	public boolean whiteBasedScores() {
		return false;
	}

	@Override
	public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
	}

	@Override
	public void getEvaluation(String evaluation) {
	}

	// Lets the controller run its UI work on the main thread through the activity's own
	// `runOnUiThread`.
	@Override
	public void runOnUIThread(Runnable runnable) {
		runOnUiThread(runnable);
	}

	// Hands out the application context rather than the activity, so the controller holds no
	// reference to this screen through it.
	@Override
	public Context getContext() {
		return getApplicationContext();
	}

	@Override
	public String playerName() {
		return null;
	}

	@Override
	public boolean discardVariations() {
		return false;
	}

	// Shows the loading dialog with the given text and dismisses it `timeDelayed` milliseconds
	// later through `mHandler`. For example, 2000 keeps it up for two seconds.
	private void showDialogDifference(String context, int timeDelayed) {
		dialogLoading.setContext(context);
		dialogLoading.show();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				dialogLoading.dismiss();
			}
		}, timeDelayed);
	}

	// Tells the server this viewer is leaving the table (`opType` 16, event `ESCVIEWER`), then
	// finishes. Each message carries a fresh random `signalKey` and the stored user's id, uuid and
	// name. `LitePal.findLast` returns null when no `UserEntity` is stored, and the getters here
	// would then throw.
	private void closeWindow(){
		String signalKey = "" + UUID.randomUUID();
		String login_info = "{opType:'16',signalKey:'" + signalKey + "',userId:'" + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid() + "',userName:'" + mUserEntity.getUserName() + "',event:'ESCVIEWER',tableId:'" + tableId + "'}";
		NettyService.getInstance().writeAndFlush(login_info);
        finish();
	}
	

    // The on-screen back button asks for confirmation first. The hardware back key in `onKeyDown`
    // leaves straight away.
    View.OnClickListener ButtonClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.backBtn) {
				exitGame();
			}
		}
	};
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	}

	
	// Drives the clock. `runnable` reposts itself each second until a clock goes negative or a
	// tick throws.
	Handler handler=new Handler();
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
        	try {			
                int sec;
                // Counts down white's clock when `getPlayColorForWhite()` is true, and black's
                // otherwise. For example, a `wTime` of "600000" becomes "599000" after one tick.
                if(ctrl.getPlayColorForWhite())
                {
                	sec = Integer.parseInt(wTime);
                	sec = sec-1000;
                	wTime = sec + "";
                }else{
                	sec = Integer.parseInt(bTime);
                	sec = sec-1000;
                	bTime = sec + "";
                }
				// Once the value drops below zero the tick stops without redrawing, so the display
				// keeps its last shown time. For example, "500" becomes "-500" and the loop ends.
				if(sec < 0){
					handler.removeCallbacks(runnable);
					return;
                }else{
                	
                	leftTime.setText(util.getTime(wTime, "m:ss"));
                	rightTime.setText(util.getTime(bTime, "m:ss"));
                }
				// Any exception, such as parsing an empty clock string, skips this repost, so a
				// bad clock value stops the countdown silently.
				handler.postDelayed(this, 1000);
			} catch (Exception e) {
			}
        }
    };
    
    
    // Registered without a handler, so `onReceive` runs on the main thread, and `nettyEvent` can
    // update views directly.
    class LookOutGame extends BroadcastReceiver{
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		Bundle bundle = intent.getExtras();
    		String nettyData = bundle.getString("nettyData");
    			nettyEvent(nettyData);
    	}
    }
    
    
    // Dispatches one socket message by `opType`. A missing `opType` becomes 0 and falls to the
    // default. A non-numeric `opType`, malformed JSON or any other failure ends in a toast showing
    // the exception message.
    private synchronized void nettyEvent(String message) {
        try {
        	if (!TextUtils.isEmpty(message)) {
				JSONObject jsonObject = new JSONObject(message.trim());
				String opType = jsonObject.isNull("opType") ? "" : jsonObject.getString("opType");
				String to = jsonObject.isNull("to") ? "" : jsonObject.getString("to");
				String from = jsonObject.isNull("from") ? "" : jsonObject.getString("from");
				String event = jsonObject.isNull("event") ? "" : jsonObject.getString("event");
				String type = jsonObject.isNull("type") ? "" : jsonObject.getString("type");
				String result = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
				String piece = jsonObject.isNull("piece") ? "" : jsonObject.getString("piece");
				side = jsonObject.isNull("side") ? "" : jsonObject.getString("side");
				String msg = jsonObject.isNull("text") ? "" : jsonObject.getString("text");
				String userName = jsonObject.isNull("userName") ? "" : jsonObject.getString("userName");
				String iden = jsonObject.isNull("iden") ? "" : jsonObject.getString("iden");
				String mside = jsonObject.isNull("side") ? "" : jsonObject.getString("side");
				String mcolor = jsonObject.isNull("color") ? "" : jsonObject.getString("color");
				String muserId = jsonObject.isNull("userId") ? "" : jsonObject.getString("userId");
				String state = jsonObject.isNull("state") ? "" : jsonObject.getString("state");
				int opt = TextUtils.isEmpty(opType) ? 0 : Integer.parseInt(opType);
				
				switch (opt) {
				case 15:
					Log.e("--netty-->", "FriendLookOutActivity 15\u65c1\u89c2\u52a0\u5165\uff1a"+ message);
					showToastL(userName+" \u52a0\u5165\u89c2\u770b\u5bf9\u5f08\uff01");
					break;    
				case 16:
					Log.e("--netty-->", "FriendLookOutActivity 16\u65c1\u89c2\u79bb\u5f00\uff1a"+ message);
					showToastL(userName+" \u9000\u51fa\u89c2\u770b\u5bf9\u5f08\uff01");
					break;
				case 2:
					break;
				case 12:
					// The toast wording depends on whether the disconnecting user is the friend
					// and the state is "6", or the other player.
					if (two == 1) {
						two++;
						if(muserId.equals(friendId)&&"6".equals(state))
						{
							showToastL(userName+"\u6389\u7ebf,\u6e38\u620f\u5931\u8d25\uff01");
						}else{
							showToastL(userName+"\u6389\u7ebf\uff0c"+ Other_real_name+"\u6e38\u620f\u80dc\u5229\uff01");
						}
					}
					Log.e("--netty-->", "FriendLookOutActivity\u6389\u7ebf:"+ message);    
					break;
				case 3:
					// A full game-state message for spectators. The clock is stopped first so
					// `init` restarts exactly one tick. The selection is cleared, both latches are
					// reset and the board is rebuilt from this message. Any open end-of-game
					// dialog is hidden.
					if("SEE".equals(iden)){
						if (handler!=null) {
							handler.removeCallbacks(runnable);
						}
						cb.setSelection(null);
						two = 1;
						nettyTwo = 1;
						init(message);
						dialogControl.dismiss();
					}
					break;
				case 22:
					if (nettyTwo == 1) {
						nettyTwo++;
						JSONObject gradeData;
						// Reads the score block of the side matching `color`. Both "white" and
						// "black" are fetched, so a message missing either key throws and ends in
						// the catch toast.
						if(color.equals("1")){
							gradeData = jsonObject.getJSONObject("white");
							jsonObject.getJSONObject("black");
						}else{
							jsonObject.getJSONObject("white");
							gradeData = jsonObject.getJSONObject("black");
						}
						

						String preGrade = gradeData.isNull("preGrade") ? "" : gradeData.getString("preGrade");
						String grade = gradeData.isNull("grade") ? "" : gradeData.getString("grade");
						String preStar = gradeData.isNull("preStar") ? "" : gradeData.getString("preStar");
						String star = gradeData.isNull("star") ? "" : gradeData.getString("star");
						String preLevel =  gradeData.isNull("preLevel") ? "" : gradeData.getString("preLevel");
						String level =  gradeData.isNull("level") ? "" : gradeData.getString("level");
						String gameResult =  gradeData.isNull("gameResult") ? "" : gradeData.getString("gameResult");
						String score =  gradeData.isNull("score") ? "" : gradeData.getString("score");
						// A missing "add" becomes "", which makes `parseInt` throw. For example,
						// score "1500" with add 12 gives "1500 +12", and add -8 gives "1500 -8".
						int add = Integer.parseInt(gradeData.isNull("add") ? "" : gradeData.getString("add"));
						if (add >= 0) {
							score = score+" "+"+"+add;
						}else{
							score = score+" "+add+"";
						}

						// `gameResult` "1" maps to `sendGameResult` code 0, "0" to code 1 and
						// "0.5" to code 2. Any other value opens no dialog, but the clock is still
						// stopped.
						if ("0.5".equals(gameResult)) {
							sendGameResult(2, score);
						}else if("1".equals(gameResult)){
							sendGameResult(0, score);
						}else if("0".equals(gameResult)){
							sendGameResult(1, score);
						}
						handler.removeCallbacks(runnable);
					}
					Log.e("--netty-->", "FriendLookOutActivity 22\u79ef\u5206"+ message);
					break;
				case 23:
					// A rematch request shows a counting-down choice dialog. Each answer sends a
					// type `RESPONSE` message with `AGREE` or `REFUSE` for this table.
					if (type.equals("REQUEST")) {
						dialogControl.dismiss();
						
						dialogChoice.setContext("\u63d0\u793a", "\u5bf9\u65b9\u8bf7\u6c42\u518d\u6765\u4e00\u5c40, \u662f\u5426\u540c\u610f ?");
						dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
							@Override
							public void CallBackListener(String choice) {
								if (choice.equals("Yes")) {
									String signalKey = "" + UUID.randomUUID();
									String login_info = "{opType:'23',signalKey:'" + signalKey + "',userId:'" + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid() + "',userName:'" + mUserEntity.getUserName() + "',state:'0',result:'AGREE',event:'RESTART',type:'RESPONSE',tableId:'" + tableId + "'}";
									NettyService.getInstance().writeAndFlush(login_info);
	                            } else if (choice.equals("No")) {
									String signalKey = "" + UUID.randomUUID();
									String login_info = "{opType:'23',signalKey:'" + signalKey + "',userId:'" + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid() + "',userName:'" + mUserEntity.getUserName() + "',state:'0',result:'REFUSE',event:'RESTART',type:'RESPONSE',tableId:'" + tableId + "'}";
									NettyService.getInstance().writeAndFlush(login_info);
								}
							}
						});
						dialogChoice.show();
						dialogChoice.countDown();
					}else if (event.equals("RESTART")) {
						if (!result.equals("AGREE")) {
							this.state = 1;
							dialogLoading.setContext("\u5bf9\u65b9\u62d2\u7edd\u518d\u6765\u4e00\u5c40");
							dialogLoading.show();
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									dialogLoading.dismiss();
								}
							}, 2000);
						}
					}
					break;
				case 95:
					// Only `model` "GAME" messages with a non-empty `attr` string are parsed.
					// Their effect here is to set `color` to the opposite of `attr`'s color: "0"
					// gives "1", and anything else gives "0".
					if (jsonObject.isNull("model")) {
						break;
					}
					String model = jsonObject.isNull("model") ? "" : jsonObject.getString("model");
					if(model.equals("GAME"))
					{
						String att = jsonObject.isNull("attr") ? "" : jsonObject.getString("attr");
						if(!TextUtils.isEmpty(att))
						{
							
							JSONObject jo = new JSONObject(att);
							String oper = jo.isNull("oper") ? "" : jo.getString("oper");
							String iden1 = jo.isNull("iden") ? "" : jo.getString("iden");
							String white = jo.isNull("getwRemainTime") ? "" : jo.getString("getwRemainTime");
							String black = jo.isNull("getbRemainTime") ? "" : jo.getString("getbRemainTime");
							
							String scolor = jo.isNull("color") ? "" : jo.getString("color");
							String pgn = jo.isNull("pgn") ? "" : jo.getString("pgn");
							String status = jo.isNull("status") ? "" : jo.getString("status"); 
							String type1 = jo.isNull("type") ? "" : jo.getString("type");
							String mark = jo.isNull("mark") ? "" : jo.getString("mark");
							String result1 = jo.isNull("result") ? "" : jo.getString("result");
							String fen = jo.isNull("fen") ? "" : jo.getString("fen");
							String form = jo.isNull("from") ? "" : jo.getString("from");
							String to1 = jo.isNull("to") ? "" : jo.getString("to");
							String promotion = jo.isNull("promotion") ? "" : jo.getString("promotion");
							String promotionType = jo.isNull("promotionType") ? "" : jo.getString("promotionType");						
							
							
							if (scolor.equals("0")) {
								color = "1";
							}else{
								color = "0";
							}
							
							if(promotion.equals("1"))
							{
								if(promotionType.equals("0"))
								{
									

								}
							}
							
						}
						
					}
					
					break;
				case 21:
				{
					// The wording depends on whether the message's side equals its color. Either
					// way, the board is rebuilt from the start FEN and the move text in the
					// message.
					if (mside.equals(mcolor)) {
						showToastL("\u53cc\u65b9\u540c\u610f\u6094\u68cb\uff0c\u5404\u81ea\u540e\u9000\u4e00\u56de\u5408\u3002");
					}else{
						showToastL("\u53cc\u65b9\u540c\u610f\u6094\u68cb\uff0c\u5404\u81ea\u540e\u9000\u534a\u56de\u5408\u3002");
					}
					Log.e("--netty-->", "FriendLookOutActivity 21\u6094\u68cb"+ message);
					analysisContinuance( fenStr, msg);
					break;
				}
				case 25:
					
					if (two == 1) {
						two++;
				
						// The friend's own resignation (state "1") or timeout (state "2") gets one
						// wording, and any other user gets the other. Only the timeout cases set
						// the dialog's result label, and that dialog is not shown here.
						if("LOSE".equals(event) && muserId.equals(friendId))
						{
	                    	  if("1".equals(state)){
	                    		  showToastL(userName+"\u8ba4\u8f93\uff0c\u6e38\u620f\u5931\u8d25\uff01");
		                      }else if("2".equals(state)){
		                    	  showToastL(userName+"\u8d85\u65f6\uff0c\u6e38\u620f\u5931\u8d25\uff01"); 
		                    	  dialogControl.setResult("\u8d85\u65f6");
		                      }
						}else{
							if("1".equals(state)){
	                    		  showToastL(userName+"\u8ba4\u8f93\uff0c"+ Other_real_name+"\u6e38\u620f\u80dc\u5229\uff01");
		                      } else if("2".equals(state)) {
		                    	  showToastL(userName+"\u8d85\u65f6\uff0c"+ Other_real_name+"\u6e38\u620f\u80dc\u5229\uff01"); 
		                    	  dialogControl.setResult("\u8d85\u65f6");
		                      }
						}
					}
					Log.e("--netty-->", "FriendLookOutActivity 25\u5bf9\u624b\u8ba4\u8f93"+ message); 
					break;

				case 24:
					if (two == 1) {
						two++;
						// The draw reason comes from `state`: "0", "1", "2", "3" and "4" each have
						// their own toast, and anything else gets a generic one.
						if ("DRAW".equals(event)) {
							if ("0".equals(state)){
								showToastL("\u53cc\u65b9\u534f\u8bae\u548c\u68cb\uff01");
			                  } else if ("2".equals(state)) {
								showToastL("\u65e0\u5b50\u53ef\u52a8\uff0c\u53cc\u65b9\u548c\u68cb\uff01"); 
			                  } else if ("1".equals(state)) {
			                		  showToastL("50\u56de\u5408\u5185\uff0c\u672a\u5403\u5b50\uff0c\u672a\u52a8\u5175\uff0c\u53cc\u65b9\u548c\u68cb\uff01");
			                  } else if ("3".equals(state)) {
			                	  showToastL("\u6b7b\u5c40\uff0c\u53cc\u65b9\u548c\u68cb\uff01");
			                  } else if ("4".equals(state)) {
			                	  showToastL("\u4e09\u6b21\u91cd\u590d\u5c40\u9762\uff0c\u53cc\u65b9\u548c\u68cb\uff01");
			                  }else{
			                	  
			                	  showToastL("\u53cc\u65b9\u548c\u68cb\uff01");
			                  }
						}
					}
					Log.e("--netty-->", "FriendLookOutActivity 24\u63d0\u548c"+ message);
					break;
				case 26:
					Log.e("--netty-->", "FriendLookOutActivity 26"+ message);
					
					// Replaces both clocks without redrawing, so the next tick shows them. A
					// missing field stores "", which makes that tick throw and stop the countdown.
					wTime = jsonObject.isNull("getwRemainTime") ? "" : jsonObject.getString("getwRemainTime");
        			bTime = jsonObject.isNull("getbRemainTime") ? "" : jsonObject.getString("getbRemainTime");
                	
                	break;
				case 19:
					Log.e("--netty-->", "FriendLookOutActivity 19\u5c06\u6b7b\u3001\u903c\u548c\uff1a"+ message);
					// Game end by checkmate or stalemate. Draws reuse the state mapping of case
					// 24, while `LOSE` and `WIN` announce only state "3".
					if (two == 1) {
						two++;
						if ("DRAW".equals(event)) {
							if ("0".equals(state)){
								showToastL("\u53cc\u65b9\u534f\u8bae\u548c\u68cb\uff01");
			                  } else if ("2".equals(state)) {
								showToastL("\u65e0\u5b50\u53ef\u52a8\uff0c\u53cc\u65b9\u548c\u68cb\uff01"); 
			                  } else if ("1".equals(state)) {
			                		  showToastL("50\u56de\u5408\u5185\uff0c\u672a\u5403\u5b50\uff0c\u672a\u52a8\u5175\uff0c\u53cc\u65b9\u548c\u68cb\uff01");
			                  } else if ("3".equals(state)) {
			                	  showToastL("\u6b7b\u5c40\uff0c\u53cc\u65b9\u548c\u68cb\uff01");
			                  } else if ("4".equals(state)) {
			                	  showToastL("\u4e09\u6b21\u91cd\u590d\u5c40\u9762\uff0c\u53cc\u65b9\u548c\u68cb\uff01");
			                  }else{			                	  
			                	  showToastL("\u53cc\u65b9\u548c\u68cb\uff01");
			                  }
						}else if ("LOSE".equals(event)) {
							if ("3".equals(state)) {
					    		  showToastL(userName+"\u6e38\u620f\u5931\u8d25\uff01");
			                  }
			        	}else if ("WIN".equals(event)) {
				    		if ("3".equals(state)) {
					    		  showToastL(userName+"\u6e38\u620f\u80dc\u5229\uff01");
			                  }
								
			        	}
					}
					break;
				case 13:
					if (two == 1) {
						two++;   
						// The wording depends on whether the user who fled is the friend or the
						// other player.
						if(muserId.equals(friendId))
						{
							showToastL(userName+"\u9003\u8dd1\uff0c\u6e38\u620f\u5931\u8d25\uff01");
						}else
						{
							showToastL(userName+"\u9003\u8dd1\uff0c"+Other_real_name+"\u6e38\u620f\u80dc\u5229\uff01");
						}
					}
					Log.e("--netty-->", "FriendLookOutActivity\u6709\u4e00\u65b9\u5bf9\u624b\u9003\u8dd1:"+ message);
					break;
				case 40:
					// A draw freezes the clocks at their current values. Otherwise the server's
					// clocks are adopted and shown, and the board is rebuilt from the move text.
					if(event.equals("DRAW")){
		                	leftTime.setText(util.getTime(wTime, "m:ss"));
		                	rightTime.setText(util.getTime(bTime, "m:ss"));
					       handler.removeCallbacks(runnable);
					}else{
						Log.e("--netty-->", "FriendLookOutActivity \u65f6\u95f4\u540c\u6b65"+ message);
						wTime = jsonObject.isNull("getwRemainTime") ? "" : jsonObject.getString("getwRemainTime");
	        			bTime = jsonObject.isNull("getbRemainTime") ? "" : jsonObject.getString("getbRemainTime");
	        			leftTime.setText(util.getTime(wTime, "m:ss"));
	                	rightTime.setText(util.getTime(bTime, "m:ss"));
	                	analysisContinuance( fenStr, msg);
					}	
					// A check toast is chosen from the last whitespace-separated token of the move
					// text. For example, "1. e4 e5 2. Qh5 Nc6 3. Bc4 Nf6 4. Qxf7+" has 11 tokens,
					// and since 11 is odd the second toast is shown. Empty text splits into one
					// empty token and shows nothing.
					String[] tokens = msg.split("\\s");
					if((tokens[tokens.length-1].toString()).indexOf("+") != -1)
					{
						if(tokens.length % 2 == 0)
						{
							showToastL("\u9ed1\u65b9\u5c06\u519b\uff01");
						}else{
							showToastL("\u767d\u65b9\u5c06\u519b\uff01");
						}
					}
					break;
				case 9999:
					// Network warning with a single button. Whatever the choice, the screen is
					// removed from the activity list and leaves through `closeWindow`.
					this.state = 1;
					dialogChoice.setContext("\u63d0\u793a", "\u5f53\u524d\u7f51\u7edc\u4e0d\u7a33\u5b9a...\u8bf7\u7a0d\u5019...");
					dialogChoice.setButtonText("", "\u597d\u7684");
					dialogChoice.setButtonMode(0);
					dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
						@Override
						public void CallBackListener(String choice) {
							baseApp.removeActivity(FriendLookOutActivity.this);
							closeWindow();
						}
					});
					dialogChoice.show();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
    
    // Any open choice dialog is dismissed first so it does not stay over the result dialog. Codes
    // 0, 1 and 2 map to `resultType` 0, 2 and 1 with a result label. Codes 3 and 4 give 2 and 0
    // with a timeout label. Codes 5 and 6 give 0 and set no label here. `resultType` chooses the
    // dialog background, and the score text is shown under the label.
    private void sendGameResult(int result, String score) {
		if (dialogChoice.isShowing()) {
			dialogChoice.dismiss();
		}
		
        switch (result) {
			case 0:
				resultType = 0;
				dialogControl.setResult("\u80dc\u5229");
				break;
            case 1:
				resultType = 2;
				dialogControl.setResult("\u5931\u8d25");
				break;
            case 2:
            	dialogControl.setResult("\u548c\u68cb");
                resultType = 1;
                break;
            case 3:
            	resultType = 2;
            	dialogControl.setResult("\u8d85\u65f6");
            	break;
			case 4:
				resultType = 0;
				dialogControl.setResult("\u8d85\u65f6");
				break;
            case 5:
				resultType = 0;
				break;
            case 6:
                resultType = 0;
                break;
		}

		dialogControl.setContext(dialogControl.getResult(), score);
		dialogControl.setBackgroundByState(resultType);
		dialogControl.show();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key leaves without confirmation but sends the same `ESCVIEWER` message
        // as `closeWindow`. The `BackPlay` extra "back" returns to `ChessMainActivity`, and
        // anything else to `FriendListActivity`. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	String signalKey = "" + UUID.randomUUID();
			String login_info = "{opType:'16',signalKey:'" + signalKey + "',userId:'" + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid() + "',userName:'" + mUserEntity.getUserName() + "',event:'ESCVIEWER',tableId:'" + tableId + "'}";
			NettyService.getInstance().writeAndFlush(login_info);
			
        	Intent intent = new Intent();
        	if("back".equals(backplay))
        	{
        		intent.setClass(this, ChessMainActivity.class);

        	}else{
        		intent.setClass(this, FriendListActivity.class);

        	}
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			this.finish();
			return true;
        	
        }
        return super.onKeyDown(keyCode, event);
	}
	
	// Handles the profile shown for `rivalId`. On success it fills one panel and starts the
	// `friendId` lookup. Failures are ignored, and a cancel frees the shared task.
	private class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
		
		@Override
		public void taskSuccessful(String Msg) {
			Log.d(TAG, "taskSuccessful: "+Msg);
			JSONObject json;
			try {
				if (TextUtils.isEmpty(Msg)) {
					Toast.makeText(FriendLookOutActivity.this, "\u83b7\u53d6\u5bf9\u65b9\u4fe1\u606f\u5931\u8d25\uff0c\u6570\u636e\u4e3anull",
							Toast.LENGTH_LONG).show();
                    return;
                }
                json = new JSONObject(Msg);
                // "data" is read as text and parsed again. Because `getString` also returns a
                // nested object's JSON text, this works whether "data" is an object or an encoded
                // string.
                json = new JSONObject(json.getString("data"));
			} catch (Exception e) {
				Toast.makeText(FriendLookOutActivity.this, "\u83b7\u53d6\u5bf9\u65b9\u4fe1\u606f\u5931\u8d25\uff0c\u9519\u8bef\u7801:" + e.getMessage(),
						Toast.LENGTH_LONG).show();
				return;
			}
			try {
                real_name = json.isNull("real_name") ? "" : json.getString("real_name");
                String level = json.isNull("level") ? "" : json.getString("level");
                String img = json.isNull("face_img") ? "" : json.getString("face_img");
                String score = json.isNull("cur_score") ? "" : json.getString("cur_score");
                String user_title = json.isNull("user_title") ? "" : json.getString("user_title");
                String user_level2 = json.isNull("user_level2") ? "" : json.getString("user_level2");
                String user_grade = json.isNull("user_grade") ? "" : json.getString("user_grade");
                
                // A null or "1" `color` puts this profile on the right panel.
                // `getOtherUserInfoHttpTaskHandler` uses the exact opposite test, so the two
                // profiles always land on different panels.
                if(color == null || color.equals("1"))
                {
					rightLevel.setText("LV " + level);
	                rightName.setText(real_name);
	                rightScore.setText(score);
	                
					getOtherUserInfoById(friendId);

	                // An empty avatar path shows the bundled icon. Otherwise Glide loads
	                // `resourceUrl` plus the path and falls back to the default avatar on error.
	                if(TextUtils.isEmpty(img)){
		                rightImg.setImageResource(R.drawable.navigation_drawer_icon);
		          }else{
		             	Glide.with(getApplicationContext()).
			    			load(resourceUrl + img).dontAnimate().error(R.mipmap.ic_default_avatar).into(rightImg);
		          }	
                }else{
					leftLevel.setText("LV " + level);
	                leftName.setText(real_name);
	                leftScore.setText(score);
	                
					getOtherUserInfoById(friendId);

	                if(TextUtils.isEmpty(img)){
		                  leftImg.setImageResource(R.drawable.navigation_drawer_icon);
		          }else{
		             	Glide.with(getApplicationContext()).
			    			load(resourceUrl + img).dontAnimate().error(R.mipmap.ic_default_avatar).into(leftImg);
		          }	
                }
                
			}  catch (Exception e) {
			}
		}
		
		@Override
		public void taskFailed(int type, final String errorMsg) {

		}
		
		@Override
		public void taskCancel() {
			mAuthTask = null;
		}
		
		@Override
		public void progressUpdate(long progress, long maxVal) {
			
		}
	}
	
	// Handles `friendId`'s profile. It also stores the `Other_*` fields, and `Other_real_name` is
	// used in the disconnect, escape and resign toasts of `nettyEvent`.
	private class getOtherUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
		
		@Override
		public void taskSuccessful(String Msg) {
			JSONObject json;
			try {
				if (TextUtils.isEmpty(Msg)) {
					Toast.makeText(FriendLookOutActivity.this, "\u83b7\u53d6\u5bf9\u65b9\u4fe1\u606f\u5931\u8d25\uff0c\u6570\u636e\u4e3anull",
							Toast.LENGTH_LONG).show();
                    return;
                }
                json = new JSONObject(Msg);
				json = new JSONObject(json.getString("data"));
			} catch (Exception e) {
				Toast.makeText(FriendLookOutActivity.this, "\u83b7\u53d6\u5bf9\u65b9\u4fe1\u606f\u5931\u8d25\uff0c\u9519\u8bef\u7801:" + e.getMessage(),
						Toast.LENGTH_LONG).show();
				return;
			}
			try {
                Other_real_name = json.isNull("real_name") ? "" : json.getString("real_name");
                Other_user_level = json.isNull("level") ? "" : json.getString("level");
                Other_user_img = json.isNull("face_img") ? "" : json.getString("face_img");
                Other_score = json.isNull("cur_score") ? "" : json.getString("cur_score");
                Other_user_title = json.isNull("user_title") ? "" : json.getString("user_title");
                Other_user_level2 = json.isNull("user_level2") ? "" : json.getString("user_level2");
                String user_grade = json.isNull("user_grade") ? "" : json.getString("user_grade");
                
                // Only a non-null `color` other than "1" sends this profile to the right panel.
                // Otherwise it fills the left panel.
                if(color!= null && !color.equals("1"))
                {
                	rightLevel.setText("LV " + Other_user_level);
	                rightName.setText(Other_real_name);
	                rightScore.setText(Other_score);
	                
	                if(TextUtils.isEmpty(Other_user_img)){
		                rightImg.setImageResource(R.drawable.navigation_drawer_icon);
		          }else{
		             	Glide.with(getApplicationContext()).
			    			load(resourceUrl + Other_user_img).dontAnimate().error(R.mipmap.ic_default_avatar).into(rightImg);
		          }	
                	
                }else{
                	leftLevel.setText("LV " + Other_user_level);
	                leftName.setText(Other_real_name);
	                leftScore.setText(Other_score);
	                
	                if(TextUtils.isEmpty(Other_user_img)){
		                  leftImg.setImageResource(R.drawable.navigation_drawer_icon);
		          }else{
		             	Glide.with(getApplicationContext()).
			    			load(resourceUrl + Other_user_img).dontAnimate().error(R.mipmap.ic_default_avatar).into(leftImg);
		          }	
                }
                
			}  catch (Exception e) {
				
			}
		}
		
		@Override
		public void taskFailed(int type, final String errorMsg) {
			
		}
		
		@Override
		public void taskCancel() {
			mAuthTask = null;
		}
		
		@Override
		public void progressUpdate(long progress, long maxVal) {
			
		}
	}

	// Tears down in order: stop the clock tick, drop the controller, release the sound player,
	// then unregister the receiver added in `onCreate`. The receiver field is initialised at
	// construction, so it is always unregistered here.
	@Override
	protected void onDestroy()
	{

		if(handler!=null)
		{
			handler.removeCallbacks(runnable);	
		}
		if(ctrl!=null){
			ctrl = null;
		}
		if(moveSound!=null){
			moveSound.release();
			moveSound = null;
		}

		if(lookoutgame!=null){
			unregisterReceiver(lookoutgame);
		}
		
		super.onDestroy();
	}

}
