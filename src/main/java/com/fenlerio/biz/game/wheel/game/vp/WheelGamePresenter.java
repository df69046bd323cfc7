/*
 * Drives one wheel-game session. handleIntentExtras parses the JSON extra into mMessage221, loads
 * profile data for the logged-in user and the teacher in parallel, and hands both to the view.
 * Each send method builds one outgoing message and fills in the table id, match number and user
 * fields from mMessage221 and the stored login. It then stamps a fresh UUID signal key and emits
 * the message's JSON through the NettyMsgEmitter singleton. Those methods therefore need
 * handleIntentExtras to have run first, or mMessage221 is null. Subscriptions collect in
 * mDisposables, which onDestroy clears.
 */
package com.fenlerio.biz.game.wheel.game.vp;

import android.util.Log;

import com.fenlerio.abs_chess.game_state.IGameState;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.game.wheel.game.model.WheelGameModel;
import com.fenlerio.stockfish.Move;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.netty.emitter.NettyMsgEmitter;
import com.jaltavel.component_base.netty.message.wheel_game.Message210;
import com.jaltavel.component_base.netty.message.wheel_game.Message214;
import com.jaltavel.component_base.netty.message.wheel_game.Message221;
import com.jaltavel.component_base.netty.message.wheel_game.Message222;
import com.jaltavel.component_base.netty.message.wheel_game.Message223;
import com.jaltavel.component_base.netty.message.wheel_game.Message225;
import com.jaltavel.component_base.netty.message.wheel_game.Message226;
import com.jaltavel.component_base.netty.message.wheel_game.Message227;
import com.jaltavel.component_base.netty.message.wheel_game.Message228;
import com.jaltavel.component_base.netty.message.wheel_game.Message229;
import com.jaltavel.component_base.netty.message.wheel_game.Message230;
import com.jaltavel.component_base.orm.response.gameWheel.UserAllInfoResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WheelGamePresenter implements WheelGameContract.IWheelGamePresenter {

    private static final String TAG = "WheelGamePresenter";
    private WheelGameContract.IWheelGameView view;
    private WheelGameModel model;

    /**
     * Event and interface strings copied verbatim into outgoing messages; the spelling of
     * PROMITION_TYPE is the constant's name only, and the value sent is "PROMOTIONTYPE".
     */
    private static final String AUTO_MOVE = "AUTOMOVE";
    private static final String TAG_MATCH = "tagMatch";
    private static final String PROMITION_TYPE = "PROMOTIONTYPE";

    /**
     * Set only by handleIntentExtras and read by every send method; it stays null until that call.
     */
    private Message221 mMessage221;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Registers itself with the view at once, so the view holds its presenter before any other
     * call.
     */
    public WheelGamePresenter(WheelGameContract.IWheelGameView view) {
        model = new WheelGameModel();

        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void handleIntentExtras(String extra) {
        mMessage221 = GsonProvider.get().fromJson(extra, Message221.class);
        Log.d(TAG, "handleIntentExtras: " + mMessage221);
        // The profile lookup starts as soon as the extra is parsed; a malformed extra fails inside
        // Gson before this line.
        getUserAllInfo(mMessage221);
    }

    @Override
    public void getUserAllInfo(Message221 message221){
        // zip waits for both lookups and emits one combined list; if either lookup errors, the
        // pair fails as a whole and the view gets only the failure message.
        Observable.zip(model.getUserAllInfo(model.readUser().getUserId()), model.getUserAllInfo(message221.getTeacherId()), new BiFunction<UserAllInfoResponse.DataBean, UserAllInfoResponse.DataBean, List<UserAllInfoResponse.DataBean>>() {
            @Override
            public List<UserAllInfoResponse.DataBean> apply(UserAllInfoResponse.DataBean dataBean, UserAllInfoResponse.DataBean dataBean2) throws Exception {
                // Order matters to the view: index 0 is this user's bean, index 1 the teacher's.
                List<UserAllInfoResponse.DataBean> dataBeans = new ArrayList<>();
                dataBeans.add(dataBean);
                dataBeans.add(dataBean2);
                return dataBeans;
            }
        })
                .compose(RxTransformer.<List<UserAllInfoResponse.DataBean>>switchSchedulers())
                .subscribe(new Observer<List<UserAllInfoResponse.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose an in-flight lookup and stop callbacks
                        // from reaching a view that is gone.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<UserAllInfoResponse.DataBean> dataBeans) {
                        view.getUserAllInfoSucceed(dataBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives the IllegalStateException thrown by the model on a non-200
                        // status, so its text is the server's error message.
                        view.getUserAllInfoFailed(e.getLocalizedMessage());
                    }

                    // zip completes after its single list, so there is nothing to do here.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void sendMoveChessMsg(IGameState.UserChessColor color, Move move, String piece) {
        UserEntity userEntity = model.readUser();
        Log.d(TAG, "sendMoveChessMsg: userEntity: " + userEntity);
        Message225 message225 = new Message225();
        message225.setTableId(mMessage221.getTableId());
        // A new random key per message, so two sends of the same move carry different keys.
        message225.setSignalKey(UUID.randomUUID().toString());
        message225.setEvent(AUTO_MOVE);
        message225.setMatchNo(mMessage221.getMatchNo());
        message225.setColor(color.getColorCode());
        message225.setFrom(move.from);
        message225.setTo(move.to);
        // The number field is the match number minus one, e.g. matchNo "5" gives 4; a matchNo that
        // is not a decimal integer makes parseInt throw NumberFormatException before anything is
        // sent.
        message225.setNumber(Integer.parseInt(message225.getMatchNo()) - 1);
        message225.setInterfaceX(TAG_MATCH);
        // Move, escape, quit, draw, give-up, undo and save messages carry the real name, while
        // promotion and colour-swap messages carry the user name.
        message225.setUserName(userEntity.getRealName());
        message225.setOpType(String.valueOf(225));
        message225.setPiece(piece);
        message225.setUserId(userEntity.getUserId());

        // The message class goes along with its JSON so the emitter can tell message types apart.
        NettyMsgEmitter.getInstance().send(Message225.class, GsonProvider.get().toJson(message225));
    }

    @Override
    public void sendPromotionMsg(IGameState.UserChessColor color, Move move, String piece, int promotion) {
        Message226 message226 = new Message226();
        message226.setEvent(PROMITION_TYPE);
        // Each readUser call goes through LoginModel again; this method calls it twice.
        message226.setUserName(model.readUser().getUserName());
        message226.setPromotion(promotion);
        message226.setSignalKey(UUID.randomUUID().toString());
        message226.setInterfaceX(TAG_MATCH);
        message226.setMatchNo(mMessage221.getMatchNo());
        message226.setNumber(Integer.parseInt(message226.getMatchNo()) - 1);
        message226.setTableId(mMessage221.getTableId());
        message226.setColor(color.getColorCode());
        message226.setUserId(model.readUser().getUserId());
        message226.setOpType(String.valueOf(226));

        NettyMsgEmitter.getInstance().send(Message226.class, GsonProvider.get().toJson(message226));
    }

    @Override
    public void sendSwitchChessColorMsg(IGameState.UserChessColor colorBeforeSwitch) {
        Message214 message214 = new Message214();
        // Sent as a request, the same as the draw and undo messages.
        message214.setType("REQUEST");
        message214.setSignalKey(UUID.randomUUID().toString());
        message214.setUserId(model.readUser().getUserId());
        message214.setMatchNo(mMessage221.getMatchNo());
        message214.setEvent("EXCHANGE");
        message214.setOpType(String.valueOf(214));
        message214.setTableId(mMessage221.getTableId());
        message214.setUserName(model.readUser().getUserName());
        message214.setInterfaceX(TAG_MATCH);
        message214.setNumber(Integer.parseInt(message214.getMatchNo()) - 1);

        NettyMsgEmitter.getInstance().send(Message214.class, GsonProvider.get().toJson(message214));
    }

    @Override
    public void sendSavePgnMsg(IGameState.UserChessColor color, String pgn, int originResult, int winResult, int resultType ,String rivalName) {
        Message230 message230 = new Message230();
        message230.setIsWin(originResult);
        message230.setText(pgn);
        // Second and minute are always sent as 1 here, whatever the game's real timing.
        message230.setSecond(1L);
        message230.setMinute(1L);
        message230.setOpType(String.valueOf(230));
        message230.setGameName(mMessage221.getTitle());
        message230.setColor(color.getColorCode());
        message230.setUserId(model.readUser().getUserId());
        message230.setSignalKey(UUID.randomUUID().toString());
        message230.setMatchNo(mMessage221.getMatchNo());
        message230.setNumber(Integer.parseInt(message230.getMatchNo()) - 1);
        message230.setEvent("SAVE");
        message230.setWinType(winResult);
        message230.setRivalName(rivalName);
        // The rival id always comes from the launch message's teacher id, while the rival name
        // comes from the caller.
        message230.setRivalId(mMessage221.getTeacherId());
        // Fixed equipment codes: 1 for the rival and 2 for this user.
        message230.setRivalEquipment(1);
        message230.setEquipment(2);
        message230.setResultType(resultType);
        message230.setTableId(mMessage221.getTableId());
        message230.setUserName(model.readUser().getRealName());
        message230.setInterfaceX(TAG_MATCH);

        NettyMsgEmitter.getInstance().send(Message230.class, GsonProvider.get().toJson(message230));
    }

    @Override
    public void sendEscapeMsg(String pgn) {
        Message223 message223 = new Message223();
        message223.setEvent("ESCAPE");
        // Unlike the quit message, the escape message sends the whole PGN text unchanged.
        message223.setText(pgn);
        message223.setMatchNo(mMessage221.getMatchNo());
        message223.setNumber(Integer.parseInt(message223.getMatchNo()) - 1);
        message223.setOpType(String.valueOf(223));
        message223.setSignalKey(UUID.randomUUID().toString());
        message223.setTableId(mMessage221.getTableId());
        message223.setUserName(model.readUser().getRealName());
        message223.setUserId(model.readUser().getUserId());
        message223.setInterfaceX(TAG_MATCH);

        NettyMsgEmitter.getInstance().send(Message223.class, GsonProvider.get().toJson(message223));
    }

    @Override
    public void sendQuitMsg(IGameState.UserChessColor color, String pgn) {
        Message222 message222 = new Message222();
        message222.setEvent("OVER");
        // Only the last PGN line is sent, e.g. "[Event \"x\"]\n1. e4 e5" becomes "1. e4 e5".
        message222.setText(pgnFormatter(pgn));
        message222.setMatchNo(mMessage221.getMatchNo());
        message222.setNumber(Integer.parseInt(message222.getMatchNo()) - 1);
        message222.setOpType(String.valueOf(222));
        message222.setSignalKey(UUID.randomUUID().toString());
        message222.setTableId(mMessage221.getTableId());
        message222.setUserName(model.readUser().getRealName());
        message222.setUserId(model.readUser().getUserId());
        message222.setInterfaceX(TAG_MATCH);

        NettyMsgEmitter.getInstance().send(Message222.class, GsonProvider.get().toJson(message222));
    }

    @Deprecated
    @Override
    public void sendClearCacheMsg(IGameState.UserChessColor color, String pgn) {
        Log.d(TAG, "sendClearCacheMsg: " + pgn);
        Message210 message210 = new Message210();
        message210.setEvent("OVER");
        message210.setText(pgnFormatter(pgn));
        message210.setMatchNo(mMessage221.getMatchNo());
        message210.setNumber(Integer.parseInt(message210.getMatchNo()) - 1);
        message210.setOpType(String.valueOf(210));
        message210.setSignalKey(UUID.randomUUID().toString());
        message210.setTableId(mMessage221.getTableId());
        message210.setUserId(model.readUser().getUserId());
        message210.setUserName(model.readUser().getRealName());
        message210.setInterfaceX(TAG_MATCH);

        NettyMsgEmitter.getInstance().send(Message210.class, GsonProvider.get().toJson(message210));
    }

    @Override
    public void sendDrawMsg() {
        Message228 message228 = new Message228();

        message228.setInterfaceX(TAG_MATCH);
        // A draw request always goes out with state 0.
        message228.setState(0);
        message228.setUserName(model.readUser().getRealName());
        message228.setSignalKey(UUID.randomUUID().toString());
        message228.setMatchNo(mMessage221.getMatchNo());
        message228.setNumber(Integer.parseInt(message228.getMatchNo()) - 1);
        message228.setEvent("DRAW");
        message228.setType("REQUEST");
        message228.setTableId(mMessage221.getTableId());
        message228.setUserId(model.readUser().getUserId());
        message228.setOpType(String.valueOf(228));

        NettyMsgEmitter.getInstance().send(Message228.class, GsonProvider.get().toJson(message228));
    }

    @Override
    public void sendGiveupMsg() {
        Message229 message229 = new Message229();
        message229.setEvent("WIN");
        // Giving up is sent as a "WIN" event with state 11.
        message229.setState(11);
        message229.setUserId(model.readUser().getUserId());
        message229.setMatchNo(mMessage221.getMatchNo());
        message229.setOpType(String.valueOf(229));
        message229.setSignalKey(UUID.randomUUID().toString());
        message229.setTableId(mMessage221.getTableId());
        message229.setUserName(model.readUser().getRealName());
        message229.setInterfaceX(TAG_MATCH);
        message229.setNumber(Integer.parseInt(message229.getMatchNo()) - 1);

        NettyMsgEmitter.getInstance().send(Message229.class, GsonProvider.get().toJson(message229));
    }

    @Override
    public void sendUndoMsg(int curConsumeSeconds, int curGoneForwardSteps) {
        Message227 message227 = new Message227();
        message227.setType("REQUEST");
        // The consumed seconds go into the side field and the step count into the color field,
        // exactly as passed.
        message227.setSide(curConsumeSeconds);
        message227.setSignalKey(UUID.randomUUID().toString());
        message227.setUserId(model.readUser().getUserId());
        message227.setMatchNo(mMessage221.getMatchNo());
        message227.setEvent("UNDO");
        message227.setOpType(String.valueOf(227));
        message227.setColor(curGoneForwardSteps);
        message227.setTableId(mMessage221.getTableId());
        message227.setUserName(model.readUser().getRealName());
        message227.setInterfaceX(TAG_MATCH);
        message227.setNumber(Integer.parseInt(message227.getMatchNo()) - 1);

        NettyMsgEmitter.getInstance().send(Message227.class, GsonProvider.get().toJson(message227));
    }

    // Keeps only the last line of the PGN text
    private static String pgnFormatter(String pgn) {
        String[] pgnSplits = pgn.split("\n");
        String finalCleanedPgn = pgnSplits[pgnSplits.length - 1];
        Log.d(TAG, "pgnFormatter: " + finalCleanedPgn);

        return finalCleanedPgn;
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
        // clear disposes every tracked subscription but leaves the container reusable, unlike
        // dispose.
        mDisposables.clear();
    }



}
