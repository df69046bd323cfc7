/*
 * Runs a chess exercise screen that loads one key-problem exercise at a time from the server by
 * its index and lets the player try the solution on the board. After each human move, a delayed
 * message compares the move-list text, with spaces removed, against the last line of the exercise
 * PGN and shows a right or wrong verdict. The fields start, sum, daan, Strfen, rel_id and isFinish
 * are shared between the network handlers, the touch listener and the button handler. Buttons step
 * between exercises, restart the current one, reveal the stored answer, remove the exercise from
 * the list and send likes or dislikes. DroidChessController calls back into the GUIInterface
 * methods to report the position, the move list and engine hints.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.HomeWorkNotifyDialog;
import com.fenlerio.controls.WorkDaAnDialog;
import com.fenlerio.entity.PersonInfo;
import com.fenlerio.stockfish.BookOptions;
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

/**
 * Serves as the GUIInterface for its own DroidChessController, so the controller pushes positions,
 * move text and hints back here; many of those callbacks are left empty.
 */
public class SubjectChessActivity1 extends BaseActivity implements GUIInterface, View.OnClickListener {

	// UI
	private ChessBoardPlay cb;
	/**
	 * Redrawn at cb's size by the layout listener set up in init.
	 */
	private CheckerBoard board;
	/**
	 * Its plain text is what StepUpdateHandler compares against the answer, so its content must
	 * stay in the same notation as the PGN answer line.
	 */
	private TextView moveList;
	private ScrollView moveListScroll;
	private GestureDetector gestureDetector;
	/**
	 * Created in init and shut down in onDestroy to stop the engine.
	 */
	private DroidChessController ctrl;

	// Options regarding the GUI
	private boolean boardFlipped;

	private BookOptions bookOptions;
	private PGNOptions pgnOptions;
	private PgnScreenText gameTextListener;
	private String titleContext = "";

	private Utils utils;
	private Button tv_down;
	private Button tv_up;
	private ImageView ivBtn5;
	private ImageView ivBtn4;
	private ImageView ivBtn3;
	private ImageView ivBtn2;
	private ImageView ivBtn1;
	private TextView tv_jiangjie;
	private TextView tv_correct;
	private TextView tv_lan;
	private ImageView iv_img;
	private HttpPostTask mAuthTask;
	private TextView gameTitle;
	private ImageView ImageView_playing_back;
	/**
	 * First comes from the intent, then is replaced by the chapter of each fetched exercise; also
	 * passed to the answer dialog.
	 */
	String chapter;
	String depict;
	/**
	 * Last line of the fetched PGN; null until the first exercise arrives, which StepUpdateHandler
	 * treats as a wrong answer.
	 */
	private String daan;
	private String postUri;
	/**
	 * Taken from the fetched exercise and sent by updateLike; set to empty when the server field
	 * is null.
	 */
	private String gex_id;
	/**
	 * Identifies the exercise for removal and likes; ivBtn5 refuses to act while it is null or
	 * empty.
	 */
	private String rel_id;
	private GameMode gameMode;
	private TimeControlData tcData;
	/**
	 * FEN of the exercise on the board, replaced on each successful fetch and reloaded by the
	 * restart button.
	 */
	private String Strfen;

	/**
	 * The options objects exist before onCreate because init configures them and passes them to
	 * the board and controller.
	 */
	public SubjectChessActivity1() {
		bookOptions = new BookOptions();
		pgnOptions = new PGNOptions();
		gameTextListener = new PgnScreenText();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved separately because getUserInfo builds its URL from postUri rather than serverUrl.
		postUri = serverUrl;
		setView(R.layout.activity_subject_chess, true);
		// Zero-based exercise offset sent to the server; sum is the total that caps the next
		// button.
		if (getIntent().hasExtra("index")) {
			start = getIntent().getIntExtra("index", 0);
		}
		if (getIntent().hasExtra("sum")) {
			sum = getIntent().getIntExtra("sum", 0);
		}
		// initData runs before init, and the response handler writes to views and ctrl that init
		// assigns.
		initData();
		init();
	}

	@Override
	protected void onDestroy() {
		// Frees the engine and the MediaPlayer; both may be null if setup did not complete.
		if (ctrl != null) {
			ctrl.shutdownEngine();
		}
		if (moveSound != null) {
			moveSound.release();
			moveSound = null;
		}
		super.onDestroy();
	}

	private void initData() {
		ArrayMap<String, String> paramMap = new ArrayMap<String, String>();
		// With limit 1 the server returns just the exercise at offset start, and the handler reads
		// element 0 of the data array.
		paramMap.put("start", start + "");
		paramMap.put("limit", limit + "");
		HttpPostTask task = new HttpPostTask();
		task.setTaskHandler(new getExercisesDetailsByExIdHttpTaskHandler());
		task.post(serverUrl + "homework/getKeyProblemList.do", paramMap, null);
	}

