/*
 * Shows chess exercises as a paged RecyclerView in which each row holds up to four small boards
 * that only display positions. addData turns a JSON array into TikuInfo records, appends them to
 * the public list, and regroups the whole list into pages of four through setData and splitList.
 * Once pages exist, getItemCount reports the number of pages. onBindViewHolder shows one slot per
 * record on a page, labels it, and loads its FEN or PGN into that slot's DroidChessController; a
 * tap on the slot opens SubjectChessActivity with the record's fields as extras. Each Holder owns
 * four controllers whose GUI callbacks only forward positions to the matching ChessBoardPlay view.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.entity.TikuInfo;
import com.fenlerio.homework.SubjectChessActivity;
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
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter whose items are pages of records, not single records; each row binds up to four records
 * from one page.
 */
public class ChessManualRecyclerViewAdapter extends RecyclerView.Adapter<ChessManualRecyclerViewAdapter.Holder> {
    private String cachePath;
    private String resourceUrl;
    private Context context;
    /**
     * Collects every record parsed by addData across all calls. The pages in result are subList
     * views over this list. Changing it structurally without calling setData again can make reads
     * of the old pages throw ConcurrentModificationException.
     */
    public List<TikuInfo> list = new ArrayList<>();
    private int count; // item总数
    /**
     * Pages of records built by splitList. Stays null until addData has produced at least one
     * record, and while it is null getItemCount falls back to count.
     */
    private List<List<TikuInfo>> result;
    private BaseApplication baseApp = BaseApplication.getInstance();


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * count sets how many rows are reported before any data arrives, because result is still null
     * then.
     */
    public ChessManualRecyclerViewAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }
    /**
     * Parses each object into a TikuInfo. A key that is missing or holds JSON null becomes an
     * empty string, since isNull is true in both cases. A JSON error is rethrown unchanged;
     * records parsed before it stay in list but are not regrouped, because setData is then
     * skipped.
     */
    public void addData(JSONArray jsonArray) throws Exception {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TikuInfo tikuInfo = new TikuInfo();
                tikuInfo.setChapter(jsonObject.isNull("chapter") ? "" :jsonObject.getString("chapter"));
                tikuInfo.setViewpoint(jsonObject.isNull("viewpoint") ? "" : jsonObject.getString("viewpoint"));
                tikuInfo.setDepict(jsonObject.isNull("depict") ? "" : jsonObject.getString("depict"));
                tikuInfo.setExer_id(jsonObject.isNull("exer_id") ? "" : jsonObject.getString("exer_id"));
                tikuInfo.setLike(jsonObject.isNull("like") ? "" : jsonObject.getString("like"));
                tikuInfo.setControl(jsonObject.isNull("control") ? "" : jsonObject.getString("control"));
                tikuInfo.setRel_id(jsonObject.isNull("rel_id") ? "" : jsonObject.getString("rel_id"));
                tikuInfo.setPur(jsonObject.isNull("pur") ? "" : jsonObject.getString("pur"));
                tikuInfo.setDirectory(jsonObject.isNull("directory") ? "" : jsonObject.getString("directory"));
                tikuInfo.setSteps(jsonObject.isNull("steps") ? "" : jsonObject.getString("steps"));
                tikuInfo.setFen(jsonObject.isNull("fen") ? "" : jsonObject.getString("fen"));
                tikuInfo.setPgn(jsonObject.isNull("pgn") ? "" : jsonObject.getString("pgn"));
                tikuInfo.setName(jsonObject.isNull("name") ? "" : jsonObject.getString("name"));
                tikuInfo.setJudge(jsonObject.isNull("judge") ? "" : jsonObject.getString("judge"));
                tikuInfo.setHand(jsonObject.isNull("hand") ? "" : jsonObject.getString("hand"));
                // The JSON key index is kept as a string through setIndexs and used in the row
                // caption; it is separate from the numeric setIndex below.
                tikuInfo.setIndexs(jsonObject.isNull("index") ? "" : jsonObject.getString("index"));
                // index is the object's position within this array and sum is this array's length.
                // For example, a 10-element array gives indices 0 to 9, each with sum 10.
                tikuInfo.setIndex(i);
                tikuInfo.setSum(jsonArray.length());
                list.add(tikuInfo);
            }
        }catch (Exception e){
            throw e;
        }
        // Regroups the whole accumulated list, not just this batch, into pages of four. Doing this
        // after every append keeps result in step with list.
        setData(list,4);
    }
    /**
     * Replaces result wholesale. It does not notify the adapter, so the RecyclerView redraws only
     * when a notify call is made elsewhere.
     */
    public void setData(List<TikuInfo> lists,int n){
        result = splitList(lists, n);
    }
    /**
     * Returns null, not an empty list, when the list is null or empty or pageSize is below 1. Each
     * page is a subList view, so later changes to elements of list show through it.
     */
    public List<List<TikuInfo>> splitList(List<TikuInfo> list, int pageSize) {
        List<List<TikuInfo>> listArray = null;
        if (list == null || list.size() == 0) {
            return listArray;
        }
        if (pageSize < 1) {
            return listArray;
        }
        listArray = new ArrayList<List<TikuInfo>>();
        int count = list.size();
        // Ceiling division. For example, 10 items with pageSize 4 give (10+3)/4 = 3 pages,
        // covering [0,4), [4,8) and [8,10).
        int pageCount = (count + pageSize - 1) / pageSize;
        for (int i = 0; i < pageCount; i++) {
            int fromIndex = i * pageSize;
            int toIndex = (i + 1) * pageSize;
            // Clamps the last page to the list's end; in the example above, toIndex 12 becomes 10.
            if (toIndex > count) {
                toIndex = count;
            }
            listArray.add(list.subList(fromIndex, toIndex));
        }
        return listArray;
    }

    /**
     * Asks for the first count positions to be rebound. Once result is set, the number of rows
     * shown is result.size(), which can differ from count.
     */
    public void onRefresh() {
        notifyItemRangeChanged(0, count);
    }

    /**
     * Grows count by three and announces three new positions at its old end. For example, 5
     * becomes 8 and positions 5 to 7 are inserted. This changes getItemCount only while result is
     * null.
     */
    public void onLoadMore() {
        count += 3;
        notifyItemRangeInserted(count - 3, 3);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView attaches the row itself, while the
        // parent's layout params are still applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chess_manual_recyclerview, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // The caption reads "page N" in Chinese, where N is the adapter position plus one, so the
        // first row is page 1.
        holder.tv_count.setText("第" + (position+1) + "页");
        try {
            // Pages built by addData hold one to four records, so exactly one branch below
            // applies. Slots past the page size are set INVISIBLE rather than GONE, so they keep
            // their space. A recycled holder's hidden slots keep their old text and board, but
            // cannot be seen.
            if (result.get(position).size() > 0) {
                if (result.get(position).size() == 1) {
                    holder.rl_1.setVisibility(View.VISIBLE);
                    holder.rl_2.setVisibility(View.INVISIBLE);
                    holder.rl_3.setVisibility(View.INVISIBLE);
                    holder.rl_4.setVisibility(View.INVISIBLE);
                    // The caption is the chapter and the string index joined by a space.
                    // setFENOrPGN loads this record into slot one's controller, whose setPosition
                    // callback then draws it on cb1.
                    holder.tv_1.setText(result.get(position).get(0).getChapter()+" "+result.get(position).get(0).getIndexs());
                    holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(), result.get(position).get(0).getPgn());
                }else if (result.get(position).size() == 2) {
                    holder.rl_1.setVisibility(View.VISIBLE);
                    holder.rl_2.setVisibility(View.VISIBLE);
                    holder.rl_3.setVisibility(View.INVISIBLE);
                    holder.rl_4.setVisibility(View.INVISIBLE);
                    holder.tv_1.setText(result.get(position).get(0).getChapter()+" "+result.get(position).get(0).getIndexs());
                    holder.tv_2.setText(result.get(position).get(1).getChapter()+" "+result.get(position).get(1).getIndexs());
                    holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(),result.get(position).get(0).getPgn());
                    holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(),result.get(position).get(1).getPgn());
                }else if (result.get(position).size() == 3) {
                    holder.rl_1.setVisibility(View.VISIBLE);
                    holder.rl_2.setVisibility(View.VISIBLE);
                    holder.rl_3.setVisibility(View.VISIBLE);
                    holder.rl_4.setVisibility(View.INVISIBLE);
                    holder.tv_1.setText(result.get(position).get(0).getChapter()+" "+result.get(position).get(0).getIndexs());
                    holder.tv_2.setText(result.get(position).get(1).getChapter()+" "+result.get(position).get(1).getIndexs());
                    holder.tv_3.setText(result.get(position).get(2).getChapter()+" "+result.get(position).get(2).getIndexs());
                    holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(),result.get(position).get(0).getPgn());
                    holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(),result.get(position).get(1).getPgn());
                    holder.ctrl3.setFENOrPGN(result.get(position).get(2).getFen(),result.get(position).get(2).getPgn());
                }else if (result.get(position).size() == 4) {
                    holder.rl_1.setVisibility(View.VISIBLE);
                    holder.rl_2.setVisibility(View.VISIBLE);
                    holder.rl_3.setVisibility(View.VISIBLE);
                    holder.rl_4.setVisibility(View.VISIBLE);
                    holder.tv_1.setText(result.get(position).get(0).getChapter()+" "+result.get(position).get(0).getIndexs());
                    holder.tv_2.setText(result.get(position).get(1).getChapter()+" "+result.get(position).get(1).getIndexs());
                    holder.tv_3.setText(result.get(position).get(2).getChapter()+" "+result.get(position).get(2).getIndexs());
                    holder.tv_4.setText(result.get(position).get(3).getChapter()+" "+result.get(position).get(3).getIndexs());
                    holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(),result.get(position).get(0).getPgn());
                    holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(),result.get(position).get(1).getPgn());
                    holder.ctrl3.setFENOrPGN(result.get(position).get(2).getFen(),result.get(position).get(2).getPgn());
                    holder.ctrl4.setFENOrPGN(result.get(position).get(3).getFen(),result.get(position).get(3).getPgn());
                }
            }
            // Listeners are set again on every bind, so a recycled holder opens the records of its
            // current page. Each listener reads result at click time, using the position this bind
            // received.
            holder.chessLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the record's fields as extras. The index extra here is the numeric
                    // position within the record's parse batch and sum is that batch's size, not
                    // the string index shown in the caption.
                    Intent intent = new Intent(context, SubjectChessActivity.class);
                    intent.putExtra("fen",result.get(position).get(0).getFen());
                    intent.putExtra("index",result.get(position).get(0).getIndex());
                    intent.putExtra("directory",result.get(position).get(0).getDirectory());
                    intent.putExtra("rel_id",result.get(position).get(0).getRel_id());
                    intent.putExtra("chapter",result.get(position).get(0).getChapter());
                    intent.putExtra("sum",result.get(position).get(0).getSum());
                    intent.putExtra("pur",result.get(position).get(0).getPur());
                    intent.putExtra("steps",result.get(position).get(0).getSteps());
                    intent.putExtra("pgn",result.get(position).get(0).getPgn());
                    context.startActivity(intent);
                }
            });
            // Same as slot one but for the page's second record. The extras use the same keys in a
            // different order, which does not affect lookup by key.
            holder.chessLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SubjectChessActivity.class);
                    intent.putExtra("fen",result.get(position).get(1).getFen());
                    intent.putExtra("index",result.get(position).get(1).getIndex());
                    intent.putExtra("rel_id",result.get(position).get(1).getRel_id());
                    intent.putExtra("directory",result.get(position).get(1).getDirectory());
                    intent.putExtra("chapter",result.get(position).get(1).getChapter());
                    intent.putExtra("sum",result.get(position).get(1).getSum());
                    intent.putExtra("pur",result.get(position).get(1).getPur());
                    intent.putExtra("steps",result.get(position).get(1).getSteps());
                    intent.putExtra("pgn",result.get(position).get(1).getPgn());
                    context.startActivity(intent);
                }
            });
            // Same as slot one but for the page's third record.
            holder.chessLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SubjectChessActivity.class);
                    intent.putExtra("fen",result.get(position).get(2).getFen());
                    intent.putExtra("index",result.get(position).get(2).getIndex());
                    intent.putExtra("rel_id",result.get(position).get(2).getRel_id());
                    intent.putExtra("directory",result.get(position).get(2).getDirectory());
                    intent.putExtra("chapter",result.get(position).get(2).getChapter());
                    intent.putExtra("sum",result.get(position).get(2).getSum());
                    intent.putExtra("pur",result.get(position).get(2).getPur());
                    intent.putExtra("steps",result.get(position).get(2).getSteps());
                    intent.putExtra("pgn",result.get(position).get(2).getPgn());
                    context.startActivity(intent);
                }
            });
            // Same as slot one but for the page's fourth record.
            holder.chessLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SubjectChessActivity.class);
                    intent.putExtra("fen",result.get(position).get(3).getFen());
                    intent.putExtra("index",result.get(position).get(3).getIndex());
                    intent.putExtra("rel_id",result.get(position).get(3).getRel_id());
                    intent.putExtra("directory",result.get(position).get(3).getDirectory());
                    intent.putExtra("chapter",result.get(position).get(3).getChapter());
                    intent.putExtra("sum",result.get(position).get(3).getSum());
                    intent.putExtra("pur",result.get(position).get(3).getPur());
                    intent.putExtra("steps",result.get(position).get(3).getSteps());
                    intent.putExtra("pgn",result.get(position).get(3).getPgn());
                    context.startActivity(intent);
                }
            });
        }catch (Exception e){
            // Any exception thrown while binding, for example when result is null, is printed and
            // swallowed. The row then keeps its page caption, plus whatever a reused holder showed
            // before.
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        // Once data is loaded, the row count is the page count; for example, 10 records give 3
        // rows. Before that, it is the count passed to the constructor or grown by onLoadMore.
        if (result!=null){
            return result.size();
        }else{
            return count;
        }
    }

    /**
     * Holds four board slots. Each slot pairs a CheckerBoard with a ChessBoardPlay that draws
     * positions, and has a caption, a tappable layout and a controller that owns the game shown
     * there.
     */
    class Holder extends RecyclerView.ViewHolder {

        public CheckerBoard chessboard1, chessboard2, chessboard3, chessboard4;
        public ChessBoardPlay cb1, cb2, cb3, cb4;
        public TextView tv_count,tv_1,tv_2,tv_3,tv_4;
        public DroidChessController ctrl1;
        public DroidChessController ctrl2;
        public DroidChessController ctrl3;
        public DroidChessController ctrl4;
        public GameMode gameMode;
        public PGNOptions pgnOptions;
        /**
         * chessLayoutN are the tap targets. rl_N are the slot containers whose visibility
         * onBindViewHolder sets according to the page size.
         */
        RelativeLayout chessLayout1,chessLayout2,chessLayout3,chessLayout4,rl_1,rl_2,rl_3,rl_4;
        CheckBox cb_box1,cb_box2,cb_box3,cb_box4;
        public Holder(View itemView) {
            super(itemView);

            // A single PGNOptions object is shared by all four boards and controllers in this row,
            // so changing it affects every slot.
            this.pgnOptions = new PGNOptions();

            chessboard1 = itemView.findViewById(R.id.checkerBoard1);
            cb1 = itemView.findViewById(R.id.chessboard1);
            chessboard2 = itemView.findViewById(R.id.checkerBoard2);
            cb2 = itemView.findViewById(R.id.chessboard2);
            chessboard3 = itemView.findViewById(R.id.checkerBoard3);
            cb3 = itemView.findViewById(R.id.chessboard3);
            chessboard4 = itemView.findViewById(R.id.checkerBoard4);
            cb4 = itemView.findViewById(R.id.chessboard4);
            tv_count = itemView.findViewById(R.id.tv_count);
            rl_1 = itemView.findViewById(R.id.rl_1);
            rl_2 = itemView.findViewById(R.id.rl_2);
            rl_3 = itemView.findViewById(R.id.rl_3);
            rl_4 = itemView.findViewById(R.id.rl_4);
            tv_1 = itemView.findViewById(R.id.tv_1);
            tv_2 = itemView.findViewById(R.id.tv_2);
            tv_3 = itemView.findViewById(R.id.tv_3);
            tv_4 = itemView.findViewById(R.id.tv_4);
            chessLayout1 = itemView.findViewById(R.id.chessLayout1);
            chessLayout2 = itemView.findViewById(R.id.chessLayout2);
            chessLayout3 = itemView.findViewById(R.id.chessLayout3);
            chessLayout4 = itemView.findViewById(R.id.chessLayout4);
            cb_box1 = itemView.findViewById(R.id.cb_box1);
            cb_box2 = itemView.findViewById(R.id.cb_box2);
            cb_box3 = itemView.findViewById(R.id.cb_box3);
            cb_box4 = itemView.findViewById(R.id.cb_box4);

            // We want comments and variations.
            pgnOptions.view.variations = true;
            // The view shows variations, comments and NAG annotations, leaves out headers, and
            // uses local piece letters. Import keeps those same three. Export keeps them too but
            // leaves out player-action and clock data.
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
            // The controller reports through this GUIInterface, and the second constructor
            // argument is passed as null. Only setPosition acts: it draws the controller's current
            // position on cb1, so the board follows whatever setFENOrPGN loads.
            ctrl1 = new DroidChessController(new GUIInterface() {
                @Override
                public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
                    cb1.setPosition(pos);

                }

                // This callback and the move-list, engine, clock, status, hint and animation
                // callbacks below are empty. As a result, the slot shows only the position.
                @Override
                public void moveListUpdated() {

                }

                @Override
                public void reportInvalidMove(Move m) {

                }

                @Override
                public void computerMoveMade(String move) {

                }

                @Override
                public void requestPromotePiece() {

                }

                @Override
                public void reportEngineName(String engine) {

                }

                @Override
                public void reportEngineError(String errMsg) {

                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff oldDiff) {

                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void updateTimeControlTitle() {

                }

                @Override
                public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

                }

                @Override
                public void setStatus(GameStatus status) {

                }

                @Override
                public void setSelection(Move m) {

                }

                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {

                }

                @Override
                public void runOnUIThread(Runnable r) {

                }

                @Override
                public void reportMoveHints(GameTree.Node hints) {

                }

                @Override
                public void setRemainingTime(int time, int inc, int movesToGo) {

                }

                @Override
                public String playerName() {
                    // Returns null for the player name, and each option method below returns
                    // false.
                    return null;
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
                public boolean ponderMode() {
                    return false;
                }

                @Override
                public void getEvaluation(String evaluation) {

                }

                @Override
                public Context getContext() {
                    // Returns null, so the controller gets no Context through this interface.
                    return null;
                }
            }, null, pgnOptions);
            // Wired like ctrl1, but draws on cb2.
            ctrl2 = new DroidChessController(new GUIInterface() {
                @Override
                public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
                    cb2.setPosition(pos);

                }

                @Override
                public void moveListUpdated() {

                }

                @Override
                public void reportInvalidMove(Move m) {

                }

                @Override
                public void computerMoveMade(String move) {

                }

                @Override
                public void requestPromotePiece() {

                }

                @Override
                public void reportEngineName(String engine) {

                }

                @Override
                public void reportEngineError(String errMsg) {

                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff oldDiff) {

                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void updateTimeControlTitle() {

                }

                @Override
                public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

                }

                @Override
                public void setStatus(GameStatus status) {

                }

                @Override
                public void setSelection(Move m) {

                }

                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {

                }

                @Override
                public void runOnUIThread(Runnable r) {

                }

                @Override
                public void reportMoveHints(GameTree.Node hints) {

                }

                @Override
                public void setRemainingTime(int time, int inc, int movesToGo) {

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
                public boolean discardVariations() {
                    return false;
                }

                @Override
                public boolean ponderMode() {
                    return false;
                }

                @Override
                public void getEvaluation(String evaluation) {

                }

                @Override
                public Context getContext() {
                    return null;
                }
            }, null, pgnOptions);
            // Wired like ctrl1, but draws on cb3.
            ctrl3 = new DroidChessController(new GUIInterface() {
                @Override
                public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
                    cb3.setPosition(pos);

                }

                @Override
                public void moveListUpdated() {

                }

                @Override
                public void reportInvalidMove(Move m) {

                }

                @Override
                public void computerMoveMade(String move) {

                }

                @Override
                public void requestPromotePiece() {

                }

                @Override
                public void reportEngineName(String engine) {

                }

                @Override
                public void reportEngineError(String errMsg) {

                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff oldDiff) {

                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void updateTimeControlTitle() {

                }

                @Override
                public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

                }

                @Override
                public void setStatus(GameStatus status) {

                }

                @Override
                public void setSelection(Move m) {

                }

                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {

                }

                @Override
                public void runOnUIThread(Runnable r) {

                }

                @Override
                public void reportMoveHints(GameTree.Node hints) {

                }

                @Override
                public void setRemainingTime(int time, int inc, int movesToGo) {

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
                public boolean discardVariations() {
                    return false;
                }

                @Override
                public boolean ponderMode() {
                    return false;
                }

                @Override
                public void getEvaluation(String evaluation) {

                }

                @Override
                public Context getContext() {
                    return null;
                }
            }, null, pgnOptions);
            // Wired like ctrl1, but draws on cb4.
            ctrl4 = new DroidChessController(new GUIInterface() {
                @Override
                public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
                    cb4.setPosition(pos);

                }

                @Override
                public void moveListUpdated() {

                }

                @Override
                public void reportInvalidMove(Move m) {

                }

                @Override
                public void computerMoveMade(String move) {

                }

                @Override
                public void requestPromotePiece() {

                }

                @Override
                public void reportEngineName(String engine) {

                }

                @Override
                public void reportEngineError(String errMsg) {

                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff oldDiff) {

                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void updateTimeControlTitle() {

                }

                @Override
                public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

                }

                @Override
                public void setStatus(GameStatus status) {

                }

                @Override
                public void setSelection(Move m) {

                }

                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {

                }

                @Override
                public void runOnUIThread(Runnable r) {

                }

                @Override
                public void reportMoveHints(GameTree.Node hints) {

                }

                @Override
                public void setRemainingTime(int time, int inc, int movesToGo) {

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
                public boolean discardVariations() {
                    return false;
                }

                @Override
                public boolean ponderMode() {
                    return false;
                }

                @Override
                public void getEvaluation(String evaluation) {

                }

                @Override
                public Context getContext() {
                    return null;
                }
            }, null, pgnOptions);
            // Runs last, after all four controllers exist, because it starts a game on each of
            // them.
            initData();
        }

        /**
         * Makes each ChessBoardPlay non-focusable and non-clickable so it does not take taps for
         * itself. It also gives each board the shared options and starts a new game on its
         * controller, so every slot has a game before onBindViewHolder loads a position.
         */
        private void initData() {
            // One GameMode, with white as the human side, is shared by all four games.
            gameMode = new GameMode(GameMode.PLAYER_WHITE);
            cb1.setFocusable(false);
            cb1.setClickable(false);
            cb1.setPgnOptions(pgnOptions);

            // Each game gets its own TimeControlData. No clock is shown, because
            // updateTimeControlTitle and setRemainingTime are empty.
            ctrl1.newGame(gameMode, new TimeControlData());
            cb2.setFocusable(false);
            cb2.setClickable(false);
            cb2.setPgnOptions(pgnOptions);
            ctrl2.newGame(gameMode, new TimeControlData());
            cb3.setFocusable(false);
            cb3.setClickable(false);
            cb3.setPgnOptions(pgnOptions);
            ctrl3.newGame(gameMode, new TimeControlData());
            cb4.setFocusable(false);
            cb4.setClickable(false);
            cb4.setPgnOptions(pgnOptions);
            ctrl4.newGame(gameMode, new TimeControlData());
        }
    }
}
