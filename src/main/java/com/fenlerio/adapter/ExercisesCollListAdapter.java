/*
 * Parses collected exercise records from a JSON array and shows them in a list two per row, each
 * row holding two chessboard previews. addData turns the array into CuoTiInfo objects, and setData
 * groups that flat list into pages of two through splitList. getCount, getItem and getView all
 * read that grouped list, so row index position covers items position*2 and position*2+1. For each
 * row, getView builds new views and two DroidChessController instances whose setPosition callback
 * draws onto their own board, then loads each item's FEN and gives it a 1-based serial number. A
 * board click starts CuoTiAndZhongDianTiActivity with that item's fields as extras.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlerio.entity.CuoTiInfo;
import com.fenlerio.scientific.CuoTiAndZhongDianTiActivity;
import com.fenlerio.scientific.ExercisesCollListActivity;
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
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: ExercisesCollListAdapter
 * @Description:习题库收藏的Adapter
 */
public class ExercisesCollListAdapter extends BaseAdapter {



    private String resourceUrl;

    private BaseApplication baseApp = BaseApplication.getInstance();

    private String cachePath;

    private Context mContext;

    private JSONArray dataArray;

    /**
     * Rows of at most pageSize items, built by splitList; stays null until setData receives a
     * non-empty list, and becomes null again after empty input.
     */
    private List<List<CuoTiInfo>> result;

    @Override
    public int getCount() {

        // Counts rows (groups), not exercises: 5 exercises at page size 2 give 3 rows.
        return result == null ? 0 : result.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole group for the row as a List<CuoTiInfo>, not a single exercise; null
        // while no data is set.
        if (result != null) {
            return result.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The context is kept both for inflating rows and for starting the detail activity when a
     * board is clicked.
     */
    public ExercisesCollListAdapter(Context context) {
        this.mContext = context;
        this.resourceUrl = mContext.getResources().getString(R.string.resource_url);
    }

    /**
     * Replaces any earlier rows completely. A null or empty list, or a limit below 1, leaves
     * result null so the list shows nothing. It does not call notifyDataSetChanged, so the list
     * only redraws when the caller does.
     */
    public void setData(List<CuoTiInfo> prams, int limit) {
        this.result = splitList(prams, limit);
    }


    /**
     * Replaces the adapter's data rather than appending to it, because it ends by calling setData.
     * JSONObject.isNull is true for both an absent key and a JSON null, so any missing field
     * becomes an empty string. obType is copied from the static ExercisesCollListActivity.type at
     * parse time, not at click time.
     */
    public void addData(JSONArray array) throws Exception {

        List<CuoTiInfo> ret = new ArrayList<CuoTiInfo>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                CuoTiInfo cuoTiInfo = new CuoTiInfo();
                cuoTiInfo.setDate(obj.isNull("date") ? "" : obj.getString("date"));
                cuoTiInfo.setViewpoint(obj.isNull("viewpoint") ? "" : obj.getString("viewpoint"));
                cuoTiInfo.setDepict(obj.isNull("depict") ? "" : obj.getString("depict"));
                cuoTiInfo.setError_id(obj.isNull("error_id") ? "" : obj.getString("error_id"));
                cuoTiInfo.setAi(obj.isNull("ai") ? "" : obj.getString("ai"));
                cuoTiInfo.setControl(obj.isNull("control") ? "" : obj.getString("control"));
                cuoTiInfo.setType(obj.isNull("type") ? "" : obj.getString("type"));
                cuoTiInfo.setSteps(obj.isNull("steps") ? "" : obj.getString("steps"));
                cuoTiInfo.setUuid(obj.isNull("uuid") ? "" : obj.getString("uuid"));
                cuoTiInfo.setFen(obj.isNull("fen") ? "" : obj.getString("fen"));
                cuoTiInfo.setImport_date(obj.isNull("import_date") ? "" : obj.getString("import_date"));
                cuoTiInfo.setRole_id(obj.isNull("role_id") ? "" : obj.getString("role_id"));
                cuoTiInfo.setPgn(obj.isNull("pgn") ? "" : obj.getString("pgn"));
                cuoTiInfo.setName(obj.isNull("name") ? "" : obj.getString("name"));
                cuoTiInfo.setId(obj.isNull("id") ? "" : obj.getString("id"));
                cuoTiInfo.setJudge(obj.isNull("judge") ? "" : obj.getString("judge"));
                cuoTiInfo.setExercises_id(obj.isNull("exercises_id") ? "" : obj.getString("exercises_id"));
                cuoTiInfo.setHand(obj.isNull("hand") ? "" : obj.getString("hand"));
                cuoTiInfo.setObType(ExercisesCollListActivity.type);
                ret.add(cuoTiInfo);
            }

        } catch (Exception e) {
            // Rethrows unchanged, so a non-object element or another parse failure propagates and
            // setData is never reached; the rows shown before the call stay as they were.
            throw e;
        }
        // Page size 2 matches the two boards in each row. getView only fills groups of size 1 or
        // 2.
        setData(ret, 2);
    }