	/**
	 * 移出题库
	 */
	private void delTiku() {
		// Posts the current rel_id; getAddTikuHttpTaskHandler only toasts the result and does not
		// reload the exercise.
		ArrayMap<String, String> paramMap = new ArrayMap<String, String>();
		paramMap.put("relId", rel_id);
		HttpPostTask task = new HttpPostTask();
		task.setTaskHandler(new getAddTikuHttpTaskHandler());
		task.post(serverUrl + "homework/delKeyProblem.do", paramMap, null);
	}

	/**
	 * Binds views, configures board and PGN options, builds the controller, starts a game with the
	 * human as white and then loads the FEN from the intent.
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
		// Each extra is optional; missing ones keep defaults, so Strfen stays null when no fen is
		// passed.
		if (getIntent().hasExtra("name")) {
			titleContext = getIntent().getStringExtra("name");
		}
		if (getIntent().hasExtra("fen")) {
			Strfen = getIntent().getStringExtra("fen");
		}
		if (getIntent().hasExtra("chapter")) {
			chapter = getIntent().getStringExtra("chapter");
		}
		gameTitle = (TextView) findViewById(R.id.tv_title);
		gameTitle.setText(titleContext);
		ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
		ImageView_playing_back.setOnClickListener(this);
		tv_lan.setText(chapter);
		bookOptions.maxLength = 1000000;
		bookOptions.preferMainLines = false;
		bookOptions.tournamentMode = false;
		bookOptions.random = 0.006;

		moveListScroll = (ScrollView) findViewById(R.id.scrollView);
		board = (CheckerBoard) this.findViewById(R.id.checkerBoard);
		moveList = (TextView) this.findViewById(R.id.moveList);
		moveList.setFocusable(false);
		moveList.setMovementMethod(LinkMovementMethod.getInstance());
		defaultMoveListTypeFace = moveList.getTypeface();
		cb = (ChessBoardPlay) this.findViewById(R.id.cb);
		cb.setFocusable(true);
		cb.requestFocus();
		cb.setClickable(true);
		cb.setPgnOptions(pgnOptions);
		// The listener fires on every layout pass, so the background board is redrawn at cb's
		// current size each time.
		cb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				board.startDraw(cb.getWidth(), cb.getHeight());
			}
		});

		cb.oneTouchMoves = false;
		cb.toggleSelection = false;
		cb.highlightLastMove = true;
		cb.setBlindMode(false);

		// All board touches go to the gesture detector, which turns taps into moves and swipes
		// into navigation.
		gestureDetector = new GestureDetector(getstureListener);
		cb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		// A negative square clears the decorations in setEgtbHints.
		setEgtbHints(cb.getSelectedTo());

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

		// Only id 2 selects the symbol set in setPieceNames; any other id gives letter names.
		setPieceNames(pgnOptions.view.pieceType);
		ColorTheme.instance().readColors();
		cb.setColors();
		setFigurineNotation(pgnOptions.view.pieceType == PGNOptions.PT_FIGURINE, 12);

		if (ctrl != null) {
			ctrl.shutdownEngine();
		}

		ctrl = new DroidChessController(this, gameTextListener, pgnOptions);
		// 设置引擎的难易程度
		ctrl.setEngineStrength("stockfish", 0);
		ctrl.setMultiPVMode(1);
		gameTextListener.setPGNOptions(pgnOptions);
		gameTextListener.setControl(ctrl);
		gameMode = new GameMode(GameMode.PLAYER_WHITE);

		tcData = new TimeControlData();
		tcData.setTimeControl(5 * 1000, 60, 5 * 1000);

		// The game is started unpaused and then paused again before the FEN is loaded; a parse
		// error is only logged and leaves the freshly started game on the board.
		ctrl.newGame(gameMode, tcData);
		ctrl.setGuiPaused(false);
		ctrl.startGame();
		ctrl.setGuiPaused(true);
		try {
			ctrl.setFENOrPGN(Strfen, "");
		} catch (ChessParseError e) {
			e.printStackTrace();
		}
	}

	private final void setBoardFlip(boolean autoFlip) {
		boolean oldFlipped = boardFlipped;
		if (autoFlip && ctrl != null) {
			TreeMap<String, String> h = new TreeMap<String, String>();
			ctrl.getHeaders(h);
		}
		cb.setFlipped(oldFlipped);
	}

	/** Set names of standard piece symbols */
	private final void setPieceNames(int pieceNameId) {
		// TextIO holds the piece names globally, so this affects all later move text.
		if (pieceNameId == 2) {
			String shortNames = "\u2659 \u2658 \u2657 \u2656 \u2655 \u2654";
			TextIO.setPieceNames(shortNames);
		} else {
			String shortnames = "P N B R Q K";
			TextIO.setPieceNames(shortnames);
		}
	}

