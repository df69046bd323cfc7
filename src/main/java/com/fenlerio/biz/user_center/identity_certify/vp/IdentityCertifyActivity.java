/*
 * Shows the user's certificates in a vertical list and lets them open, edit or delete an entry.
 * onCreate builds the presenter, which hands itself back through setPresenter. Every onResume then
 * reloads the list through the presenter. Results come back through onCertificateListSucceed,
 * which replaces the adapter's data. Tapping a certified row opens an edit/delete/cancel menu,
 * while tapping an uncertified row or a row's status area opens the details screen. A confirmed
 * delete goes to the presenter, and on success the whole list is fetched again.
 */
package com.fenlerio.biz.user_center.identity_certify.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.user_center.certify_details.vp.CertifyDetailsActivity;
import com.fenlerio.biz.user_center.identity_certify.vp.adapter.IdentityCertifyRvAdapter;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.utils.OnItemChildDelayClickListener;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class IdentityCertifyActivity extends BaseActivity implements IdentityCertifyContract.IdentityCertifyView {

    private static final String TAG = "IdentityCertifyActivity";
    private ImageView mIvBack;
    private RecyclerView mRecylerView;
    private RecyclerView.LayoutManager layoutManager;
    private IdentityCertifyRvAdapter mAdapter;
    /**
     * Never assigned in this class directly; the presenter's constructor stores itself here
     * through setPresenter, and it must be set before initData, the dialogs or onDestroy use it.
     */
    private IdentityCertifyContract.IdentityCertifyPresenter presenter;

    /**
     * Starts the screen with a plain intent that carries no extras, so the list is always loaded
     * fresh by the presenter.
     */
    public static void actionStart(@Nonnull Context context) {
        Intent intent = new Intent(context, IdentityCertifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_id_certify;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constructor's result is not kept because the constructor itself calls setPresenter.
        // This must run before initViews and before onResume, since both the listeners and
        // initData dereference presenter.
        new IdentityCertifyPresenter(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of once in onCreate refreshes the list each time the screen comes
        // back to the front, for example after returning from the details screen.
        initData();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_aic_back);
        mRecylerView = findViewById(R.id.rv_aic);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mAdapter = new IdentityCertifyRvAdapter();

        mAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data at the tapped position. A true
                // status marks a certified entry, which gets the menu; an uncertified one goes
                // straight to details.
                IdentityCertifyRvAdapter.CertificateStruct certificateStruct = (IdentityCertifyRvAdapter.CertificateStruct) adapter.getData().get(position);
                if (certificateStruct.isStatus()) {
                    showModifyAlert(position, certificateStruct);
                } else {
                    CertifyDetailsActivity.actionStart(IdentityCertifyActivity.this, certificateStruct);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new OnItemChildDelayClickListener() {
            @Override
            public void onItemChildDelayClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Only the status area registered by the adapter's convert is handled; taps on any
                // other child view are ignored.
                if (viewId == R.id.ll_irvic_certify) {
                    IdentityCertifyRvAdapter.CertificateStruct certificateStruct = (IdentityCertifyRvAdapter.CertificateStruct) adapter.getData().get(position);
                    CertifyDetailsActivity.actionStart(IdentityCertifyActivity.this, certificateStruct);
                }
            }
        });

        mRecylerView.setLayoutManager(layoutManager);
        mRecylerView.setAdapter(mAdapter);

        // throttleFirst passes the first tap and drops further taps for 100 ms, so a quick double
        // tap calls finish only once.
        RxView.clicks(mIvBack)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        IdentityCertifyActivity.this.finish();
                    }
                });
    }

    @Override
    protected void initData() {
        presenter.getCertificateList();
    }

    @Override
    public void setPresenter(IdentityCertifyContract.IdentityCertifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCertificateListSucceed(List<IdentityCertifyRvAdapter.CertificateStruct> certificateStructList) {
        // Logs the whole list through CertificateStruct.toString for debugging.
        Log.d(TAG, "onCertificateListSucceed: " + certificateStructList);
        mAdapter.setNewData(certificateStructList);
    }

    @Override
    public void onDeleteSucceed() {
        // A successful delete triggers a full reload instead of removing the row locally, so the
        // list shows whatever the model returns next.
        presenter.getCertificateList();
    }

    @Override
    public void onDeleteFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * which is the index of the chosen item: 0 (edit) opens details with the same struct, 1
     * (delete) closes this menu and then opens the confirmation, and 2 (cancel) only closes it.
     */
    private void showModifyAlert(int position, IdentityCertifyRvAdapter.CertificateStruct certificateStruct) {
        new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{"编辑信息", "删除", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                CertifyDetailsActivity.actionStart(IdentityCertifyActivity.this, certificateStruct);
                                dialog.dismiss();
                                break;
                            case 1:
                                dialog.dismiss();
                                showConfirmDeleteAlert(position);
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Asks for confirmation; only the positive button sends the delete, and the negative button
     * just closes the dialog.
     */
    private void showConfirmDeleteAlert(int position) {
        new AlertDialog.Builder(this)
                .setTitle("删除认证信息")
                .setMessage("确认删除吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The code sent is the one-based list position as text, not a value from
                        // the struct; for example, the first row (position 0) sends "1".
                        String identificationCode = String.valueOf(position + 1);
                        presenter.deleteCertifyInfo(identificationCode);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
