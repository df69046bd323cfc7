/*
 * Shows the signed-in user's order list in a vertical RecyclerView with a title bar and a back
 * button. On create it builds a presenter, which registers itself back through setPresenter, then
 * wires the views and asks that presenter for the list. Results come back through the view
 * callbacks: a success replaces the adapter's rows, a failure shows the message as a toast. When
 * the activity is destroyed, the presenter is told to drop any pending requests.
 */
package com.fenlerio.biz.qingdao.order_list.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.qingdao.OrderListResponse;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class QingdaoOrderListActivity extends BaseActivity implements QingdaoOrderListConract.IView {

    private static final String TAG = "QingdaoOrderListActivit";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRv;
    private RecyclerView.LayoutManager mLayoutManager;
    private RvAdapter mAdapter;
    private QingdaoOrderListConract.IPresenter presenter;

    public static void actionStart(@Nonnull Context context) {
        context.startActivity(new Intent(context, QingdaoOrderListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter on this activity, so the field is set
        // here; this must run before initData, which calls the presenter.
        new QingdaoOrderListPresenter(this);

        initViews();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_title_back);
        mTvTitle = findViewById(R.id.tv_title);
        mRv = findViewById(R.id.rv_aqdol);

        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mAdapter = new RvAdapter();

        mRv.setLayoutManager(mLayoutManager);
        mRv.setAdapter(mAdapter);

        mTvTitle.setText("我的订单");

        // throttleFirst lets the first tap through and drops any others within the next 1000 ms,
        // so a quick double tap finishes the screen only once.
        RxView.clicks(mIvBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        initViews();
                    }
                });

    }

    @Override
    protected void initData() {

        // Loading is asynchronous; the rows appear only when the presenter calls
        // onOrderListSucceed.
        presenter.getOrderList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qingdao_order_list;
    }

    @Override
    public void onOrderListSucceed(List<OrderListResponse.DataBean> dataBeans) {

        // setNewData swaps in the whole list rather than appending, so a repeated request shows
        // only the latest result.
        mAdapter.setNewData(dataBeans);

    }

    @Override
    public void onOrderListFailed(String errorMsg) {

        // The message is whatever the presenter passes on, either the server's error text or the
        // failure's localized message.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void setPresenter(QingdaoOrderListConract.IPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Binds one order per row using the item_qingdao_order layout; the no-argument constructor
     * only picks that layout.
     */
    private static class RvAdapter extends BaseQuickAdapter<OrderListResponse.DataBean, BaseViewHolder>{

        public RvAdapter() {
            this(R.layout.item_qingdao_order);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderListResponse.DataBean item) {
            ImageView ivIcon = helper.getView(R.id.iv_iqd);
            TextView tvSerial = helper.getView(R.id.tv_aqd_serial);
            TextView tvName = helper.getView(R.id.tv_aqd_name);
            TextView tvTeacher = helper.getView(R.id.tv_aqd_teacher);
            TextView tvProgress = helper.getView(R.id.tv_aqd_progress);
            TextView tvPrice = helper.getView(R.id.tv_aqd_price);
            TextView tvLabel = helper.getView(R.id.tv_aqd_label);

            // The cover image URL is the resource_url string with the lesson face path appended,
            // and the image is center-cropped into the icon.
            String url = mContext.getResources().getString(R.string.resource_url);

            Glide.with(BaseApplication.getContext())
                    .load(url + item.getLessonFacePath())
                    .centerCrop()
                    .into(ivIcon);

            tvSerial.setText("订单号: " + item.getOrderno());
            tvTeacher.setText(item.getTeacherName());
            tvName.setText(item.getPackageName());
            // Progress reads as course count over lesson period, e.g. a count of 3 and a period of
            // 12 give "3/12".
            tvProgress.setText(item.getCourseCount() + "/" + item.getLessonPeriod());
            tvPrice.setText("￥" + item.getPrice());

            // Levels 0 to 3 each map to a fixed label and any other value clears it; the clear
            // matters because recycled rows would otherwise keep the previous order's label.
            switch (item.getLevel()) {
                case 0:
                    tvLabel.setText("启蒙");
                    break;
                case 1:
                    tvLabel.setText("初级");
                    break;
                case 2:
                    tvLabel.setText("进阶");
                    break;
                case 3:
                    tvLabel.setText("高级");
                    break;
                default: tvLabel.setText(""); break;
            }


        }
    }

}
