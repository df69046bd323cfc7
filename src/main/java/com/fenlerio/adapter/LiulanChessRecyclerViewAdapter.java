/*
 * Shows chess positions as horizontal pages, with up to four boards per page. addData turns a
 * JSONArray into ArrayJsonInfo records, and splitList cuts them into groups of four, which are
 * stored in the static result list. Each RecyclerView row binds one group: it sets the names,
 * loads each FEN or PGN into that slot's DroidChessController, and restores the checkboxes from
 * checkedRelIds. Each controller's GUIInterface sends the positions it produces to the slot's
 * ChessBoardPlay view. Until result holds data, the row count comes from count, which onLoadMore
 * raises.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.controls.HorizontalRefreshLayout;
import com.fenlerio.entity.ArrayJsonInfo;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row per page. A row has four fixed slots, and each slot has a board, a name and a checkbox;
 * slots with no item in the page's group are hidden.
 */
public class LiulanChessRecyclerViewAdapter extends RecyclerView.Adapter<LiulanChessRecyclerViewAdapter.Holder> {
    private Context context;
    /**
     * Row count used only while result is null. The constructor sets it, onLoadMore raises it, and
     * onRefresh uses it as the range of rows to rebind.
     */
    private int count;
    /**
     * Static, so every instance of this adapter reads and replaces the same pages. It stays null
     * until setData receives a non-empty list, and setData with empty or null data sets it back to
     * null.
     */
    private static List<List<ArrayJsonInfo>> result;
    /**
     * rel_id values of the boards currently checked, on any page. Because this is a set keyed by
     * id, two items with the same rel_id share one checked state.
     */
    private Set<String> checkedRelIds=new HashSet<String>();
    private BaseApplication baseApp=BaseApplication.getInstance();
    private String cachePath ;
    private String resourceUrl;
    private HorizontalRefreshLayout refreshLayout;

    /**
     * count is the placeholder row count shown before any data is set. The context must be
     * non-null, since its resources are read at once and it is later used to inflate rows.
     */
    public LiulanChessRecyclerViewAdapter(Context context ,int count){
        this.context = context;
        this.count =count ;
        Resources res =context.getResources();
        resourceUrl=res.getString(R.string.resource_url);
    }

    /**
     * 将一个List按每组n个元素拆分成多个list，最后一组可能不足n个
     */
    public  List<List<ArrayJsonInfo>> splitList(List<ArrayJsonInfo> source, int n) {
        // Gives null rather than an empty list for null or empty input or a group size below one.
        // setData passes that null on, and getItemCount then falls back to count.
        if(source==null||source.size()==0||n<1){
            return null;
        }
        List<List<ArrayJsonInfo>> result = new ArrayList<List<ArrayJsonInfo>>();
        int size = source.size();
        // Example: size 10 and n 4 give (10 + 3) / 4 = 3 groups.
        int groups = (size + n - 1) / n;  //组数(向上取整)
        for (int i = 0; i < groups; i++) {
            // Continuing the example: for i = 2, end is 12, which is clamped to 10, so the last
            // group is items 8 and 9.
            int end = (i + 1) * n;
            if (end > size) {
                end = size;
            }
            // subList returns a view backed by source, not a copy. In addData the source is a
            // fresh local list, so nothing else changes it afterwards.
            result.add(source.subList(i * n, end));
        }
        return result;
    }

    /**
     * Replaces all pages at once and sends no notification itself. The rows on screen change only
     * when a notify call or a rebind happens later.
     */
    public void setData(List<ArrayJsonInfo> data,int size) throws  JSONException{
        result=splitList(data, size);
    }


