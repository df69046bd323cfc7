/*
 * Runs the mate-training screen: a DroidChessController plays the game while this activity draws
 * the board and shows the move list and the result. The controller calls back through the
 * GUIInterface methods below. setPosition spots mate or a draw in the move text and opens the end
 * dialog, moveListUpdated refreshes the move list, and setThinkingInfo turns engine lines into
 * move hints. A popup menu loads one of five start positions by fenIndex, and the gesture listener
 * turns taps into human moves and swipes into undo, redo and variation changes. fenIndex, isOver,
 * gameMode and analysisYes are shared by these paths.
 */
package com.fenlerio.chess;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.GameEndDialogControl;
import com.fenlerio.controls.PromotionDialog;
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
import com.fenlerio.utils.MiniGameUtil;
import com.fenlerio.utils.Utils;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 残局Activity
 * 
 */
public class MiniGameActivity extends BaseActivity implements GUIInterface {
	private ChessBoardPlay cb;
	private CheckerBoard board;
	/**
	 * Created in initView and used by every handler and dialog callback; onDestroy shuts its
	 * engine down.
	 */
	private DroidChessController ctrl;
	/**
	 * Receives the game text from the controller; moveListUpdated reads its spannable data and
	 * current offset to fill and scroll the move list.
	 */
	private PgnScreenText gameTextListener = new PgnScreenText();
	private TextView gameTitle;
	private TextView moveList;
	private Typeface defaultMoveListTypeFace;
	private MediaPlayer moveSound;
	private BookOptions bookOptions = new BookOptions();
	private PGNOptions pgnOptions = new PGNOptions();
	/**
	 * Flipped by the prompt button; getThinkingInfo draws move hints only while it is true and
	 * clears them otherwise.
	 */
	private boolean analysisYes;
	/**
	 * Every menu choice sets it to false; isMyTurn compares its negation with the controller's
	 * play color.
	 */
	private boolean boardFlipped;
	private ArrayList<ArrayList<Move>> pvMovesTmp;
	private ArrayList<Move> bookMoves;
	private ScrollView moveListScroll;
	/**
	 * Shown as the screen title and replaced by each menu row; the default matches the position
	 * that fenIndex 3 loads at start.
	 */
	private String titleContext = "杀王训练-单车杀单王";
	/**
	 * Index passed to MiniGameUtil.getFen; each menu row sets it, so the restart in the end dialog
	 * reloads whatever the menu last chose.
	 */
	int fenIndex = 3;
	/** 手势判断 */
	private GestureDetector gestureDetector;
	/** 走棋模式 **/
	private GameMode gameMode;
	/** 时间控制数据 **/
	private TimeControlData tcData;
	private GameEndDialogControl gameEndDialog;
	private PromotionDialog promotionDialog;
	private Utils utils;
	/**
	 * Set once a result dialog opens so setPosition reports each ending only once; cleared on
	 * restart, on a menu choice and on every handled board click.
	 */
	private boolean isOver;
	private HttpPostTask mAuthTask;
	ImageView modeButton;
	/**
	 * Null when no popup exists; showPop builds a new PopupWindow around the same inflated myView
	 * whenever it is null or closed.
	 */
	private PopupWindow mypopView;
	private View myView;
	RelativeLayout rl_bg, rl_cancel, rl_01, rl_02, rl_03, rl_04,
			rl_05;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView runs first because it creates the controller and loads the position; init then
		// builds the dialogs whose callbacks use that controller. A ChessParseError is only
		// printed.
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_playing_minigame, false);
		initView();
		try {
			init();
		} catch (ChessParseError e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (ctrl != null) {
			ctrl.shutdownEngine();
		}
		// Nulling the player keeps moveSoundPlay from releasing it a second time.
		if (moveSound != null) {
			moveSound.release();
			moveSound = null;
		}
		super.onDestroy();
	}

	/**
	 * 弹出残局列表
	 */
	private void showPop() {
		// Toggles the popup: with none yet, it builds and shows one; when showing, it dismisses
		// and forgets it; when built but closed (for example after a row click), it builds a fresh
		// one and shows it.
		if (mypopView == null) {
			mypopView = new PopupWindow(myView,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, true);
			mypopView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mypopView.setOutsideTouchable(true);
			mypopView.setClippingEnabled(false);
			mypopView.setTouchable(true);
			mypopView.setAnimationStyle(R.style.Animationstyle);
			// Shown at the bottom centre of the window with zero offsets, using the more button
			// only to find the window.
			mypopView.showAtLocation(modeButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mypopView.update();
		} else if (mypopView.isShowing()) {
			mypopView.dismiss();
			mypopView = null;
		} else {
			mypopView = null;
			mypopView = new PopupWindow(myView,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, true);
			mypopView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mypopView.setOutsideTouchable(true);
			mypopView.setClippingEnabled(false);
			mypopView.setTouchable(true);
			mypopView.setAnimationStyle(R.style.Animationstyle);
			mypopView.showAtLocation(modeButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mypopView.update();
		}
	}

	private void initView() {
		gameTitle = (TextView) findViewById(R.id.tv_title);
		gameTitle.setText(titleContext);
		ImageView promptBtn = (ImageView) findViewById(R.id.promptBtn);
		promptBtn.setOnClickListener(btnClickListener);
		modeButton = (ImageView) findViewById(R.id.moreBtn);
		modeButton.setOnClickListener(btnClickListener);
		ImageView undoBtn = (ImageView) findViewById(R.id.undoButton);
		undoBtn.setOnClickListener(btnClickListener);
		ImageView redoBtn = (ImageView) findViewById(R.id.redoButton);
		redoBtn.setOnClickListener(btnClickListener);
		ImageView backBtn = (ImageView) findViewById(R.id.iv_title_back);
		backBtn.setOnClickListener(btnClickListener);
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		// Inflated once; every PopupWindow that showPop builds reuses this view and the rows wired
		// in inEvent.
		myView = mLayoutInflater.inflate(R.layout.menu_popup_items, null);
		rl_bg = (RelativeLayout) myView.findViewById(R.id.rl_bg);
		rl_01 = (RelativeLayout) myView.findViewById(R.id.rl_01);
		rl_02 = (RelativeLayout) myView.findViewById(R.id.rl_02);
		rl_03 = (RelativeLayout) myView.findViewById(R.id.rl_03);
		rl_04 = (RelativeLayout) myView.findViewById(R.id.rl_04);
		rl_05 = (RelativeLayout) myView.findViewById(R.id.rl_05);
		rl_cancel = (RelativeLayout) myView.findViewById(R.id.rl_cancel);
		bookOptions.maxLength = 1000000;
		bookOptions.preferMainLines = false;
		bookOptions.tournamentMode = false;
		bookOptions.random = 0.006;
		moveListScroll = (ScrollView) findViewById(R.id.scrollView);
		board = (CheckerBoard) findViewById(R.id.checkerBoard);
		moveList = (TextView) findViewById(R.id.moveList);
		moveList.setFocusable(false);
		moveList.setMovementMethod(LinkMovementMethod.getInstance());
		defaultMoveListTypeFace = moveList.getTypeface();

		cb = (ChessBoardPlay) findViewById(R.id.chessboard);
		cb.setFocusable(true);
		cb.requestFocus();
		cb.setClickable(true);
		cb.setPgnOptions(pgnOptions);
		// On each layout pass the CheckerBoard background is redrawn at the current size of the
		// ChessBoardPlay view; the listener is never removed, so it runs on every later layout
		// too.
		cb.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						board.startDraw(cb.getWidth(), cb.getHeight());
					}
				});
		cb.oneTouchMoves = false;
		cb.toggleSelection = false;
		cb.highlightLastMove = true;
		cb.setBlindMode(false);
		// Every touch on the board goes to the gesture detector, and its return value tells the
		// view whether the touch was used.
		gestureDetector = new GestureDetector(getstureListener);
		cb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent ev) {
				return gestureDetector.onTouchEvent(ev);
			}
		});

		// A negative selected square clears the square decorations; otherwise tablebase hints for
		// the selected piece are drawn.
		setEgtbHints(cb.getSelectedTo());
		// PGN options are filled in before the controller and text listener are built, since both
		// receive this same options object.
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
		// setPieceNames uses figurine symbols only for mode 2; any other mode gets letters.
		setPieceNames(pgnOptions.view.pieceType);
		ColorTheme.instance().readColors();
		cb.setColors();
		int algNotation = pgnOptions.view.pieceType;
		// Figurine notation is enabled only when the piece type is 2; a font size of 12 then gives
		// 1.1 × 12 = 13.2.
		setFigurineNotation(algNotation == 2, 12);
		// An earlier controller's engine is shut down before it is replaced.
		if (ctrl != null) {
			ctrl.shutdownEngine();
		}
		ctrl = new DroidChessController(this, gameTextListener, pgnOptions);
		ctrl.setEngineStrength("stockfish", 0);
		gameTextListener.setPGNOptions(pgnOptions);
		gameTextListener.setControl(ctrl);
		// The human plays white; the same time-control values are used by every restart path.
		gameMode = new GameMode(GameMode.PLAYER_WHITE);
		tcData = new TimeControlData();
		tcData.setTimeControl(5000, 60, 5000);
		ctrl.newGame(gameMode, tcData);
		// The GUI is unpaused only while the new game starts and the position loads, then paused
		// again.
		ctrl.setGuiPaused(false);

		try {
			// A bad position only prints the parse error; the rest of setup still runs.
			ctrl.setFENOrPGN(new MiniGameUtil().getFen(fenIndex), "");
		} catch (ChessParseError e) {
			e.printStackTrace();
		}
		ctrl.setGuiPaused(true);
		inEvent();
	}

	private void inEvent() {
		// All popup rows share one listener; the background and cancel rows fall to its default
		// case, which only dismisses the popup.
		rl_bg.setOnClickListener(moreBtnClickListener);
		rl_01.setOnClickListener(moreBtnClickListener);
		rl_02.setOnClickListener(moreBtnClickListener);
		rl_03.setOnClickListener(moreBtnClickListener);
		rl_04.setOnClickListener(moreBtnClickListener);
		rl_05.setOnClickListener(moreBtnClickListener);
		rl_cancel.setOnClickListener(moreBtnClickListener);

	}

	private void init() throws ChessParseError {
		utils = Utils.getInstance();
		// 升变选择框
		promotionDialog = new PromotionDialog(MiniGameActivity.this);
		// The chosen piece code from the promotion dialog is passed straight to the controller.
		promotionDialog
				.setOnDialogCallBackListener(new PromotionDialog.PromotionDialogCallBack() {
					@Override
					public void CallBackListener(int resultCode) {
						ctrl.reportPromotePiece(resultCode);
					}
				});
		// 结束弹出提醒框
		gameEndDialog = new GameEndDialogControl(this);
		gameEndDialog
				.setOnDialogCallBackListener(new GameEndDialogControl.gameEndDialogCallBack() {
					@Override
					public void CallBackListener(int resultCode) {
						switch (resultCode) {
						// Only result code 4 restarts. It reloads the position from the fen index,
						// which follows the last menu choice.
						case 4:
							tcData = new TimeControlData();
							tcData.setTimeControl(5000, 60, 5000);
							ctrl.newGame(gameMode, tcData);
							try {
								ctrl.setFENOrPGN(
										new MiniGameUtil().getFen(fenIndex), "");
							} catch (ChessParseError e) {
								e.printStackTrace();
							}
							// With isOver cleared, setPosition will report the next game's ending.
							isOver = false;
							break;
						default:
							break;
						}
					}
				});

	}

	/**
	 * Reapplies the current boardFlipped value to the view; when autoUpdateBoard is set and a
	 * controller exists it also reads the game headers into a local map first.
	 */
	private final void setBoardFlip(boolean autoUpdateBoard) {
		boolean oldValue = boardFlipped;
		if (autoUpdateBoard && ctrl != null) {
			TreeMap<String, String> headers = new TreeMap<>();
			ctrl.getHeaders(headers);
		}
		cb.setFlipped(oldValue);
	}

	/**
	 * Sets the piece symbols that TextIO uses for move text: figurines for mode 2, letters for any
	 * other mode.
	 */
	private final void setPieceNames(int pieceNameMode) {
		if (pieceNameMode == 2) {
			TextIO.setPieceNames("♙ ♘ ♗ ♖ ♕ ♔");
		} else {
			TextIO.setPieceNames("P N B R Q K");
		}
	}

	/**
	 * Asks the tablebase probe for the selected piece's targets and turns each (square, result)
	 * pair into one square decoration; a negative square or a null probe answer clears all
	 * decorations instead.
	 */
	private void setEgtbHints(int square) {
		if (square < 0) {
			cb.setSquareDecorations(null);
			return;
		}
		ArrayList<Pair<Integer, ProbeResult>> hints;
		hints = Probe.getInstance().movePieceProbe(cb.pos, square);
		if (hints == null) {
			cb.setSquareDecorations(null);
			return;
		}
		ArrayList<ChessBoard.SquareDecoration> ret = new ArrayList<ChessBoard.SquareDecoration>();
		for (Pair<Integer, ProbeResult> hint : hints) {
			ChessBoard.SquareDecoration sd;
			sd = new ChessBoard.SquareDecoration(hint.first, hint.second);
			ret.add(sd);
		}
		cb.setSquareDecorations(ret);
	}

	/**
	 * Enabled, it scales the move-list font by 1.1; disabled, it puts back the typeface saved in
	 * initView.
	 */
	private void setFigurineNotation(boolean enable, int fontSz) {
		if (enable) {
			moveList.setTextSize(1.1F * fontSz);
		} else {
			moveList.setTypeface(defaultMoveListTypeFace);
		}
	}

	/** 所有点击事件 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.redoButton:
				ctrl.redoMove();
				break;
			case R.id.undoButton:
				ctrl.undoMove();
				break;
			case R.id.moreBtn:
				showPop();
				break;
			case R.id.iv_title_back:
				quit();
				break;
			// Toggles the hint flag that getThinkingInfo checks, then calls ThinkingInfo on the
			// controller.
			case R.id.promptBtn:
				analysisYes = !analysisYes;
				ctrl.ThinkingInfo();
				break;
			default:
				break;
			}
		}
	};
	/** 残局列表点击事件 */
	View.OnClickListener moreBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_01:
				titleContext = "杀王训练-单车杀单王";
				boardFlipped = false;
				cb.setFlipped(boardFlipped);
				gameMode = new GameMode(GameMode.PLAYER_WHITE);
				board.toggleColor(cb.getWidth(), cb.getHeight(), 0);
				setBoardFlip(true);
				tcData = new TimeControlData();
				tcData.setTimeControl(5000, 60, 5000);
				ctrl.newGame(gameMode, tcData);
				try {
					fenIndex = 3;
					ctrl.setFENOrPGN(new MiniGameUtil().getFen(fenIndex), "");
				} catch (ChessParseError e) {
					e.printStackTrace();
				}
				isOver = false;
				gameTitle.setText(titleContext);
				break;
			case R.id.rl_02:
				titleContext = "杀王训练-双车杀单王";
				boardFlipped = false;
				cb.setFlipped(boardFlipped);
				gameMode = new GameMode(GameMode.PLAYER_WHITE);
				board.toggleColor(cb.getWidth(), cb.getHeight(), 0);
				setBoardFlip(true);
				tcData = new TimeControlData();
				tcData.setTimeControl(5000, 60, 5000);
				ctrl.newGame(gameMode, tcData);
				try {
					fenIndex = 1;
					ctrl.setFENOrPGN(new MiniGameUtil().getFen(fenIndex), "");
				} catch (ChessParseError e) {
					e.printStackTrace();
				}
				isOver = false;
				gameTitle.setText(titleContext);
				break;
			case R.id.rl_03:
				titleContext = "杀王训练-单后杀单王";
				boardFlipped = false;
				cb.setFlipped(boardFlipped);
				gameMode = new GameMode(GameMode.PLAYER_WHITE);
				board.toggleColor(cb.getWidth(), cb.getHeight(), 0);
				setBoardFlip(true);
				tcData = new TimeControlData();
				tcData.setTimeControl(5000, 60, 5000);
				ctrl.newGame(gameMode, tcData);
				try {
					fenIndex = 2;
					ctrl.setFENOrPGN(new MiniGameUtil().getFen(fenIndex), "");
				} catch (ChessParseError e) {
					e.printStackTrace();
				}
				isOver = false;
				gameTitle.setText(titleContext);
				break;
			case R.id.rl_04:
				titleContext = "杀王训练-双象杀单王";
				boardFlipped = false;
				cb.setFlipped(boardFlipped);
				gameMode = new GameMode(GameMode.PLAYER_WHITE);
				board.toggleColor(cb.getWidth(), cb.getHeight(), 0);
				setBoardFlip(true);
				tcData = new TimeControlData();
				tcData.setTimeControl(5000, 60, 5000);
				ctrl.newGame(gameMode, tcData);
				try {
					fenIndex = 4;
					ctrl.setFENOrPGN(new MiniGameUtil().getFen(fenIndex), "");
				} catch (ChessParseError e) {
					e.printStackTrace();
				}
				isOver = false;
				gameTitle.setText(titleContext);
				break;
			case R.id.rl_05:
				titleContext = "杀王训练-马象杀单王";
				boardFlipped = false;
				cb.setFlipped(boardFlipped);
				gameMode = new GameMode(GameMode.PLAYER_WHITE);
				board.toggleColor(cb.getWidth(), cb.getHeight(), 0);
				setBoardFlip(true);
				tcData = new TimeControlData();
				tcData.setTimeControl(5000, 60, 5000);
				ctrl.newGame(gameMode, tcData);
				try {
					fenIndex = 5;
					ctrl.setFENOrPGN(new MiniGameUtil().getFen(fenIndex), "");
				} catch (ChessParseError e) {
					e.printStackTrace();
				}
				isOver = false;
				gameTitle.setText(titleContext);
				break;

			default:
				break;
			}
			// Runs after every row, including background and cancel; the field keeps the closed
			// window, so the next showPop builds a new one.
			mypopView.dismiss();
		}
	};

	GestureDetector.SimpleOnGestureListener getstureListener = new GestureDetector.SimpleOnGestureListener() {
		// Scroll distance summed since the last onDown, kept until it passes the two-square
		// threshold.
		private float scrollX = 0;
		private float scrollY = 0;

		// Ignored unless it is the human's turn. The square is passed to mousePressed, which
		// returns a move once a from and to square have been picked; a move whose from equals its
		// to is dropped.
		private final void handleClick(MotionEvent e) {
			if (!ctrl.humansTurn())
				return;
			isOver = false;
			int sq = cb.eventToSquare(e);
			Move m = cb.mousePressed(sq);
			if ((m != null) && (m.from != m.to))
				ctrl.makeHumanMove(m, 0);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// A single tap reaches handleClick both here and again in onSingleTapUp.
			scrollX = 0;
			scrollY = 0;
			handleClick(e);
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			cb.cancelLongPress();
			handleClick(e);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx,
				float dy) {
			cb.cancelLongPress(); // Make sure we don't trigger a longPress event.
			int squareSize = cb.sqSize;
			// A board not yet laid out has no square size, so the scroll is consumed without any
			// action.
			if (squareSize <= 0)
				return true;
			scrollX += dx;
			scrollY += dy;
			// Example: with a 50-pixel square the threshold is 100, so a summed scrollX of 250
			// gives 2 redos and keeps 50 for the next event.
			float threshold = squareSize * 2;
			float absX = Math.abs(scrollX);
			float absY = Math.abs(scrollY);
			if (absX >= absY) {
				int redo = 0;
				// Scroll distance is the previous point minus the current one, so a finger moving
				// left gives positive scrollX and redoes moves, and moving right undoes them.
				while (scrollX > threshold) {
					redo++;
					scrollX -= threshold;
				}
				int undo = 0;
				while (scrollX < -threshold) {
					undo++;
					scrollX += threshold;
				}
				int numUndoRedo = undo + redo;
				if (numUndoRedo > 0) {
					scrollY = 0;
				}
				// For more than one step at once in analysis mode or with no human player, the
				// mode is switched to TWO_PLAYERS during the steps; gameMode is set back on the
				// controller after every horizontal scroll.
				if (numUndoRedo > 1) {
					boolean analysisMode = gameMode.analysisMode();
					boolean playerMode = gameMode.playerWhite()
							|| gameMode.playerBlack();
					if (analysisMode || !playerMode) {
						ctrl.setGameMode(new GameMode(GameMode.TWO_PLAYERS));
					}
				}
				for (int i = 0; i < redo; i++) {
					ctrl.redoMove();
				}
				for (int i = 0; i < undo; i++) {
					ctrl.undoMove();
				}
				ctrl.setGameMode(gameMode);
			} else {
				// Each threshold crossed up adds one and each crossed down subtracts one;
				// changeVariation is called even when the total is 0.
				int var = 0;
				while (scrollY > threshold) {
					var++;
					scrollY -= threshold;
				}
				while (scrollY < -threshold) {
					var--;
					scrollY += threshold;
				}
				if (var != 0) {
					scrollX = 0;
				}
				ctrl.changeVariation(var);
			}
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			// Only the release of the second tap is taken as a click.
			if (e.getAction() == MotionEvent.ACTION_UP) {
				handleClick(e);
			}
			return true;
		}

	};

	/** 对局结束，弹出结果框 */
	private void sendGameResult(int result) {

		// isOver is set before the dialog opens so later setPosition calls don't report again;
		// result 0 is a win, 1 a draw and 2 a loss, and sendManual receives 1, 2 and 0 for them.
		isOver = true;
		switch (result) {
		// 当前玩家胜利
		case 0:
			gameEndDialog.setContext("胜而不骄", "学无止境");
			sendManual(1);
			break;
		// 平局
		case 1:
			gameEndDialog.setContext("棋逢对手", "难得知己");
			sendManual(2);
			break;
		// 当前玩家失败
		case 2:
			gameEndDialog.setContext("不要泄气", "再接再厉");
			sendManual(0);
			break;
		default:
			break;
		}
		// The background follows the raw result code, also for codes that matched no case.
		gameEndDialog.setBackgroundByState(result);
		gameEndDialog.show();
	}

	private void sendManual(int result) {
		// Given 1 for a win, 2 for a draw and 0 for a loss; the body only reads the current title.
		String pgnStr = titleContext;
	}

	private class setManualHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void progressUpdate(long pct, long total) {
		}

		@Override
		public void taskSuccessful(String result) {
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					String codeStr = jb.isNull("state_code") ? "" : jb
							.getString("state_code");
					codeStr.equals("200");
				}
			} catch (Exception e) {
				dialogControl.dismiss();
				Toast.makeText(MiniGameActivity.this, e.getMessage(),
						Toast.LENGTH_LONG).show();
			}

		}

		@Override
		public void taskFailed(int code, String response) {
		}

		@Override
		public void taskCancel() {
			// Dropping the task reference on cancel.
			mAuthTask = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to exit(); other keys take the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean whiteBasedScores() {
		return false;
	}

	@Override
	public void moveSoundPlay() {
		try {
			if (soundOff == 0) {
				if (moveSound != null) {
					moveSound.release();
				}
				moveSound = MediaPlayer.create(MiniGameActivity.this,
						R.raw.movesound);
				if (moveSound != null)
					moveSound.start();
			}
		} catch (Exception e) {
		}
	}

	/** 是否轮当前玩家走棋 */
	private boolean isMyTurn() {
		// Example: boardFlipped false makes the left side true, so it is the player's turn exactly
		// when the controller reports white's play color.
		return !boardFlipped == ctrl.getPlayColorForWhite();
	}

	@Override
	public void setPosition(Position pos, String variantInfo,
			ArrayList<Move> variants) {
		// Only the first space-separated token is checked, so "Qh7# x" becomes "Qh7#". A "#" means
		// mate: a loss (2) when it is the player's turn to move, else a win (0); "--" means a
		// draw. The board is updated in every case.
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
				// The move sound plays only while the game is not over, including for the move
				// that ends it.
				moveSoundPlay();
			}
		}
		cb.setPosition(pos);
	}

	@Override
	public void reportInvalidMove(Move m) {

	}

	@Override
	public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

	}

	@Override
	public void updateTimeControlTitle() {

	}

	@Override
	public void computerMoveMade(String move) {

	}

	@Override
	public void moveListUpdated() {
		moveList.setText(gameTextListener.getSpannableData());
		Layout layout = moveList.getLayout();
		if (layout != null) {
			int sel = gameTextListener.getCurrPos();
			int line = layout.getLineForOffset(sel);
			int y = (int) ((line - 1.5) * moveList.getLineHeight());
			moveListScroll.scrollTo(0, y);
		}
	}

	@Override
	public void updateEngineTitle() {

	}

	@Override
	public void setSelection(Move m) {

	}

	@Override
	public void setStatus(GUIInterface.GameStatus status) {

	}

	@Override
	public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

	}

	@Override
	public String playerName() {
		return "玩家";
	}

	@Override
	public void reportEngineName(String engine) {

	}

	@Override
	public void reportEngineError(String errMsg) {

	}

	@Override
	public void getEvaluation(String evaluation) {

	}

	@Override
	public void setThinkingInfo(GUIInterface.ThinkingInfo info, final Move m) {
		// Passes the engine lines and book moves on to getThinkingInfo with the move that came
		// with them.
		getThinkingInfo(info.pvMoves, info.bookMoves, m);
	}

	@Override
	public boolean discardVariations() {
		return false;
	}

	@Override
	public boolean ponderMode() {
		return false;
	}

	@Override
	public Context getContext() {
		return MiniGameActivity.this;
	}

	@Override
	public void requestPromotePiece() {
		// The dialog gets 0 when the controller reports white's play color, else 1.
		promotionDialog.show(ctrl.getPlayColorForWhite() ? 0 : 1);
	}

	@Override
	public void runOnUIThread(Runnable runnable) {
		runOnUiThread(runnable);
	}

	/**
	 * Picks up to two hint moves: one engine line gives its moves; several give the first move of
	 * each non-empty line; none falls back to the book moves, and an empty result falls back to m.
	 * Example: three engine lines give three first moves, of which the first two are drawn. Any
	 * exception is swallowed, leaving the earlier hints.
	 */
	private void getThinkingInfo(ArrayList<ArrayList<Move>> pvMovesTmp,
			ArrayList<Move> bookMoves, Move m) {
		this.pvMovesTmp = pvMovesTmp;
		this.bookMoves = bookMoves;
		try {
			if (analysisYes) {
				List<Move> moves = null;
				if (pvMovesTmp.size() == 1) {
					moves = pvMovesTmp.get(0);
				} else if (pvMovesTmp.size() > 1) {
					moves = new ArrayList<>();
					for (ArrayList<Move> mlist : pvMovesTmp) {
						if (!mlist.isEmpty()) {
							moves.add(mlist.get(0));
						}
					}
				}
				if (moves == null)
					moves = bookMoves;
				if (moves != null && moves.size() > 2)
					moves = moves.subList(0, 2);
				if (moves == null || moves.size() == 0) {
					moves = new ArrayList<>();
					moves.add(m);
				}
				if (moves == null || moves.size() == 0)
					return;
				GameTree.Node node = new GameTree.Node();
				node.setLineHints(moves);
				cb.setMoveHints(node);
			} else
				cb.setMoveHints(null);
		} catch (Exception e) {

		}
	}

	@Override
	public void setAnimMove(Position sourcePos, Move move, boolean forward) {
		// A null move is ignored; otherwise the move is animated from sourcePos and also selected
		// on the board.
		if (move != null) {
			cb.setAnimMove(sourcePos, move, forward);
			cb.setSelection(move);
		}
	}

	@Override
	public void reportMoveHints(GameTree.Node tn) {
		// Hints from the controller replace any drawn by getThinkingInfo.
		cb.setMoveHints(tn);
	}

}
