package com.fenlerio.biz.global_dialog.vp;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.global_dialog.model.GlobalDialogModel;
import com.fenlerio.service.NettyService;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg34;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg36;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg39;

import java.util.UUID;

/**
 * Builds invite replies and sends them as JSON over NettyService. Every message carries a fresh
 * random UUID signalKey.
 */
public class GlobalDialogPresenter implements GlobalDialogContract.IGlobalDialogPresenter {

    private static final String TAG = "GlobalDialogPresenter";

    private GlobalDialogContract.IGlobalDialogView view;
    private GlobalDialogModel model;

    public GlobalDialogPresenter(GlobalDialogContract.IGlobalDialogView view) {
        this.model = new GlobalDialogModel();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * userId must not be null. A null whiteId or blackId just does not match.
     */
    @Override
    public boolean isUserPlayer(String userId, String whiteId, String blackId) {
        return userId.equals(whiteId) || userId.equals(blackId);
    }

    @Override
    public UserEntity readUser() {
        return model.readUser();
    }

    @Override
    public void sendAgreeInvite(String rivalId, String code) {
        // Accept reply (opType 34), sent with the current user's id and the invite's rival id and
        // code.
        Msg34 msg34 = new Msg34();
        msg34.setOpType(String.valueOf(34));
        msg34.setInterfaceX("game");
        msg34.setSignalKey(UUID.randomUUID().toString());
        msg34.setUserId(model.readUser().getUserId());
        msg34.setRivalId(rivalId);
        msg34.setCode(code);
        NettyService.getInstance().writeAndFlush(GsonProvider.get().toJson(msg34));
    }

    @Override
    public void sendRefuseInvite(String rivalId, String code) {
        // Refuse reply (opType 36), with the same fields as the accept reply.
        Msg36 msg36 = new Msg36();
        msg36.setOpType(String.valueOf(36));
        msg36.setInterfaceX("game");
        msg36.setSignalKey(UUID.randomUUID().toString());
        msg36.setUserId(model.readUser().getUserId());
        msg36.setRivalId(rivalId);
        msg36.setCode(code);
        NettyService.getInstance().writeAndFlush(GsonProvider.get().toJson(msg36));
    }

    /**
     * Sent when the invite was not answered in time or another dialog was already showing.
     */
    @Override
    public void sendRefuseInviteTimeout(String rivalId, String code) {
        Msg39 msg39 = new Msg39();
        msg39.setOpType(String.valueOf(37));
        msg39.setInterfaceX("game");
        msg39.setSignalKey(UUID.randomUUID().toString());
        msg39.setUserId(model.readUser().getUserId());
        msg39.setRivalId(rivalId);
        msg39.setCode(code);
        NettyService.getInstance().writeAndFlush(GsonProvider.get().toJson(msg39));
    }
}
