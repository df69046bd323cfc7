/*
 * Lists the class game tables the current user can join and opens the game hall for a chosen
 * table. On creation it builds a presenter, which registers itself back through setPresenter, then
 * sets up the views and asks the presenter for tables. Results come back through onTableSucceed or
 * onTableFailed, which fill the adapter or show a toast, and the presenter's subscriptions are
 * released in onDestroy.
 */
package com.fenlerio.biz.game.classGame.classroom.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.game.classGame.classroom.vp.adapter.ClassGameRoomListAdapter;
import com.fenlerio.biz.game.classGame.classroom.vp.adapter.ClassGameRoomSpinnerAdapter;
import com.fenlerio.chess.GameHallActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.game.ClassGameRoomResponse;
import com.jaltavel.component_base.orm.response.game.ClassGameTableResponse;
import com.jaltavel.component_base.utils.OnItemChildDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.List;

import javax.annotation.Nonnull;

import kotlin.Unit;

/**
 * @description 班级对弈教室列表
 */
public class ClassGameRoomActivity extends BaseActivity implements IClassGameRoomContract.IClassGameRoomView {
    private static final String TAG = "ClassGameRoomActivity";

    /**
     * Set only by setPresenter, which the presenter's constructor calls; it stays null until
     * onCreate has built the presenter.
     */
    private IClassGameRoomContract.IClassGameRoomPresenter presenter;

    private RecyclerView.LayoutManager layoutManager;

    private ClassGameRoomListAdapter mAdapter;

    private ClassGameRoomSpinnerAdapter mSpinnerAdapter;

    /** header start */
    private LinearLayout mLlHeader;
    private ImageView mIvBack;
    /** header end*/

    private RecyclerView mRecyclerView;

    /**
     * Starts the screen with a plain intent; no extras are put in or read.
     */
    public static void actionStart(@Nonnull Context context){
        Intent intent = new Intent(context, ClassGameRoomActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Must run before initViews, because building the presenter assigns the presenter field,
        // which initRecyclerView needs to read the user.
        new ClassGameRoomPresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's pending table requests so their callbacks do not reach this
        // destroyed activity.
        presenter.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classgame_room;
    }

    @Override
    protected void initViews() {
        mLlHeader = findViewById(R.id.ll_acgr_header);
        mRecyclerView = findViewById(R.id.rv_acgr);
        mIvBack = findViewById(R.id.iv_acgr_back);
        // Clicks on the back icon are handled the same way as the system back key.
        RxView.clicks(mIvBack).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                onBackPressed();
            }
        });
        // INVISIBLE rather than GONE, so the header still takes up its layout space.
        mLlHeader.setVisibility(View.INVISIBLE);
        initRecyclerView();
    }

    private void initRecyclerView(){
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ClassGameRoomListAdapter(presenter.readUser());
        mAdapter.setOnItemChildClickListener(new OnItemChildDelayClickListener() {
            @Override
            public void onItemChildDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the enter button reacts; clicks on other child views of a row are ignored.
                if (view.getId() == R.id.btn_icgl_enter){
                    // The position indexes the adapter's own data, which onTableSucceed filled
                    // with table beans, so the cast holds.
                    ClassGameTableResponse.DataBean table = (ClassGameTableResponse.DataBean) adapter.getData().get(position);
                    // The table id is turned into a string by concatenation, so 7 becomes "7", and
                    // is passed along with the room id.
                    GameHallActivity.actionStart(ClassGameRoomActivity.this, table.getRoom_id(), table.getId()+"");
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // At startup it requests page 1 with a limit of 1.
        presenter.getTables(1, 1);
    }

    /**
     * Called from the presenter's constructor, not by this class itself.
     */
    @Override
    public void setPresenter(IClassGameRoomContract.IClassGameRoomPresenter presenter) {
       this.presenter = presenter;
    }

    /**
     * Classroom results are only logged; the list shows tables, not classrooms.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onClassroomsSucceed(List<ClassGameRoomResponse.DataBean> data) {
        Log.d(TAG, "onClassroomsSucceed: " + data);
    }

    @Override
    public void onClassroomsFailed(String err) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTableSucceed(List<ClassGameTableResponse.DataBean> data) {
        // An empty or null result still falls through to setNewData, so the list is replaced even
        // when nothing came back.
        if (data == null || data.isEmpty()){
            Toast.makeText(this, "暂无班内对弈!", Toast.LENGTH_LONG).show();
        }
        mAdapter.setNewData(data);
    }

    @Override
    public void onTableFailed(String err) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
    }

    @Deprecated
    private void initSpinner(){
    }
}
