/*
 * Shows the comments posted on one course package and lets the user post a new one. The package id
 * and paid flag travel in the arguments bundle. onCreateView inflates the layout, then initViews
 * binds the views, the adapter and the send-button stream, and initData reads the arguments, loads
 * the list and applies the paid flag. A send click strips emoji, checks the text, posts it through
 * the model and, on a status of "200", reloads the list and clears the input. The post and list
 * requests share the model instance and pkgId, which initData fills before the first list request.
 */
package com.fenlerio.biz.qingdao.course_detail.vp.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chatui.widget.StateButton;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.qingdao.course_detail.model.CourseDetailModel;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.orm.response.qingdao.AddCourseAppraiseResp;
import com.jaltavel.component_base.orm.response.qingdao.CourseAppraiseResp;
import com.jaltavel.component_base.utils.EmojiUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class CourseAppraiseFrag extends BaseFragment {
    private static final String TAG = "CourseAppraiseFrag";

    /**
     * Argument keys; setPaid also writes KEY_PAID into this same bundle when the view does not
     * exist yet.
     */
    private static final String KEY_PKGID = "key_pkgid";
    private static final String KEY_PAID = "key_paid";

    private EditText mEditText;
    private View mLayoutBottom;
    private StateButton mSbSend;
    private RecyclerView mRecyclerView;
    private RvAdapter mAdapter;
    private CourseDetailModel model = new CourseDetailModel();

    String pkgId;
    private Disposable mListDisposable;


    /**
     * The values go into the arguments bundle rather than fields so the framework can restore them
     * when it recreates the fragment; initData reads them back.
     */
    public static CourseAppraiseFrag newInstance(String pkgId, boolean paid) {

        Bundle args = new Bundle();
        args.putString(KEY_PKGID, pkgId);
        args.putBoolean(KEY_PAID, paid);

        CourseAppraiseFrag fragment = new CourseAppraiseFrag();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fra_course_appraise, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }


    @Override
    public void onDestroyView() {
        // Disposing the list request stops its callbacks from reaching the adapter once the views
        // are gone.
        if (mListDisposable != null) {
            mListDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void initViews(View view) {
        mEditText = view.findViewById(R.id.edit_text);
        mSbSend = view.findViewById(R.id.emotion_send);
        mLayoutBottom = view.findViewById(R.id.layout_bottom);


        mRecyclerView = view.findViewById(R.id.rv_fca);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mAdapter = new RvAdapter();
        // bindToRecyclerView attaches the adapter to the list, which the adapter needs in order to
        // inflate the empty layout that getAppraiseList may set later.
        mAdapter.bindToRecyclerView(mRecyclerView);

        initClicks();


    }

    /**
     * Builds a stream of send-button clicks. Any exception thrown in a step below ends the stream
     * through onError, which is why onError calls initClicks again; without that, the button would
     * stop responding after the first failed attempt.
     */
    private void initClicks() {
        RxView.clicks(mSbSend)
                .map(unit -> {
                    // 去除emoji表情
                    String s = EmojiUtil.removeAllEmoji(mEditText.getText().toString());
                    // Validation runs on the emoji-free text, so a message made only of emoji
                    // becomes empty and is rejected by the next step.
                    Log.d(TAG, "apply: " + s);
                    return s;

                })
                .map(s -> {
                    if (StringUtils.isNullOrEmpty(s)) {
                        throw new IllegalStateException("评论内容不能为空!");
                    }
                    // The length counts UTF-16 units of the emoji-free text: 200 passes, 201
                    // throws, and the thrown message is what the failure toast shows.
                    if (s.length() > 200) {
                        throw new IllegalStateException("不能输入多于200字的评论!");
                    }
                    return s;
                })
                .flatMap((Function<String, ObservableSource<AddCourseAppraiseResp>>) s -> model.addAppraise(pkgId, s))
                .map(addCourseAppraiseResp -> {
                    // The status code is compared as the string "200". Any other code turns the
                    // server's error message into an exception, so it reaches onError and its
                    // toast.
                    if (!addCourseAppraiseResp.getStatusCode().equals(200 + "")) {
                        throw new IllegalStateException(addCourseAppraiseResp.getErrorMsg());
                    }
                    return addCourseAppraiseResp;
                })
                .subscribe(new Observer<AddCourseAppraiseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AddCourseAppraiseResp addCourseAppraiseResp) {
                        // Reloading the list makes the new comment appear. The input is cleared
                        // only on this path, so after a failed post the typed text stays for a
                        // retry.
                        ToastUtils.showShort("发表评论成功!");
                        // 重新获取评论列表
                        getAppraiseList();
                        // 隐藏键盘
                        KeyboardUtils.hideSoftInput(getActivity());
                        mEditText.getText().clear();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast shows a validation message, the server's error message or a
                        // request error. After it, a fresh subscription replaces the terminated
                        // one.
                        ToastUtils.showLong("发表评论失败: " + e.getLocalizedMessage());
                        // 重新注册点击监听器
                        initClicks();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void initData() {
        // The paid flag may have been updated by setPaid before the view existed. setPaid runs
        // here after initViews, so mLayoutBottom is set and the value is applied.
        boolean paid = getArguments().getBoolean(KEY_PAID);
        pkgId = getArguments().getString(KEY_PKGID);
        getAppraiseList();
        setPaid(paid);

    }

    private void getAppraiseList() {
        // Each call starts a new request and replaces mListDisposable with its subscription; it
        // runs from initData and after each successful post.
        model.getAppraiseList(pkgId)
                .map(appraiseResp -> {
                    if (!appraiseResp.getStatusCode().equals(200 + "")) {
                        throw new IllegalStateException("获取评论列表失败!");
                    }
                    return appraiseResp;
                })
                .subscribe(new Observer<CourseAppraiseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mListDisposable = d;
                    }

                    @Override
                    public void onNext(CourseAppraiseResp courseAppraiseResp) {
                        // An empty result shows the empty layout instead of rows; a non-empty one
                        // replaces the adapter's whole data set.
                        if (courseAppraiseResp.getData().size() == 0) {
                            mAdapter.setEmptyView(R.layout.empty_view_qd_appraise);
                        } else {
                            mAdapter.setNewData(courseAppraiseResp.getData());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Non-200 statuses and request errors both end here in a short toast.
                        ToastUtils.showShort(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The input bar ends up visible exactly when paid is true. The course detail can arrive before
     * the pager has made this page: then the value waits in the arguments for initData.
     */
    public void setPaid(boolean paid) {
        if (mLayoutBottom == null) {
            getArguments().putBoolean(KEY_PAID, paid);
            return;
        }
        if (model.readUser().getIden().equals("1")) {
            mLayoutBottom.setVisibility(View.GONE);
        }
        if (paid) {
            mLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            mLayoutBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one comment row with the avatar, user name, creation date and comment text of its
     * item.
     */
    private static class RvAdapter extends BaseQuickAdapter<CourseAppraiseResp.DataBean, BaseViewHolder> {
        public RvAdapter() {
            this(R.layout.item_qingdao_appraise_list);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseAppraiseResp.DataBean item) {
            CircleImageView civIcon = helper.getView(R.id.civ_iqal);
            TextView tvName = helper.getView(R.id.tv_iqal_name);
            TextView tvDate = helper.getView(R.id.tv_iqal_date);
            TextView tvContent = helper.getView(R.id.tv_iqal_content);

            // The avatar URL is the resource_url string resource with the item's head image path
            // appended. Loading through the application context keeps the request from being tied
            // to this fragment's lifecycle.
            Glide.with(BaseApplication.getContext())
                    .load(BaseApplication.getContext().getString(R.string.resource_url) + item.getHeadImg())
                    .into(civIcon);
            tvName.setText(item.getUserName());
            tvDate.setText(item.getCreateDate());
            tvContent.setText(item.getAppraiseDetail());

        }
    }

}
