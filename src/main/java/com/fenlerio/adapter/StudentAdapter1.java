/*
 * Lays out a student's exercises two to a row. Each exercise appears as a small display-only chess
 * board drawn from its FEN, with its chapter, its index and a result check box. addData turns a
 * JSON array into XiTiInfo objects, setData groups them into rows with splitList, and getCount and
 * getItem then work on those rows. For every row, getView inflates a fresh layout and builds two
 * DroidChessController instances. The only callback in these controllers that acts is setPosition,
 * which copies positions onto the row's two ChessBoardPlay views. Tapping a board opens
 * CoachCuoTiRecordListActivity for that exercise.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlerio.entity.XiTiInfo;
import com.fenlerio.homework.CoachCuoTiRecordListActivity;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each list item is one row: a List holding one or two XiTiInfo when the data comes from addData.
 */
public class StudentAdapter1 extends BaseAdapter {
	private Context mContext;
	private BaseApplication baseApp;
	/**
	 * Rows built by splitList; null until data is set, or after an empty list is set, which makes
	 * getCount return 0.
	 */
	private List<List<XiTiInfo>> result;
	private JSONArray dataArray;

	private String cachePath;
	private String resourceUrl;
	/**
	 * Student name passed on as the title extra when a board is tapped.
	 */
	private String stuName;

	public StudentAdapter1(Context mContext, String stuName) {
		super();
		this.mContext = mContext;
		baseApp = BaseApplication.getInstance();
		resourceUrl = mContext.getResources().getString(R.string.resource_url);
		this.stuName = stuName;
	}

	/**
	 * Replaces the current pages. pageSize is the number of exercises per row.
	 */
	public void setData(List<XiTiInfo> data, int pageSize) {
		// Overwrites result; a null or empty list, or a pageSize below 1, leaves result null.
		result = this.splitList(data, pageSize);
	}

	public void addData(JSONArray data) throws Exception {
		// Builds a new list and ends with setData, so earlier rows are replaced, not extended.
		List<XiTiInfo> newData = new ArrayList<XiTiInfo>();
		JSONObject jsonObject;
		try {
			for (int i = 0; i < data.length(); i++) {
				jsonObject = data.getJSONObject(i);
				XiTiInfo xiTiInfo = new XiTiInfo();
				// Every field is stored as a string, with a missing or null JSON value stored as
				// an empty string; getString turns numbers into text.
				xiTiInfo.setChapter(jsonObject.isNull("chapter") ? "" : jsonObject
						.getString("chapter"));
				xiTiInfo.setEx_id(jsonObject.isNull("ex_id") ? "" : jsonObject
						.getString("ex_id"));
				xiTiInfo.setLike(jsonObject.isNull("like") ? "" : jsonObject
						.getString("like"));
				xiTiInfo.setExer_id(jsonObject.isNull("exer_id") ? "" : jsonObject
						.getString("exer_id"));
				xiTiInfo.setExer_wrong(jsonObject.isNull("exer_wrong") ? ""
						: jsonObject.getString("exer_wrong"));
				xiTiInfo.setEnd_time(jsonObject.isNull("end_time") ? "" : jsonObject
						.getString("end_time"));
				xiTiInfo.setBegin_time(jsonObject.isNull("begin_time") ? ""
						: jsonObject.getString("begin_time"));
				xiTiInfo.setIndex(jsonObject.isNull("index") ? "" : jsonObject
						.getString("index"));
				xiTiInfo.setDirectory(jsonObject.isNull("directory") ? ""
						: jsonObject.getString("directory"));
				xiTiInfo.setFen(jsonObject.isNull("fen") ? "" : jsonObject
						.getString("fen"));
				xiTiInfo.setStu_id(jsonObject.isNull("stu_id") ? "" : jsonObject
						.getString("stu_id"));
				xiTiInfo.setUsed_time(jsonObject.isNull("used_time") ? ""
						: jsonObject.getString("used_time"));
				xiTiInfo.setExer_result(jsonObject.isNull("exer_result") ? ""
						: jsonObject.getString("exer_result"));
				xiTiInfo.setHw_id(jsonObject.isNull("hw_id") ? "" : jsonObject
						.getString("hw_id"));
				xiTiInfo.setId(jsonObject.isNull("id") ? "" : jsonObject.getString("id"));
				newData.add(xiTiInfo);
			}
		} catch (Exception e) {
			// A JSON error reaches the caller before setData runs, so the rows already shown stay
			// unchanged.
			throw e;
		}
		// Two exercises per row, matching the two boards in item_studentexercises_listview.
		this.setData(newData, 2);
	}

