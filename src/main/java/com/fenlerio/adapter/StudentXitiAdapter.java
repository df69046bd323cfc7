/*
 * Shows a list of exercises. Each row draws the exercise's starting position on a small
 * chessboard, shows its chapter and index, and has a check box reflecting the stored result. Each
 * getView call inflates a fresh row and builds its own PGNOptions, GameMode and
 * DroidChessController; the controller's GUIInterface forwards positions to the row's
 * ChessBoardPlay, and the entry's FEN is then loaded into that controller. Tapping a row opens
 * WorkXitiChessActivity with thirteen of the entry's fields as extras. setData and addData
 * maintain the JSONArray that getCount, getItem and getView read by position.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenlerio.homework.WorkXitiChessActivity;
import com.fenlerio.stockfish.CheckerBoard;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentXitiAdapter extends BaseAdapter {

	private BaseApplication baseApp;
	private JSONArray dataArray;
	private Context mContext;
	private String resourceUrl;
	private String cachePath;

	public StudentXitiAdapter(Context context) {
		baseApp = BaseApplication.getInstance();
		this.mContext = context;
		resourceUrl = mContext.getResources().getString(R.string.resource_url);
	}

	public void setData(JSONArray dataArray) {
		this.dataArray = dataArray;
	}

	/**
	 * Appends into the array from setData, which must be non-null first. A non-object element ends
	 * the loop with the earlier ones already appended.
	 */
	public void addData(JSONArray _array) throws Exception {
		try {
			for (int i = 0; i < _array.length(); i++) {
				JSONObject json = _array.getJSONObject(i);
				dataArray.put(json);
			}
		} catch (Exception e) {
			throw e;
		}
		setData(dataArray);
	}

	@Override
	public int getCount() {
		if (dataArray != null)
			return dataArray.length();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Null when no array is set or the position is out of range.
		JSONObject json = null;
		try {
			if (dataArray != null)
				json = dataArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  View mView;
	        CheckBox cb_box;
	        TextView tv_look;
	        TextView tv_name;
	        ChessBoardPlay cb1;
		  PGNOptions po = new PGNOptions();
	        GameMode gm = new GameMode(GameMode.PLAYER_WHITE);
	        DroidChessController controller;
	        CheckerBoard chessboard1;
        
        // A new row is inflated on every call and convertView is not reused, so each row owns its
        // own board views and controller rather than sharing state with a recycled row.
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_studentxiti_listview, parent, false);
 
        chessboard1 = (CheckerBoard)mView.findViewById(R.id.checkerBoard1);
        cb1 = (ChessBoardPlay) mView.findViewById(R.id.chessboard1);
        tv_name = (TextView) mView.findViewById(R.id.tv_name);
        cb_box = (CheckBox) mView.findViewById(R.id.cb_box);
        tv_look = (TextView) mView.findViewById(R.id.tv_look);
        
        // The view options turn on variations, comments and annotation glyphs, hide headers and
        // use the local piece type. The same object is later handed to the board through
        // setPgnOptions, so both read identical settings.
        po.view.variations = true;
		po.view.comments = true;
		po.view.nag = true;
		po.view.headers = false;
		po.view.pieceType = PGNOptions.PT_LOCAL;

		// Import and export both keep variations, comments and annotations; export also leaves out
		// player actions and clock data.
		po.imp.variations = true;
		po.imp.comments = true;
		po.imp.nag = true;

		po.exp.variations = true;
		po.exp.comments = true;
		po.exp.nag = true;
		po.exp.playerAction = false;
		po.exp.clockInfo = false;
		 // Of these callbacks, only setPosition changes the row, by drawing the given position on
		 // cb1. getContext and playerName return null, the boolean queries return false, and the
		 // rest do nothing.
		 controller = new DroidChessController(new GUIInterface() {

			@Override
			public Context getContext() {
				return null;
			}

			@Override
			public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
				cb1.setPosition(pos);
			}

			@Override
			public void setSelection(Move m) {

			}

			@Override
			public void setStatus(GameStatus s) {

			}

			@Override
			public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

			}

			@Override
			public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

			}

			@Override
			public void setAnimMove(Position sourcePos, Move m, boolean forward) {

			}

			@Override
			public void moveListUpdated() {

			}

			@Override
			public void updateTimeControlTitle() {

			}

			@Override
			public void updateEngineTitle() {

			}

			@Override
			public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

			}

			@Override
			public void requestPromotePiece() {

			}

			@Override
			public void runOnUIThread(Runnable runnable) {

			}

			@Override
			public void reportInvalidMove(Move m) {

			}

			@Override
			public void computerMoveMade(String move) {

			}

			@Override
			public void reportEngineName(String engineName) {

			}

			@Override
			public void reportEngineError(String error) {

			}

			@Override
			public void reportMoveHints(GameTree.Node hints) {

			}

			@Override
			public String playerName() {
				return null;
			}

			@Override
			public void getEvaluation(String evaluation) {

			}

			@Override
			public boolean ponderMode() {
				return false;
			}

			@Override
			public boolean discardVariations() {
				return false;
			}

			@Override
			public boolean whiteBasedScores() {
				return false;
			}
		}, null, po);

		
		         
		// The board is made focusable and clickable and takes the same PGN options object as the
		// controller.
		cb1.setFocusable(true);
		cb1.requestFocus();
		cb1.setClickable(true);
		cb1.setPgnOptions(po);

		// A new game with the player as white is started on each call, before the entry's FEN is
		// applied below.
		controller.newGame(gm, new TimeControlData());
		 try {
			 // Every field falls back to an empty string when missing or JSON null, so the extras
			 // and the board input are never null.
			 JSONObject json = dataArray.getJSONObject(position);
	            String ex_id;
	            ex_id = json.isNull("ex_id") ? "" : json.getString("ex_id");
	            String chapter;
	            chapter = json.isNull("chapter") ? "" : json.getString("chapter");
	            String like;
	            like = json.isNull("like") ? "" : json.getString("like");
	            String exer_id;
	            exer_id = json.isNull("exer_id") ? "" : json.getString("exer_id");
	            String exer_wrong;
	            exer_wrong = json.isNull("exer_wrong") ? "" : json
	                    .getString("exer_wrong");
	            String end_time;
	            end_time = json.isNull("end_time") ? "" : json
	                    .getString("end_time");
	            String begin_time;
	            begin_time = json.isNull("begin_time") ? "" : json
	                    .getString("begin_time");
	            String index;
	            index = json.isNull("index") ? "" : json.getString("index");
	            String directory;
	            directory = json.isNull("directory") ? "" : json
	                    .getString("directory");
	            String stu_id;
	            stu_id = json.isNull("stu_id") ? "" : json.getString("stu_id");
	            String used_time;
	            used_time = json.isNull("used_time") ? "" : json
	                    .getString("used_time");
	            String exer_result;
	            exer_result = json.isNull("exer_result") ? "" : json
	                    .getString("exer_result");
	            String hw_id;
	            hw_id = json.isNull("hw_id") ? "" : json.getString("hw_id");
	            String pgn;
	            pgn = json.isNull("pgn") ? "" : json.getString("pgn");
	            String id;
	            id = json.isNull("id") ? "" : json.getString("id");
	            String fen;
	            fen = json.isNull("fen") ? "" : json.getString("fen");
	            String rel_id;
	            rel_id = json.isNull("rel_id") ? "" : json.getString("rel_id");
	            String desc;
	            desc = json.isNull("desc") ? "" : json.getString("desc");
	            String pur;
	            pur = json.isNull("pur") ? "" : json.getString("pur");
	            String steps;
	            steps = json.isNull("steps") ? "" : json.getString("steps");

	            // Loads the FEN with an empty second argument. The board shows positions only
	            // through the setPosition callback above.
	            controller.setFENOrPGN(fen, "");
	            // For example, chapter "3" and index "5" give "3 5"; a missing index leaves a
	            // trailing space.
	            tv_name.setText(chapter + " " + index);
	           
        	 // The box shows only for a non-empty exer_result and is ticked only for exactly "1".
        	 // A result of "0" shows it unticked, and an empty result hides it without taking
        	 // space.
        	 if (!StringUtils.isNullOrEmpty(exer_result)) {
 				cb_box.setVisibility(View.VISIBLE);
 				if ("1".equals(exer_result)) {
 					cb_box.setChecked(true);
 				} else {
 					cb_box.setChecked(false);
 				}
 			} else {
 				cb_box.setVisibility(View.GONE);
 			}
        	 // Final copies let the anonymous listener capture this entry's values.
        	 final String finalFen = fen;
					final String finalPgn = pgn;
					final String finalRel_id = rel_id;
					final String finalHw_id = hw_id;
					final String finalIndex = index;
					final String finalDirectory = directory;
					final String finalSteps = steps;
					final String finalEx_id = ex_id;
					final String finalChapter = chapter;
					final String finalStu_id = stu_id;
					final String finalExer_result = exer_result;
					final String finalPur = pur;
					final String finalDesc = desc;
        	 
        	 // The whole row opens the exercise screen, passing the thirteen captured values as
        	 // extras named by their JSON keys.
        	 mView.setOnClickListener(new View.OnClickListener() {

     			@Override
     			public void onClick(View v) {
     				Intent intent = new Intent(mContext,WorkXitiChessActivity.class);
     					intent.putExtra("fen", finalFen);
     					intent.putExtra("directory", finalDirectory);
     					intent.putExtra("index", finalIndex);
     					intent.putExtra("stu_id", finalStu_id);
     					intent.putExtra("chapter", finalChapter);
     					intent.putExtra("pgn", finalPgn);
     					intent.putExtra("pur", finalPur);
     					intent.putExtra("ex_id", finalEx_id);
     					intent.putExtra("rel_id", finalRel_id);
     					intent.putExtra("hw_id", finalHw_id);
     					intent.putExtra("desc", finalDesc);
     					intent.putExtra("exer_result", finalExer_result);
     					intent.putExtra("steps", finalSteps);
     					mContext.startActivity(intent);

     			}
     		});
		 }
		 catch(Exception e){

		 // A failure while binding is only logged, and the row is still returned. It shows
		 // whatever was set before the failure, and it has no click listener if the failure came
		 // before the listener was attached.
		 e.printStackTrace();
		 }
        return mView;
	
	}
	
	/**
	 * Names the five widgets of one exercise row; getView instead looks them up into local
	 * variables on each call.
	 */
	public class ViewHolder
    {
        public TextView tv_name;
        public CheckBox cb_box;
        public TextView tv_look;
        public ChessBoardPlay cb1;
        public CheckerBoard chessboard1;
    }

}
