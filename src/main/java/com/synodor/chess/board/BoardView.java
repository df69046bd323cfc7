/*
 * An Android chess board view that draws the board, the pieces, move hints and arrows, and turns
 * taps and drags into moves checked against the legal move list of the current Rule. Resting
 * pieces live in baseChessView, which this view paints itself. The one piece in motion is placed
 * in the child moveChessView and slid there by translation animations. A chosen move is built into
 * a before/after pair of positions with rule.makeMove and passed to redoMove. When that animation
 * ends, redoMove plays a sound, shows the new position and notifies the OnBoardEventListener. A
 * from/to pair that is legal only with a promotion piece opens a four-button menu whose tags carry
 * the complete moves. setRule must be called before any touch or selection, because every legality
 * check goes through getLegalMoves.
 */
package com.synodor.chess.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.synodor.chess.R;
import com.synodor.chess.logic.ChessUtil;
import com.synodor.chess.logic.Move;
import com.synodor.chess.logic.Pair;
import com.synodor.chess.logic.Piece;
import com.synodor.chess.logic.Position;
import com.synodor.chess.logic.PositionBuilder;
import com.synodor.chess.logic.Rule;
import com.synodor.chess.logic.UndoInfo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as its own GestureDetector listener; onTouchEvent feeds the detector and handles the
 * finger-up and cancel cases itself.
 */
public class BoardView extends FrameLayout implements GestureDetector.OnGestureListener {

	/**
	 * Once set, taps report their square here (-1 when outside the board), and the view's own
	 * selection and dragging are switched off.
	 */
	public interface OnSquareListener {

		void onSquareClick(int square);
	}

	private Paint paint;
	/**
	 * Not added as a child; dispatchDraw paints it under the hints and arrows, so it holds the
	 * pieces at rest.
	 */
	private ChessView baseChessView;
	/**
	 * The only child piece layer, drawn by super.dispatchDraw above everything else; it holds just
	 * the piece being moved, shaken or dragged.
	 */
	private ChessView moveChessView;

	private int size;//边长像素
	private int select;//选择的棋盘位置0~63（对应原象限 不因是否旋转改变）
	/**
	 * A bitmask where bit n set means square n is a target of the selected piece.
	 */
	private long hints;//棋盘提示点 0~63
	/**
	 * A value of -1 means no drag target is highlighted.
	 */
	private int moveHint;//棋盘拖动皮肤提示
	private boolean isMove;//是否拖动
	private boolean isScale;//是否下棋界面缩放
	private boolean isTurn;//是否黑白翻转
	private boolean enableTouch;//是否启用触屏
	private boolean enableScale;//是否启用棋盘缩放
	private boolean enableTurn;//是否启用黑白翻转

	private boolean enableWhiteMove;//是否允许白方走子
	private boolean enableBlackMove;//是否允许黑方走子

	private OnBoardEventListener listener;
	private OnSquareListener onSquareListener;
	private Rule rule;
	private Position position;//棋盘局面
	/**
	 * A lazy cache that is null until first needed and reset to null whenever setPosition receives
	 * a different position.
	 */
	private List<Move> legalMoves;//合法走法
	/**
	 * Each pair is a move and the int handed to drawMove; the list is kept sorted longest first.
	 */
	private List<Pair<Move, Integer>> arrows;//细头箭

	private LinearLayout layMenu;
	private FloatingActionButton menu0;
	private FloatingActionButton menu1;
	private FloatingActionButton menu2;
	private FloatingActionButton menu3;
	/**
	 * Records whether the promotion menu came from a drag, so the chosen move animates on from the
	 * dropped offset instead of from zero.
	 */
	private boolean upScrollMove;

	private BoardSoundData sound;
	private BoardStyle style;
	private GestureDetector gestureDetector;
	/**
	 * The board width and finger distance captured when a pinch begins; later pinch steps are
	 * measured against them.
	 */
	private int boardLength, pointerLength;

