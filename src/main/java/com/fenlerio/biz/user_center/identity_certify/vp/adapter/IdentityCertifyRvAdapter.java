/*
 * Binds CertificateStruct rows into item_rv_id_certify views and defines the row data and the two
 * certificate kinds. convert picks one of two layouts: a certified one with owner name and code,
 * or an uncertified one with the status label. It also registers the status area as a clickable
 * child, so taps reach the screen's child-click listener. CertificateStruct is the value that
 * travels from the presenter's list to the activity and on to the details screen.
 */
package com.fenlerio.biz.user_center.identity_certify.vp.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;

import java.io.Serializable;

public class IdentityCertifyRvAdapter extends BaseQuickAdapter<IdentityCertifyRvAdapter.CertificateStruct, BaseViewHolder> {

    public IdentityCertifyRvAdapter() {
        // Uses the item_rv_id_certify row layout by default; the other constructor lets a caller
        // supply a different layout with the same view ids.
        this(R.layout.item_rv_id_certify);
    }

    public IdentityCertifyRvAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Both branches set the visibility of all four status-dependent views, because recycled
     * holders keep whatever a previous row left. INVISIBLE keeps a view's space in the layout,
     * while GONE removes it.
     */
    @Override
    protected void convert(BaseViewHolder helper, CertificateStruct item) {
        TextView tvTitle = helper.getView(R.id.tv_irvic_title);
        TextView tvName = helper.getView(R.id.tv_irvic_name);
        TextView tvCode = helper.getView(R.id.tv_irvic_code);
        TextView tvCertify = helper.getView(R.id.tv_irvic_certify);
        TextView tvTime = helper.getView(R.id.tv_irvic_time);
        LinearLayout llCertifyStatus = helper.getView(R.id.ll_irvic_certify);

        CertificateType certificateType = item.getType();
        // type must be set before binding; a null type fails here at getDesc.
        tvTitle.setText(certificateType.getDesc());

        boolean status = item.isStatus();
        if (status) {
            tvCertify.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(item.getOwnerName());
            tvCode.setVisibility(View.VISIBLE);
            // String.valueOf turns a null code into the text "null" instead of failing.
            tvCode.setText(String.valueOf(item.getCode()));
            // Only chess level cards show a time; identity cards hide it but keep its space.
            if (item.getType() == CertificateType.CHESS_LEVEL_CARD) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(item.getTime());
            } else {
                tvTime.setVisibility(View.INVISIBLE);
            }
        } else {
            // Uncertified rows show the status label, hide the name and reuse the code view for
            // the not-certified text.
            tvCertify.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.INVISIBLE);
            tvCode.setVisibility(View.VISIBLE);
            tvCode.setText("未认证");
            tvTime.setVisibility(View.INVISIBLE);
        }

        // Without this registration, taps on the status area would not reach
        // OnItemChildDelayClickListener in the activity.
        helper.addOnClickListener(R.id.ll_irvic_certify);
    }

    /**
     * Plain mutable row data with no validation. Being Serializable, it can be put into an Intent
     * extra or a Bundle.
     */
    public static class CertificateStruct implements Serializable {
        // 认证信息是否被认证
        private boolean status;
        private CertificateType type;
        private String code;
        private String ownerName;
        private String time;

        /**
         * This field and the three after it are not read by convert; here they are exposed only
         * through getters, setters and toString.
         */
        private String levelUrl;
        private String idFrontUrl;
        private String idBackUrl;

        private String levelTitle;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public CertificateType getType() {
            return type;
        }

        public void setType(CertificateType type) {
            this.type = type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIdFrontUrl() {
            return idFrontUrl;
        }

        public void setIdFrontUrl(String idFrontUrl) {
            this.idFrontUrl = idFrontUrl;
        }

        public String getIdBackUrl() {
            return idBackUrl;
        }

        public void setIdBackUrl(String idBackUrl) {
            this.idBackUrl = idBackUrl;
        }

        public String getLevelTitle() {
            return levelTitle;
        }

        public void setLevelTitle(String levelTitle) {
            this.levelTitle = levelTitle;
        }

        public String getLevelUrl() {
            return levelUrl;
        }

        public void setLevelUrl(String levelUrl) {
            this.levelUrl = levelUrl;
        }

        /**
         * Used by the activity's debug log of the loaded list; type prints through
         * CertificateType.toString.
         */
        @Override
        public String toString() {
            return "CertificateStruct{" +
                    "status=" + status +
                    ", type=" + type +
                    ", code='" + code + '\'' +
                    ", ownerName='" + ownerName + '\'' +
                    ", time='" + time + '\'' +
                    ", levelUrl='" + levelUrl + '\'' +
                    ", idFrontUrl='" + idFrontUrl + '\'' +
                    ", idBackUrl='" + idBackUrl + '\'' +
                    ", levelTitle='" + levelTitle + '\'' +
                    '}';
        }
    }

    /**
     * Each constant's desc is the text convert shows as the row title.
     */
    public enum CertificateType {
        IDENTITY_CARD("身份证"),
        CHESS_LEVEL_CARD("棋士等级");

        private String desc;

        CertificateType(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Prints the desc instead of the constant name, so logs show the display text.
         */
        @Override
        public String toString() {
            return "CertificateType{" +
                    "desc='" + desc + '\'' +
                    '}';
        }
    }
}
