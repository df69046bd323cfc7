/*
 * The activity shows a live ranked chess game: each player's name, score, avatar and clock, a
 * board that turns touches into moves, and buttons for draw, resign, retract and back. It
 * implements GameGui, so gameManager pushes positions, moves, clocks, prompts and the game end
 * back into it, while user actions go out through gameMove, gameDraw, gameResign, gameAnswer and
 * gameLeave. init registers this GUI, and initGui then stores host and entry, orients the board
 * and requests both profiles. The result is posted only once the game has ended and both profiles
 * are loaded, whichever comes last, and the server's reply fills the end dialog with the score
 * change.
 */
package com.fenlerio.synodor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.synodor.chess.logic.Move;
import com.synodor.chess.logic.Piece;
import com.fenlerio.synodor.manager.Convert;
import com.fenlerio.synodor.manager.FormatUtil;
import com.fenlerio.synodor.manager.GameEntry;
import com.fenlerio.synodor.manager.GameGui;
import com.fenlerio.synodor.manager.GameHelper;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.synodor.manager.PlayerEntry;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.GameEndDialogControl;
import com.fenlerio.controls.PromotionDialog;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ColorTheme;
import com.fenlerio.stockfish.Position;
import com.fenlerio.utils.AsyncBitmapLoader;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GamePlayerActivity extends LibBaseActivity implements GameGui {
	private static final String TAG = "GamePlayerActivity";

	// 对弈双方的信息
	private PlayerEntry white;
	/**
	 * Both stay null until the profile reply is parsed, which is why refreshView, gameEnd and
	 * postResult check them before use.
	 */
	private PlayerEntry black;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an Activity.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, GamePlayerActivity.class);
		starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(starter);
	}

	private TextView txtWhiteName;
	private TextView txtWhiteLevel;
	private TextView txtWhiteScore;
	private TextView txtWhiteTime;

	private TextView txtBlackName;
	private TextView txtBlackLevel;
	private TextView txtBlackScore;
	private TextView txtBlackTime;

	private ImageView imgWhite;
	private ImageView imgBlack;

	private ImageView btnBack;

	private ImageView btnResign;
	private ImageView btnDraw;
	private ImageView btnRetract;

	private ChessBoardPlay boardView;
	private CheckerBoard checkerBoard;

	private GameEndDialogControl endDialog;
	private ChoiceDialogControl choiceDialog;
	private PromotionDialog proDialog;
	/**
	 * Holds a pawn move to the last rank while the promotion dialog is open; it is cleared once
	 * the chosen move is played, so further dialog callbacks do nothing.
	 */
	private Move proMove;

	private GameEntry entry;
	/**
	 * 1 flips the board to black's side and checkerboard colour 1; 0 selects the "white" score
	 * entry in the result reply, any other value selects "black"; 2 disables resign and draw.
	 */
	private int host = 0;
	private String resourceUrl;
	private String serverUrl;
	/**
	 * taskPlayer fetches both profiles and taskGame posts the result; their handlers are attached
	 * in setListener, so both must exist before it runs.
	 */
	private HttpPostTask taskPlayer = new HttpPostTask();
	private HttpPostTask taskGame = new HttpPostTask();
	private GestureDetector gestureDetector;

	private AsyncBitmapLoader asyncLoaderWhite;
	private AsyncBitmapLoader asyncLoaderBlack;

	@Override
	public int findLayout() {
		Log.d(TAG, "findLayout: exec");
		// Keeps the screen on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return R.layout.activity_game_play_;
	}

	@Override
	public void findView() {
		super.findView();
		imgWhite = findViewById(R.id.imgWhite);
		txtWhiteName = findViewById(R.id.txtWhiteName);
		txtWhiteLevel = findViewById(R.id.txtWhiteLevel);
		txtWhiteScore = findViewById(R.id.txtWhiteScore);
		txtWhiteTime = findViewById(R.id.txtWhiteTime);

		imgBlack = findViewById(R.id.imgBlack);
		txtBlackName = findViewById(R.id.txtBlackName);
		txtBlackLevel = findViewById(R.id.txtBlackLevel);
		txtBlackScore = findViewById(R.id.txtBlackScore);
		txtBlackTime = findViewById(R.id.txtBlackTime);

		btnBack = findViewById(R.id.btnBack);
		btnResign = findViewById(R.id.btnResign);
		btnDraw = findViewById(R.id.btnDraw);
		btnRetract = findViewById(R.id.btnRetract);

		boardView = findViewById(R.id.boardView);
		checkerBoard = findViewById(R.id.checkerBoard);
	}

	@Override
	public void setView() {
		super.setView();
		proDialog = new PromotionDialog(this);
		endDialog = new GameEndDialogControl(this);
		choiceDialog = new ChoiceDialogControl(this);
		endDialog.setButton4("关闭");

		// gestureListener is a field initialiser, so it already exists when setView runs.
		gestureDetector = new GestureDetector(gestureListener);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("等待对方回应...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so only the handler timeout, a showDialog case 2 or 3, or gameEnd closes
		// the waiting spinner.
		progressDialog.setCancelable(false);

		boardView.requestFocus();
		boardView.setFocusable(true);
		boardView.setClickable(true);
		// Colours must be read into the theme before the board applies them.
		ColorTheme.instance().readColors();
		boardView.setColors();
	}

	@Override
	public void init() {
		super.init();
		resourceUrl = getResources().getString(R.string.resource_url);
		serverUrl = getResources().getString(R.string.server_url);
		// Registers this screen with gameManager; initGui and the other GameGui callbacks arrive
		// only after this.
		gameManager.setGui(this);
	}


	@Override
	public void initGui(int host, GameEntry entry, int whiteSkin, int blackSkin) {
		this.host = host;
		this.entry = entry;
		boardView.setFlipped(host == 1);
		// The checkerboard colour follows the same orientation: 1 when flipped, otherwise 0.
		checkerBoard.toggleColor(boardView.getWidth(), boardView.getHeight(), host == 1 ? 1 : 0);

		int[] ids = {entry.getwUid(),entry.getbUid()};
		ArrayMap<String, String> params = new ArrayMap<>();
		// Arrays.toString gives "[12, 34]" for uids 12 and 34; removing spaces sends "[12,34]".
		// The reply is read with index 0 as white and 1 as black, matching this order.
		params.put("ids", Arrays.toString(ids).replace(" ", ""));
		taskPlayer.post(getResources().getString(R.string.server_url) + "thirdUser/findUserList.do", params, null);

		btnResign.setEnabled(host != 2);
		btnDraw.setEnabled(host != 2);

		// On the first call both profiles are still null, so nothing changes until the reply
		// arrives.
		refreshView();
	}

	private void refreshView() {
		if (white != null) {
			txtWhiteName.setText(white.user_name);
			txtWhiteScore.setText(String.valueOf(white.user_score));
			// An empty image URL shows the default drawable; Glide uses the application context,
			// so the load is tied to the application's lifecycle, not this activity's.
			if (TextUtils.isEmpty(white.user_img)) {
				imgWhite.setImageResource(R.drawable.navigation_drawer_icon);
			} else {
				Glide.with(getApplicationContext())
						.load(white.user_img)
						.dontAnimate()
						.centerCrop()
						.into(imgWhite);
			}
		}
		if (black != null) {
			txtBlackName.setText(black.user_name);
			txtBlackScore.setText(String.valueOf(black.user_score));
			if (TextUtils.isEmpty(black.user_img)) {
				imgBlack.setImageResource(R.drawable.navigation_drawer_icon);
			} else {
				Glide.with(getApplicationContext())
						.load(black.user_img)
						.dontAnimate()
						.centerCrop()
						.into(imgBlack);
			}
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		btnBack.setOnClickListener(this);
		btnResign.setOnClickListener(this);
		btnDraw.setOnClickListener(this);
		btnRetract.setOnClickListener(this);

		taskPlayer.setTaskHandler(new HttpPostTask.HttpTaskHandler() {
			@Override
			public void taskSuccessful(String json) {
				Log.d(TAG, "获取对弈双方信息taskSuccessful: " + json);
				try {
					// Only status_code "200" is parsed; a missing field makes getInt or getString
					// throw JSONException, which is caught and printed.
					JSONObject jsonObject = new JSONObject(json);
					String status = jsonObject.getString("status_code");
					if ("200".equals(status)) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");

						JSONObject whiteJson = jsonArray.getJSONObject(0);
						white = new PlayerEntry();
						white.uid = whiteJson.getInt("uid");
						white.user_id = whiteJson.getInt("user_id");
						white.user_score = whiteJson.getInt("user_score");
						white.user_name = whiteJson.getString("user_name");
						white.user_img = whiteJson.getString("user_img");
						white.sign = whiteJson.getString("sign");

						JSONObject blackJson = jsonArray.getJSONObject(1);
						black = new PlayerEntry();
						black.uid = blackJson.getInt("uid");
						black.user_id = blackJson.getInt("user_id");
						black.user_score = blackJson.getInt("user_score");
						black.user_name = blackJson.getString("user_name");
						black.user_img = blackJson.getString("user_img");
						black.sign = blackJson.getString("sign");

						refreshView();
						// If the game ended before the profiles arrived, this is the call that
						// sends the result.
						postResult();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void taskFailed(int statuscode, String error) {
				Log.d(TAG, "taskFailed: " + error);
			}

			@Override
			public void progressUpdate(long totalSize, long downloadSize) {

			}

			@Override
			public void taskCancel() {

			}
		});

		taskGame.setTaskHandler(new HttpPostTask.HttpTaskHandler() {

			@Override
			public void taskSuccessful(String json) {
				Log.d(TAG, "发送对弈结果taskSuccessful: " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String status = jsonObject.getString("status_code");
					if ("200".equals(status)) {
						// The end dialog background comes from the result and host, e.g. host 1
						// with result 1 gives 2, host 0 with result 1 gives 0, and any other
						// result keeps 1.
						int state = 1;
						switch (entry.getResult()) {
							case 1:
								state = host == 1 ? 2 : 0;
								break;
							case 2:
								state = host == 1 ? 0 : 2;
								break;
							default:
								break;
						}
						String msg = FormatUtil.reasonString(context, entry);

						JSONObject scoreJson = jsonObject.getJSONObject(host == 0 ? "white" : "black");
						// The text is the new score followed by FormatUtil's rendering of the
						// "add" change.
						String content = String.valueOf(scoreJson.getInt("score")) + FormatUtil.scoreAdd(scoreJson.getInt("add"));
						endDialog.setContext(msg, content);
						endDialog.setBackgroundByState(state);
						endDialog.show();
						choiceDialog.dismiss();
						// Only a player's cached user score is updated; spectators' stored scores
						// are left alone.
						if (gameManager.isPlayer()) {
							LoginManager.getInstance(BaseApplication.getContext()).getUser().setScore(scoreJson.getInt("score"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void taskFailed(int statuscode, String error) {

			}

			@Override
			public void progressUpdate(long totalSize, long downloadSize) {

			}

			@Override
			public void taskCancel() {

			}
		});

		// Runs on every layout pass and is never removed, so the checkerboard is redrawn at the
		// board's current size whenever layout changes.
		boardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				checkerBoard.startDraw(boardView.getWidth(), boardView.getHeight());
			}
		});


		boardView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// All board touches go through the gesture detector; moves are picked up in
				// onDown.
				return gestureDetector.onTouchEvent(event);
			}
		});

		endDialog.setOnDialogCallBackListener(new GameEndDialogControl.gameEndDialogCallBack() {

			@Override
			public void CallBackListener(int state) {
				// 3 only closes the dialog; 4 also leaves through onBackPressed, which skips its
				// confirmation when the user is not a player or the entry's result is non-zero.
				switch (state) {
					case 3:
						endDialog.dismiss();
						break;
					case 4:
						endDialog.dismiss();
						onBackPressed();
						break;
				}
			}
		});
		proDialog.setOnDialogCallBackListener(new PromotionDialog.PromotionDialogCallBack() {
			@Override
			public void CallBackListener(int choice) {
				if (proMove != null) {
					// getPromotion reads the side to move before gameMove runs, so the piece gets
					// the promoting side's colour.
					proMove = Move.create(proMove.getFrom(), proMove.getTo(), getPromotion(choice));
					// Positions are captured before and after the move so the animation starts
					// from the old board and ends on the new one.
					Position p1 = Convert.pos(gameManager.getCurrentPosition());
					gameManager.gameMove(proMove);
					Position p2 = Convert.pos(gameManager.getCurrentPosition());
					boardView.setAnimMove(p1, Convert.move(proMove), true);
					boardView.setPosition(p2);
					proMove = null;
				}
			}
		});
	}

	GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent event) {
			// Squares are chosen on press rather than on release or tap.
			handleClick(event);
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			boardView.cancelLongPress();
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return true;
		}
	};

	private void handleClick(MotionEvent event) {
		// Touches act only when it is this player's turn and the entry's result is still 0.
		if (gameManager.isPlayerMove()) {
			if (entry.getResult() == 0) {
				int sq = boardView.eventToSquare(event);
				// 将安卓的触摸事件转换为象棋的一步走子
				com.fenlerio.stockfish.Move m = boardView.mousePressed(sq);
				// mousePressed returns a move only when a complete move is picked; a move with
				// from equal to to is ignored.
				if (m != null && m.from != m.to) {
					com.synodor.chess.logic.Position p1 = gameManager.getCurrentPosition();
					int p = p1.getPiece(m.from);
					// 兵（白6、黑12）走到底线时需要选择升变
					if ((p == Piece.WPAWN || p == Piece.BPAWN) && (m.to / 8 == 0 || m.to / 8 == 7)) {
						proMove = Convert.move2(m);
						// The dialog gets 0 when white is to move and 1 for black.
						proDialog.show(p1.whiteMove() ? 0 : 1);
					} else {
						// Converted before gameMove so the animation starts from the pre-move
						// board.
						Position p2 = Convert.pos(p1);
						gameManager.gameMove(Convert.move2(m));
						Position p3 = Convert.pos(gameManager.getCurrentPosition());
						boardView.setAnimMove(p2, m, true);
						boardView.setPosition(p3);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Draw offers pass these checks in order: player only, game still running, past move 3,
		// own turn, not twice in a row, fewer than three offers so far.
		switch (v.getId()) {
			case R.id.btnBack:
				onBackPressed();
				break;
			case R.id.btnDraw:
				if (!gameManager.isPlayer()) {
					Toast.makeText(context, "旁观者不可操作", Toast.LENGTH_LONG).show();
					return;
				}
				if (entry.getResult() != 0) {
					Toast.makeText(context, "比赛已结束", Toast.LENGTH_LONG).show();
					return;
				}
				if (gameManager.getCurrentPosition().fullMoveCounter <= 3) {
					Toast.makeText(context, "三步之内不可提和", Toast.LENGTH_LONG).show();
					return;
				}
				if (!gameManager.isPlayerMove()) {
					Toast.makeText(context, "必须本方走棋才可提和", Toast.LENGTH_LONG).show();
					return;
				}
				if (gameManager.isContinueDraw()) {
					Toast.makeText(context, "不能连续求和", Toast.LENGTH_LONG).show();
					return;
				}
				if (gameManager.getCountDraw() >= 3) {
					Toast.makeText(context, "求和不能超过三次", Toast.LENGTH_LONG).show();
					return;
				}
				choiceDialog.setContext("提示", "您确定要提和吗？");
				choiceDialog.setButtonText("提和", "取消");
				choiceDialog.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
					@Override
					public void CallBackListener(String result) {
						if (result.equals("Yes")) {
							gameManager.gameDraw();
							progressDialog.show();
							// Clears any earlier timeout, then schedules message 0 after 10000 ms
							// to close the spinner if no answer arrives.
							handler.removeCallbacksAndMessages(null);
							handler.sendEmptyMessageDelayed(0, 10000);
						}
						choiceDialog.dismiss();
					}
				});
				choiceDialog.show();
				break;
			case R.id.btnResign:
				if (!gameManager.isPlayer()) {
					Toast.makeText(context, "旁观者不可操作", Toast.LENGTH_LONG).show();
					break;
				}
				if (entry.getResult() != 0) {
					Toast.makeText(context, "比赛已结束", Toast.LENGTH_LONG).show();
					break;
				}
				if (gameManager.getCurrentPosition().fullMoveCounter <= 2) {
					Toast.makeText(context, "两回合之内不能认输", Toast.LENGTH_LONG).show();
					return;
				}
				choiceDialog.setContext("提示", "您是否要认输?");
				choiceDialog.setButtonText("认输", "取消");
				choiceDialog.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
					@Override
					public void CallBackListener(String result) {
						if (result.equals("Yes")) {
							gameManager.gameResign();
						}
						choiceDialog.dismiss();
					}
				});
				choiceDialog.show();
				break;
			case R.id.btnRetract:
				if (!gameManager.isPlayer()) {
					Toast.makeText(context, "旁观者不可操作", Toast.LENGTH_LONG).show();
					break;
				}
				if (entry.getResult() != 0) {
					Toast.makeText(context, "比赛已结束", Toast.LENGTH_LONG).show();
					break;
				}
				// A player in a running game always gets this refusal; no take-back is ever sent.
				Toast.makeText(context, "天梯赛不能悔棋", Toast.LENGTH_LONG).show();
				break;
		}
	}

	@Override
	public void setPosition(com.synodor.chess.logic.Position pos, Move move) {
		// The move argument is not used; only the position is shown.
		boardView.setPosition(Convert.pos(pos));
	}

	@Override
	public void makeMove(com.synodor.chess.logic.Position pos1, Move move,
			com.synodor.chess.logic.Position pos2) {
		// Animates from pos1, then shows pos2 and highlights the move just played.
		boardView.setAnimMove(Convert.pos(pos1), Convert.move(move), true);
		boardView.setPosition(Convert.pos(pos2));
		boardView.setSelection(Convert.move(move));
	}

	@Override
	public void undoMove(com.synodor.chess.logic.Position pos1, Move move,
			com.synodor.chess.logic.Position pos2) {
	}

	@Override
	public void updatePlayerState(boolean whiteHere, boolean blackHere) {
	}

	@Override
	public void updateWatchNumber(int number) {
	}

	@Override
	public void addShot(int uid, String message) {
	}

	@Override
	public void showDialog(int case_no, String msg) {
		// Prompts are dropped when there is no entry yet or the result is already non-zero.
		if (entry == null || entry.getResult() != 0) {
			return;
		}
		switch (case_no) {
			case -1:
				break;

			case 0:
				// Case 0 is an incoming request; the user's answer is sent back through
				// gameAnswer, and countDown runs the dialog's timer.
				choiceDialog.setContext("提示", msg);
				choiceDialog.setButtonText("同意", "拒绝");
				choiceDialog.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
					@Override
					public void CallBackListener(String result) {
						if (result.equals("Yes")) {
							gameManager.gameAnswer(true);
							choiceDialog.dismiss();
						} else if (result.equals("No")) {
							gameManager.gameAnswer(false);
							choiceDialog.dismiss();
						}
					}
				});
				choiceDialog.show();
				choiceDialog.countDown();
				break;

			default:
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				// Cases 2 and 3 also close the draw-offer spinner and cancel its timeout.
				if (case_no == 2 || case_no == 3) {
					handler.removeCallbacksAndMessages(null);
					progressDialog.dismiss();
				}
				break;
		}
	}

	@Override
	public void updateTime(boolean whiteMove, int whiteLimit, int blackLimit) {
		txtWhiteTime.setText(FormatUtil.gameTime(whiteLimit));
		txtBlackTime.setText(FormatUtil.gameTime(blackLimit));
		// The clock of the side to move is shown in yellow: white's when whiteMove is true, black's
		// otherwise.
		txtWhiteTime.setTextColor(whiteMove ? Color.rgb(252, 246, 120) : Color.BLACK);
		txtBlackTime.setTextColor(whiteMove ? Color.BLACK : Color.rgb(252, 246, 120));
	}

	@Override
	public void gameEnd(int player, GameEntry entry) {
		// Any pending draw timeout and the spinner are cleared first.
		handler.removeCallbacksAndMessages(null);
		progressDialog.dismiss();
		// Spectators get the end dialog here, with the state taken from the player argument;
		// players see it when the server answers the posted result.
		if (!gameManager.isPlayer()) {
			int state = 1;
			switch (entry.getResult()) {
				case 1:
					state = player == 1 ? 2 : 0;
					break;
				case 2:
					state = player == 1 ? 0 : 2;
					break;
				case 3:
				default:
					break;
			}
			String msg = FormatUtil.reasonString(context, entry);
			// Shows white's name, or an empty name if profiles have not loaded, before the result
			// text.
			String content = (white == null ? "" : white.user_name) + " " + FormatUtil.resultString(entry);
			endDialog.setContext(msg, content);
			endDialog.setBackgroundByState(state);
			endDialog.show();
			choiceDialog.dismiss();
		}
		postResult();
	}

	private void postResult() {
		int result = entry.getResult();

		// Posts only for a player once the game has a result and both profiles are loaded.
		if (gameManager.isPlayer() && result != 0 && white != null && black != null) {
			ArrayMap<String, String> params = new ArrayMap<>();
			// White's share is 1 for result 1, 0 for result 2 and 0.5 otherwise; black gets 1 - r.
			float r = result == 1 ? 1 : (result == 2 ? 0 : 0.5f);
			// Locale.US keeps a decimal point, e.g. r 0.5, score 1500, user_id 7 gives
			// "[0.500000,1500,7,1]".
			params.put("white", String.format(Locale.US, "[%f,%d,%d,%d]", r, white.user_score, white.user_id, 1));
			params.put("black", String.format(Locale.US, "[%f,%d,%d,%d]", 1 - r, black.user_score, black.user_id, 1));

			params.put("minite", String.valueOf(entry.getTime()));
			params.put("second", String.valueOf(entry.getAdd()));
			// Seconds since entry.getDate(), with a floor of 8: after 5 s elapsed, "8" is sent.
			params.put("time", String.valueOf(Math.max((System.currentTimeMillis() - entry.getDate()) / 1000, 8)));
			params.put("winType", String.valueOf(Convert.getReason(entry.getReason())));
			params.put("chipType", String.valueOf(1));
			{
				String chip = FormatUtil.removePgnHeaders(GameHelper.gameEntry2PgnString(context, entry));
				// Drops the last space-separated token, e.g. "1. e4 e5 1-0" becomes "1. e4 e5";
				// text with no space after index 0 becomes empty.
				int n = chip.lastIndexOf(" ");
				if (n > 0) {
					chip = chip.substring(0, n);
				} else {
					chip = "";
				}
				params.put("chip", chip);
				Log.e("task", chip);
			}
			params.put("gid", String.valueOf(entry.getId()));
			Log.d(TAG, "postResult: " + params);
			taskGame.post(getResources().getString(R.string.server_url) + "thirdUser/calMark.do", params, null);
		}
	}

	/**
	 * 将UI选择的升变类型转换为引擎的棋子类型
	 */
	private int getPromotion(int type) {
		// In the promotion callback this is read before gameMove, so white is true exactly when
		// white is promoting.
		boolean white = gameManager.getCurrentPosition().whiteMove();
		switch (type) {
			case 1:
				// The piece takes the colour of the side to move. Any unrecognised choice falls
				// back to the queen.
				return white ? Piece.WROOK : Piece.BROOK;
			case 2:
				return white ? Piece.WBISHOP : Piece.BBISHOP;
			case 3:
				return white ? Piece.WKNIGHT : Piece.BKNIGHT;
		}
		return white ? Piece.WQUEEN : Piece.BQUEEN;
	}

	@Override
	public void onBackPressed() {
		// Spectators and finished games leave at once; a player in a running game must confirm,
		// and leaving calls gameLeave before finishing.
		if (!gameManager.isPlayer() || entry.getResult() != 0) {
			gameManager.gameLeave();
			finish();
		} else {
			choiceDialog.setContext("提示", "确定逃跑吗？\n将适当扣除积分哦!");
			choiceDialog.setButtonText("确定", "取消");
			choiceDialog.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
				@Override
				public void CallBackListener(String result) {
					if (result.equals("Yes")) {
						gameManager.gameLeave();
						finish();
					} else if (result.equals("No")) {
						choiceDialog.dismiss();
					}
				}
			});
			choiceDialog.show();
			// The confirmation runs the dialog's countdown, as with incoming requests.
			choiceDialog.countDown();
		}
	}

	@Override
	public Activity getContext() {
		// Returns the context field used for toasts and formatting throughout this screen.
		return context;
	}

	private ProgressDialog progressDialog;
	/**
	 * Any message closes the spinner; it serves as the draw-offer timeout and is created with the
	 * constructing thread's looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
		}
	};

	@Override
	public void onDestroy() {
		// Pending timeouts are dropped so none fires after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