	/**
	 * Enable/disable egtb hint arrows.
	 * 
	 * @param sq
	 *            Square to show hints for, or negative to disable.
	 */
	private void setEgtbHints(int sq) {
		// Both a negative square and a null probe result clear the decorations instead of leaving
		// stale arrows.
		if (sq < 0) {
			cb.setSquareDecorations(null);
			return;
		}
		ArrayList<Pair<Integer, ProbeResult>> egtbHints = Probe.getInstance().movePieceProbe(cb.pos, sq);
		if (egtbHints == null) {
			cb.setSquareDecorations(null);
			return;
		}
		ArrayList<ChessBoard.SquareDecoration> arrows = new ArrayList<ChessBoard.SquareDecoration>();
		// Each pair becomes one decoration keyed by its square number and probe result.
		for (Pair<Integer, ProbeResult> p : egtbHints) {
			arrows.add(new ChessBoard.SquareDecoration(p.first, p.second));
		}
		cb.setSquareDecorations(arrows);
	}

	private void setFigurineNotation(boolean enable, int textSize) {
		if (enable) {
			moveList.setTextSize(textSize * 1.1f);
		} else {
			moveList.setTypeface(defaultMoveListTypeFace);
		}
	}

	/**
	 * Set by sendGameResult and cleared when the human moves; while false, setPosition checks for
	 * a mate or draw marker and plays the move sound.
	 */
	private boolean isOver;

	/**
	 * While false, getThinkingInfo clears the board hints instead of building them.
	 */
	private boolean analysisYes;

	private Typeface defaultMoveListTypeFace;

	private ArrayList<ArrayList<Move>> pvMovesTmp;

	private ArrayList<Move> bookMoves;

