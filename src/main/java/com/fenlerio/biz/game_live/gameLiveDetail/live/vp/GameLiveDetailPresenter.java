/*
 * Presenter for a live room detail screen: it keeps a room id given by the view and sends enter
 * and leave signals through a shared Netty emitter. The constructor creates the model and
 * registers itself with the view, so building the presenter is enough to wire the two together.
 * Both send methods read the stored room id, so persistRoomId has to run first. Each message gets
 * a fresh random signal key and the user id from the model, is turned into JSON with the shared
 * Gson, and is handed to the emitter along with its message class.
 */
package com.fenlerio.biz.game_live.gameLiveDetail.live.vp;

import android.util.Log;

import com.fenlerio.biz.gameLive.gameLiveDetail.live.vp.IGameLiveDetailContract;
import com.fenlerio.biz.game_live.gameLiveDetail.live.model.GameLiveDetailModel;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.emitter.NettyMsgEmitter;
import com.jaltavel.component_base.netty.message.game_live.Message301;
import com.jaltavel.component_base.netty.message.game_live.Message304;

import java.util.UUID;

public class GameLiveDetailPresenter implements IGameLiveDetailContract.IGameLiveDetailPresenter {

    private static final String TAG = "GameLiveDtailPresenter";

    private GameLiveDetailModel model;
    private IGameLiveDetailContract.IGameLiveDetailView view;

    private String roomId;

    public GameLiveDetailPresenter(IGameLiveDetailContract.IGameLiveDetailView view) {
        this.model = new GameLiveDetailModel();
        this.view = view;
        // Runs inside the constructor, so the view has its presenter before any of its own calls
        // to it.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void persistRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public void sendEnterRoomEvent() {
        Log.d(TAG, "sendEnterRoomEvent: exec");
        Message301 m301 = new Message301();
        m301.setOpType(301);
        m301.setInterfaceName("liveRoom");
        // A new random UUID for each message, so no two signals share a key.
        m301.setSignalKey(UUID.randomUUID().toString());
        m301.setRoomId(getRoomId());
        m301.setUserId(model.readUser().getUserId());
        String json = GsonProvider.get().toJson(m301);
        // The emitter gets the message class along with the JSON string.
        NettyMsgEmitter.getInstance().send(Message301.class, json);
    }

    @Override
    public void sendQuitRoomEvent() {
        Message304 msg = new Message304();
        msg.setOptype(304);
        msg.setInterfaceName("liveRoom");
        msg.setSignalKey(UUID.randomUUID().toString());
        msg.setRoomId(getRoomId());
        msg.setUserId(model.readUser().getUserId());
        Log.d(TAG, "sendQuitRoomEvent: " + msg);
        NettyMsgEmitter.getInstance().send(Message304.class, GsonProvider.get().toJson(msg));
    }

    @Override
    public void onDestroy() {

    }
}