    /**
     * Despite its name, this replaces the current pages rather than appending to them. Every item
     * is parsed fully before anything is stored, so a parse failure leaves result as it was.
     */
    public void addData(JSONArray ja) throws Exception {
        List<ArrayJsonInfo> data=new ArrayList<ArrayJsonInfo>();
        //解析
        try{

            for(int i=0,len=ja.length();i<len;i++)
            {
                ArrayJsonInfo ajinfo;
                // getJSONObject throws JSONException when an element is not an object. That
                // exception reaches the rethrow below and stops the whole batch.
                JSONObject item = ja.getJSONObject(i);
                ajinfo = new ArrayJsonInfo();
                // org.json's isNull is true for both a missing key and an explicit JSON null, so
                // either one becomes an empty string. getString turns numbers and booleans into
                // their text form.
                ajinfo.setChapter(item.isNull("chapter")?"":item.getString("chapter"));
                ajinfo.setViewpoint(item.isNull("viewpoint")? "":item.getString("viewpoint"));
                ajinfo.setDepict(item.isNull("depict")?"":item.getString("depict"));
                ajinfo.setExer_id(item.isNull("exer_id")?"":item.getString("exer_id"));
                ajinfo.setIndex(item.isNull("index")?"":item.getString("index"));
                ajinfo.setControl(item.isNull("control")?"":item.getString("control"));
                ajinfo.setRel_id(item.isNull("rel_id")?"":item.getString("rel_id"));
                ajinfo.setDirectory(item.isNull("directory")?"":item.getString("directory"));
                ajinfo.setSteps(item.isNull("steps")?"":item.getString("steps"));
                ajinfo.setFen(item.isNull("fen")?"":item.getString("fen"));
                ajinfo.setPgn(item.isNull("pgn")?"":item.getString("pgn"));
                ajinfo.setName(item.isNull("name")?"":item.getString("name"));
                ajinfo.setJudge(item.isNull("judge")?"":item.getString("judge"));
                ajinfo.setStatus(item.isNull("status")?"":item.getString("status"));
                ajinfo.setHand(item.isNull("hand")?"":item.getString("hand"));
                ajinfo.setLike(item.isNull("like")?"":item.getString("like"));
                ajinfo.setUnlike(item.isNull("unlike")?"":item.getString("unlike"));
                data.add(ajinfo);
            }

        }catch (Exception e) {
            throw  e;
        }
        // A group size of 4 matches the four slots in each row. onBindViewHolder has branches only
        // for sizes 1 to 4, so a larger group would leave its boards unset.
        this.setData(data,4);
    }





    /**
     * Marks rows 0 to count - 1 as changed, so RecyclerView calls onBindViewHolder for each of
     * them again.
     */
    public void onRefresh() {
        notifyItemRangeChanged(0, count);
    }

    public void onLoadMore() {
        // Example: count 6 becomes 9, and rows 6 to 8 are reported as inserted. This changes the
        // row count only while result is null, so the insertion is reported only then.
        count += 3;
        if (result == null) {
            notifyItemRangeInserted(count - 3, 3);
        }
    }

