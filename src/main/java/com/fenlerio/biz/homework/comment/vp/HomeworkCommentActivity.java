/*
 * Shows the comment thread for one homework and student and lets the user send a private-chat
 * comment. onCreate binds the views, builds the presenter, which registers itself through
 * setPresenter, sets up the click streams and the list, then passes the ids from the intent and
 * starts the first load. The presenter calls back here: a first page replaces the list, later
 * pages either append or end paging, and a sent comment is appended locally from the edit text and
 * the current user without reloading. actionStart is the entry point that puts both ids into the
 * intent.
 */
package com.fenlerio.biz.homework.comment.vp;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.chatui.widget.StateButton;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.homework.comment.model.RvCommentMultiItem;
import com.fenlerio.biz.homework.comment.vp.adapter.RvCommentAdapter;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.homework.HomeworkCommentResponse;
import com.jaltavel.component_base.utils.EmojiUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HomeworkCommentActivity extends BaseActivity implements HomeworkCommentContract.IHomeworkCommentView{
    private static final String TAG = "HomeworkCommentActivity";

    /**
     * Intent keys shared by actionStart and initData.
     */
    private static final String KEY_HWID = "hw_id";
    private static final String KEY_STUID = "stu_id";
    /**
     * Filled by ButterKnife.bind in onCreate and null before that.
     */
    @Bind(R.id.iv_ahwc_back) ImageView mIvBack;
    @Bind(R.id.rv_ahwc) RecyclerView mRecyclerView;
    @Bind(R.id.edit_text) EditText mEditText;
    @Bind(R.id.emotion_send)StateButton mSbSend;

    /**
     * Set through setPresenter by the presenter's constructor; every click and paging callback
     * uses it.
     */
    private HomeworkCommentContract.IHomeworkCommentPresenter presenter;

    private RecyclerView.LayoutManager layoutManager;
    private RvCommentAdapter mAdapter;

    @Override
    public void setPresenter(HomeworkCommentContract.IHomeworkCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_comment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initViews, which subscribes to the bound views.
        ButterKnife.bind(this);
        // The instance is reachable only through the presenter field; its constructor calls
        // setPresenter, so presenter is set before initViews and initData use it.
        new HomeworkCommentPresenter(this);
        initViews();
        // Must follow initViews, because start triggers a load whose callbacks use mAdapter.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter clear its pending requests so their callbacks stop reaching this
        // activity.
        presenter.onDestroy();
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        // throttleFirst drops further taps within one second of the first, so a double tap gives
        // one back press.
        RxView.clicks(mIvBack).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });
        RxView.clicks(mSbSend)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .filter(new Predicate<Unit>() {
                    @Override
                    public boolean test(@NonNull Unit unit) throws Exception {
                        return !TextUtils.isEmpty(mEditText.getText());
                    }
                })
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Emoji are converted to text aliases before sending, while the raw edit
                        // text is kept for the local echo in addCommentSucceed.
                        presenter.addComment(HomeworkCommentPresenter.CommentType.PRIVATE_CHAT, EmojiUtil.toAliases(mEditText.getText().toString()));
                    }
                });
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        mAdapter = new RvCommentAdapter();
        //取消动画
        mAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[0];
            }
        });
        // Reaching the end of the list asks the presenter for the next page, and the presenter's
        // startIndex decides the offset.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.getCommentList();
            }
        },mRecyclerView);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra yields -1, which is passed on unchanged to the requests.
        int hwId = intent.getIntExtra(KEY_HWID, -1);
        int stuId = intent.getIntExtra(KEY_STUID, -1);
        presenter.readIntentExtras(hwId,stuId);
        presenter.start();

    }



    @Override
    public void addCommentSucceed(UserEntity userEntity) {
        // Builds a local record instead of reloading the list; id 0 and type 0 are fixed for this
        // echo. The user id string is parsed to int, so a non-numeric id throws
        // NumberFormatException, and since user_id equals the viewer's id the item is always
        // USER_COMMENT.
        super.hideInput();
        HomeworkCommentResponse.DataBean dataBean = new HomeworkCommentResponse.DataBean();
        dataBean.setId(0);
        // The edit text is read here before it is cleared below, so this order matters.
        dataBean.setText(mEditText.getText().toString());
        dataBean.setName(userEntity.getUserName());
        dataBean.setType(0);
        dataBean.setUser_id(Integer.parseInt(userEntity.getUserId()));
        dataBean.setUser_img(userEntity.getAvatar());
        RvCommentMultiItem item = new RvCommentMultiItem(dataBean,Integer.parseInt(userEntity.getUserId()));
        mAdapter.addData(item);

        mEditText.setText("");
        // The last index exists because an item was just added.
        mRecyclerView.smoothScrollToPosition(mAdapter.getData().size() - 1);
    }

    @Override
    public void addCommentFailed(String errMsg) {
        Toast.makeText(this,errMsg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getCommentSucceed(List<RvCommentMultiItem> items) {
        // setNewData replaces any earlier list; the scroll is guarded because size - 1 would be -1
        // for an empty page.
        mAdapter.setNewData(items);
        if(!mAdapter.getData().isEmpty()){
            mRecyclerView.smoothScrollToPosition(mAdapter.getData().size() - 1);
        }
    }

    @Override
    public void getCommentSucceedMore(List<RvCommentMultiItem> items) {
        // An empty later page ends paging, so no further load-more requests fire.
        if(items.isEmpty()){
            mAdapter.loadMoreEnd(true);
        }else{
            // Appends after the existing items, and loadMoreComplete re-arms load more for the
            // next page.
            mAdapter.addData(items);
            mAdapter.loadMoreComplete();
            mRecyclerView.smoothScrollToPosition(mAdapter.getData().size() - 1);

        }


    }

    @Override
    public void getCommentFailed(String errMsg) {
        // The load-more state is marked failed for a first-page failure as well, since both cases
        // arrive here.
        mAdapter.loadMoreFail();
        Toast.makeText(this,errMsg,Toast.LENGTH_SHORT).show();
    }



    /**
     * The ids are stored under the keys initData reads; a launch without them gives -1 for each.
     */
    public static void actionStart(@Nonnull Context context,@Nonnull int hwId,@Nonnull int stuId){
        Intent intent = new Intent(context,HomeworkCommentActivity.class);
        intent.putExtra(KEY_HWID,hwId);
        intent.putExtra(KEY_STUID,stuId);
        context.startActivity(intent);
    }

}