	public List<List<XiTiInfo>> splitList(List<XiTiInfo> list,
			int pageSize) {
		// Returns null rather than an empty list for no input; getCount and getItem treat null as
		// zero rows.
		if (list == null || list.size() == 0 || pageSize < 1) {
			return null;
		}
		// 计算被分组长度
		int totalSize = list.size();
		// 计算组数
		int pageCount = (totalSize + pageSize - 1) / pageSize;
		// pageCount is a ceiling division: 5 items with pageSize 2 give (5+1)/2 = 3 rows, covering
		// indexes 0-1, 2-3 and 4.
		List<List<XiTiInfo>> pages = new ArrayList<List<XiTiInfo>>();
		for (int i = 0; i < pageCount; i++) {
			int fromIndex = i * pageSize;
			int toIndex = (i + 1) * pageSize;
			// Clamps the last row, so for 5 items the third row is subList(4, 5) with one
			// exercise.
			if (toIndex > totalSize) {
				toIndex = totalSize;
			}
			// subList returns a view backed by list, so the list passed in must not be
			// structurally changed afterwards.
			List<XiTiInfo> subList = list.subList(fromIndex, toIndex);
			pages.add(subList);
		}
		return pages;
	}

	@Override
	public int getCount() {
		return result == null ? 0 : result.size();
	}

