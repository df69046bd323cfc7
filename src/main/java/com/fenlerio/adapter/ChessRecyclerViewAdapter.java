/*
 * Feeds a RecyclerView in which each row is one page of up to four chess positions, each with a
 * name, a board and a checkbox. Callers split the item list into pages with the static splitList.
 * That fills the shared result list, which getItemCount and onBindViewHolder read. Until then the
 * adapter reports count rows, and onLoadMore grows that count by three each time. Binding passes
 * each item's FEN and PGN to one of four per-holder controllers, whose setPosition callbacks
 * redraw the matching board view, and ties each checkbox to checkedRelIds by the item's rel_id.
 * Tapping a board opens SubjectChessActivity.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.entity.ArrayJsonInfo;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each adapter keeps its own count and ticked ids, but the page data lives in the static result.
 * So a splitList call made for any instance changes what every instance counts and shows.
 */
public class ChessRecyclerViewAdapter extends RecyclerView.Adapter<ChessRecyclerViewAdapter.Holder>{
    /**
     * Row count used only while result is null. It starts at the constructor value and grows by
     * three in onLoadMore. onRefresh reports rows 0 to count minus one as changed, whichever
     * source the item count comes from.
     */
    private int count;
    private Context context;
    private JSONArray dataArray;
    /**
     * Pages built by splitList, each a subList view of the list passed in, or null until a split
     * succeeds. Because it is static it outlives any one adapter, and a split that returns early
     * leaves the previous pages in place.
     */
    private static List<List<ArrayJsonInfo>> result;
    /**
     * rel_ids of every ticked item across all pages. Being a Set, ticking the same item twice
     * keeps one entry. It survives view recycling, and onBindViewHolder rebuilds each checkbox's
     * state from it.
     */
    private Set<String> checkedRelIds = new HashSet<String>();
    private String resourceUrl;
    private BaseApplication baseApp = BaseApplication.getInstance();
    private String cachePath;

