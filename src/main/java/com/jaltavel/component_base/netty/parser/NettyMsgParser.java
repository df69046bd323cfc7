/*
 * Turns one raw JSON text frame into a NettyMessage whose opType is the frame's numeric opType and
 * whose msg is the frame decoded by Gson into the class chosen for that code. parse wraps the work
 * in an RxJava Observable: the frame is parsed on an io thread by parseInternal, a frame it
 * rejects becomes an empty stream, and the result passes through RxTransformer.switchSchedulers
 * before delivery. parseInternal reads opType with org.json first and then hands the whole text to
 * Gson; a code with no case keeps the raw text as msg. One instance, made lazily by getInstance,
 * holds the single Gson object that every call uses.
 */
package com.jaltavel.component_base.netty.parser;

import android.util.Log;

import com.google.gson.Gson;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.connect_mic.Msg170;
import com.jaltavel.component_base.netty.message.connect_mic.Msg171;
import com.jaltavel.component_base.netty.message.connect_mic.Msg172;
import com.jaltavel.component_base.netty.message.connect_mic.Msg173;
import com.jaltavel.component_base.netty.message.connect_mic.Msg174;
import com.jaltavel.component_base.netty.message.connect_mic.Msg175;
import com.jaltavel.component_base.netty.message.connect_mic.Msg176;
import com.jaltavel.component_base.netty.message.connect_mic.Msg177;
import com.jaltavel.component_base.netty.message.connect_mic.Msg178;
import com.jaltavel.component_base.netty.message.connect_mic.Msg179;
import com.jaltavel.component_base.netty.message.connect_mic.Msg181;
import com.jaltavel.component_base.netty.message.game_live.Message302;
import com.jaltavel.component_base.netty.message.game_live.Message303;
import com.jaltavel.component_base.netty.message.game_live.Message305;
import com.jaltavel.component_base.netty.message.game_live.Message306;
import com.jaltavel.component_base.netty.message.game_live.Message309;
import com.jaltavel.component_base.netty.message.machanism.Message1Receive;
import com.jaltavel.component_base.netty.message.machanism.Msg0;
import com.jaltavel.component_base.netty.message.machanism.Msg6;
import com.jaltavel.component_base.netty.message.machanism.Msg7;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg31;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg33;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg35;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg37;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg39;
import com.jaltavel.component_base.netty.message.school_class_game.Msg12;
import com.jaltavel.component_base.netty.message.school_class_game.Msg13;
import com.jaltavel.component_base.netty.message.school_class_game.Msg15;
import com.jaltavel.component_base.netty.message.school_class_game.Msg16;
import com.jaltavel.component_base.netty.message.school_class_game.Msg19;
import com.jaltavel.component_base.netty.message.school_class_game.Msg2;
import com.jaltavel.component_base.netty.message.school_class_game.Msg20;
import com.jaltavel.component_base.netty.message.school_class_game.Msg22;
import com.jaltavel.component_base.netty.message.school_class_game.Msg24;
import com.jaltavel.component_base.netty.message.school_class_game.Msg25;
import com.jaltavel.component_base.netty.message.school_class_game.Msg26;
import com.jaltavel.component_base.netty.message.school_class_game.Msg3;
import com.jaltavel.component_base.netty.message.school_class_game.Msg40;
import com.jaltavel.component_base.netty.message.school_class_game.Msg95;
import com.jaltavel.component_base.netty.message.school_class_game.MsgTeach95;
import com.jaltavel.component_base.netty.message.school_game.Message99;
import com.jaltavel.component_base.netty.message.teach_online.Message101;
import com.jaltavel.component_base.netty.message.teach_online.Message102;
import com.jaltavel.component_base.netty.message.teach_online.Message104;
import com.jaltavel.component_base.netty.message.teach_online.Message105;
import com.jaltavel.component_base.netty.message.teach_online.Message108;
import com.jaltavel.component_base.netty.message.teach_online.Message109;
import com.jaltavel.component_base.netty.message.teach_online.Message111;
import com.jaltavel.component_base.netty.message.teach_online.Message112;
import com.jaltavel.component_base.netty.message.teach_online.Message122;
import com.jaltavel.component_base.netty.message.teach_online.Message131;
import com.jaltavel.component_base.netty.message.teach_online.Message132;
import com.jaltavel.component_base.netty.message.teach_online.Message133;
import com.jaltavel.component_base.netty.message.teach_online.Message134;
import com.jaltavel.component_base.netty.message.teach_online.Message135;
import com.jaltavel.component_base.netty.message.teach_online.Message136Receive;
import com.jaltavel.component_base.netty.message.teach_online.Message141;
import com.jaltavel.component_base.netty.message.teach_online.Message142;
import com.jaltavel.component_base.netty.message.teach_online.Message143;
import com.jaltavel.component_base.netty.message.teach_online.Message145;
import com.jaltavel.component_base.netty.message.teach_online.Message146;
import com.jaltavel.component_base.netty.message.teach_online.Message148;
import com.jaltavel.component_base.netty.message.teach_online.Message149;
import com.jaltavel.component_base.netty.message.teach_online.Message164;
import com.jaltavel.component_base.netty.message.teach_online.Message165;
import com.jaltavel.component_base.netty.message.wheel_game.Message204;
import com.jaltavel.component_base.netty.message.wheel_game.Message205;
import com.jaltavel.component_base.netty.message.wheel_game.Message206;
import com.jaltavel.component_base.netty.message.wheel_game.Message207;
import com.jaltavel.component_base.netty.message.wheel_game.Message209;
import com.jaltavel.component_base.netty.message.wheel_game.Message214;
import com.jaltavel.component_base.netty.message.wheel_game.Message215;
import com.jaltavel.component_base.netty.message.wheel_game.Message221;
import com.jaltavel.component_base.netty.message.wheel_game.Message225;
import com.jaltavel.component_base.netty.message.wheel_game.Message226;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * final, so no subclass can change the routing. All callers share the one instance from
 * getInstance.
 */
