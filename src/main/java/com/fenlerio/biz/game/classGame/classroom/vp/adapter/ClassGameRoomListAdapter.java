/*
 * Renders a class game room list in which each row shows the title, the class with a bracketed
 * name, the time limit, the position name and the creation time. convert reads the signed-in
 * user's UserEntity to choose the bracketed name. It hides the delete and modify buttons and
 * registers only the enter button for child clicks.
 */
package com.fenlerio.biz.game.classGame.classroom.vp.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.game.ClassGameTableResponse;

import javax.annotation.Nonnull;

public class ClassGameRoomListAdapter extends BaseQuickAdapter<ClassGameTableResponse.DataBean, BaseViewHolder> {

    private static final String TAG = "ClassGameRoomListAdapte";

    /**
     * convert reads this on every row, so the adapter has to be built with the UserEntity
     * constructor, the only one that sets it.
     */
    private UserEntity mUserEntity;

    private static final String CLASS_PREFIX = "所属班级: ";
    private static final String CREATE_TIME = "创建时间: ";
    private static final String TIME_LIMIT = "时间限制: ";
    private static final String POS_NAME = "局面名称: ";
    private static final String MINUTES = "分钟";
    private static final String SECONDS = "秒";
    private static final String LEFT_MODIFIER = "【";
    private static final String RIGHT_MODIFIER = "】";

    public ClassGameRoomListAdapter(@Nonnull UserEntity userEntity) {
        this(R.layout.item_classgame_list_room);
        this.mUserEntity = userEntity;
    }

    public ClassGameRoomListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassGameTableResponse.DataBean item) {
        Button btnEnter = helper.getView(R.id.btn_icgl_enter);
        Button btnDelete = helper.getView(R.id.btn_icgl_delete);
        Button btnModify = helper.getView(R.id.btn_icgl_modify);

        // Both buttons are hidden on every bind, which leaves enter as the only action in this
        // list.
        btnDelete.setVisibility(View.GONE);
        btnModify.setVisibility(View.GONE);

        TextView tvTitle = helper.getView(R.id.tv_icgl_title);
        TextView tvClassName = helper.getView(R.id.tv_icgl_class);
        TextView tvTime = helper.getView(R.id.tv_icgl_time);
        TextView tvPosName = helper.getView(R.id.tv_icgl_pos);
        TextView tvCreateTime = helper.getView(R.id.tv_icgl_create_time);

        helper.addOnClickListener(R.id.btn_icgl_enter);

        String iden = mUserEntity.getIden();
        String name;
        // Switching on a String throws NullPointerException when getIden returns null. Identity
        // "1" shows the room's coach name, "2" shows the user's own real name, and any other value
        // leaves the brackets empty.
        switch (iden) {
            case "1":
                name = item.getCoa_name();
                break;
            case "2":
                name = mUserEntity.getRealName();
                break;
            default:
                name = "";
        }

        tvTitle.setText(item.getRoom_name());
        // Example: class name X with identity "2" and real name Y gives 所属班级: X【Y】.
        tvClassName.setText(CLASS_PREFIX + item.getClass_name() +
                LEFT_MODIFIER + name + RIGHT_MODIFIER);
        // Minutes 5 and seconds 30 give 时间限制: 5分钟30秒, with the parts joined and no padding.
        tvTime.setText(TIME_LIMIT + item.getMinutes() + MINUTES + item.getSeconds() + SECONDS);
        tvPosName.setText(POS_NAME + item.getRm_name());
        tvCreateTime.setText(CREATE_TIME + item.getCreate_time());

    }
}