	/**
	 * Builds at most two hint moves. One PV gives that whole line; several PVs give the first move
	 * of each non-empty line; otherwise book moves; an empty result falls back to ponderMove.
	 * Example: PVs [e4 e5], [d4], [] give [e4, d4]. Any exception is swallowed.
	 */
	private void getThinkingInfo(ArrayList<ArrayList<Move>> pvMoves, ArrayList<Move> bookMoves, Move ponderMove) {
		List<Move> pv = null;
		this.pvMovesTmp = pvMoves;
		this.bookMoves = bookMoves;
		try {
			if (analysisYes) {
				if (pvMoves.size() == 1) {
					pv = pvMoves.get(0);
				} else if (pvMoves.size() > 1) {
					pv = new ArrayList<Move>();
					for (ArrayList<Move> l : pvMoves) {
						if (!l.isEmpty()) {
							pv.add(l.get(0));
						}
					}
				}
				if (pv == null)
					pv = bookMoves;
				if (pv != null && pv.size() > 2) {
					// subList returns a view over the first two moves, not a copy.
					pv = pv.subList(0, 2);
				}
				if (pv == null || pv.size() == 0) {
					pv = new ArrayList<Move>();
					// ponderMove may be null, and the list then holds a single null entry.
					pv.add(ponderMove);
				}
				if (pv != null && pv.size() != 0) {
					GameTree.Node node = new GameTree.Node();
					node.setLineHints(pv);
					cb.setMoveHints(node);
				}
			} else {

				cb.setMoveHints(null);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Receives message code STEP, which handleClick sends 500 ms after each human move.
	 */
	Handler handler = new StepUpdateHandler(this);
	/**
	 * Used as the message code and checked as 1 in StepUpdateHandler; the restart button resets it
	 * to 1.
	 */
	private int STEP = 1;
	private int limit = 1;
	private int start = 0;
	private int sum = 0;
	/**
	 * Once true, handleClick ignores touches until navigation or restart clears it.
	 */
	private Boolean isFinish = false;

	/**
	 * Setting isOver keeps setPosition from repeating result detection and sound until the next
	 * human move.
	 */
	private void sendGameResult(int result) {
		isOver = true;
		switch (result) {
		case 0:

		case 1:

			break;
		case 2:

			break;
		default:
			break;
		}
	}

	/**
	 * onClick passes "1" for the up button and "2" for the down button as status, while the type
	 * field is always "1".
	 */
	private void updateLike(String type) {
		ArrayMap<String, String> paramMap = new ArrayMap<String, String>();
		paramMap.put("exId", gex_id);
		paramMap.put("type", "1");
		paramMap.put("relId", rel_id);
		paramMap.put("status", type);
		HttpPostTask task = new HttpPostTask();
		task.setTaskHandler(new updateLikeHttpTaskHandler());
		task.post(serverUrl + "homework/addLike.do", paramMap, null);
	}

	/**
	 * Holds the activity weakly but reads the outer fields directly.
	 */
	class StepUpdateHandler extends Handler {
		WeakReference<SubjectChessActivity1> mActivity;

		public StepUpdateHandler(SubjectChessActivity1 activity) {
			mActivity = new WeakReference<SubjectChessActivity1>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SubjectChessActivity1 theActivity = mActivity.get();
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Example: the move list "1. e4 e5" becomes "1.e4e5" and the answer "1. e4 e5 2.
				// Nf3" becomes "1.e4e52.Nf3". It is a prefix, so no verdict is given and the
				// player keeps moving.
				String played = moveList.getText().toString();
				played = removeBlankChess(played, ' ');
				String answer = daan == null ? null : removeBlankChess(daan, ' ');
				// An exact match means the whole line was played; isFinish then blocks further
				// moves.
				if (played.equals(answer)) {
					iv_img.setBackgroundResource(R.drawable.light2);
					showToastL("恭喜你答对了！");
					isFinish = true;
				} else if (answer == null || !answer.startsWith(played)) {
					iv_img.setBackgroundResource(R.drawable.light1);
					showToastL("走错了，请重新开始！");
					isFinish = true;
				}
			}
		}
	}

	/**
	 * Copies every char except spece, so each occurrence is removed, not just leading or trailing
	 * ones; a null str throws.
	 */
	public String removeBlankChess(String str, char spece) {
		StringBuffer buffer = new StringBuffer();
		int position = 0;
		char currentChar;
		while (position < str.length()) {
			currentChar = str.charAt(position);
			if (currentChar != spece)
				buffer.append(currentChar);
			position = position + 1;
		}
		return buffer.toString();
	}

	/**
	 * scrollX and scrollY carry leftover distance between onScroll calls and are reset in onDown
	 * at the start of each gesture.
	 */
	GestureDetector.SimpleOnGestureListener getstureListener = new GestureDetector.SimpleOnGestureListener() {
		private float scrollX = 0;
		private float scrollY = 0;

		@Override
		public boolean onDown(MotionEvent e) {
			scrollX = 0;
			scrollY = 0;
			handleClick(e);
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			cb.cancelLongPress();
			if (cb.sqSize <= 0) {
				return true;
			}

			scrollX += distanceX;
			scrollY += distanceY;
			// One step per two squares. Example: sqSize 50 gives inc 100, and an accumulated
			// scrollX of 250 yields two forward steps with 50 left over.
			final float inc = 2 * cb.sqSize;

			// A mainly horizontal drag steps through moves; a mainly vertical one changes the
			// variation.
			if (Math.abs(scrollX) >= Math.abs(scrollY)) {
				int forward = 0;
				while (scrollX > inc) {
					forward++;
					scrollX -= inc;
				}
				int backward = 0;
				while (scrollX < -inc) {
					backward++;
					scrollX += inc;
				}
				int nMoves = forward + backward;
				if (nMoves > 0) {
					// Clearing scrollY keeps vertical drift from building up during a horizontal
					// step.
					scrollY = 0;
				}
				if (nMoves > 1) {
					boolean analysisMode = gameMode.analysisMode();
					boolean playerMode = gameMode.playerWhite() || gameMode.playerBlack();
					if (analysisMode || !playerMode) {
						ctrl.setGameMode(new GameMode(GameMode.TWO_PLAYERS));
					}
				}
				for (int i = 0; i < forward; i++) {
					ctrl.redoMove();
				}
				for (int i = 0; i < backward; i++) {
					ctrl.undoMove();
				}
				ctrl.setGameMode(gameMode);
				return true;
			}

			// Each inc of vertical distance moves the variation by one, signed by direction;
			// changeVariation is called even when varDiff is 0.
			int varDiff = 0;
			while (scrollY > inc) {
				varDiff++;
				scrollY -= inc;
			}
			while (scrollY < -inc) {
				varDiff--;
				scrollY += inc;
			}
			if (varDiff != 0) {
				scrollX = 0;
			}
			ctrl.changeVariation(varDiff);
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

		// Acts only on the human's turn and before a verdict. mousePressed returns a move once the
		// target square completes it; moves with the same from and to square are ignored.
		private final void handleClick(MotionEvent e) {
			if (ctrl.humansTurn()) {
				if (!isFinish) {
					isOver = false;
					int sq = cb.eventToSquare(e);
					Move m = cb.mousePressed(sq);
					if (m != null) {
						if (m.from != m.to) {
							ctrl.makeHumanMove(m, 0);
							// The 500 ms delay gives moveListUpdated time to refresh moveList
							// before it is compared.
							handler.sendEmptyMessageDelayed(STEP, 500);
						}
					}
				}
			}
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public boolean discardVariations() {
		return false;
	}

	@Override
	public void setPosition(Position pos, String variantInfo, ArrayList<Move> variations) {
		if (!TextUtils.isEmpty(variantInfo)) {
			if (variantInfo.indexOf(" ") != -1) {
				variantInfo = variantInfo.split(" ")[0];
			}
			if (!isOver) {
				if (variantInfo.indexOf("#") != -1) {
					if (isMyTurn()) {
						sendGameResult(2);
					} else {
						sendGameResult(0);
					}
				} else if (variantInfo.indexOf("--") != -1) {
					sendGameResult(1);
				}
				moveSoundPlay();
			}
		}
		cb.setPosition(pos);
	}

	/**
	 * With the board unflipped, it returns whatever getPlayColorForWhite returns; flipping inverts
	 * it.
	 */
	private boolean isMyTurn() {
		return (!boardFlipped == ctrl.getPlayColorForWhite());
	}

	private MediaPlayer moveSound;

	@Override
	public void moveSoundPlay() {
		try {
			if (soundOff == 0) {
				if (moveSound != null) {
					moveSound.release();
				}
				moveSound = MediaPlayer.create(SubjectChessActivity1.this, R.raw.movesound);
				if (moveSound != null) {
					moveSound.start();
				}
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void setAnimMove(Position sourcePos, Move move, boolean forward) {
		// A null move leaves animation and selection untouched.
		if (move != null) {
			cb.setAnimMove(sourcePos, move, forward);
			cb.setSelection(move);
		}
	}

	/** Update move list */
	@Override
	public void moveListUpdated() {
		moveList.setText(gameTextListener.getSpannableData());

		Layout layout = moveList.getLayout();
		if (layout != null) {
			final int line = layout.getLineForOffset(gameTextListener.getCurrPos());
			final int y = (int) ((line - 1.5) * moveList.getLineHeight());
			moveListScroll.scrollTo(0, y);
		}
	}

	@Override
	public void setSelection(Move m) {

	}

	@Override
	public void setStatus(GameStatus s) {

	}

	@Override
	public void reportMoveHints(GameTree.Node n) {
		cb.setMoveHints(n);
	}

	@Override
	public void setThinkingInfo(ThinkingInfo ti, Move ponderMove) {
		// Forwards only the PV and book moves; other ThinkingInfo fields are not used.
		getThinkingInfo(ti.pvMoves, ti.bookMoves, ponderMove);
	}

	@Override
	public void computerMoveMade(String engineMove) {

	}

	@Override
	public void reportEngineError(String errMsg) {

	}

	@Override
	public void runOnUIThread(Runnable runnable) {
		// Lets the controller post work to the main thread through this activity.
		runOnUiThread(runnable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the confirmation dialog instead of closing at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void exit() {
		dialogControl.setContext("提示", "要离开对弈吗?");
		dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
			@Override
			public void CallBackListener(String btnText) {
				if (btnText.equals("Yes")) {
					BaseApplication.getInstance().removeActivity(SubjectChessActivity1.this);
					Intent intent = new Intent();
					intent.setClass(SubjectChessActivity1.this, ChessManualActivity.class);
					startActivity(intent);
					soundOff = 1;
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}

			}
		});
		dialogControl.show();
	}

	@Override
	public String playerName() {
		return "玩家";
	}

	/**
	 * Toasts the server error_msg whether or not status_code is 200; parse failures show an empty
	 * toast.
	 */
	class updateLikeHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void taskSuccessful(String result) {
			String status_code;
			String data;
			String error_msg;
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObj = new JSONObject(result);
					status_code = jsonObj.isNull("status_code") ? "" : jsonObj.getString("status_code");
					// 所有返回值
					data = jsonObj.isNull("data") ? "" : jsonObj.getString("data");
					error_msg = jsonObj.isNull("error_msg") ? "" : jsonObj.getString("error_msg");
					if (status_code.equals("200")) {
						showToastS(error_msg);
					} else {
						showToastS(error_msg);
					}
				}
			} catch (Exception e) {
				Toast.makeText(SubjectChessActivity1.this, "", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void taskFailed(int responseCode, String responseMsg) {
			showToastS("点评失败");
		}

		@Override
		public void progressUpdate(long uploadSize, long fullSize) {
		}

		@Override
		public void taskCancel() {
		}
	}

	@Override
	public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

	}

	@Override
	public void reportEngineName(String engine) {

	}

	@Override
	public void reportInvalidMove(Move m) {

	}

	@Override
	public boolean whiteBasedScores() {
		return false;
	}

	@Override
	public void updateTimeControlTitle() {

	}

	@Override
	public boolean ponderMode() {
		return false;
	}

	@Override
	public void updateEngineTitle() {

	}

	@Override
	public void getEvaluation(String str) {

	}

	@Override
	public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

	}

	@Override
	public void requestPromotePiece() {

	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBtn1:// 上一题
			// Going below 0 is clamped to 0, and the first exercise is fetched again.
			start = start - 1;
			isFinish = false;
			if (start < 0) {
				showToastS("已经是第一题了");
				start = 0;
			}
			initData();
			tv_correct.setVisibility(View.GONE);
			tv_jiangjie.setVisibility(View.GONE);
			break;

		case R.id.ivBtn2:// 下一题
			// Clamped to sum - 1; when sum is 0, start becomes -1 and is sent as is.
			start = start + 1;
			isFinish = false;
			if (start >= sum) {
				showToastS("已经是最后一题了");
				start = sum - 1;
			}
			initData();
			tv_correct.setVisibility(View.GONE);
			tv_jiangjie.setVisibility(View.GONE);
			break;
		case R.id.ivBtn3:// 查看解析
			// Gold comes from the saved PersonInfo; if it is missing, a profile fetch starts, but
			// this dialog still treats the gold as 0.
			PersonInfo personInfo = new ShareUtils(this).getEntryForShare("PersonInfo", PersonInfo.class);
			String Strgold = "";
			if (personInfo != null && !StringUtils.isNullOrEmpty(personInfo.getGolds())) {
				Strgold = personInfo.getGolds();
			} else {
				getUserInfo();
			}
			WorkDaAnDialog workDaAnDialog = new WorkDaAnDialog(SubjectChessActivity1.this, R.style.dialog);
			workDaAnDialog.setCallBackListener(new WorkDaAnDialog.DialogCallBack() {

				@Override
				public void CallBackListener(String btnText) {
					// Only "Yes" reveals the stored answer and explanation.
					if ("Yes".equals(btnText)) {
						showToastL("你点击ok了");
						tv_correct.setVisibility(View.VISIBLE);
						tv_jiangjie.setVisibility(View.VISIBLE);
						tv_correct.setText(daan);
						tv_jiangjie.setText(depict);
					}
				}
			});
			workDaAnDialog.show();

			// 金币尚未加载时按 0 处理
			int goldCount = 0;
			try {
				goldCount = Integer.parseInt(Strgold);
			} catch (NumberFormatException e) {
			}
			// At 50 or more gold the dialog shows state 1 with the chapter, "50" and the gold
			// count; otherwise it shows state 0.
			if (goldCount >= 50) {
				workDaAnDialog.setBackgroundByState(1);
				workDaAnDialog.setContext(chapter, "50", Strgold);
			} else {
				workDaAnDialog.setBackgroundByState(0);
			}
			break;
		case R.id.ivBtn4:// 重新开始
			// Resets the message code, unlocks moves, reloads the current FEN and resets the
			// indicator image.
			STEP = 1;
			isFinish = false;
			try {
				// Restart reloads the fen of the exercise currently shown.
				ctrl.setFENOrPGN(Strfen, "");
			} catch (ChessParseError e) {
				e.printStackTrace();
			}
			iv_img.setBackgroundResource(R.drawable.light3);
			break;
		case R.id.ivBtn5:// 移除重点题库
			// rel_id is empty before the first fetch or when the server omits it, and nothing is
			// sent then.
			if (StringUtils.isNullOrEmpty(rel_id)) {
				showToastS("您的操作过于频繁，请重试~");
				return;
			}
			HomeWorkNotifyDialog dialog = new HomeWorkNotifyDialog(SubjectChessActivity1.this, R.style.dialog);
			dialog.setCallBackListener(new HomeWorkNotifyDialog.DialogCallBack() {
				@Override
				public void CallBackListener(String btnText) {
					// delTiku runs only when the dialog reports "No" as the button text.
					if ("No".equals(btnText)) {
						delTiku();
					}
				}
			});
			dialog.show();
			dialog.setContext("确定移除重点题库吗？");
			dialog.setBtnContext("取消", "确定");
			break;
		case R.id.tv_up:// 点赞
			updateLike("1");
			break;
		case R.id.tv_down:// 点踩
			updateLike("2");
			break;
		case R.id.iv_title_back:
			quit();
			break;
		default:
			break;

		}
	}

	/**
	 * Reads state_code, not status_code. On an exception it dismisses dialogControl and shows the
	 * exception message; cancel clears mAuthTask.
	 */
	private class setManualHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void taskSuccessful(String result) {
			String state_code;
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObj = new JSONObject(result);
					state_code = jsonObj.isNull("state_code") ? "" : jsonObj.getString("state_code");
					state_code.equals("200");
				}
			} catch (Exception e) {
				dialogControl.dismiss();
				Toast.makeText(SubjectChessActivity1.this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void taskCancel() {
			mAuthTask = null;
		}

		@Override
		public void progressUpdate(long uploadSize, long fullSize) {
		}

		@Override
		public void taskFailed(int responseCode, String responseMsg) {
		}
	}

	/**
	 * Parses element 0 of the data array and keeps ex_id, chapter, depict, rel_id, pgn, name and
	 * fen. Labels, the board and Strfen are updated, and any exception, including a parse error,
	 * is swallowed silently.
	 */
	class getExercisesDetailsByExIdHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void taskSuccessful(String result) {
			String status_code;
			String data;
			String error_msg;
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObj = new JSONObject(result);
					status_code = jsonObj.isNull("status_code") ? "" : jsonObj.getString("status_code");
					// 所有返回值
					data = jsonObj.isNull("data") ? "" : jsonObj.getString("data");
					if (status_code.equals("200")) {
						JSONObject object = new JSONArray(data).getJSONObject(0);
						gex_id = object.isNull("ex_id") ? "" : object.getString("ex_id");
						chapter = object.isNull("chapter") ? "" : object.getString("chapter");
						String viewpoint = object.isNull("viewpoint") ? "" : object.getString("viewpoint");
						depict = object.isNull("depict") ? "" : object.getString("depict");
						String exer_id = object.isNull("exer_id") ? "" : object.getString("exer_id");
						String like = object.isNull("like") ? "" : object.getString("like");
						String ai = object.isNull("ai") ? "" : object.getString("ai");
						String index = object.isNull("index") ? "" : object.getString("index");
						String emp = object.isNull("emp") ? "" : object.getString("emp");
						String control = object.isNull("control") ? "" : object.getString("control");
						rel_id = object.isNull("rel_id") ? "" : object.getString("rel_id");
						String pur = object.isNull("pur") ? "" : object.getString("pur");
						String directory = object.isNull("directory") ? "" : object.getString("directory");
						String steps = object.isNull("steps") ? "" : object.getString("steps");
						String fen = object.isNull("fen") ? "" : object.getString("fen");
						String result2 = object.isNull("result") ? "" : object.getString("result");
						String total = object.isNull("total") ? "" : object.getString("total");
						String pgn = object.isNull("pgn") ? "" : object.getString("pgn");
						String name = object.isNull("name") ? "" : object.getString("name");
						String judge = object.isNull("judge") ? "" : object.getString("judge");
						String hand = object.isNull("hand") ? "" : object.getString("hand");
						// Java split drops trailing empty strings, so "[Event x]\n\n1. e4 e5\n"
						// gives "1. e4 e5"; an empty pgn gives "".
						daan = pgn.split("\n")[pgn.split("\n").length - 1].toString();
						// Shows a one-based number: start 0 displays "(1)".
						tv_lan.setText(chapter + "(" + (start + 1) + ")");
						gameTitle.setText(name);
						// Strfen is set only after the FEN loads, so a parse error keeps the
						// previous FEN for restart while the titles have already changed.
						ctrl.setFENOrPGN(fen, "");
						Strfen = fen;

					} else {
						error_msg = jsonObj.isNull("error_msg") ? "" : jsonObj.getString("error_msg");
					}
				}
			} catch (Exception e) {

			}

		}

		@Override
		public void taskFailed(int responseCode, String responseMsg) {

		}

		@Override
		public void progressUpdate(long uploadSize, long fullSize) {

		}

		@Override
		public void taskCancel() {

		}
	}

	/**
	 * A 200 status toasts success and anything else toasts failure; the current exercise stays on
	 * screen.
	 */
	class getAddTikuHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void taskSuccessful(String result) {
			String status_code;
			String data;
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObj = new JSONObject(result);
					status_code = jsonObj.isNull("status_code") ? "" : jsonObj.getString("status_code");
					// 所有返回值
					data = jsonObj.isNull("data") ? "" : jsonObj.getString("data");
					if (status_code.equals("200")) {
						showToastL("移除成功了！");
					} else {
						showToastL("移除失败了！");
					}
				}
			} catch (Exception e) {
				Toast.makeText(SubjectChessActivity1.this, "", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void taskFailed(int responseCode, String responseMsg) {
		}

		@Override
		public void progressUpdate(long uploadSize, long fullSize) {
		}

		@Override
		public void taskCancel() {
		}
	}

	/**
	 * 获取个人信息
	 * 
	 */
	private void getUserInfo() {
		// Sends no parameters to postUri; the result is stored for the next answer-dialog click.
		HttpPostTask httpPostTask = new HttpPostTask();
		ArrayMap<String, String> mlist = new ArrayMap<String, String>();
		// 回调函数
		httpPostTask.setTaskHandler(new getUserInfoHttpTaskHandler());
		// 请求地址
		String url = "weekly/getUserGameInfo.do";
		httpPostTask.post(postUri + url, mlist, null);
	}

	/**
	 * On status 200, copies the profile fields into a PersonInfo and saves it under "PersonInfo",
	 * which ivBtn3 reads.
	 */
	class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
		@Override
		public void taskSuccessful(String result) {
			String state_code;
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObj = new JSONObject(result);
					state_code = jsonObj.isNull("status_code") ? "" : jsonObj.getString("status_code");
					PersonInfo mPersonInfo = new PersonInfo();
					if (state_code.equals("200")) {
						mPersonInfo.setColor(jsonObj.isNull("color") ? "" : jsonObj.getString("color"));
						mPersonInfo.setUser_name(jsonObj.isNull("user_name") ? "" : jsonObj.getString("user_name"));
						mPersonInfo.setReal_name(jsonObj.isNull("real_name") ? "" : jsonObj.getString("real_name"));
						mPersonInfo.setUser_grade(jsonObj.isNull("user_grade") ? "" : jsonObj.getString("user_grade"));
						mPersonInfo.setGolds(jsonObj.isNull("golds") ? "" : jsonObj.getString("golds"));
						mPersonInfo.setTable_id(jsonObj.isNull("table_id") ? "" : jsonObj.getString("table_id"));
						mPersonInfo.setLose_count(jsonObj.isNull("lose_count") ? "" : jsonObj.getString("lose_count"));
						mPersonInfo.setDraw_count(jsonObj.isNull("draw_count") ? "" : jsonObj.getString("draw_count"));
						mPersonInfo.setGame_status(jsonObj.isNull("game_status") ? "" : jsonObj.getString("game_status"));
						mPersonInfo.setSchool_id(jsonObj.isNull("school_id") ? "" : jsonObj.getString("school_id"));
						mPersonInfo.setResourceUrl(jsonObj.isNull("resourceUrl") ? "" : jsonObj.getString("resourceUrl"));
						mPersonInfo.setEscape_count(jsonObj.isNull("escape_count") ? "" : jsonObj.getString("escape_count"));
						mPersonInfo.setUser_score(jsonObj.isNull("user_score") ? "" : jsonObj.getString("user_score"));
						mPersonInfo.setWin_count(jsonObj.isNull("win_rate") ? "" : jsonObj.getString("win_rate"));
						mPersonInfo.setSchoolRanking(jsonObj.isNull("schoolRanking") ? "" : jsonObj.getString("schoolRanking"));
						mPersonInfo.setUser_gold(jsonObj.isNull("user_gold") ? "" : jsonObj.getString("user_gold"));
						mPersonInfo.setError_msg(jsonObj.isNull("error_msg") ? "" : jsonObj.getString("error_msg"));
						mPersonInfo.setVictory(jsonObj.isNull("victory") ? "" : jsonObj.getString("victory"));
						mPersonInfo.setSchool_name(jsonObj.isNull("school_name") ? "" : jsonObj.getString("school_name"));
						mPersonInfo.setUser_level2(jsonObj.isNull("user_level2") ? "" : jsonObj.getString("user_level2"));
						mPersonInfo.setUser_img(jsonObj.isNull("user_img") ? "" : jsonObj.getString("user_img"));
						mPersonInfo.setWin_count(jsonObj.isNull("win_count") ? "" : jsonObj.getString("win_count"));
						mPersonInfo.setGame_count(jsonObj.isNull("game_count") ? "" : jsonObj.getString("game_count"));
						mPersonInfo.setUser_id(jsonObj.isNull("user_id") ? "" : jsonObj.getString("user_id"));
						mPersonInfo.setUser_title(jsonObj.isNull("user_title") ? "" : jsonObj.getString("user_title"));
						mPersonInfo.setUser_level(jsonObj.isNull("user_level") ? "" : jsonObj.getString("user_level"));
						mPersonInfo.setMax_victory(jsonObj.isNull("max_victory") ? "" : jsonObj.getString("max_victory"));
						mPersonInfo.setRanking(jsonObj.isNull("ranking") ? "" : jsonObj.getString("ranking"));
						mPersonInfo.setUser_star(jsonObj.isNull("user_star") ? "" : jsonObj.getString("user_star"));
						mPersonInfo.setNice_name(jsonObj.isNull("nice_name") ? "" : jsonObj.getString("nice_name"));

						ShareUtils shareUtils = new ShareUtils(SubjectChessActivity1.this);
						shareUtils.setShareForEntry("PersonInfo", mPersonInfo);

					}
				}

			} catch (Exception e) {

			}
		}

		@Override
		public void taskFailed(int responseCode, String responseMsg) {

		}

		@Override
		public void progressUpdate(long uploadSize, long fullSize) {

		}

		@Override
		public void taskCancel() {

		}
	}

}