    /**
     * Takes the context used to inflate rows and start SubjectChessActivity, and the row count to
     * report before any pages are split.
     */
    public ChessRecyclerViewAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
        resourceUrl = context.getResources().getString(R.string.server_url);
    }

    /**将list按pageSize个数拆分成组
     * @param list
     * @param pageSize
     * @return
     */
    public static List<List<ArrayJsonInfo>> splitList(List<ArrayJsonInfo> list , int pageSize) {
        // Returns null without touching result for a null or empty list or for a page size below
        // one, so the last successful split stays on screen.
        if (list == null || list.size() == 0 || pageSize < 1) {
            return null;
        }
        // Each call builds a fresh list, so the pages of an earlier split are replaced rather than
        // added to.
        result = new ArrayList<>();
        int listSize = list.size();
        // Ceiling division: 10 items with pageSize 4 give (10 + 3) / 4 = 3 pages, while 8 items
        // give 11 / 4 = 2.
        int pageCount = (listSize + (pageSize - 1)) / pageSize;// 计算页数
        for (int i = 0; i < pageCount; i++) {
            int fromIndex = i * pageSize;
            // The last page is clipped to the end of the list. For 10 items and pageSize 4, page 2
            // runs from index 8 to 10 and holds two items.
            int toIndex = (i + 1) * pageSize < listSize ? (i + 1) * pageSize
                    : listSize;
            // subList returns a view backed by list, not a copy. Later changes to list's elements
            // show up in the pages, and the List contract leaves the views undefined once list is
            // structurally changed.
            List<ArrayJsonInfo> interceptedList = list.subList(fromIndex, toIndex);
            result.add(interceptedList);
        }
        return result;
    }

    //外部注入数据
    public void setData(JSONArray dataArray) throws JSONException {
        // Keeps the array by reference. addData later appends into this same object, so a caller
        // holding it also sees the added items.
        this.dataArray = dataArray;
    }

    //加载更多的时候添加数据源
    public void addData(JSONArray array) throws Exception {
        // Needs setData first, because objects are put into the stored array. Each element of
        // array must be a JSON object. At the first one that is not, getJSONObject throws, the
        // objects put before it stay appended, and the catch passes the same exception on to the
        // caller.
        try {
            for(int i=0;i<array.length();i++){
                JSONObject jsonObject = array.getJSONObject(i);
                dataArray.put(jsonObject);
            }
        } catch (Exception e) {
            throw e;
        }
        // Reassigns the array that is already held, and makes no notify call. The rows are counted
        // from result or count, not from dataArray.
        setData(dataArray);
    }

    //刷新页面回调此方法
    public void onRefresh(){
        //数据变动通知界面刷新
        notifyItemRangeChanged(0,count);
    }

    //上拉加载回调此方法
    public void onLoadMore(){
        // Grows by three rows per load. With count 6, it becomes 9 and rows 6 to 8 are reported as
        // inserted. The count is only used for the item count while result is null, so the
        // insertion is reported only then.
        this.count = this.count + 3;
        //数据变动通知界面刷新
        if (result == null) {
            notifyItemRangeInserted(this.count - 3, 3);
        }
    }

    @Override
    public ChessRecyclerViewAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the returned view itself. parent is
        // still passed so that the item layout's own layout parameters apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chess_recyclerview,parent,false);
        // Building a Holder creates four controllers and starts four games. Each inflated view
        // pays that cost once, and recycled holders keep their controllers across binds.
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // Rows are labelled from one: position 0 shows 第1页 and position 2 shows 第3页. This runs
        // before the try, so a row whose data fails to bind still keeps its label.
        holder.tv_count.setText("第"+ (position+1) +"页");
        // While result is null, the first result.get below throws a NullPointerException that the
        // catch prints. Rows counted from count therefore show only their label.
        try {
            // An empty page skips the slot and click wiring. The checkbox lines below still run,
            // and the restore fails at its first get(0).
            if(result.get(position).size() > 0){
                    // The page size picks how many of the four slots are shown, with slot n
                    // showing item n minus 1. A page of more than four items matches no branch, so
                    // its slot views keep whatever the holder showed on its previous bind.
                    if(result.get(position).size() == 1){
                        //该行显示一行布局
                        holder.rl_1.setVisibility(View.VISIBLE);
                        // INVISIBLE, unlike GONE, keeps the hidden slots' space in the layout, so
                        // the visible slots do not shift on a short page.
                        holder.rl_2.setVisibility(View.INVISIBLE);
                        holder.rl_3.setVisibility(View.INVISIBLE);
                        holder.rl_4.setVisibility(View.INVISIBLE);

                        //设置各小切图
                        holder.tv_1.setText(result.get(position).get(0).getName());
                        // Passes the item's FEN and PGN to this slot's own controller. The board
                        // view changes only when that controller calls back setPosition, which the
                        // Holder wires to cb1.
                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(),result.get(position).get(0).getPgn());

                        //设置各切图点击跳转页面
                        holder.cb1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The Intent carries no extras, so every slot of every page starts
                                // the same screen in the same way.
                                Intent intent = new Intent(context, SubjectChessActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    }else if(result.get(position).size() == 2){
                        //该行显示两行布局
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.VISIBLE);
                        holder.rl_3.setVisibility(View.INVISIBLE);
                        holder.rl_4.setVisibility(View.INVISIBLE);

                        //设置各小切图
                        holder.tv_1.setText(result.get(position).get(0).getName());
                        holder.tv_2.setText(result.get(position).get(1).getName());
                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(),result.get(position).get(0).getPgn());
                        holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(),result.get(position).get(1).getPgn());

                        //设置各切图点击跳转页面
                        holder.cb1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, SubjectChessActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    }else if(result.get(position).size() == 3){
                        //该行显示三行布局
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.VISIBLE);
                        holder.rl_3.setVisibility(View.VISIBLE);
                        holder.rl_4.setVisibility(View.INVISIBLE);

                        //设置各小切图
                        holder.tv_1.setText(result.get(position).get(0).getName());
                        holder.tv_2.setText(result.get(position).get(1).getName());
                        holder.tv_3.setText(result.get(position).get(2).getName());

                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(),result.get(position).get(0).getPgn());
                        holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(),result.get(position).get(1).getPgn());
                        holder.ctrl3.setFENOrPGN(result.get(position).get(2).getFen(),result.get(position).get(2).getPgn());

                        //设置各切图点击跳转页面
                        holder.cb1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, SubjectChessActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    }else if(result.get(position).size() == 4){
                        //该行显示四行布局
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.VISIBLE);
                        holder.rl_3.setVisibility(View.VISIBLE);
                        holder.rl_4.setVisibility(View.VISIBLE);

                        //设置各小切图
                        holder.tv_1.setText(result.get(position).get(0).getName());
                        holder.tv_2.setText(result.get(position).get(1).getName());
                        holder.tv_3.setText(result.get(position).get(2).getName());
                        holder.tv_4.setText(result.get(position).get(3).getName());

                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(),result.get(position).get(0).getPgn());
                        holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(),result.get(position).get(1).getPgn());
                        holder.ctrl3.setFENOrPGN(result.get(position).get(2).getFen(),result.get(position).get(2).getPgn());
                        holder.ctrl4.setFENOrPGN(result.get(position).get(3).getFen(),result.get(position).get(3).getPgn());

                        //设置各切图点击跳转页面
                        holder.cb1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, SubjectChessActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    }
                    // The other boards open the problem screen as the first does; a hidden one takes no tap.
                    View.OnClickListener openSubject = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SubjectChessActivity.class);
                            context.startActivity(intent);
                        }
                    };
                    // One listener object serves slots two to four of this holder. It is set on
                    // every non-empty page, whatever the page's size.
                    holder.cb2.setOnClickListener(openSubject);
                    holder.cb3.setOnClickListener(openSubject);
                    holder.cb4.setOnClickListener(openSubject);
            }
            //checkBox的监听
            holder.cb_box1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){  //flag为true时，进行操作
                        checkedRelIds.add(result.get(position).get(0).getRel_id());
                    }else{
                        checkedRelIds.remove(result.get(position).get(0).getRel_id());
                    }
                }
            });

            // Boxes two to four follow box one's pattern with items 1, 2 and 3 of the page. Each
            // listener reads the position captured when this holder was last bound, because every
            // bind replaces the listener.
            holder.cb_box2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){  //flag为true时，进行操作
                        checkedRelIds.add(result.get(position).get(1).getRel_id());
                    }else{
                        checkedRelIds.remove(result.get(position).get(1).getRel_id());
                    }
                }
            });

            holder.cb_box3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){  //flag为true时，进行操作
                        checkedRelIds.add(result.get(position).get(2).getRel_id());
                    }else{
                        checkedRelIds.remove(result.get(position).get(2).getRel_id());
                    }
                }
            });

            holder.cb_box4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){  //flag为true时，进行操作
                        checkedRelIds.add(result.get(position).get(3).getRel_id());
                    }else{
                        checkedRelIds.remove(result.get(position).get(3).getRel_id());
                    }
                }
            });
            // Restores check state from checkedRelIds. setChecked fires the listener just set, but that
            // listener only re-adds or re-removes the same id, so checkedRelIds is unchanged.
            holder.cb_box1.setChecked(checkedRelIds.contains(result.get(position).get(0).getRel_id()));
            // On a page of fewer than four items, the first get past the page's end throws an
            // IndexOutOfBoundsException and the catch prints it. For a page of two, boxes one and
            // two are restored, and boxes three and four keep the state left from the holder's
            // previous bind.
            holder.cb_box2.setChecked(checkedRelIds.contains(result.get(position).get(1).getRel_id()));
            holder.cb_box3.setChecked(checkedRelIds.contains(result.get(position).get(2).getRel_id()));
            holder.cb_box4.setChecked(checkedRelIds.contains(result.get(position).get(3).getRel_id()));
        } catch (Exception e) {
            // Every failure while binding ends here. The trace is printed and the row is left
            // partly bound instead of stopping the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // result takes over as soon as splitList has built it: 10 items split by 4 give 3 rows,
        // whatever count is. Until then, count rows are reported.
        return result!=null ? result.size() : count;
    }

    /**
     * Looks up the four slots' views and sets up one controller and one board per slot, once, when
     * the row view is created. Later binds only feed new FEN and PGN data into those controllers.
     */
    class Holder extends RecyclerView.ViewHolder {
        public CheckerBoard chessboard1;
        public ChessBoardPlay cb1;
        public CheckerBoard chessboard2;
        public ChessBoardPlay cb2;
        public CheckerBoard chessboard3;
        public ChessBoardPlay cb3;
        public CheckerBoard chessboard4;
        public ChessBoardPlay cb4;
        public TextView tv_count;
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
         * Created in initData with PLAYER_WHITE, and one instance is passed to all four
         * controllers' newGame.
         */
        public GameMode gameMode; //游戏的模式
        /**
         * One options object is shared by all four controllers and all four boards of this holder,
         * so a change to it affects every slot. The constructor fills it before the controllers
         * are created with it.
         */
        public PGNOptions pgnOptions = new PGNOptions();
        /**
         * Each ctrlN drives only its board view cbN. Its GUIInterface forwards setPosition to that
         * view and ignores the other callbacks.
         */
        public DroidChessController ctrl1; // the controller

        public DroidChessController ctrl2; // the controller

        public DroidChessController ctrl3; // the controller

        public DroidChessController ctrl4; // the controller

        /**
         * The views are looked up before the controllers are built, because each controller's
         * setPosition callback reads its cbN field and initData then uses all of them.
         */
        public Holder(View itemView) {
            super(itemView);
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
            cb_box1 = itemView.findViewById(R.id.cb_box1);
            cb_box2 = itemView.findViewById(R.id.cb_box2);
            cb_box3 = itemView.findViewById(R.id.cb_box3);
            cb_box4 = itemView.findViewById(R.id.cb_box4);

            //子类赋值
            pgnOptions.view.variations = true;
            // Variations, comments and NAGs are turned on in each of the view, imp and exp groups.
            // The view group hides headers, and the exp group leaves out player actions and clock
            // info.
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

            // Every callback except setPosition is a stub: the queries return false or null, and
            // every report is ignored.
            ctrl1 = new DroidChessController(new GUIInterface() {
                @Override
                public boolean ponderMode() {
                    return false;
                }

                @Override
                public String playerName() {
                    return null;
                }

                @Override
                public boolean discardVariations() {
                    return false;
                }

                @Override
                public boolean whiteBasedScores() {
                    return false;
                }

                @Override
                public Context getContext() {
                    // Gives the controller no Context to work with.
                    return null;
                }

                // Discards its Runnable, so anything the controller posts through this method
                // never runs.
                @Override
                public void runOnUIThread(Runnable run) {

                }

                @Override
                public void reportInvalidMove(final Move m) {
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
                public void moveListUpdated() {
                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
                }

                @Override
                public void setSelection(Move move) {
                }

                @Override
                public void setStatus(GameStatus status) {
                }

                @Override
                public void updateTimeControlTitle() {
                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
                    // The only live callback: each position the controller reports is drawn on
                    // cb1.
                    cb1.setPosition(pos);
                }

                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {
                }

                @Override
                public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
                }

                @Override
                public void requestPromotePiece() {

                }

                @Override
                public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {
                }

                @Override
                public void getEvaluation(String evaluation) {
                }

                @Override
                public void reportMoveHints(GameTree.Node hints) {
                }
            },null,pgnOptions);
            // The same stub as ctrl1's, except that setPosition forwards to cb2. ctrl3 and ctrl4
            // repeat the pattern with cb3 and cb4.
            ctrl2 = new DroidChessController(new GUIInterface() {
                @Override
                public boolean ponderMode() {
                    return false;
                }

                @Override
                public String playerName() {
                    return null;
                }

                @Override
                public boolean discardVariations() {
                    return false;
                }

                @Override
                public boolean whiteBasedScores() {
                    return false;
                }

                @Override
                public Context getContext() {
                    return null;
                }

                @Override
                public void runOnUIThread(Runnable run) {

                }

                @Override
                public void reportInvalidMove(final Move m) {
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
                public void moveListUpdated() {
                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
                }

                @Override
                public void setSelection(Move move) {
                }

                @Override
                public void setStatus(GameStatus status) {
                }

                @Override
                public void updateTimeControlTitle() {
                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
                    cb2.setPosition(pos);
                }

                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {
                }

                @Override
                public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
                }

                @Override
                public void requestPromotePiece() {

                }

                @Override
                public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {
                }

                @Override
                public void getEvaluation(String evaluation) {
                }

                @Override
                public void reportMoveHints(GameTree.Node hints) {
                }
            },null,pgnOptions);
            // Same stub again; only the setPosition target differs, here cb3.
            ctrl3 = new DroidChessController(new GUIInterface() {
                @Override
                public boolean ponderMode() {
                    return false;
                }

                @Override
                public String playerName() {
                    return null;
                }

                @Override
                public boolean discardVariations() {
                    return false;
                }

                @Override
                public boolean whiteBasedScores() {
                    return false;
                }

                @Override
                public Context getContext() {
                    return null;
                }

                @Override
                public void runOnUIThread(Runnable run) {

                }

                @Override
                public void reportInvalidMove(final Move m) {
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
                public void moveListUpdated() {
                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
                }

                @Override
                public void setSelection(Move move) {
                }

                @Override
                public void setStatus(GameStatus status) {
                }

                @Override
                public void updateTimeControlTitle() {
                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
                    cb3.setPosition(pos);
                }

                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {
                }

                @Override
                public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
                }

                @Override
                public void requestPromotePiece() {

                }

                @Override
                public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {
                }

                @Override
                public void getEvaluation(String evaluation) {
                }

                @Override
                public void reportMoveHints(GameTree.Node hints) {
                }
            },null,pgnOptions);
            // Same stub again; only the setPosition target differs, here cb4.
            ctrl4 = new DroidChessController(new GUIInterface() {
                @Override
                public boolean ponderMode() {
                    return false;
                }

                @Override
                public String playerName() {
                    return null;
                }

                @Override
                public boolean discardVariations() {
                    return false;
                }

                @Override
                public boolean whiteBasedScores() {
                    return false;
                }

                @Override
                public Context getContext() {
                    return null;
                }

                @Override
                public void runOnUIThread(Runnable r) {

                }

                @Override
                public void reportInvalidMove(final Move m) {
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
                public void moveListUpdated() {
                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
                }

                @Override
                public void setSelection(Move move) {
                }

                @Override
                public void setStatus(GameStatus status) {
                }

                @Override
                public void updateTimeControlTitle() {
                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
                    cb4.setPosition(pos);
                }

                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {
                }

                @Override
                public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
                }

                @Override
                public void requestPromotePiece() {

                }

                @Override
                public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {
                }

                @Override
                public void getEvaluation(String evaluation) {
                }

                @Override
                public void reportMoveHints(GameTree.Node hints) {
                }
            },null,pgnOptions);
            // Runs last, once all four controllers exist, because it starts a game on each of
            // them.
            initData();
        }
        private void initData(){
            // A new GameMode for each holder, shared by the four games started below.
            gameMode=new GameMode(GameMode.PLAYER_WHITE);
            cb1.setFocusable(true);
            cb1.requestFocus();
            cb1.setClickable(true);
            // The board gets the same options object its controller was built with. ctrl1.newGame
            // then starts this slot's game with the shared GameMode and a default TimeControlData.
            cb1.setPgnOptions(pgnOptions);

            /*
             * Create a new game.
             */
            ctrl1.newGame(gameMode, new TimeControlData());
            // A view's width and height are 0 before its first layout, so drawing waits for a
            // global layout pass. The listener is never removed, so every later layout of this
            // tree calls startDraw again with the current size.
            cb1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // chessboard1 is drawn at the size of cb1, so both views of the slot match.
                    chessboard1.startDraw(cb1.getWidth(),cb1.getHeight());
                }
            });

            // Slots two to four repeat slot one's setup, each with its own board view, controller
            // and layout listener.
            cb2.setFocusable(true);
            cb2.requestFocus();
            cb2.setClickable(true);
            cb2.setPgnOptions(pgnOptions);

            /*
             * Create a new game.
             */
            ctrl2.newGame(gameMode, new TimeControlData());
            cb2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    chessboard2.startDraw(cb2.getWidth(),cb2.getHeight());
                }
            });

            cb3.setFocusable(true);
            cb3.requestFocus();
            cb3.setClickable(true);
            cb3.setPgnOptions(pgnOptions);

            /*
             * Create a new game.
             */
            ctrl3.newGame(gameMode, new TimeControlData());
            cb3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    chessboard3.startDraw(cb3.getWidth(),cb3.getHeight());
                }
            });

            cb4.setFocusable(true);
            cb4.requestFocus();
            cb4.setClickable(true);
            cb4.setPgnOptions(pgnOptions);

            /*
             * Create a new game.
             */
            ctrl4.newGame(gameMode, new TimeControlData());
            // Like the other three, this listener is never removed. All four fire on every layout
            // pass of the item's tree, so each pass brings four startDraw calls.
            cb4.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // chessboard4 takes cb4's current size, as the other slots do with their own
                    // board views.
                    chessboard4.startDraw(cb4.getWidth(),cb4.getHeight());
                }
            });
        }
    }
}