    @Override
    public LiulanChessRecyclerViewAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the row's layout parameters be resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_liulan_chess_recyclerview, parent, false);
        return new Holder(view);
    }

    /**
     * Binds page number position. Slots up to the group size are shown with their names and
     * positions, the rest are made invisible, and then each checkbox's listener and state are
     * reset.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The label is 1-based: position 0 shows "第1页" and position 2 shows "第3页".
        holder.tv_count.setText("第"+(position+1)+"页");
        try{


            // splitList never produces an empty group, so once result is set this test only guards
            // the size branches below.
            if(result.get(position).size()>0){
                if(result.get(position).size()==1){
                    // INVISIBLE rather than GONE keeps the empty slots' space, so a short last
                    // page keeps the same grid as a full one.
                    holder.rl_1.setVisibility(View.VISIBLE);
                    holder.rl_2.setVisibility(View.INVISIBLE);
                    holder.rl_3.setVisibility(View.INVISIBLE);
                    holder.rl_4.setVisibility(View.INVISIBLE);
                    holder.tv_1.setText(result.get(position).get(0).getName());
                    // The controller turns the FEN or PGN into a game, and its GUIInterface passes
                    // the resulting position to cb1 for display.
                    holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(), result.get(position).get(0).getPgn());
                }else if(result.get(position).size()==2){
                    holder.rl_1.setVisibility(View.VISIBLE);
                    holder.rl_2.setVisibility(View.VISIBLE);
                    holder.rl_3.setVisibility(View.INVISIBLE);
                    holder.rl_4.setVisibility(View.INVISIBLE);
                    holder.tv_1.setText(result.get(position).get(0).getName());
                    holder.tv_2.setText(result.get(position).get(1).getName());
                    holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(), result.get(position).get(0).getPgn());
                    holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(), result.get(position).get(1).getPgn());
                }else if(result.get(position).size()==3){
                    holder.rl_1.setVisibility(View.VISIBLE);
                    holder.rl_2.setVisibility(View.VISIBLE);
                    holder.rl_3.setVisibility(View.VISIBLE);
                    holder.rl_4.setVisibility(View.INVISIBLE);
                    holder.tv_1.setText(result.get(position).get(0).getName());
                    holder.tv_2.setText(result.get(position).get(1).getName());
                    holder.tv_3.setText(result.get(position).get(2).getName());
                    holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(), result.get(position).get(0).getPgn());
                    holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(), result.get(position).get(1).getPgn());
                    holder.ctrl3.setFENOrPGN(result.get(position).get(2).getFen(), result.get(position).get(2).getPgn());
                }else if(result.get(position).size()==4){
                    holder.rl_1.setVisibility(View.VISIBLE);
                    holder.rl_2.setVisibility(View.VISIBLE);
                    holder.rl_3.setVisibility(View.VISIBLE);
                    holder.rl_4.setVisibility(View.VISIBLE);
                    holder.tv_1.setText(result.get(position).get(0).getName());
                    holder.tv_2.setText(result.get(position).get(1).getName());
                    holder.tv_3.setText(result.get(position).get(2).getName());
                    holder.tv_4.setText(result.get(position).get(3).getName());
                    holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(), result.get(position).get(0).getPgn());
                    holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(), result.get(position).get(1).getPgn());
                    holder.ctrl3.setFENOrPGN(result.get(position).get(2).getFen(), result.get(position).get(2).getPgn());
                    holder.ctrl4.setFENOrPGN(result.get(position).get(3).getFen(), result.get(position).get(3).getPgn());
                }
            }

            // A new listener replaces the one from the row's previous bind, so each checkbox
            // reports only for the page bound now. The position used inside the listener is the
            // one captured at this bind.
            holder.cb_box1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        // The id comes from result when the box is toggled, not when it was bound.
                        // Replacing result between those two moments therefore changes which id is
                        // read.
                        checkedRelIds.add(result.get(position).get(0).getRel_id());
                    }else{
                        checkedRelIds.remove(result.get(position).get(0).getRel_id());
                    }
                }
            });
            holder.cb_box2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        checkedRelIds.add(result.get(position).get(1).getRel_id());
                    }else{
                        checkedRelIds.remove(result.get(position).get(1).getRel_id());
                    }
                }
            });
            holder.cb_box3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        checkedRelIds.add(result.get(position).get(2).getRel_id());
                    }else{
                        checkedRelIds.remove(result.get(position).get(2).getRel_id());
                    }
                }
            });
            holder.cb_box4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        checkedRelIds.add(result.get(position).get(3).getRel_id());
                    }else{
                        checkedRelIds.remove(result.get(position).get(3).getRel_id());
                    }
                }
            });
            // Check state is restored from checkedRelIds by rel_id rather than kept in the row, because
            // rows are recycled across pages. A listener may fire here, but adding or removing an
            // id that already matches the new state leaves checkedRelIds unchanged.
            holder.cb_box1.setChecked(checkedRelIds.contains(result.get(position).get(0).getRel_id()));
            holder.cb_box2.setChecked(checkedRelIds.contains(result.get(position).get(1).getRel_id()));
            holder.cb_box3.setChecked(checkedRelIds.contains(result.get(position).get(2).getRel_id()));
            holder.cb_box4.setChecked(checkedRelIds.contains(result.get(position).get(3).getRel_id()));

        }catch (Exception e){
            e.printStackTrace();
        }




    }




    /**
     * Example: 10 parsed items give 3 pages and so 3 rows, whatever count is. With no data, count
     * rows are shown.
     */
    @Override
    public int getItemCount() {
        return result!=null?result.size():count;

    }

    /**
     * Built once per inflated row and reused each time RecyclerView rebinds that row to a new
     * page. It holds one controller for each of the four slots.
     */
    class Holder extends RecyclerView.ViewHolder {
        /**
         * A single mode object is shared by all four controllers. initData sets it before any
         * controller starts a game.
         */
        public GameMode gameMode;
        /**
         * Shared by all four controllers and all four board views, so changing a flag here affects
         * every slot in the row.
         */
        public PGNOptions pgnOptions = new PGNOptions();
        public TextView tv_count;
        /**
         * Each CheckerBoard is drawn by startDraw using the size of the ChessBoardPlay with the
         * same number, once layout has given that board a size.
         */
        public CheckerBoard chessboard1;
        public ChessBoardPlay cb1;
        public CheckerBoard chessboard2;
        public ChessBoardPlay cb2;
        public CheckerBoard chessboard3;
        public ChessBoardPlay cb3;
        public CheckerBoard chessboard4;
        public ChessBoardPlay cb4;
        RelativeLayout rl_1;
        RelativeLayout rl_2;
        RelativeLayout rl_3;
        RelativeLayout rl_4;

        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;
        CheckBox cb_box1;
        CheckBox cb_box2;
        CheckBox cb_box3;
        CheckBox cb_box4;
        /**
         * One controller per slot. Each is created with a GUIInterface that writes only to its own
         * board view.
         */
        public DroidChessController ctrl1;
        public DroidChessController ctrl2;
        public DroidChessController ctrl3;
        public DroidChessController ctrl4;
        public Holder(View view){
            super(view);
            chessboard1 = (CheckerBoard) view.findViewById(R.id.checkerBoard1);
            cb1 = (ChessBoardPlay) view.findViewById(R.id.chessboard1);
            chessboard2 = (CheckerBoard) view.findViewById(R.id.checkerBoard2);
            cb2=(ChessBoardPlay) view.findViewById(R.id.chessboard2);
            chessboard3 = (CheckerBoard) view.findViewById(R.id.checkerBoard3);
            cb3 = (ChessBoardPlay) view.findViewById(R.id.chessboard3);
            chessboard4 = (CheckerBoard) view.findViewById(R.id.checkerBoard4);
            cb4=(ChessBoardPlay) view.findViewById(R.id.chessboard4);
            tv_count= (TextView)view.findViewById(R.id.tv_count);
            rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
            rl_4 = (RelativeLayout) view.findViewById(R.id.rl_4);
            tv_1=  (TextView) view.findViewById(R.id.tv_1);
            tv_2=  (TextView) view.findViewById(R.id.tv_2);
            tv_3=  (TextView) view.findViewById(R.id.tv_3);
            tv_4=  (TextView) view.findViewById(R.id.tv_4);
            cb_box1=(CheckBox) view.findViewById(R.id.cb_box1);
            cb_box2=(CheckBox) view.findViewById(R.id.cb_box2);
            cb_box3=(CheckBox) view.findViewById(R.id.cb_box3);
            cb_box4=(CheckBox) view.findViewById(R.id.cb_box4);
            // Variations, comments and NAG annotations are enabled for viewing, import and export.
            // Headers are hidden in the view, and player-action and clock data are left out of
            // exports.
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
            // Of all the callbacks, only setPosition has an effect: it shows the position on cb1.
            // The rest are empty or return defaults. runOnUIThread has an empty body, so any
            // Runnable passed to it is never run, and getContext returns null.
            ctrl1 = new DroidChessController(new GUIInterface() {
                @Override
                public void setPosition(Position pos, String variantInfo,
                                        ArrayList<Move> variantMoves) {
                    // cb1 is read when the controller calls back, and it is already assigned above
                    // by then. That is why the findViewById calls come before the controllers are
                    // built.
                    cb1.setPosition(pos);

                }

                @Override
                public void setSelection(Move m) {
                }

                @Override
                public void setStatus(GameStatus s) {
                }

                @Override
                public void moveListUpdated() {
                }
                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {
                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
                }
                @Override
                public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
                }
                @Override
                public void updateTimeControlTitle() {
                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void reportEngineName(String engine) {
                }

                @Override
                public void reportEngineError(String errMsg) {
                }
                @Override
                public void computerMoveMade(String move) {
                }

                @Override
                public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {
                }
                @Override
                public void requestPromotePiece() {
                }
                @Override
                public void reportInvalidMove(Move m) {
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
                public boolean discardVariations() {
                    return false;
                }
                @Override
                public void runOnUIThread(Runnable r) {
                }

                @Override
                public String playerName() {
                    return null;
                }

                @Override
                public android.content.Context getContext() {
                    return null;
                }

                @Override
                public void getEvaluation(String evaluation) {
                }

                @Override
                public void reportMoveHints(GameTree.Node hints) {

                }

            }, null, pgnOptions);

            // Same callback set as ctrl1, but positions go to cb2.
            ctrl2 = new DroidChessController(new GUIInterface() {
                @Override
                public void setPosition(Position pos, String variantInfo,
                                        ArrayList<Move> variantMoves) {
                    cb2.setPosition(pos);

                }

                @Override
                public void setSelection(Move m) {
                }

                @Override
                public void setStatus(GameStatus s) {
                }

                @Override
                public void moveListUpdated() {
                }
                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {
                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
                }
                @Override
                public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
                }
                @Override
                public void updateTimeControlTitle() {
                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void reportEngineName(String engine) {
                }

                @Override
                public void reportEngineError(String errMsg) {
                }
                @Override
                public void computerMoveMade(String move) {
                }

                @Override
                public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {
                }
                @Override
                public void requestPromotePiece() {
                }
                @Override
                public void reportInvalidMove(Move m) {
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
                public boolean discardVariations() {
                    return false;
                }
                @Override
                public void runOnUIThread(Runnable r) {
                }

                @Override
                public String playerName() {
                    return null;
                }

                @Override
                public android.content.Context getContext() {
                    return null;
                }

                @Override
                public void getEvaluation(String evaluation) {
                }

                @Override
                public void reportMoveHints(GameTree.Node hints) {

                }
            }, null, pgnOptions);

            // Same callback set as ctrl1, but positions go to cb3.
            ctrl3 = new DroidChessController(new GUIInterface() {
                @Override
                public void setPosition(Position pos, String variantInfo,
                                        ArrayList<Move> variantMoves) {
                    cb3.setPosition(pos);
                }

                @Override
                public void setSelection(Move m) {
                }

                @Override
                public void setStatus(GameStatus s) {
                }

                @Override
                public void moveListUpdated() {
                }
                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {
                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
                }
                @Override
                public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
                }
                @Override
                public void updateTimeControlTitle() {
                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void reportEngineName(String engine) {
                }

                @Override
                public void reportEngineError(String errMsg) {
                }
                @Override
                public void computerMoveMade(String move) {
                }

                @Override
                public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {
                }
                @Override
                public void requestPromotePiece() {
                }
                @Override
                public void reportInvalidMove(Move m) {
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
                public boolean discardVariations() {
                    return false;
                }
                @Override
                public void runOnUIThread(Runnable r) {
                }

                @Override
                public String playerName() {
                    return null;
                }

                @Override
                public android.content.Context getContext() {
                    return null;
                }

                @Override
                public void getEvaluation(String evaluation) {
                }

                @Override
                public void reportMoveHints(GameTree.Node hints) {

                }
            }, null, pgnOptions);


            // Same callback set as ctrl1, but positions go to cb4.
            ctrl4 = new DroidChessController(new GUIInterface() {
                @Override
                public void setPosition(Position pos, String variantInfo,
                                        ArrayList<Move> variantMoves) {
                    cb4.setPosition(pos);
                }

                @Override
                public void setSelection(Move m) {
                }

                @Override
                public void setStatus(GameStatus s) {
                }

                @Override
                public void moveListUpdated() {
                }
                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {
                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
                }
                @Override
                public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
                }
                @Override
                public void updateTimeControlTitle() {
                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void reportEngineName(String engine) {
                }

                @Override
                public void reportEngineError(String errMsg) {
                }
                @Override
                public void computerMoveMade(String move) {
                }

                @Override
                public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {
                }
                @Override
                public void requestPromotePiece() {
                }
                @Override
                public void reportInvalidMove(Move m) {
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
                public boolean discardVariations() {
                    return false;
                }
                @Override
                public void runOnUIThread(Runnable r) {
                }

                @Override
                public String playerName() {
                    return null;
                }

                @Override
                public android.content.Context getContext() {
                    return null;
                }

                @Override
                public void getEvaluation(String evaluation) {
                }

                @Override
                public void reportMoveHints(GameTree.Node hints) {

                }
            }, null, pgnOptions);
            // Must run last in the constructor, because it calls newGame on all four controllers
            // and reads the four board views found above.
            initData();
        }
        /**
         * Prepares each of the four slots the same way: set the board's focus, click and PGN
         * options, start a new game on its controller, and hook drawing to layout.
         */
        private void initData(){
            gameMode=new GameMode(GameMode.PLAYER_WHITE);
            cb1.setFocusable(true);
            // Each requestFocus call may take focus from the board asked before it, so at most one
            // of the four ends up holding focus.
            cb1.requestFocus();
            cb1.setClickable(true);
            cb1.setPgnOptions(pgnOptions);
            // Starts an empty game before any bind. onBindViewHolder's setFENOrPGN then loads data
            // into a controller that already has a game.
            ctrl1.newGame(gameMode, new TimeControlData());
            // The size is read inside a layout callback because getWidth and getHeight return 0
            // before the first layout pass. The listener stays registered, so startDraw runs again
            // after each later layout with the current size.
            cb1.getViewTreeObserver().addOnGlobalLayoutListener(new  ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public  void  onGlobalLayout() {
                    chessboard1.startDraw(cb1.getWidth(),cb1.getHeight());
                }

            });

            cb2.setFocusable(true);
            cb2.requestFocus();
            cb2.setClickable(true);
            cb2.setPgnOptions(pgnOptions);
            // Same as the first slot: a new game on ctrl2 with default time control data.
            ctrl2.newGame(gameMode, new TimeControlData());
            cb2.getViewTreeObserver().addOnGlobalLayoutListener(new  ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public  void  onGlobalLayout() {
                    // Redrawn after each layout pass with cb2's current width and height.
                    chessboard2.startDraw(cb2.getWidth(),cb2.getHeight());
                }

            });

            cb3.setFocusable(true);
            cb3.requestFocus();
            cb3.setClickable(true);
            cb3.setPgnOptions(pgnOptions);
            // Same as the first slot: a new game on ctrl3 with default time control data.
            ctrl3.newGame(gameMode, new TimeControlData());
            cb3.getViewTreeObserver().addOnGlobalLayoutListener(new  ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public  void  onGlobalLayout() {
                    // Redrawn after each layout pass with cb3's current width and height.
                    chessboard3.startDraw(cb3.getWidth(),cb3.getHeight());
                }

            });

            cb4.setFocusable(true);
            cb4.requestFocus();
            cb4.setClickable(true);
            cb4.setPgnOptions(pgnOptions);
            // Same as the first slot: a new game on ctrl4 with default time control data.
            ctrl4.newGame(gameMode, new TimeControlData());
            cb4.getViewTreeObserver().addOnGlobalLayoutListener(new  ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public  void  onGlobalLayout() {
                    // Redrawn after each layout pass with cb4's current width and height.
                    chessboard4.startDraw(cb4.getWidth(),cb4.getHeight());
                }

            });
        }
    }


}