	public BoardView(Context context) {
		this(context, null);
	}

	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "pgn"));

		baseChessView = new ChessView(context);
		moveChessView = new ChessView(context);
		// The menu layer is added after this one, so it stacks above the moving piece.
		addView(moveChessView);
		// Must come after both ChessViews exist, because setStyle forwards the style to them and
		// invalidate touches both.
		setStyle(BoardStyleBuilder.createDefault(context));

		select = -1;
		hints = 0;
		moveHint = -1;
		isMove = false;
		isScale = false;
		isTurn = false;
		enableTouch = true;
		enableScale = false;
		enableTurn = false;
		// Both sides start disabled, so the board takes no moves until a caller enables a side.
		enableWhiteMove = false;
		enableBlackMove = false;

		position = PositionBuilder.createStart();
		arrows = new ArrayList<>();

		layMenu = new LinearLayout(getContext());
		LayoutInflater.from(getContext()).inflate(R.layout.dialog_board_menu, layMenu);
		menu0 = layMenu.findViewById(R.id.menu0);
		menu1 = layMenu.findViewById(R.id.menu1);
		menu2 = layMenu.findViewById(R.id.menu2);
		menu3 = layMenu.findViewById(R.id.menu3);
		layMenu.setOnClickListener(menuListener);
		menu0.setOnClickListener(menuListener);
		menu1.setOnClickListener(menuListener);
		menu2.setOnClickListener(menuListener);
		menu3.setOnClickListener(menuListener);
		addView(layMenu);
		// Kept hidden until showUpMenu opens it for a promotion.
		layMenu.setVisibility(INVISIBLE);

		sound = BoardSoundData.getInstance(context);
		gestureDetector = new GestureDetector(context, this);
	}

	/****************************************  核心逻辑  ***********************************************/

	public void setRule(Rule rule) {
		this.rule = rule;
	}

	/**
	 * Throws if rule was never set, since the first call asks rule for the moves.
	 */
	private List<Move> getLegalMoves() {
		if (legalMoves == null) {
			legalMoves = rule.getLegalMoves(position);
		}
		return legalMoves;
	}

	public void setPosition(Position position) {
		setPosition(position, false);
	}

	/**
	 * Only a position that differs by equals drops the move cache and closes the promotion menu.
	 * Passing the same position still resets both piece layers, the selection and the arrows.
	 * keepOffset leaves moveChessView's translation in place so a dropped piece can animate on
	 * from where the finger left it.
	 */
	private void setPosition(Position position, boolean keepOffset) {
		if (!position.equals(this.position)) {
			this.position = position;
			legalMoves = null;
			layMenu.setVisibility(INVISIBLE);
		}
		baseChessView.setSquares(position.getSquares());
		moveChessView.clear();
		if (!keepOffset) {
			moveChessView.setTranslationX(0);
			moveChessView.setTranslationY(0);
		}
		clearSelect();
		clearArrow();
		invalidate();
	}

	public void redoMove(final Position before, final Move move, final Position after) {
		redoMove(before, move, after, false, 1);
	}

	public void redoMove(final Position before, final Move move, final Position after, float coefficient) {
		redoMove(before, move, after, false, coefficient);
	}

	/**
	 * Lifts the piece on the from square out of the resting layer into the moving layer, then
	 * animates it to the to square. The end callback plays the sound, shows after and reports the
	 * move. A drag continues from the current offset; a click restarts from zero, scaled by
	 * coefficient.
	 */
	private void redoMove(final Position before, final Move move, final Position after, boolean keepOffset, float coefficient) {
		setPosition(before, keepOffset);
		baseChessView.clear(move.getFrom());
		moveChessView.setSquare(move.getFrom(), before.getPiece(move.getFrom()));
		invalidate();
		AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				playMoveSound(before, move, after);
				setPosition(after);
				if (listener != null) {
					listener.onRedoMoveEnd(before, move, after);
				}
			}
		};
		if (keepOffset) {
			playScrollMoveAnimation(move, adapter);
		} else {
			playClickMoveAnimation(move, true, coefficient, adapter);
		}
	}

	public void undoMove(final Position before, final Move move, final Position after) {
		undoMove(before, move, after, 1);
	}

	/**
	 * before must hold the moving piece on move.getTo(). The piece is animated back to the from
	 * square, then after is shown. The pre-move sound plays here instead of the move-type sounds.
	 */
	public void undoMove(final Position before, final Move move, final Position after, float coefficient) {
		setPosition(before);
		baseChessView.clear(move.getTo());
		moveChessView.setSquare(move.getTo(), before.getPiece(move.getTo()));
		invalidate();
		playClickMoveAnimation(move, false, coefficient, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				sound.playPreMove();
				setPosition(after);
				if (listener != null) {
					listener.onUndoMoveEnd(before, move, after);
				}
			}
		});
	}

	/**
	 * Checks only the side to move: with white enabled and black not, input is ignored whenever it
	 * is black's turn.
	 */
	public boolean isEnableMove() {
		return ((position.whiteMove() && enableWhiteMove)
				|| (!position.whiteMove() && enableBlackMove));
	}

	public boolean isEnableWhiteMove() {
		return enableWhiteMove;
	}

	public void setEnableWhiteMove(boolean enableWhiteMove) {
		this.enableWhiteMove = enableWhiteMove;
	}

	public boolean isEnableBlackMove() {
		return enableBlackMove;
	}

	public void setEnableBlackMove(boolean enableBlackMove) {
		this.enableBlackMove = enableBlackMove;
	}

	/**
	 * On a first tap, a square with at least one legal move is selected; any other square shakes.
	 * On a second tap, a legal target makes the move, and a different movable piece becomes the
	 * new selection. Anything else shakes the already selected piece, not the tapped square.
	 */
	private void onSquareClick(int square) {//走法与棋盘同象限
		if (select == -1) {
			if (isLegalFrom(square)) {
				setSelect(square);
			} else {
				playInvalidSquare(square);
			}
		} else {
			if (isLegalTo(select, square)) {
				Move move = Move.create(select, square, 0);
				// The pair is legal but the move without a promotion piece is not in the list, so
				// it needs a promotion choice and the menu opens instead.
				if (getLegalMoves().contains(move)) {
					// With no listener set, a legal move is dropped silently and nothing animates.
					if (listener != null) {
						listener.onMakeMove(move);
						final Position before = new Position(position);
						final Position after = new Position(position);
						// Only after is advanced; before keeps the pre-move state for the sound
						// choice and the listener callback.
						rule.makeMove(after, move, new UndoInfo());
						redoMove(before, move, after);
					}
				} else {
					showUpMenu(move, false);
				}
			} else if (isLegalFrom(square)) {
				setSelect(square);
			} else {
				playInvalidSquare(select);
			}
		}
	}

	private boolean onScrollStart(int square) {//走法与棋盘同象限
		// getSquare returns -1 for touches outside the board, so a drag starting there is ignored.
		if (square < 0 || square >= 64) {
			return false;
		}
		if (isLegalFrom(square)) {
			setSelect(square);
			baseChessView.clear(square);
			moveChessView.setSquare(square, position.getPiece(square));
			invalidate();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The offsets are measured from the gesture's first touch, so they are total displacements,
	 * not per-event deltas.
	 */
	private void onScrollMove(float offsetX, float offsetY, int square) {//走法与棋盘同象限
		moveChessView.setTranslationX(offsetX);
		moveChessView.setTranslationY(offsetY);
		if (isLegalTo(select, square)) {
			// The highlight changes, and the view redraws, only when the target square under the
			// finger changes.
			if (moveHint != square) {
				moveHint = square;
				invalidate();
			}
		} else {
			if (moveHint != -1) {
				moveHint = -1;
				invalidate();
			}
		}
	}

	/**
	 * Releasing over an illegal square sends the piece back with playScrollMoveAnimation, then
	 * restores the resting board. The illegal sound starts at release, not when the piece lands.
	 */
	private void onScrollEnd(int square) {//走法与棋盘同象限
		moveHint = -1;
		if (isLegalTo(select, square)) {
			Move move = Move.create(select, square, 0);
			if (getLegalMoves().contains(move)) {
				if (listener != null) {
					listener.onMakeMove(move);
					final Position before = new Position(position);
					final Position after = new Position(position);
					rule.makeMove(after, move, new UndoInfo());
					redoMove(before, move, after, true, 1);
				}
			} else {
				showUpMenu(move, true);
			}
		} else {
			playScrollMoveAnimation(Move.create(0), new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// setPosition without keepOffset clears the moving layer and zeroes its
					// translation, which puts the piece back on its square.
					setPosition(position);
					invalidate();
				}
			});
			sound.playIllegal();
		}
	}

	private void clearSelect() {
		select = -1;
		hints = 0;
		invalidate();
	}

	/**
	 * Collects the targets as bits; for example, a knight on square 6 with legal moves to 21 and
	 * 23 gives hints = (1L<<21)|(1L<<23). The long literal keeps shifts for squares 32 to 63 from
	 * overflowing an int.
	 */
	public void setSelect(int square) {
		select = square;
		hints = 0;
		for (Move m : getLegalMoves()) {
			if (m.getFrom() == square) {
				hints |= (1L << m.getTo());
			}
		}
		invalidate();
	}

	private boolean isLegalFrom(int from) {
		for (Move m : getLegalMoves()) {
			if (m.getFrom() == from) {
				return true;
			}
		}
		return false;
	}

	private boolean isLegalTo(int from, int to) {
		for (Move m : getLegalMoves()) {
			if (m.getFrom() == from && m.getTo() == to) {
				return true;
			}
		}
		return false;
	}

	/****************************************  动画  ***********************************************/

	private void playScrollMoveAnimation(Move move, Animator.AnimatorListener listener) {
		int fromX = ChessUtil.getSquareX(move.getFrom());
		int fromY = ChessUtil.getSquareY(move.getFrom());
		int toX = ChessUtil.getSquareX(move.getTo());
		int toY = ChessUtil.getSquareY(move.getTo());
		if (!style.isHost()) {
			fromX = 7 - fromX;
			fromY = 7 - fromY;
			toX = 7 - toX;
			toY = 7 - toY;
		}
		float p = BoardDrawUtil.calSpace(size, style);
		float moveX = (toX - fromX) * p;
		float moveY = (fromY - toY) * p;
		int duration = (int) (Math.max(Math.abs(moveChessView.getTranslationX() - moveX),
				Math.abs(moveChessView.getTranslationY() - moveY)) * 25 / p + 50);
		moveChessView.animate()
				.translationX(moveX)
				.translationY(moveY)
				.setInterpolator(new DecelerateInterpolator())
				.setDuration(duration)
				.setListener(listener)
				.start();
	}

	/**
	 * property true animates from to to (redo); false animates to back to from (undo). The
	 * duration is (largest column or row distance * 30 + 90) * coefficient: a two-row pawn push
	 * lasts 150 ms at coefficient 1 and 75 ms at 0.5.
	 */
	private void playClickMoveAnimation(Move move, boolean property, float coefficient, Animator.AnimatorListener listener) {
		int fromX = ChessUtil.getSquareX(property ? move.getFrom() : move.getTo());
		int fromY = ChessUtil.getSquareY(property ? move.getFrom() : move.getTo());
		int toX = ChessUtil.getSquareX(property ? move.getTo() : move.getFrom());
		int toY = ChessUtil.getSquareY(property ? move.getTo() : move.getFrom());
		if (!style.isHost()) {
			fromX = 7 - fromX;
			fromY = 7 - fromY;
			toX = 7 - toX;
			toY = 7 - toY;
		}
		float p = BoardDrawUtil.calSpace(size, style);
		int duration = (int) ((Math.max(Math.abs(toX - fromX), Math.abs(toY - fromY))
				* 30 + 90) * coefficient);
		// The piece starts from its own square, so any leftover drag offset is cleared first.
		moveChessView.setTranslationX(0);
		moveChessView.setTranslationY(0);
		moveChessView.animate()
				.translationX((toX - fromX) * p)
				.translationY((fromY - toY) * p)
				.setInterpolator(new FastOutSlowInInterpolator())
				.setDuration(duration)
				.setListener(listener)
				.start();
	}

	/**
	 * An empty square returns without any shake or sound.
	 */
	public void playInvalidSquare(int square) {//square棋盘与原数组同象限
		final int piece = position.getPiece(square);
		if (Piece.isEmpty(piece)) {
			return;
		}
		baseChessView.clear(square);
		moveChessView.setSquare(square, piece);
		invalidate();
		// Shake amplitude is one eighth of a square.
		float totalDelta = BoardDrawUtil.calSpace(size, style) / 8;
		moveChessView.clearAnimation();
		moveChessView.setTranslationX(-totalDelta);
		moveChessView.setTranslationY(0);
		moveChessView.animate()
				.translationX(totalDelta)
				.setDuration(200)
				.setListener(null)
				.setInterpolator(new Interpolator() {
					@Override
					public float getInterpolation(float t) {
						// sin(4πt)/2+0.5 maps between -delta and +delta; it starts at 0.5
						// (centre), swings twice and ends at 0.5, so the piece finishes on its
						// square.
						return (float) (Math.sin(t * 4 * Math.PI) / 2 + .5);
					}
				})
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						setPosition(position);
					}
				})
				.start();
		sound.playIllegal();
	}

	/**
	 * Sounds are ranked check, then capture (the target square was occupied before the move), then
	 * promotion, then a plain move. The plain-move sound is told whether the side that moved is
	 * the host side.
	 */
	private void playMoveSound(Position before, Move move, Position after) {
		if (rule.inCheck(after)) {
			sound.playCheck();
		} else if (!Piece.isEmpty(before.getPiece(move.getTo()))) {
			sound.playCapture();
		} else if (move.hasUp()) {
			sound.playUp();
		} else {
			sound.playMove(before.whiteMove() == style.isHost());
		}
	}

	private void showUpMenu(Move move, boolean upScrollMove) {
		this.upScrollMove = upScrollMove;
		// Icons and tags follow the side to move, so each button's tag is the full move with that
		// side's promotion piece.
		ChessStyle chessStyle = position.whiteMove() ? getwChessStyle() : getbChessStyle();
		menu0.setImageResource(position.whiteMove() ? chessStyle.getResourceId(Piece.WQUEEN) : chessStyle.getResourceId(Piece.BQUEEN));
		menu1.setImageResource(position.whiteMove() ? chessStyle.getResourceId(Piece.WROOK) : chessStyle.getResourceId(Piece.BROOK));
		menu2.setImageResource(position.whiteMove() ? chessStyle.getResourceId(Piece.WBISHOP) : chessStyle.getResourceId(Piece.BBISHOP));
		menu3.setImageResource(position.whiteMove() ? chessStyle.getResourceId(Piece.WKNIGHT) : chessStyle.getResourceId(Piece.BKNIGHT));
		menu0.setTag(Move.create(move.getFrom(), move.getTo(), (!position.whiteMove() ? Piece.BQUEEN : Piece.WQUEEN)));
		menu1.setTag(Move.create(move.getFrom(), move.getTo(), (!position.whiteMove() ? Piece.BROOK : Piece.WROOK)));
		menu2.setTag(Move.create(move.getFrom(), move.getTo(), (!position.whiteMove() ? Piece.BBISHOP : Piece.WBISHOP)));
		menu3.setTag(Move.create(move.getFrom(), move.getTo(), (!position.whiteMove() ? Piece.BKNIGHT : Piece.WKNIGHT)));
		// p spans two squares; each button is 70% of that, plus a 15% margin on every side, so a
		// button with its margins fills exactly two squares.
		float p = BoardDrawUtil.calSpace(size, style) * 2;
		int length = (int) (p * 0.7f);
		int margin = (int) (p * 0.15f);
		setLayoutParams(menu0, length, margin);
		setLayoutParams(menu1, length, margin);
		setLayoutParams(menu2, length, margin);
		setLayoutParams(menu3, length, margin);
		layMenu.setVisibility(VISIBLE);
		fadeIn(menu0, null);
		fadeIn(menu1, null);
		fadeIn(menu2, null);
		fadeIn(menu3, null);
	}

	private void setLayoutParams(View view, int length, int margin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.width = length;
		params.height = length;
		// Margins are applied only on Lollipop and later; older versions keep the layout's own
		// margins.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			params.topMargin = margin;
			params.bottomMargin = margin;
			params.leftMargin = margin;
			params.rightMargin = margin;
		}
		view.setLayoutParams(params);
		view.invalidate();
	}

	/**
	 * Grows the view from nothing to full size and opacity over 100 ms; fadeOut runs the reverse.
	 */
	private void fadeIn(View view, AnimatorListenerAdapter listener) {
		view.clearAnimation();
		view.setScaleX(0);
		view.setScaleY(0);
		view.setAlpha(0);
		view.animate()
				.scaleX(1)
				.scaleY(1)
				.alpha(1)
				.setDuration(100)
				.setInterpolator(new LinearOutSlowInInterpolator())
				.setListener(listener)
				.start();
	}

	private void fadeOut(View view, AnimatorListenerAdapter listener) {
		view.clearAnimation();
		view.setScaleX(1);
		view.setScaleY(1);
		view.setAlpha(1);
		view.animate()
				.scaleX(0)
				.scaleY(0)
				.alpha(0)
				.setDuration(100)
				.setInterpolator(new FastOutLinearInInterpolator())
				.setListener(listener)
				.start();
	}

	/****************************************  箭头  ***********************************************/

	private static final Comparator<Pair<Move, Integer>> arrowsComparator = new Comparator<Pair<Move, Integer>>() {
		// Orders arrows by squared length, longest first, so shorter arrows are drawn later and
		// stay visible on top. For example, square 0 to 63 scores 98 and 12 to 28 scores 4, so the
		// first comes first.
		@Override
		public int compare(Pair<Move, Integer> arg0, Pair<Move, Integer> arg1) {
			return -Integer.valueOf(getMoveLengthSquare(arg0.first)).compareTo(getMoveLengthSquare(arg1.first));
		}

		private int getMoveLengthSquare(Move move) {
			int x0 = move.getFrom() % 8;
			int y0 = move.getFrom() / 8;
			int x1 = move.getTo() % 8;
			int y1 = move.getTo() / 8;
			return (x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0);
		}
	};

	public void clearArrow() {
		arrows.clear();
		invalidate();
	}

	/**
	 * A null move is ignored. The list is re-sorted on every add, and Collections.sort is stable,
	 * so equal-length arrows keep their insertion order.
	 */
	public void addArrow(Move move, int i) {//走法与棋盘同象限
		if (move == null) {
			return;
		}
		arrows.add(new Pair<>(move, i));
		Collections.sort(arrows, arrowsComparator);
		invalidate();
	}

	/****************************************  视图  ***********************************************/

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the smaller measured side, so the board is always square, and measures the children
		// at exactly that size.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		BoardDrawUtil.drawBoard(getContext(), canvas, paint, 0, 0, size, style);
		BoardDrawUtil.drawSelect(canvas, paint, select, 0, 0, size, style);
		if (isMove) {
			BoardDrawUtil.drawScrollHint(canvas, paint, moveHint, 0, 0, size, style);
		}
		baseChessView.drawChessView(canvas, paint, size, style);
		if (style.isHasHint()) {
			BoardDrawUtil.drawHint(canvas, paint, hints, 0, 0, size, style);
		}
		for (Pair<Move, Integer> p : arrows) {
			BoardDrawUtil.drawMove(canvas, paint, p.first, 0, 0, size, p.second, style);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public void invalidate() {
		// Forwards the redraw to both piece layers, because baseChessView is not a child and would
		// not otherwise be invalidated.
		baseChessView.invalidate();
		moveChessView.invalidate();
		super.invalidate();
	}

	/****************************************  手势  ***********************************************/

	public void setonBoardEventListener(OnBoardEventListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the touch pass to other views while touch is disabled.
		if (!enableTouch) {
			return false;
		}
		// Finger-up is handled here because the gesture listener has no callback for the end of a
		// scroll.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			onUp(event);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancelled drag drops its highlight and puts the lifted piece back.
			if (isMove) {
				moveHint = -1;
				setPosition(position);
			}
			isMove = false;
			isScale = false;
			isTurn = false;
		}
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * The replacement detector receives all later touch events, so this view's own gesture
	 * callbacks run only if it forwards to them.
	 */
	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	public void setOnSquareListener(OnSquareListener onSquareListener) {
		this.onSquareListener = onSquareListener;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {//点击屏幕
		// A set square listener takes every tap, even when moving is disabled or the tap is off
		// the board.
		if (onSquareListener != null) {
			onSquareListener.onSquareClick(getSquare(event));
			return true;
		}
		if (!isEnableMove()) {
			return true;
		}
		int square = getSquare(event);
		if (square != -1) {
			onSquareClick(square);
			return true;
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
		// One finger either drags a piece or, when no drag is active, flips the board side. Two
		// fingers resize the board. Each mode is locked for the rest of the gesture by its flag,
		// so the three never mix.
		if (end.getPointerCount() == 1) {
			if (!isScale && !isTurn) {
				if (isEnableMove() && style.isHasScroll() && onSquareListener == null) {//允许拖动棋子
					if (!isMove) {//首次运行
						if (onScrollStart(getSquare(start))) {
							isMove = true;
							onScrollMove(end.getX() - start.getX(), end.getY() - start.getY(), getSquare(end));
						}
					} else {//继续移动
						onScrollMove(end.getX() - start.getX(), end.getY() - start.getY(), getSquare(end));
					}
				}
			}
			if (!isMove && !isScale && enableTurn) {//允许转视角
				// Requires a downward swipe of more than a quarter of the width; isTurn limits it
				// to one flip per gesture.
				if (end.getY() - start.getY() > getWidth() / 4 && !isTurn) {
					isTurn = true;
					setHost(!isHost());
					invalidate();
				}
			}
		} else if (end.getPointerCount() == 2) {
			if (!isMove && !isTurn && enableScale) {//允许调整棋盘大小
				if (!isScale) {//首次运行
					isScale = true;
					boardLength = getWidth();
					pointerLength = (int) distance(end.getX(1), end.getY(1), end.getX(0), end.getY(0));
				} else {//继续缩放
					// The new length is the starting width plus the change in finger distance,
					// clamped to a third of the screen width up to the full width. For example, on
					// a 1080 px screen with a 900 px board and fingers moving from 300 to 500 px
					// apart: 1100, which clamps to 1080.
					double p = boardLength + distance(end.getX(1), end.getY(1), end.getX(0), end.getY(0)) - pointerLength;
					int minLength = getResources().getDisplayMetrics().widthPixels / 3;
					int maxLength = getResources().getDisplayMetrics().widthPixels;
					int length = Math.max(minLength, Math.min((int) p, maxLength));
					setBoardLength(length);
					invalidate();
				}
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {

	}

	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Completes an active drag, then clears every gesture flag for the next touch.
	 */
	public boolean onUp(MotionEvent event) {
		if (isEnableMove() && isMove && onSquareListener == null) {//拖动终点
			onScrollEnd(getSquare(event));
		}
		isMove = false;
		isScale = false;
		isTurn = false;
		return true;
	}

	private double distance(double x0, double y0, double x1, double y1) {
		return Math.pow((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0), 0.5);
	}

	/**
	 * Needs layout params, so the view must already sit in a layout. The listener is told the new
	 * length.
	 */
	public void setBoardLength(int length) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = length;
		params.height = length;
		setLayoutParams(params);
		if (listener != null) {
			listener.onScale(length);
		}
		invalidate();
	}

	/**
	 * Converts the touch to a column and a row counted from the bottom, then maps to the
	 * position's indexing. For example, with frame 20 and space 100, a touch at (250,120) gives
	 * column 2 and row 6, so square 50, or 13 when not host. Touches in the frame or beyond the
	 * board return -1.
	 */
	private int getSquare(MotionEvent event) {//x,y单位px
		float frame = BoardDrawUtil.calFrame(size, style);
		float space = BoardDrawUtil.calSpace(size, style);
		int x = (int) Math.floor((event.getX() - frame) / space);
		int y = -(int) Math.floor((event.getY() - frame) / space) + 7;
		if (x < 0 || x >= 8 || y < 0 || y >= 8) {
			return -1;
		}
		int square = x + y * 8;//与原象限 不因是否旋转改变
		return style.isHost() ? square : 63 - square;//走法与棋盘同象限
	}

	/****************************************  属性  ***********************************************/

	public boolean isEnableScale() {
		return enableScale;
	}

	public void setEnableScale(boolean enableScale) {
		this.enableScale = enableScale;
	}

	public boolean isEnableTurn() {
		return enableTurn;
	}

	public void setEnableTurn(boolean enableTurn) {
		this.enableTurn = enableTurn;
	}

	public boolean isEnableTouch() {
		return enableTouch;
	}

	public void setEnableTouch(boolean enableTouch) {
		this.enableTouch = enableTouch;
	}

	/**
	 * The setters below change the current style object in place and redraw; replacing it here
	 * also passes the new object to both piece layers.
	 */
	public void setStyle(BoardStyle style) {
		this.style = style;
		this.baseChessView.setStyle(style);
		this.moveChessView.setStyle(style);
		invalidate();
	}

	public BoardStyle getStyle() {
		return style;
	}

	public boolean isHasHint() {
		return style.isHasHint();
	}

	public void setHasHint(boolean hasHint) {
		style.setHasHint(hasHint);
		invalidate();
	}

	public boolean isHost() {
		return style.isHost();
	}

	/**
	 * Also tells the listener the new side, so it fires both for swipe flips and for direct calls.
	 */
	public void setHost(boolean host) {
		style.setHost(host);
		if (listener != null) {
			listener.onTurn(host);
		}
		invalidate();
	}

	public boolean isRotate() {
		return style.isRotate();
	}

	public void setRotate(boolean rotate) {
		style.setRotate(rotate);
		invalidate();
	}

	public boolean isHasNum() {
		return style.isHasNum();
	}

	public void setHasNum(boolean hasNum) {
		style.setHasNum(hasNum);
		invalidate();
	}

	public boolean isHasFrame() {
		return style.isHasFrame();
	}

	public void setHasFrame(boolean hasFrame) {
		style.setHasFrame(hasFrame);
		invalidate();
	}

	public boolean isHasScroll() {
		return style.isHasScroll();
	}

	public void setHasScroll(boolean hasScroll) {
		style.setHasScroll(hasScroll);
		invalidate();
	}

	public ChessStyle getwChessStyle() {
		return style.getwChessStyle();
	}

	public void setwChessStyle(ChessStyle wChessStyle) {
		style.setwChessStyle(wChessStyle);
		invalidate();
	}

	public ChessStyle getbChessStyle() {
		return style.getbChessStyle();
	}

	public void setbChessStyle(ChessStyle bChessStyle) {
		style.setbChessStyle(bChessStyle);
		invalidate();
	}

	public int getwColor() {
		return style.getwColor();
	}

	public void setwColor(int wColor) {
		style.setwColor(wColor);
		invalidate();
	}

	public int getbColor() {
		return style.getbColor();
	}

	public void setbColor(int bColor) {
		style.setbColor(bColor);
		invalidate();
	}

	public int getwSelColor() {
		return style.getwSelColor();
	}

	public void setwSelColor(int wSelColor) {
		style.setwSelColor(wSelColor);
		invalidate();
	}

	public int getbSelColor() {
		return style.getbSelColor();
	}

	public void setbSelColor(int bSelColor) {
		style.setbSelColor(bSelColor);
		invalidate();
	}

	// Promotion menu: hides the buttons, then makes the chosen promotion move
	private View.OnClickListener menuListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			// Only menu0's fade carries the end callback; all four fades last 100 ms, so they
			// finish together. A tap on the menu's backdrop has no tag, which closes the menu and
			// restores the board without a move.
			fadeOut(menu1, null);
			fadeOut(menu2, null);
			fadeOut(menu3, null);
			fadeOut(menu0, new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					layMenu.setVisibility(View.INVISIBLE);
					Move move = (Move) view.getTag();
					if (move != null && listener != null) {
						listener.onMakeMove(move);
						final Position before = new Position(position);
						final Position after = new Position(position);
						rule.makeMove(after, move, new UndoInfo());
						// A promotion chosen after a drag continues from the dropped offset; one
						// chosen after taps animates from the from square.
						redoMove(before, move, after, upScrollMove, 1);
					} else {
						setPosition(position);
					}
				}
			});
		}
	};

}