	@Override
	public Object getItem(int position) {
		if (result != null) {
			// Returns the whole row, a List of XiTiInfo, not a single exercise.
			return result.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup arg2) {
		// converView is never reused: every call inflates a new row and builds new controllers and
		// listeners.
		converView = LayoutInflater.from(mContext).inflate(
				R.layout.item_studentexercises_listview, arg2, false);
		final ChessBoardPlay cb1 = (ChessBoardPlay) converView
				.findViewById(R.id.chessboard1);
		TextView tvName1 = (TextView) converView.findViewById(R.id.tv_name1);
		final ChessBoardPlay cb2 = (ChessBoardPlay) converView
				.findViewById(R.id.chessboard2);
		TextView tvName2 = (TextView) converView.findViewById(R.id.tv_name2);
		RelativeLayout rl_1 = (RelativeLayout) converView.findViewById(R.id.rl_1);
		RelativeLayout rl_2 = (RelativeLayout) converView.findViewById(R.id.rl_2);
		CheckBox cb_1 = (CheckBox) converView.findViewById(R.id.cb_box1);
		CheckBox cb_2 = (CheckBox) converView.findViewById(R.id.cb_box2);

		RelativeLayout chessLayout1 = (RelativeLayout) converView
				.findViewById(R.id.chessLayout1);
		RelativeLayout chessLayout2 = (RelativeLayout) converView
				.findViewById(R.id.chessLayout2);
		// One options object is shared by both controllers and both boards; headers are turned off
		// for display.
		PGNOptions options = new PGNOptions();
		GameMode gameMode = new GameMode(GameMode.PLAYER_WHITE);
		options.view.variations = true;
		options.view.comments = true;
		options.view.nag = true;
		options.view.headers = false;
		options.view.pieceType = PGNOptions.PT_LOCAL;
		options.imp.variations = true;
		options.imp.comments = true;
		options.imp.nag = true;
		options.exp.variations = true;
		options.exp.comments = true;
		options.exp.nag = true;
		options.exp.playerAction = false;
		options.exp.clockInfo = false;

		// 控制器 DroidChessController：界面（cb），pgn格式
		DroidChessController controller = new DroidChessController(
				new GUIInterface() {

					// Every callback except setPosition is left empty or returns a default,
					// because this controller only feeds a display board.
					@Override
					public void runOnUIThread(Runnable runnable) {

					}

					@Override
					public void reportInvalidMove(Move m) {

					}

					@Override
					public void reportEngineName(String engineName) {

					}

					@Override
					public void reportEngineError(String errMsg) {

					}

					@Override
					public String playerName() {
						return null;
					}

					@Override
					public boolean ponderMode() {
						return false;
					}

					@Override
					public void moveListUpdated() {

					}

					@Override
					public void computerMoveMade(String move) {

					}

					@Override
					public void updateTimeControlTitle() {

					}

					@Override
					public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

					}

					@Override
					public void updateEngineTitle() {

					}

					@Override
					public boolean whiteBasedScores() {
						return false;
					}

					@Override
					public boolean discardVariations() {
						return false;
					}

					@Override
					public Context getContext() {
						return null;
					}

					@Override
					public void getEvaluation(String evaluation) {

					}

					@Override
					public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

					}

					@Override
					public void requestPromotePiece() {

					}

					@Override
					public void reportMoveHints(GameTree.Node hints) {

					}

					@Override
					public void setSelection(Move m) {

					}

					@Override
					public void setStatus(GameStatus status) {

					}

					@Override
					public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

					}

					@Override
					public void setAnimMove(Position sourcePos, Move move,
											boolean forward) {
					}

					@Override
					public void setPosition(Position pos, String variantInfo,
											ArrayList<Move> variantMoves) {
						// The only callback with an effect: each position this controller reports
						// is drawn on cb1, the row's first board.
						cb1.setPosition(pos);
					}
				}, null, options);

		// A second controller, the same except that its setPosition draws on cb2 for the row's
		// second exercise.
		DroidChessController controller1 = new DroidChessController(
				new GUIInterface() {

					@Override
					public void runOnUIThread(Runnable runnable) {

					}

					@Override
					public void reportInvalidMove(Move m) {

					}

					@Override
					public void reportEngineName(String engineName) {

					}

					@Override
					public void reportEngineError(String errMsg) {

					}

					@Override
					public String playerName() {
						return null;
					}

					@Override
					public boolean ponderMode() {
						return false;
					}

					@Override
					public void moveListUpdated() {

					}

					@Override
					public void computerMoveMade(String move) {

					}

					@Override
					public void updateTimeControlTitle() {

					}

					@Override
					public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

					}

					@Override
					public void updateEngineTitle() {

					}

					@Override
					public boolean whiteBasedScores() {
						return false;
					}

					@Override
					public boolean discardVariations() {
						return false;
					}

					@Override
					public Context getContext() {
						return null;
					}

					@Override
					public void getEvaluation(String evaluation) {

					}

					@Override
					public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

					}

					@Override
					public void requestPromotePiece() {

					}

					@Override
					public void reportMoveHints(GameTree.Node hints) {

					}

					@Override
					public void setSelection(Move m) {

					}

					@Override
					public void setStatus(GameStatus status) {

					}

					@Override
					public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

					}

					@Override
					public void setAnimMove(Position sourcePos, Move move,
											boolean forward) {

					}

					@Override
					public void setPosition(Position pos, String variantInfo,
											ArrayList<Move> variantMoves) {
						cb2.setPosition(pos);

					}
				}, null, options);
		// The boards are made non-focusable and non-clickable so they do not take the tap; the
		// chessLayout listeners handle it.
		cb1.setFocusable(false);
		cb1.setClickable(false);
		cb1.setPgnOptions(options);
		// Each controller starts a new game before the exercise FEN is loaded into it below.
		controller.newGame(gameMode, new TimeControlData());

		cb2.setFocusable(false);
		cb2.setClickable(false);
		cb2.setPgnOptions(options);
		controller1.newGame(gameMode, new TimeControlData());
		try {
			// Rows hold one or two exercises; one exercise occurs only in the last row of an
			// odd-sized list.
			if (result.get(position).size() > 0) {
				if (result.get(position).size() == 1) {
					try {
						// Each FEN load has its own try, so a bad FEN still lets the name and
						// check box be filled.
						controller.setFENOrPGN(result.get(position).get(0).getFen(),
								"");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Label is the chapter and the index separated by a space.
					tvName1.setText(result.get(position).get(0).getChapter() + " "
							+ result.get(position).get(0).getIndex());
					rl_1.setVisibility(View.VISIBLE);
					// INVISIBLE, not GONE, keeps the space of the empty second half so the single
					// board stays in its own column.
					rl_2.setVisibility(View.INVISIBLE);

					// Check box is hidden when exer_result is empty, checked for "1", and
					// unchecked for any other value.
					if(!StringUtils.isNullOrEmpty(result.get(position).get(0).getExer_result())){
						cb_1.setVisibility(View.VISIBLE);
						if("1".equals(result.get(position).get(0).getExer_result())){
							cb_1.setChecked(true);
						}else{
							cb_1.setChecked(false);

						}
					}else{
						cb_1.setVisibility(View.GONE);
					}

					// Opens the record screen for this exercise; the listener set after this
					// if/else replaces it.
					chessLayout1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent2 = new Intent(mContext,
									CoachCuoTiRecordListActivity.class);
							intent2.putExtra("detailsId", result.get(position).get(0).getId());
							intent2.putExtra("title", stuName);
							intent2.putExtra("chapter", result.get(position).get(0).getChapter() + " "
									+ result.get(position).get(0).getIndex());
							mContext.startActivity(intent2);

						}
					});

				} else if (result.get(position).size() == 2) {
					rl_1.setVisibility(View.VISIBLE);
					rl_2.setVisibility(View.VISIBLE);

					try {
						controller.setFENOrPGN(result.get(position).get(0).getFen(),
								"");
					} catch (Exception e) {
						e.printStackTrace();
					}
					tvName1.setText(result.get(position).get(0).getChapter() + " "
							+ result.get(position).get(0).getIndex());
					try {
						// The second exercise goes to controller1 and so appears on cb2.
						controller1.setFENOrPGN(result.get(position).get(1).getFen(),
								"");
					} catch (Exception e) {
						e.printStackTrace();
					}
					tvName2.setText(result.get(position).get(1).getChapter() + " "
							+ result.get(position).get(1).getIndex());

					if(!StringUtils.isNullOrEmpty(result.get(position).get(0).getExer_result())){
						cb_1.setVisibility(View.VISIBLE);
						if("1".equals(result.get(position).get(0).getExer_result())){
							cb_1.setChecked(true);
						}else{
							cb_1.setChecked(false);
						}
					}else{
						cb_1.setVisibility(View.GONE);
					}
					// Same check box rule as above, applied to the second exercise.
					if(!StringUtils.isNullOrEmpty(result.get(position).get(1).getExer_result())){
						cb_2.setVisibility(View.VISIBLE);
						if("1".equals(result.get(position).get(1).getExer_result())){
							cb_2.setChecked(true);
						}else{
							cb_2.setChecked(false);
						}
					}else{
						cb_2.setVisibility(View.GONE);
					}
				}

				// Set for every non-empty row: tapping the first board opens
				// CoachCuoTiRecordListActivity with the exercise id as detailsId, the student name
				// as title, and chapter plus index as chapter.
				chessLayout1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent2 = new Intent(mContext,
								CoachCuoTiRecordListActivity.class);
						intent2.putExtra("detailsId", result.get(position).get(0).getId());
						intent2.putExtra("title", stuName);
						intent2.putExtra("chapter", result.get(position).get(0).getChapter() + " "
								+ result.get(position).get(0).getIndex());
						mContext.startActivity(intent2);

					}
				});
				// Same as the first board's listener, using the row's second exercise.
				chessLayout2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent2 = new Intent(mContext,
								CoachCuoTiRecordListActivity.class);
						intent2.putExtra("detailsId", result.get(position).get(1).getId());
						intent2.putExtra("title", stuName);
						intent2.putExtra("chapter", result.get(position).get(1).getChapter() + " "
								+ result.get(position).get(1).getIndex());
						mContext.startActivity(intent2);

					}
				});
			}
		} catch (Exception e) {
			// Any other failure is logged and the row is returned partly filled.
			e
					.printStackTrace();
		}

		return converView;
	}
}