public final class NettyMsgParser {

    /**
     * Lazily created singleton. volatile makes a thread that sees a non-null value also see the
     * constructor's write to mGson, which the double-checked locking in getInstance relies on.
     */
    private static volatile NettyMsgParser parser;

    /**
     * Set once in the constructor from GsonProvider and never reassigned. Because parse runs
     * parseInternal on io threads, this one Gson can be decoding several frames at the same time.
     */
    private Gson mGson;
    /**
     * Tag for the debug log line written when a frame's code has no case.
     */
    private static final String TAG  = "NettyMsgParser";

    /**
     * Private, so getInstance is the only way to obtain a parser.
     */
    private NettyMsgParser(){
        this.mGson = GsonProvider.get();
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check, under the class
     * lock, stops two threads that both saw null from each building a parser, so every caller gets
     * the same object.
     */
    public static NettyMsgParser getInstance(){
        if(parser == null){
            synchronized (NettyMsgParser.class){
                if(parser == null){
                    parser = new NettyMsgParser();
                }
            }
        }
        // Reads the volatile field again after the lock. By this point it has been set, so the
        // method never returns null.
        return parser;
    }

    /**
     * Returns a cold Observable: nothing is parsed until it is subscribed, and each new
     * subscription parses the same text again. It emits at most one NettyMessage and then
     * completes, or it completes empty when parseInternal returns null.
     */
    public Observable<NettyMessage> parse(String message){
        return Observable
                .just(message)
                .flatMap(new Function<String, ObservableSource<NettyMessage>>() {
                    @Override
                    public ObservableSource<NettyMessage> apply(String json) throws Exception {
                        // Exceptions that parseInternal does not catch, such as
                        // NumberFormatException from opType or a Gson syntax error, end the stream
                        // through onError. A frame it returns null for is skipped: it goes on as an
                        // empty Observable, since RxJava 2 passes no null on.
                        NettyMessage nettyMessage = parseInternal(json);
                        return nettyMessage == null ? Observable.<NettyMessage>empty() : Observable.just(nettyMessage);
                    }
                }).subscribeOn(Schedulers.io())
                .flatMap(new Function<NettyMessage, ObservableSource<NettyMessage>>() {
                    @Override
                    public ObservableSource<NettyMessage> apply(NettyMessage nettyMessage) throws Exception {
                        return Observable.just(nettyMessage);
                    }
                }).compose(RxTransformer.switchSchedulers());
    }

    /**
     * Reads the opType key as a string, turns it into an int and picks the Gson target class by
     * that int. For example, a frame with "opType":"101" gives opType 101 and a Message101 as msg,
     * while "opType":"230" has no case and falls to the default, so this method never builds a
     * Message230. Malformed JSON text, an empty string or a missing opType key raises
     * JSONException, which is caught below.
     */
    private NettyMessage parseInternal(String message){
        try {
            // The frame is parsed twice: here by org.json only to read the routing keys, and again
            // in full by Gson inside the chosen case.
            JSONObject json = new JSONObject(message);
            int opType = Integer.parseInt(json.getString("opType"));
            // A fresh NettyMessage is made for each frame, so no state carries over from one frame
            // to the next.
            NettyMessage nettyMessage = new NettyMessage();
            // Every branch, the default included, sets the NettyMessage opType to the value just
            // parsed, so a subscriber can switch on that code and cast msg to the class mapped for
            // it. Handling a new code takes a new case and import here; until then, frames with
            // that code reach the default.
            switch(opType){
                case 0:
                    nettyMessage.setOpType(0);
                    // Gson reads the whole frame text into the target class, the opType key
                    // included. Keys the class does not declare are skipped, and declared fields
                    // with no matching key keep their defaults.
                    nettyMessage.setMsg(mGson.fromJson(message, Msg0.class));
                    break;
                case 1:
                    nettyMessage.setOpType(1);
                    // Code 1 decodes into Message1Receive, and code 136 likewise decodes into
                    // Message136Receive, so a subscriber must cast to those exact classes.
                    nettyMessage.setMsg(mGson.fromJson(message, Message1Receive.class));
                    break;
                case 2:
                    nettyMessage.setOpType(2);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg2.class));
                    break;
                case 3:
                    nettyMessage.setOpType(3);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg3.class));
                    break;
                case 6:
                    nettyMessage.setOpType(6);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg6.class));
                    break;
                case 7:
                    nettyMessage.setOpType(7);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg7.class));
                    break;
                case 12:
                    nettyMessage.setOpType(12);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg12.class));
                    break;
                case 13:
                    nettyMessage.setOpType(13);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg13.class));
                    break;
                case 15:
                    nettyMessage.setOpType(15);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg15.class));
                    break;
                case 16:
                    nettyMessage.setOpType(16);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg16.class));
                    break;
                case 19:
                    nettyMessage.setOpType(19);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg19.class));
                    break;
                case 20:
                    nettyMessage.setOpType(20);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg20.class));
                    break;
                case 22:
                    nettyMessage.setOpType(22);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg22.class));
                    break;
                case 24:
                    nettyMessage.setOpType(24);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg24.class));
                    break;
                case 25:
                    nettyMessage.setOpType(25);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg25.class));
                    break;
                case 26:
                    nettyMessage.setOpType(26);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg26.class));
                    break;
                case 31:
                    nettyMessage.setOpType(31);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg31.class));
                    break;
                case 33:
                    nettyMessage.setOpType(33);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg33.class));
                    break;
                case 35:
                    nettyMessage.setOpType(35);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg35.class));
                    break;
                case 37:
                    nettyMessage.setOpType(37);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg37.class));
                    break;
                case 39:
                    nettyMessage.setOpType(39);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg39.class));
                    break;
                case 40:
                    nettyMessage.setOpType(40);
                    nettyMessage.setMsg(mGson.fromJson(message,Msg40.class));
                    break;
                case 95:
                    nettyMessage.setOpType(95);
                    // Code 95 is split by the model key. getString throws JSONException when that
                    // key is missing, so the whole frame then yields null. The match is exact and
                    // case-sensitive, so any value other than GAME or TEACHING, even game, leaves
                    // setMsg uncalled while opType is still 95.
                    String model = json.getString("model");
                    if(model.equals("GAME")){
                        // GAME frames decode into Msg95 and TEACHING frames into MsgTeach95, so a
                        // subscriber handling code 95 must check the class of msg before casting
                        // it.
                        nettyMessage.setMsg(mGson.fromJson(message, Msg95.class));
                    }else if(model.equals("TEACHING")){
                        nettyMessage.setMsg(mGson.fromJson(message, MsgTeach95.class));
                    }
                    break;
                case 99:
                    nettyMessage.setOpType(99);
                    nettyMessage.setMsg(mGson.fromJson(message,Message99.class));
                    break;
                case 101:
                    nettyMessage.setOpType(101);
                    nettyMessage.setMsg(mGson.fromJson(message,Message101.class));
                    break;
                case 102:
                    nettyMessage.setOpType(102);
                    nettyMessage.setMsg(mGson.fromJson(message,Message102.class));
                    break;
                case 104:
                    nettyMessage.setOpType(104);
                    nettyMessage.setMsg(mGson.fromJson(message,Message104.class));
                    break;
                case 105:
                    nettyMessage.setOpType(105);
                    nettyMessage.setMsg(mGson.fromJson(message,Message105.class));
                    break;
                case 108:
                    nettyMessage.setOpType(108);
                    nettyMessage.setMsg(mGson.fromJson(message, Message108.class));
                    break;
                case 109:
                    nettyMessage.setOpType(109);
                    nettyMessage.setMsg(mGson.fromJson(message, Message109.class));
                    break;
                case 111:
                    nettyMessage.setOpType(111);
                    nettyMessage.setMsg(mGson.fromJson(message, Message111.class));
                    break;
                case 112:
                    nettyMessage.setOpType(112);
                    nettyMessage.setMsg(mGson.fromJson(message, Message112.class));
                    break;
                case 122:
                    nettyMessage.setOpType(122);
                    nettyMessage.setMsg(mGson.fromJson(message, Message122.class));
                    break;
                case 131:
                    nettyMessage.setOpType(131);
                    nettyMessage.setMsg(mGson.fromJson(message, Message131.class));
                    break;
                case 132:
                    nettyMessage.setOpType(132);
                    nettyMessage.setMsg(mGson.fromJson(message, Message132.class));
                    break;
                case 133:
                    nettyMessage.setOpType(133);
                    nettyMessage.setMsg(mGson.fromJson(message, Message133.class));
                    break;
                case 134:
                    nettyMessage.setOpType(134);
                    nettyMessage.setMsg(mGson.fromJson(message, Message134.class));
                    break;
                case 135:
                    nettyMessage.setOpType(135);
                    nettyMessage.setMsg(mGson.fromJson(message, Message135.class));
                    break;
                case 136:
                    nettyMessage.setOpType(136);
                    nettyMessage.setMsg(mGson.fromJson(message, Message136Receive.class));
                    break;
                case 141:
                    nettyMessage.setOpType(141);
                    nettyMessage.setMsg(mGson.fromJson(message, Message141.class));
                    break;
                case 142:
                    nettyMessage.setOpType(142);
                    nettyMessage.setMsg(mGson.fromJson(message, Message142.class));
                    break;
                case 143:
                    nettyMessage.setOpType(143);
                    nettyMessage.setMsg(mGson.fromJson(message, Message143.class));
                    break;
                case 145:
                    nettyMessage.setOpType(145);
                    nettyMessage.setMsg(mGson.fromJson(message, Message145.class));
                    break;
                case 146:
                    nettyMessage.setOpType(146);
                    nettyMessage.setMsg(mGson.fromJson(message, Message146.class));
                    break;
                case 148:
                    nettyMessage.setOpType(148);
                    nettyMessage.setMsg(mGson.fromJson(message, Message148.class));
                    break;
                case 149:
                    nettyMessage.setOpType(149);
                    nettyMessage.setMsg(mGson.fromJson(message, Message149.class));
                    break;
                case 164:
                    nettyMessage.setOpType(164);
                    nettyMessage.setMsg(mGson.fromJson(message, Message164.class));
                    break;
                case 165:
                    nettyMessage.setOpType(165);
                    nettyMessage.setMsg(mGson.fromJson(message, Message165.class));
                    break;
                case 170:
                    nettyMessage.setOpType(170);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg170.class));
                    break;
                case 171:
                    nettyMessage.setOpType(171);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg171.class));
                    break;
                case 172:
                    nettyMessage.setOpType(172);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg172.class));
                    break;
                case 173:
                    nettyMessage.setOpType(173);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg173.class));
                    break;
                case 174:
                    nettyMessage.setOpType(174);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg174.class));
                    break;
                case 175:
                    nettyMessage.setOpType(175);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg175.class));
                    break;
                case 176:
                    nettyMessage.setOpType(176);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg176.class));
                    break;
                case 177:
                    nettyMessage.setOpType(177);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg177.class));
                    break;
                case 178:
                    nettyMessage.setOpType(178);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg178.class));
                    break;
                case 179:
                    nettyMessage.setOpType(179);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg179.class));
                    break;
                case 181:
                    nettyMessage.setOpType(181);
                    nettyMessage.setMsg(mGson.fromJson(message, Msg181.class));
                    break;
                case 204:
                    nettyMessage.setOpType(204);
                    nettyMessage.setMsg(mGson.fromJson(message, Message204.class));
                    break;
                case 205:
                    nettyMessage.setOpType(205);
                    nettyMessage.setMsg(mGson.fromJson(message, Message205.class));
                    break;
                case 206:
                    nettyMessage.setOpType(206);
                    nettyMessage.setMsg(mGson.fromJson(message, Message206.class));
                    break;
                case 207:
                    nettyMessage.setOpType(207);
                    nettyMessage.setMsg(mGson.fromJson(message, Message207.class));
                    break;
                case 209:
                    nettyMessage.setOpType(209);
                    nettyMessage.setMsg(mGson.fromJson(message, Message209.class));
                    break;
                case 214:
                    nettyMessage.setOpType(214);
                    nettyMessage.setMsg(mGson.fromJson(message, Message214.class));
                    break;
                case 215:
                    nettyMessage.setOpType(215);
                    nettyMessage.setMsg(mGson.fromJson(message, Message215.class));
                    break;
                case 221:
                    nettyMessage.setOpType(221);
                    nettyMessage.setMsg(mGson.fromJson(message, Message221.class));
                    break;
                case 225:
                    nettyMessage.setOpType(225);
                    nettyMessage.setMsg(mGson.fromJson(message, Message225.class));
                    break;
                case 226:
                    nettyMessage.setOpType(226);
                    nettyMessage.setMsg(mGson.fromJson(message, Message226.class));
                    break;
                // The order of the cases has no effect on the switch. A code absent from this
                // list, such as 4, 5 or 230, goes to the default.
                case 302:
                    nettyMessage.setOpType(302);
                    nettyMessage.setMsg(mGson.fromJson(message, Message302.class));
                    break;
                case 303:
                    nettyMessage.setOpType(303);
                    nettyMessage.setMsg(mGson.fromJson(message, Message303.class));
                    break;
                case 305:
                    nettyMessage.setOpType(305);
                    nettyMessage.setMsg(mGson.fromJson(message, Message305.class));
                    break;
                case 306:
                    nettyMessage.setOpType(306);
                    nettyMessage.setMsg(mGson.fromJson(message, Message306.class));
                    break;
                case 309:
                    nettyMessage.setOpType(309);
                    nettyMessage.setMsg(mGson.fromJson(message, Message309.class));
                    break;
                // A code with no case is not dropped: the frame still goes out, with the parsed
                // opType and the raw JSON text itself as msg, so a subscriber that casts msg for
                // such a code receives a String. The log line is written at debug level only.
                default:
                    Log.d(TAG, "parse: 无关optype, 忽略");
                    nettyMessage.setOpType(opType);
                    nettyMessage.setMsg(message);
                    break;
            }
            // Reached for every code, known or not, once the JSON text and its opType key were
            // read without an exception.
            return nettyMessage;
        } catch (JSONException e) {
            // Only JSONException is handled here, by printing its stack trace; nothing is written
            // to the log under TAG for it.
            e.printStackTrace();
        }
        // Reached only after a JSONException. parse then emits nothing for this frame.
        return null;
    }
}