    /**
     * Returns null instead of an empty list for null or empty input or a pageSize below 1. Each
     * page comes from List.subList, so it is a view backed by the input list, and a later
     * structural change to that list invalidates the pages.
     */
    public List<List<CuoTiInfo>> splitList(List<CuoTiInfo> list, int pageSize) {

        if (list == null || list.size() == 0 || pageSize < 1) {
            return null;
        }
        List<List<CuoTiInfo>> listArray = new ArrayList<List<CuoTiInfo>>();
        int listSize = list.size();
        // Ceiling division: with 5 items and pageSize 2, (5 + 2 - 1) / 2 = 3 pages.
        int pageCount = (listSize + pageSize - 1) / pageSize;
        for (int i = 0; i < pageCount; i++) {
            List<CuoTiInfo> subList;
            // Worked case with 5 items: at i = 2, (i + 1) * 2 = 6 is not greater than 5, so the
            // last page is subList(4, 5), holding one item.
            if (listSize > (i + 1) * pageSize) {
                subList = list.subList(i * pageSize, (i + 1) * pageSize);
            } else {
                subList = list.subList(i * pageSize, listSize);
            }

            listArray.add(subList);
        }

        return listArray;
    }


    /**
     * Inflates a new row view on every call without using convertView, so each bound row gets its
     * own boards and controllers. Both boards are reset to a new game before the exercise
     * positions are loaded into them.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflator = LayoutInflater.from(mContext);
        final View v = inflator.inflate(R.layout.item_exercisescolllist_listview, parent, false);
        final ChessBoardPlay cb1 = (ChessBoardPlay) v.findViewById(R.id.chessboard1);
        final TextView tv1 = (TextView) v.findViewById(R.id.tv_name1);
        final ChessBoardPlay cb2 = (ChessBoardPlay) v.findViewById(R.id.chessboard2);
        final TextView tv2 = (TextView) v.findViewById(R.id.tv_name2);

        final RelativeLayout rl1 = (RelativeLayout) v.findViewById(R.id.rl_1);
        final RelativeLayout rl2 = (RelativeLayout) v.findViewById(R.id.rl_2);

        // One PGNOptions and one GameMode are shared by both controllers and both boards. Headers
        // are hidden and local piece letters are used for display. Variations, comments and NAGs
        // are on for viewing, import and export, while export leaves out player actions and clock
        // info.
        PGNOptions pgnOptions = new PGNOptions();
        GameMode gameMode = new GameMode(GameMode.PLAYER_WHITE);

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

        // Of these callbacks, only setPosition does work: it copies the controller's position onto
        // cb1, which is how newGame and setFENOrPGN become visible on the first board. Every other
        // callback does nothing or returns null or false.
        final DroidChessController chess1 = new DroidChessController(new GUIInterface() {
            @Override
            public void setPosition(Position pos, String variantInfo,
                                    ArrayList<Move> variationList) {

                cb1.setPosition(pos);
            }

            @Override
            public void setSelection(Move m) {

            }

            @Override
            public void setAnimMove(Position sourcePos, Move m,
                                    boolean forward) {

            }

            @Override
            public void setStatus(GameStatus status) {

            }

            @Override
            public void reportInvalidMove(Move m) {

            }

            @Override
            public void runOnUIThread(Runnable runnable) {

            }

            @Override
            public void updateMaterialDifferenceTitle(
                    Util.MaterialDiff materialDiff) {

            }

            @Override
            public String playerName() {
                return null;
            }

            @Override
            public boolean whiteBasedScores() {
                return false;
            }

            @Override
            public void updateTimeControlTitle() {

            }

            @Override
            public void updateEngineTitle() {

            }

            @Override
            public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

            }

            @Override
            public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

            }

            @Override
            public void reportMoveHints(GameTree.Node hints) {

            }

            @Override
            public void requestPromotePiece() {

            }

            @Override
            public void reportEngineName(String engineName) {

            }

            @Override
            public void reportEngineError(String errMsg) {

            }

            @Override
            public void moveListUpdated() {

            }

            @Override
            public void getEvaluation(String evaluation) {

            }

            @Override
            public void computerMoveMade(String move) {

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
            public Context getContext() {
                return null;
            }
        }, null, pgnOptions);

        // Same callback set as chess1, except that setPosition draws onto cb2, the second board of
        // the row.
        final DroidChessController chess2 = new DroidChessController(new GUIInterface() {
            @Override
            public void setPosition(Position pos, String variantInfo,
                                    ArrayList<Move> variationList) {

                cb2.setPosition(pos);
            }

            @Override
            public void setSelection(Move m) {

            }

            @Override
            public void setAnimMove(Position sourcePos, Move m,
                                    boolean forward) {

            }

            @Override
            public void setStatus(GameStatus status) {

            }

            @Override
            public void reportInvalidMove(Move m) {

            }

            @Override
            public void runOnUIThread(Runnable runnable) {

            }

            @Override
            public void updateMaterialDifferenceTitle(
                    Util.MaterialDiff materialDiff) {

            }

            @Override
            public String playerName() {
                return null;
            }

            @Override
            public boolean whiteBasedScores() {
                return false;
            }

            @Override
            public void updateTimeControlTitle() {

            }

            @Override
            public void updateEngineTitle() {

            }

            @Override
            public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

            }

            @Override
            public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

            }

            @Override
            public void reportMoveHints(GameTree.Node hints) {

            }

            @Override
            public void requestPromotePiece() {

            }

            @Override
            public void reportEngineName(String engineName) {

            }

            @Override
            public void reportEngineError(String errMsg) {

            }

            @Override
            public void moveListUpdated() {

            }

            @Override
            public void getEvaluation(String evaluation) {

            }

            @Override
            public void computerMoveMade(String move) {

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
            public Context getContext() {
                return null;
            }
        }, null, pgnOptions);

        // The board must be clickable for the OnClickListener set below to receive taps. The PGN
        // options are given to the board before the controller starts its game.
        cb1.setFocusable(true);
        cb1.requestFocus();
        cb1.setClickable(true);
        cb1.setPgnOptions(pgnOptions);
        // Starts a game in PLAYER_WHITE mode with a fresh TimeControlData so the controller has a
        // game to load the exercise FEN into.
        chess1.newGame(gameMode, new TimeControlData());

        cb2.setFocusable(true);
        cb2.requestFocus();
        cb2.setClickable(true);
        cb2.setPgnOptions(pgnOptions);
        chess2.newGame(gameMode, new TimeControlData());

        // Catches everything during binding. If result is null or the index is out of range, the
        // trace is printed and the row is returned without FENs or labels.
        try {
            // splitList never produces empty groups, and at page size 2 only sizes 1 and 2 occur.
            // Any other size would leave the row unfilled.
            if (result.get(position).size() > 0) {
                if (result.get(position).size() == 1) {
                    String fen = result.get(position).get(0).getFen();
                    chess1.setFENOrPGN(fen, "");
                    // The label is the name plus a 1-based serial number: row 0 shows 1, and row 3
                    // shows 7.
                    tv1.setText(result.get(position).get(0).getName() + " " + (position * 2 + 1));
                    rl1.setVisibility(View.VISIBLE);
                    // INVISIBLE, not GONE, so the empty second slot keeps its space in the row's
                    // layout.
                    rl2.setVisibility(View.INVISIBLE);

                    // The listener reads result when it is clicked, not when the row is bound. If
                    // setData has replaced the data in between, the click opens whatever item now
                    // sits at this row and slot.
                    cb1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Every CuoTiInfo field is passed as a string extra under its JSON key
                            // name, together with the displayed serial number.
                            Intent intent = new Intent(mContext, CuoTiAndZhongDianTiActivity.class);

                            intent.putExtra("error_id", result.get(position).get(0).getError_id());//错题/考题id
                            intent.putExtra("viewpoint", result.get(position).get(0).getViewpoint());
                            intent.putExtra("depict", result.get(position).get(0).getDepict());
                            intent.putExtra("ai", result.get(position).get(0).getAi());
                            intent.putExtra("control", result.get(position).get(0).getControl());
                            intent.putExtra("type", result.get(position).get(0).getType());//题类型
                            intent.putExtra("steps", result.get(position).get(0).getSteps());//走法
                            intent.putExtra("uuid", result.get(position).get(0).getUuid());//用户唯一标识
                            intent.putExtra("fen", result.get(position).get(0).getFen());//棋局fen
                            intent.putExtra("role_id", result.get(position).get(0).getRole_id());//所属角色
                            intent.putExtra("pgn", result.get(position).get(0).getPgn());
                            intent.putExtra("name", result.get(position).get(0).getName());
                            intent.putExtra("id", result.get(position).get(0).getId());
                            intent.putExtra("judge", result.get(position).get(0).getJudge());
                            intent.putExtra("exercises_id", result.get(position).get(0).getExercises_id());
                            intent.putExtra("hand", result.get(position).get(0).getHand());
                            intent.putExtra("serial_number", (position * 2 + 1) + "");
                            // Intent extras are keyed by name, so this second "type" replaces the
                            // item's own type put above; the activity receives the static list
                            // type.
                            intent.putExtra("type", ExercisesCollListActivity.type);


                            mContext.startActivity(intent);

                        }
                    });
                } else if (result.get(position).size() == 2) {
                    // Both slots are shown, each with its own FEN and label.
                    rl1.setVisibility(View.VISIBLE);
                    rl2.setVisibility(View.VISIBLE);
                    String fen = result.get(position).get(0).getFen();
                    chess1.setFENOrPGN(fen, "");
                    tv1.setText(result.get(position).get(0).getName() + " " + (position * 2 + 1));
                    String fen1 = result.get(position).get(1).getFen();
                    chess2.setFENOrPGN(fen1, "");
                    // The second item's serial is one higher than the first's: row 3 shows 7 and
                    // 8.
                    tv2.setText(result.get(position).get(1).getName() + " " + (position * 2 + 2));

                    cb1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(mContext, CuoTiAndZhongDianTiActivity.class);

                            intent.putExtra("error_id", result.get(position).get(0).getError_id());//错题/考题id
                            intent.putExtra("viewpoint", result.get(position).get(0).getViewpoint());
                            intent.putExtra("depict", result.get(position).get(0).getDepict());
                            intent.putExtra("ai", result.get(position).get(0).getAi());
                            intent.putExtra("control", result.get(position).get(0).getControl());
                            intent.putExtra("type", result.get(position).get(0).getType());//题类型
                            intent.putExtra("steps", result.get(position).get(0).getSteps());//走法
                            intent.putExtra("uuid", result.get(position).get(0).getUuid());//用户唯一标识
                            intent.putExtra("fen", result.get(position).get(0).getFen());//棋局fen
                            intent.putExtra("role_id", result.get(position).get(0).getRole_id());//所属角色
                            intent.putExtra("pgn", result.get(position).get(0).getPgn());
                            intent.putExtra("name", result.get(position).get(0).getName());
                            intent.putExtra("id", result.get(position).get(0).getId());
                            intent.putExtra("judge", result.get(position).get(0).getJudge());
                            intent.putExtra("exercises_id", result.get(position).get(0).getExercises_id());
                            intent.putExtra("hand", result.get(position).get(0).getHand());
                            intent.putExtra("serial_number", (position * 2 + 1) + "");
                            intent.putExtra("type", ExercisesCollListActivity.type);

                            mContext.startActivity(intent);

                        }
                    });
                    // cb2 gets a listener only in this two-item branch. In the single-item branch
                    // it has none, and its container is invisible.
                    cb2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(mContext, CuoTiAndZhongDianTiActivity.class);

                            // Index 1 selects the row's second exercise. The extras are otherwise
                            // the same as in the cb1 listener.
                            intent.putExtra("error_id", result.get(position).get(1).getError_id());//错题/考题id
                            intent.putExtra("viewpoint", result.get(position).get(1).getViewpoint());
                            intent.putExtra("depict", result.get(position).get(1).getDepict());
                            intent.putExtra("ai", result.get(position).get(1).getAi());
                            intent.putExtra("control", result.get(position).get(1).getControl());
                            intent.putExtra("type", result.get(position).get(1).getType());//题类型
                            intent.putExtra("steps", result.get(position).get(1).getSteps());//走法
                            intent.putExtra("uuid", result.get(position).get(1).getUuid());//用户唯一标识
                            intent.putExtra("fen", result.get(position).get(1).getFen());//棋局fen
                            intent.putExtra("role_id", result.get(position).get(1).getRole_id());//所属角色
                            intent.putExtra("pgn", result.get(position).get(1).getPgn());
                            intent.putExtra("name", result.get(position).get(1).getName());
                            intent.putExtra("id", result.get(position).get(1).getId());
                            intent.putExtra("judge", result.get(position).get(1).getJudge());
                            intent.putExtra("exercises_id", result.get(position).get(1).getExercises_id());
                            intent.putExtra("hand", result.get(position).get(1).getHand());
                            // Matches the number shown in tv2, position * 2 + 2.
                            intent.putExtra("serial_number", (position * 2 + 2) + "");
                            intent.putExtra("type", ExercisesCollListActivity.type);


                            mContext.startActivity(intent);

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The row is returned even when binding threw, so the list always gets a view for every
        // position it asks for.
        return v;
    }

}
