/*
 * Decodes messages from the server, read from a ReadByteBuffer, and turns each one into either a
 * call on a manager singleton or a local broadcast Intent whose action and extras carry the
 * decoded fields. Public entry points such as start, loginSuccess, receiveMsgExe, receiveSearch,
 * receiveEventClub, gamePlay and puzzle each take a buffer holding one message body. The
 * dispatchers among them first read a type code and then route to a handler that must read fields
 * in exactly the order and widths the server writes them. The single instance shares the login,
 * friend, game, match and broadcast managers across all handlers. Login runs as start, which
 * stores a four-byte key and logs in, followed by loginSuccess, loginFailure or repeat.
 */
package com.fenlerio.synodor.tcp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.synodor.chess.logic.Move;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.synodor.bytes.ReadByteBuffer;
import com.fenlerio.synodor.manager.BoardCastManager;
import com.fenlerio.synodor.manager.FriendEntry;
import com.fenlerio.synodor.manager.FriendManager;
import com.fenlerio.synodor.manager.GameEntry;
import com.fenlerio.synodor.manager.GameHelper;
import com.fenlerio.synodor.manager.GameManager;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.synodor.manager.MatchManager;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.http.HttpManager;
import com.jaltavel.component_base.http.service.ChessUserInfoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.account.ThirdUserLoginResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 收到数据
 */
public class ReceiveWork
{
    //region /* Variable */
    private static final String TAG = "ReceiveWork";
    /**
     * Lazily created by getInstance and kept for the life of the process; every handler runs on
     * this one object.
     */
    private static ReceiveWork instance;
    /**
     * The context passed to the first getInstance call; later calls with other contexts do not
     * replace it.
     */
    private Context context;
    /**
     * Read once from LitePal when the instance is built, so a user row saved later is not seen
     * here; thirdUserLogin queries again instead.
     */
    private UserEntity mUserEntity;

    /**
     * Manager singletons fetched once in the constructor and shared by all handlers; boardCast
     * sends every local broadcast in this class.
     */
    private BoardCastManager boardCast;
    private LoginManager loginManager;
    private FriendManager friendManager;
    private GameManager gameManager;
    private MatchManager matchManager;
    //endregion

    private ReceiveWork(Context context) {
        this.context = context;
        // findLast returns the most recently stored UserEntity row, or null when there is none;
        // uploadUserInfo checks for that null.
        mUserEntity = LitePal.findLast(UserEntity.class);
        loginManager = LoginManager.getInstance(context);
        boardCast = BoardCastManager.getInstance(context);
        friendManager = FriendManager.getInstance(context);
        gameManager = GameManager.getInstance(context);
        matchManager = MatchManager.getInstance(context);
    }

    /**
     * 连接状态
     */
    public void onConnect(boolean connect) {
        // Only forwards the connection flag; nothing is read from any buffer here.
        boardCast.setConnect(connect);
    }

    //region /* 系统协议 */

    /**
     * 开始
     */
    public void start(ReadByteBuffer rbb) {

        //传输用密钥
        byte key0 = rbb.read();
        // The four key bytes are read in wire order, one byte each, and must be consumed before
        // anything else in the start message.
        byte key1 = rbb.read();
        byte key2 = rbb.read();
        byte key3 = rbb.read();
        // The key is handed to the login manager before login() is called, so the login request
        // goes out after the key is in place.
        loginManager.setSECRET(key0, key1, key2, key3);

        //登陆验证
        loginManager.login();
    }

    /**
     * 登陆成功
     */
    public void loginSuccess(ReadByteBuffer rbb) {
        //状态
        int status = rbb.readInt();
        // The message carries three ints: status flags, the uid and a third int that is read and
        // dropped so the buffer position stays aligned.
        int uid =  rbb.readInt();
        rbb.readInt();

        Log.d(TAG, "loginSuccess: uid: "+uid);

        //UID 初始化
        loginManager.initUser(uid);
        //赠送购物券
        thirdUserLogin(""+uid);

        //重连
        boolean reconnect = (status & 8) != 0;
        // Only the lowest status bit decides whether a game is in progress; for example a status
        // of 9 sets both the reconnect bit (8) and the gaming bit (1), so gaming is true.
        boolean gaming = (status & 1) != 0;
        Log.e("gaming", "gaming: "+gaming );
        // gameManager decides, from the gaming flag, how to resume after login.
        gameManager.reconnect(gaming);
    }

    /***
     * 赠送购物券
     * @param uid
     */
    @SuppressLint("CheckResult")
    private void thirdUserLogin(String uid){
        // Sends an HTTP request pairing the game uid with the stored account user_id; it runs
        // asynchronously through RxJava, so loginSuccess returns before any reply arrives.
        ChessUserInfoService userInfoService = HttpManager.getInstance().createApi(ChessUserInfoService.class);
        UserEntity bao_user = LitePal.findLast(UserEntity.class);
        // With no stored UserEntity no request is made at all.
        if (bao_user != null) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("user_id", bao_user.getUserId());
            userInfoService.thirdUserLogin(map)
                    .compose(RxTransformer.switchSchedulers())
                    .subscribe(new Observer<ThirdUserLoginResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ThirdUserLoginResponse thirdUserLoginResponse) {
                            // Only a response whose firstLogin field is exactly the string "1"
                            // leads to a score change; any other value does nothing.
                            if (thirdUserLoginResponse.getFirstLogin().equals("1")) {
                                // Goes through the SendWork singleton, which is obtained with the
                                // application context, to ask the server to change the score by
                                // 800.
                                SendWork.getInstance(BaseApplication.getInstance()).modifyScore(800);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request is only printed; the login itself is not affected.
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }

    }

    /**
     * 上传用户信息
     */
    private void uploadUserInfo() {
        // Without a stored account row there is no local name or avatar to compare, so nothing is
        // uploaded.
        if (mUserEntity == null) {
            return;
        }
        FriendEntry user = loginManager.getUser();
        BaseApplication.getInstance();
        String name = mUserEntity.getRealName();
        // The icon is the resource_url string resource followed by the stored avatar path.
        String icon = context.getResources().getString(R.string.resource_url) + mUserEntity.getAvatar();

        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(icon)) {
            icon = "";
        }


        // Uploads only when the local name or icon differs from what the login manager's user
        // entry holds, which avoids resending unchanged data; the entry is updated in place first,
        // so a later call sees the new values.
        if (!name.equals(user.getName()) || !icon.equals(user.getIcon())) {
            user.setName(name);
            user.setIcon(icon);
            friendManager.uploadFriend(user);
        }
    }

    /**
     * 登陆失败
     */
    public void loginFailure(ReadByteBuffer rbb) {
        // The error code is read as a fixed-width int and the message as a string, and both are
        // forwarded unchanged as extras of LOGIN_FAILURE.
        int err = rbb.readInt();
        String msg = rbb.readString();

        Log.d(TAG, "loginFailure: err: "+err+ " msg: "+msg);

        //发送广播
        Intent intent = new Intent("LOGIN_FAILURE");
        intent.putExtra("err", err);
        intent.putExtra("msg", msg);
        boardCast.sendLocalBroadcast(intent);
    }

    /**
     * 重复登陆
     */
    public void repeat(ReadByteBuffer rbb) {
        //停止服务
        SendWork sendWork = SendWork.getInstance(context);
        // The buffer is not read; a repeat-login message stops the connection service through
        // SendWork.
        sendWork.stopService();
    }
    //endregion

    /**
     * 登陆后任务
     */
    public void receiveMsgExe(ReadByteBuffer rbb)
    {
        // The sub-code is a varint; codes with no case are ignored and the rest of the buffer is
        // left unread, as is anything after a handler's last read.
        int code = rbb.readVarInt();
        switch (code) {
            case 1://提交验证信息
                receiveSubmitVerify(rbb);
                break;
            case 3://获取验证信息
                receiveVerify(rbb);
                break;
            case 7://快递信息
                receiveExpress(rbb);
                break;
            case 25://检测俱乐部名字
                receiveCheckClubName(rbb);
                break;
            case 50://提交邀请码
                receiveInviteSubmit(rbb);
                break;
            case 51://获取邀请码信息
                receiveInviteInfo(rbb);
                break;
            case 70://获取gid
                receiveGid(rbb);
                break;
            case 71://购买
                buyGood(rbb);
                break;
            case 72://订单记录
                receiveOrderList(rbb);
                break;
            case 73://更改用户名
                receiveChangeName(rbb);
                break;
            case 74://检测用户名
                receiveCheckName(rbb);
                break;
            case 90://排行
                receiveRank(rbb);
                break;
            case 91://我的排名
                receiveMyRank(rbb);
                break;
            case 95://添加收藏
                receiveStarGame(rbb);
                break;
            case 96://删除收藏
                receiveUnstarGame(rbb);
                break;
            case 97://收藏列表
                receiveStarList(rbb);
                break;
            case 98://收藏购买
                receiveBuyStar(rbb);
                break;
            case 100://搜索好友
                receiveFriendSearch(rbb);
                break;
            case 101://好友tag1
                setFriendTag1(rbb);
                break;
            case 102://好友tag2
                setFriendTag2(rbb);
                break;
            case 103://好友tag3
                setFriendTag3(rbb);
                break;
            case 104://上传用户
                receiveUploadFriend(rbb);
                break;
            // Code 106 carries the password-change result.
            case 106:
                receiveChangePassword(rbb);
                break;
            case 110://我的对局
                receiveGameList(rbb);
                break;
            case 111://查看对局
                receiveGame(rbb);
                break;
            // Code 112 goes to receiveGameTimes, which reads nothing.
            case 112:
                receiveGameTimes(rbb);
                break;
            case 120://活动码
                receiveAnalyseCode(rbb);
                break;
            case 121://会员购买
                receiveAnalyseBuy(rbb);
                break;
            case 122://会员
                receiveVip(rbb);
                break;
            case 123://会员价格
                receiveAnalysePrice(rbb);
                break;
            case 150://娱乐积分
                receiveFunScore(rbb);
                break;
            // Code 151 is the fun-score ranking list.
            case 151:
                receiveFunRank(rbb);
                break;
            case 205://皮肤棋子
                receiveSkinChess(rbb);
                break;
            case 206://皮肤棋盘
                receiveSkinBoard(rbb);
                break;
            case 253://购买棋盘
                buySkinBoard(rbb);
                break;
        }
    }

    private void receiveChangePassword(ReadByteBuffer rbb) {
        Intent intent = new Intent("CHANGE_PASSWORD");
        // The result is forwarded as an int without being interpreted here.
        int result = rbb.readVarInt();
        intent.putExtra("result",result);
        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveFunScore(ReadByteBuffer rbb) {
        Intent intent = new Intent("FUN_SCORE");
        intent.putExtra("type", rbb.readVarInt());
        intent.putExtra("score", rbb.readVarInt());
        intent.putExtra("rank", rbb.readVarInt());
        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveFunRank(ReadByteBuffer rbb) {
        // The message starts with a varint type and a varint long tag, and the raw data follows
        // only when the tag matters.
        int type = rbb.readVarInt();
        long tag = rbb.readVarLong();

        // A tag of zero or below ends handling without a broadcast and without reading the data
        // bytes, so listeners only ever see FUN_RANK with a positive tag.
        if (tag > 0) {
            Intent intent = new Intent("FUN_RANK");
            intent.putExtra("type", type);
            intent.putExtra("tag", tag);
            // readBytes takes the remaining payload as a byte array, and decoding it is left to
            // the receiver.
            intent.putExtra("data", rbb.readBytes());
            boardCast.sendLocalBroadcast(intent);
        }
    }

    private void receiveAnalyseBuy(ReadByteBuffer rbb) {
        Intent intent = new Intent("VIP_BUY");
        intent.putExtra("err", rbb.readVarInt());
        intent.putExtra("msg", rbb.readString());
        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveAnalyseCode(ReadByteBuffer rbb) {
        Intent intent = new Intent("VIP_CODE");
        // A leading string is read and dropped only to move past it to the error code and message.
        rbb.readString();
        intent.putExtra("err", rbb.readVarInt());
        intent.putExtra("msg", rbb.readString());
        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveAnalysePrice(ReadByteBuffer rbb) {
        Intent intent = new Intent("VIP_PRICE");
        intent.putExtra("data", rbb.readBytes());
        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveInviteInfo(ReadByteBuffer rbb) {
        Intent intent = new Intent("INVITE_INFO");
        int iEnable = rbb.readVarInt();
        // Enabled means the lowest bit is clear: 0 or 2 give true, while 1 or 3 give false.
        boolean enable = (iEnable & 1) == 0;

        intent.putExtra("enable", enable);
        intent.putExtra("num", rbb.readVarInt());

        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveInviteSubmit(ReadByteBuffer rbb) {
        Intent intent = new Intent("INVITE_SUBMIT");
        intent.putExtra("err", rbb.readVarInt());
        intent.putExtra("gold", rbb.readVarInt());
        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveSubmitVerify(ReadByteBuffer rbb) {
        Intent intent = new Intent("VERIFY_SUBMIT");
        intent.putExtra("err", rbb.readVarInt());
        intent.putExtra("msg", rbb.readString());
        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveVerify(ReadByteBuffer rbb) {
        Intent intent = new Intent("VERIFY_GET");
        intent.putExtra("data", rbb.readBytes());
        boardCast.sendLocalBroadcast(intent);
    }

    private void buyGood(ReadByteBuffer rbb) {
        Intent intent = new Intent("BUY_GOOD");
        // The goods id is a varint long, matching the gid sent with GID in receiveGid.
        intent.putExtra("gid", rbb.readVarLong());
        intent.putExtra("result", rbb.readVarInt());
        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveChangeName(ReadByteBuffer rbb) {
        // The buffer is not read; after a name change the client asks the friend manager to show
        // its own uid again, with false as the second argument.
        int uid = loginManager.getUID();
        friendManager.showFriend(uid, false);
    }

    private void receiveCheckName(ReadByteBuffer rbb) {
        Intent intent = new Intent("CHECK_NAME");
        intent.putExtra("name", rbb.readString());
        intent.putExtra("num", rbb.readVarInt());
        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveCheckClubName(ReadByteBuffer rbb) {
        Intent intent = new Intent("CHECK_CLUB_NAME");
        intent.putExtra("name", rbb.readString());
        intent.putExtra("num", rbb.readVarInt());
        boardCast.sendLocalBroadcast(intent);
    }


    private void receiveExpress(ReadByteBuffer rbb) {
        Intent intent = new Intent("EXPRESS");
        // The id is a fixed-width long, unlike the varint ids used by most other handlers, and the
        // two strings follow it in this order.
        intent.putExtra("id", rbb.readLong());
        intent.putExtra("type", rbb.readString());
        intent.putExtra("code", rbb.readString());
        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveSkinChess(ReadByteBuffer rbb) {
        Intent intent = new Intent("SKIN_CHESS");
        // The enable value is read as a varint here, while buySkinChess reads the same field for
        // the same action as a fixed four-byte int.
        intent.putExtra("enable", rbb.readVarInt());
        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveSkinBoard(ReadByteBuffer rbb) {
        Intent intent = new Intent("SKIN_BOARD");
        intent.putExtra("enable", rbb.readVarInt());
        boardCast.sendLocalBroadcast(intent);
    }


    //region /* 搜索协议 */
    public void receiveSearch(ReadByteBuffer rbb) {
        // Unlike receiveMsgExe, this sub-code is a fixed four-byte int rather than a varint;
        // unlisted codes leave the buffer untouched.
        int code = rbb.readInt();
        switch (code) {
            case 10://创建俱乐部
                receiveCreateClub(rbb);
                break;
            case 11://搜索俱乐部
                receiveSearchClub(rbb);
                break;
            case 12://上传俱乐部
                receiveUploadClub(rbb);
                break;
            case 14:
                setMembers(rbb);
                break;
            case 15:
                setMemberName(rbb);
                break;
            case 16:
                setMemberTag(rbb);
                break;
            case 20:
                setClubTag1(rbb);
                break;
            case 21:
                setClubTag2(rbb);
                break;
            case 22:
                setClubTag3(rbb);
                break;
            case 200://金币
                receiveGold(rbb);
                break;
            // Code 251 is a puzzle-book purchase and 201 a plain puzzle-book state update, and
            // both are handled in the same way apart from the buy flag.
            case 251:
                buyPuzzleBook(rbb);
                break;
            case 201:
                receivePuzzleBook(rbb);
                break;
            case 252://棋子皮肤购买
                buySkinChess(rbb);
                break;
            default:
                break;
        }
    }

    private void buySkinBoard(ReadByteBuffer rbb) {
        Intent intent = new Intent("SKIN_BOARD");
        intent.putExtra("enable", rbb.readVarInt());
        // Shares the SKIN_BOARD action with receiveSkinBoard; the extra buy=true is what marks
        // this broadcast as a purchase result.
        intent.putExtra("buy", true);
        boardCast.sendLocalBroadcast(intent);
    }

    private void buySkinChess(ReadByteBuffer rbb) {
        Intent intent = new Intent("SKIN_CHESS");
        // Reads a fixed-width int, whereas receiveSkinChess reads a varint for the same enable
        // field.
        intent.putExtra("enable", rbb.readInt());
        intent.putExtra("buy", true);
        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveFriendSearch(ReadByteBuffer rbb) {
        Intent intent = new Intent("SEARCH_FRIEND");

        //数量
        int num = rbb.readVarInt();
        // A count that is negative or larger than the message size ends handling with no
        // broadcast, before the array is allocated.
        if (!isValidCount(num, rbb)) {
            return;
        }
        int[] friends = new int[num];
        for (int i = 0; i < num; i++) {
            // Each friend id is a varint, and the ids keep the order the server sent them in.
            friends[i] = rbb.readVarInt();
        }
        intent.putExtra("friends", friends);
        boardCast.sendLocalBroadcast(intent);
    }
    //endregion

    //region /* 好友协议 */
    public void setFriendTag1(ReadByteBuffer rbb) {
        FriendEntry friend = new FriendEntry();
        friend.setId(rbb.readVarInt());
        friend.setTag1(rbb.readVarInt());
        // The state string is read and not stored, so that the name, icon and mark that follow are
        // read from the right position.
        String state = rbb.readString();
        friend.setName(rbb.readString());
        friend.setIcon(rbb.readString());
        friend.setMark(rbb.readVarInt());

        friendManager.setTag1(friend);
    }

    public void setFriendTag2(ReadByteBuffer rbb) {
        FriendEntry friend = new FriendEntry();
        friend.setId(rbb.readVarInt());
        friend.setTag2(rbb.readVarInt());
        // Fields are read into locals in wire order (sex, age, area, signature, club, level)
        // before being set on the entry, since the reads must not be reordered.
        int sex = rbb.readVarInt();
        int age = rbb.readVarInt();
        int area = rbb.readVarInt();
        String sign = rbb.readString();
        int club = rbb.readVarInt();
        int level = rbb.readVarInt();

        friend.setSex(sex);
        friend.setAge(age);
        friend.setArea(area);
        friend.setSignature(sign);
        friend.setClubId(club);
        friend.setLevel(level);

        friendManager.setTag2(friend);
    }

    public void setFriendTag3(ReadByteBuffer rbb) {
        FriendEntry friend = new FriendEntry();
        friend.setId(rbb.readVarInt());
        int score = rbb.readVarInt();
        friend.setScore(score);

        // Exactly nine varint scores always follow the main score; this count is fixed and not
        // sent by the server.
        int[] scores = new int[9];
        for (int i = 0; i < 9; i++) {
            scores[i] = rbb.readVarInt();
        }
        friend.setScores(scores);

        // Builds a score curve that starts at the current score; each segment adds num copies of
        // score plus delta, so a score of 1500 with segments (3, -20) and (1, 10) gives [1500,
        // 1480, 1480, 1480, 1510].
        ArrayList<Integer> list = new ArrayList<>();
        list.add(score);
        int line = rbb.readVarInt();
        // An invalid segment count drops the whole friend update, so setTag3 is not called and the
        // score and scores already read are lost.
        if (!isValidCount(line, rbb)) {
            return;
        }
        // With no segments the curve is padded to two equal points, for example [1500, 1500], so
        // it never holds fewer than two values.
        if (line == 0) {
            list.add(score);
        }
        for (int i = 0; i < line; i++) {
            int num = rbb.readVarInt();
            int delta = rbb.readVarInt();
            // 每段的值相对于当前积分
            int value = delta + score;
            // A large num repeats the value that many times; num itself is not bounded by
            // isValidCount.
            for (int j = 0; j < num; j++) {
                list.add(value);
            }
        }

        // Copies the boxed list into an int array because FriendEntry takes an int[].
        int[] lines = new int[list.size()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = list.get(i);
        }
        friend.setLines(lines);

        friendManager.setTag3(friend);
    }

    private void receiveUploadFriend(ReadByteBuffer rbb) {
        int code = rbb.readVarInt();
        // Only a zero code carries a score; any other code ends handling without reading further.
        if (code == 0) {
            int uid = loginManager.getUID();
            int score = rbb.readVarInt();
            // The score is stored against the logged-in user's own uid, not an id from the
            // message.
            friendManager.setUserTag(uid, score);
        }
    }
    //endregion

    //region /* 俱乐部 */
    /**
     * 俱乐部通用事件
     */
    public void receiveEventClub(ReadByteBuffer rbb) {
        int code = rbb.readVarInt();
        // The club id is read before dispatch for every code, so each sub-handler gets it as a
        // parameter and starts reading just after it.
        int cid = rbb.readVarInt();
        switch (code) {
            case 0:
                receiveEventList(cid, rbb);
                break;
            case 5:
                receiveCreateEvent(cid, rbb);
                break;
            case 6:
                // Deletion is only announced; the club id is not sent with this broadcast.
                boardCast.sendLocalBroadcast("CLUB_EVENT_DELETE");
                break;
        }
    }

    /**
     * 收到俱乐部对局
     */
    public void receiveEventList(int cid, ReadByteBuffer rbb) {
        int num = rbb.readVarInt();
        if (!isValidCount(num, rbb)) {
            return;
        }
        int[] ids = new int[num];
        for (int i = 0; i < ids.length; i++) {
            // Event ids are fixed four-byte ints here, unlike the varint ids in the friend search.
            ids[i] = rbb.readInt();
        }

        Intent intent = new Intent("CLUB_EVENT_LIST");
        intent.putExtra("cid", cid);
        intent.putExtra("events", ids);
        boardCast.sendLocalBroadcast(intent);

    }

    public void receiveCreateEvent(int cid, ReadByteBuffer rbb) {
        Intent intent = new Intent("CLUB_EVENT_CREATE");
        intent.putExtra("cid", cid);
        // A varint result of 0 counts as success; any other value sends result=false.
        boolean result = rbb.readVarInt() == 0;
        intent.putExtra("result", result);
        boardCast.sendLocalBroadcast(intent);
    }

    /**
     * 准备
     */
    public void receivePrepare(ReadByteBuffer rbb) {

        // The buffer is not read; only the CLUB_EVENT_PREPARE action is broadcast, without extras.
        boardCast.sendLocalBroadcast("CLUB_EVENT_PREPARE");
    }

    /**
     * 取消准备
     */
    public void receiveUnPrepare(ReadByteBuffer rbb) {
        // Sends the same CLUB_EVENT_PREPARE action as receivePrepare, with no extras to tell the
        // two apart.
        boardCast.sendLocalBroadcast("CLUB_EVENT_PREPARE");
    }

    public void setClubTag1(ReadByteBuffer rbb) {

    }

    public void setClubTag2(ReadByteBuffer rbb) {

    }

    public void setClubTag3(ReadByteBuffer rbb) {

    }

    public void setMemberName(ReadByteBuffer rbb) {

    }

    public void setMemberRole(ReadByteBuffer rbb) {

    }

    public void setMembers(ReadByteBuffer rbb) {

    }

    private void setMemberTag(ReadByteBuffer rbb) {

    }


    private void receiveCreateClub(ReadByteBuffer rbb) {

    }

    private void receiveUploadClub(ReadByteBuffer rbb) {

    }

    public void receiveSearchClub(ReadByteBuffer rbb) {
        Intent intent = new Intent("SEARCH_CLUB");

        // The club count is a fixed four-byte int and is checked with isValidCount before the
        // array is allocated.
        int length = rbb.readInt();
        if (!isValidCount(length, rbb)) {
            return;
        }
        int[] clubs = new int[length];
        for (int i = 0; i < clubs.length; i++) {
            // Each club id is also a four-byte int.
            clubs[i]= rbb.readInt();
        }
        intent.putExtra("clubs", clubs);
        boardCast.sendLocalBroadcast(intent);
    }

    private void receiveGold(ReadByteBuffer rbb) {

    }

    //endregion


    //分割线 ################################################################################################################################################################################

    //region 新闻公告模块
    /**
     * 收到新闻主页
     */
    public void receiveNotice(ReadByteBuffer rbb) {

    }

    /**
     * 置顶新闻
     *
     * @param rbb
     */
    public void receiveTopBlog(ReadByteBuffer rbb) {

    }

    /**
     * 收到博客列表
     */
    public void receiveBlogList(ReadByteBuffer rbb) {
        Intent intent = new Intent("BLOG_LIST");
        // The blog list is forwarded as raw bytes under the key "array", and parsing happens in
        // the receiver.
        intent.putExtra("array", rbb.readBytes());
        boardCast.sendLocalBroadcast(intent);
    }

    /**
     * 接受评论列表
     */
    public void receiveReplyList(ReadByteBuffer rbb) {
        Intent intent = new Intent("REPLY_LIST");
        intent.putExtra("array", rbb.readBytes());
        boardCast.sendLocalBroadcast(intent);
    }

    /**
     * 博客id变动
     */
    public void receiveBBSOrderId(ReadByteBuffer rbb) {
        // Both the type and the id are fixed four-byte ints.
        int type = rbb.readInt();
        int id = rbb.readInt();
        Intent intent = new Intent("BBS_ORDER_ID");
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        boardCast.sendLocalBroadcast(intent);
    }

    /**
     * 创建博客返回
     */
    public void receiveCreateBlog(ReadByteBuffer rbb) {
        Intent intent = new Intent("BBS_CREATE_BLOG");
        intent.putExtra("id", rbb.readInt());
        int err = rbb.readInt();
        // A non-negative error code counts as success, so 0 or any positive value gives
        // result=true and a negative value gives false.
        intent.putExtra("result", err >= 0);
        boardCast.sendLocalBroadcast(intent);
    }

    /**
     * 创建评论返回
     */
    public void receiveCreateReply(ReadByteBuffer rbb) {
        Intent intent = new Intent("BBS_CREATE_REPLY");
        intent.putExtra("id", rbb.readInt());
        int err = rbb.readInt();
        intent.putExtra("result", err >= 0);
        boardCast.sendLocalBroadcast(intent);
    }

    /**
     * 删除博客结果
     */
    public void receiveDeleteBlog(ReadByteBuffer rbb) {
        Intent intent = new Intent("BBS_DELETE_BLOG");
        intent.putExtra("id", rbb.readInt());

        // Here the result is a single signed byte, not an int; for example a byte of 0xFF reads as
        // -1 and gives result=false, while 0 to 127 give true.
        int err = rbb.read();
        intent.putExtra("result", err >= 0);
        boardCast.sendLocalBroadcast(intent);
    }

    /**
     * 评论结果
     */
    public void receiveDeleteReply(ReadByteBuffer rbb) {
        Intent intent = new Intent("BBS_DELETE_REPLY");
        // The reply id is a fixed eight-byte long, while receiveDeleteBlog reads a four-byte int
        // id.
        intent.putExtra("id", rbb.readLong());

        int err = rbb.read();
        intent.putExtra("result", err >= 0);
        boardCast.sendLocalBroadcast(intent);
    }


    /**
     * 接受博客详情
     */
    public void receiveBlogInfo(ReadByteBuffer rbb) {
    }

    /**
     * 收到特定博客内容
     */
    public void receiveBlogBody(ReadByteBuffer rbb) {

    }

    /**
     * 接受评论信息
     */
    public void receiveReplyInfo(ReadByteBuffer rbb) {

    }


    //endregion

    //region 功能函数
    /**
     * 收到排行列表
     */
    private void receiveRank(ReadByteBuffer rbb) {
        Intent intent = new Intent("RANK_LIST");
        // The tag is a fixed int and the ranking data the remaining bytes, left for the receiver
        // to decode.
        intent.putExtra("tag", rbb.readInt());
        intent.putExtra("data", rbb.readBytes());
        boardCast.sendLocalBroadcast(intent);

    }

    /**
     * 我的排名情况
     */
    private void receiveMyRank(ReadByteBuffer rbb) {
        Intent intent = new Intent("MY_RANK_LIST");
        // uid and rank are varints, while the tag that follows is a fixed int; this order must
        // match the server's layout.
        int uid = rbb.readVarInt();
        intent.putExtra("uid", uid);
        int rank = rbb.readVarInt();
        intent.putExtra("rank", rank);
        intent.putExtra("tag", rbb.readInt());
        intent.putExtra("data", rbb.readBytes());
        boardCast.sendLocalBroadcast(intent);

    }

    /**
     * 所有收到的订单
     */
    private void receiveOrderList(ReadByteBuffer rbb) {
        Intent intent = new Intent("ORDER_LIST");
        intent.putExtra("data", rbb.readBytes());
        boardCast.sendLocalBroadcast(intent);

    }

    /**
     * GID
     */
    private void receiveGid(ReadByteBuffer rbb) {
        Intent intent = new Intent("GID");
        // The gid is a varint long and is followed by a tag string that lets the receiver match
        // the reply to its request.
        intent.putExtra("gid", rbb.readVarLong());
        intent.putExtra("tag", rbb.readString());
        boardCast.sendLocalBroadcast(intent);
    }

    /**
     * 充值
     *
     * @param rbb
     */
    public void recharge(ReadByteBuffer rbb) {
        Intent intent = new Intent("CHARGE");
        // The charge payload is passed on as a single string without being parsed.
        intent.putExtra("charge", rbb.readString());
        boardCast.sendLocalBroadcast(intent);

    }
    //endregion

    //region /* 我的对局 */
    private void receiveStarGame(ReadByteBuffer rbb) {

    }

    private void receiveUnstarGame(ReadByteBuffer rbb) {

    }

    private void receiveStarList(ReadByteBuffer rbb) {

    }

    private void receiveBuyStar(ReadByteBuffer rbb) {

    }

    private void receiveVip(ReadByteBuffer rbb) {

    }

    /**
     * 收到对局次数
     */
    private void receiveGameTimes(ReadByteBuffer rbb) {

    }

    public void receiveGameList(ReadByteBuffer rbb) {

    }

    //endregion


    /**
     * 对局匹配后开始
     */
    public void message(ReadByteBuffer rbb) {
        // The header is a four-byte id, a four-byte error code and a one-byte type, and all three
        // are read in that order before dispatch.
        int id = rbb.readInt();
        int uid = loginManager.getUID();
        int err = rbb.readInt();
        int type = rbb.read();

        // Type 4 (server) broadcasts GAME_SOLO with result=true, type 5 (p2p) with result=false,
        // and any other type sends nothing.
        switch (type) {
            case 4://服务器
                boardCast.sendLocalBroadcast(new Intent("GAME_SOLO").putExtra("result", true));
                break;
            case 5://p2p
                boardCast.sendLocalBroadcast(new Intent("GAME_SOLO").putExtra("result", false));
                break;
        }
    }

    /**
     * 收到对局
     */
    public void receiveGame(ReadByteBuffer rbb) {
        // Fields are read in strict wire order: game id, white and black uid, date, type, result,
        // time, add, then name and score for each side, move count, moves and reason.
        long id = rbb.readVarLong();
        GameEntry game = new GameEntry();
        game.setId(id);
        game.setwUid(rbb.readVarInt());
        game.setbUid(rbb.readVarInt());
        //秒时间差
        game.setDate(rbb.readVarLong() * 1000);
        game.setType(rbb.readVarInt());
        int result = rbb.readVarInt();
        game.setResult(result);
        game.setTime(rbb.readVarInt());
        game.setAdd(rbb.readVarInt());

        game.setwName(rbb.readString());
        game.setwScore(rbb.readVarInt());
        game.setbName(rbb.readString());
        game.setbScore(rbb.readVarInt());

        int length = rbb.readVarInt();
        // An out-of-range move count ends parsing before the moves and reason are read.
        if (!isValidCount(length, rbb)) {
            return;
        }
        // Each move takes two bytes, so a count of 40 reads 80 bytes that GameHelper.pgn2Moves
        // turns into the move list.
        byte[] moves = rbb.readBytes(length * 2);
        game.setMoveList(GameHelper.pgn2Moves(moves));
        game.setReason(rbb.readVarInt());

    }

    /**
     * 观战信息
     */
    public void gameWatch(ReadByteBuffer rbb) {
        // Codes 0, 1 and 2 each carry a varint error; a non-zero error broadcasts WATCH_NO_EXIST
        // and returns, while zero ends handling with no broadcast.
        int code = rbb.readVarInt();
        switch (code) {
            case 0://进入回复
                int err = rbb.readVarInt();
                if (err != 0) {
                    boardCast.sendLocalBroadcast("WATCH_NO_EXIST");
                    return;
                }
                break;
            case 1://进入回复
                err = rbb.readVarInt();
                if (err != 0) {
                    boardCast.sendLocalBroadcast("WATCH_NO_EXIST");
                    return;
                }
                break;
            case 2://观战信息
                err = rbb.readVarInt();
                if (err != 0) {
                    boardCast.sendLocalBroadcast("WATCH_NO_EXIST");
                    return;
                }
                break;
            case 3://电视对局
                Intent intent = new Intent("TV_LIST");
                // The TV game list is forwarded as the remaining bytes under the key "buffer".
                intent.putExtra("buffer", rbb.readBytes());
                boardCast.sendLocalBroadcast(intent);
                break;
        }
    }

    //region 对局

    //region 对局相关新
    public void gameOpen(ReadByteBuffer rbb) {
        // This layout is fixed-width, unlike receiveGame: a long id, an unsigned short type and
        // two skipped bytes, followed by a long date in seconds.
        GameEntry entry = new GameEntry();
        entry.setId(rbb.readLong());
        entry.setType(rbb.readShort()&0xFFFF);
        rbb.read();
        rbb.read();
        entry.setDate(rbb.readLong()*1000);
        // Masking with 0xFF turns the signed byte into 0 to 255, so a raw byte of -56 becomes 200;
        // time and add are read the same way.
        int host = rbb.read()&0xFF;
        entry.setTime(rbb.read()&0xFF);
        entry.setAdd(rbb.read()&0xFF);
        rbb.read();

        entry.setwUid(rbb.readInt());
        entry.setwName(rbb.readString());
        entry.setwScore(rbb.readInt());
        // Each clock is an unsigned short multiplied by 100, so 600 becomes 60000, and it is
        // passed separately rather than stored on the entry.
        int wTime = (rbb.readShort()&0xFFFF)*100;
        entry.setbUid(rbb.readInt());
        entry.setbName(rbb.readString());
        entry.setbScore(rbb.readInt());
        int bTime = (rbb.readShort()&0xFFFF)*100;

        // The move count is one unsigned byte, so at most 255 moves (510 bytes) can be sent; each
        // move is two bytes.
        int length = (rbb.read()&0xFF)*2;
        entry.setMoveList(GameHelper.pgn2Moves(rbb.readBytes(length)));
        int wRank = rbb.read()&0xFF;
        int bRank = rbb.read()&0xFF;

        // The game manager gets the entry, the host byte, both clocks and both ranks before
        // GAME_START is broadcast.
        gameManager.receiveGameOpen(host, entry, wTime, bTime, wRank, bRank);
        boardCast.sendLocalBroadcast("GAME_START");
    }

    public void gamePlay(ReadByteBuffer rbb) {

        byte type = rbb.read();
        switch (type) {
            case 0://获取到一步棋
                // 数据足够长时末尾带有时间
                boolean hasTime = rbb.size()>=8;
                // Java evaluates arguments left to right, which gives the wire order: side byte,
                // clock short ×100, move short, then the optional clock short ×100, with -1 when
                // it is absent.
                gameManager.receiveMove(rbb.read()&0xFF,
                        (rbb.readShort()&0xFFFF)*100,
                        Move.create(rbb.readShort()&0xffff),
                        hasTime ? (rbb.readShort()&0xFFFF)*100 : -1);
                break;
            case 2:
                gameManager.receiveRetract(rbb.read()&0xFF);
                break;
            case 4://玩家状态
                // The player state byte is passed signed, without masking.
                gameManager.receivePlayerState(rbb.read());
                break;
            case 5:
                // The arguments are read as an int, a byte and then a string, in that order.
                gameManager.receiveChart(rbb.readInt(), rbb.read(), rbb.readString());
                break;
            case 10:
                // Arguments are read left to right in wire order: a byte, two ints, two shorts
                // passed signed without masking, two ints and a trailing varint.
                gameManager.receiveGameEnd(rbb.read()&0xFF,
                        rbb.readInt(),
                        rbb.readInt(),
                        rbb.readShort(),rbb.readShort(),
                        rbb.readInt(),rbb.readInt(),
                        rbb.readVarInt());
                break;
            case 12:
                // One byte is skipped, and the watcher count is the unsigned short that follows.
                rbb.read();//目前人数
                gameManager.receiveWatchNumber(rbb.readShort()&0xffff);
                break;
        }

    }

    public void gameResave(ReadByteBuffer rbb) {
        // Reads the two clock shorts, each multiplied by 100, and then treats all remaining bytes
        // as two-byte moves.
        gameManager.receiveResaveGame((rbb.readShort()&0xFFFF)*100,
                (rbb.readShort()&0xFFFF)*100,
                GameHelper.pgn2Moves(rbb.readBytes()));

    }


    public void friendSate(ReadByteBuffer rbb) {

    }

    public void msgDB(ReadByteBuffer rbb) {
    }

    public void friendAdd(ReadByteBuffer rbb) {
    }

    public void friendDelete(ReadByteBuffer rbb) {
    }

    public void friendList(ReadByteBuffer rbb) {
    }

    //endregion

    //endregion


    //region 答题以及题库
    public void puzzle(ReadByteBuffer rbb) {
        int type = rbb.readVarInt();
        // One Intent variable is shared by the cases; types other than 1, 2 and 5 leave it null
        // and send nothing.
        Intent intent = null;
        switch (type) {
            case 1:
                intent = new Intent("PUZZLE");
                // The puzzle data is forwarded raw under the key "buffer".
                intent.putExtra("buffer", rbb.readBytes());
                boardCast.sendLocalBroadcast(intent);

                break;
            case 2:
                intent = new Intent("PUZZLE_RESULT");
                intent.putExtra("id",rbb.readVarInt());
                intent.putExtra("score",rbb.readVarInt());
                intent.putExtra("add",rbb.readVarInt());
                boardCast.sendLocalBroadcast(intent);
                break;
            case 5://更新积分
                // A score update reuses the PUZZLE_RESULT action with add fixed at 0, so it looks
                // like a result that gained nothing.
                intent = new Intent("PUZZLE_RESULT");
                intent.putExtra("id",rbb.readVarInt());
                intent.putExtra("score",rbb.readVarInt());
                intent.putExtra("add",0);
                boardCast.sendLocalBroadcast(intent);
                break;
        }
    }

    private void receivePuzzleBook(ReadByteBuffer rbb) {
        // Uses the same PUZZLE_BOOK action as buyPuzzleBook, with buy=false marking a plain state
        // update rather than a purchase.
        boolean buy = false;

        Intent intent = new Intent("PUZZLE_BOOK");
        // Book id and enable flag are both fixed four-byte ints.
        intent.putExtra("book", rbb.readInt());
        intent.putExtra("enable", rbb.readInt());
        intent.putExtra("buy", buy);
        boardCast.sendLocalBroadcast(intent);
    }

    private void buyPuzzleBook(ReadByteBuffer rbb) {
        Intent intent = new Intent("PUZZLE_BOOK");
        intent.putExtra("book", rbb.readInt());
        intent.putExtra("enable", rbb.readInt());
        intent.putExtra("buy", true);
        boardCast.sendLocalBroadcast(intent);
    }
    //endregion

    //region 赛事
    public void update(ReadByteBuffer rbb) {

    }

    public void event(ReadByteBuffer rbb) {
        // Only type 1 is handled, as a varint tag followed by raw event-list bytes; other types
        // read nothing more.
        int type = rbb.readVarInt();
        switch (type) {
            case 1:
                Intent intent = new Intent("EVENT_LIST");
                intent.putExtra("tag", rbb.readVarInt());
                intent.putExtra("data", rbb.readBytes());
                boardCast.sendLocalBroadcast(intent);
                break;
        }
    }

    public void receiveEventWatch(ReadByteBuffer rbb) {

    }
    //endregion

    //region 俱乐部成员
    public void addMember(ReadByteBuffer rbb) {
    }

    public void clubEnter(ReadByteBuffer rbb) {
    }
    public void clubLeave(ReadByteBuffer rbb) {
    }

    public void deleteMember(ReadByteBuffer rbb) {

    }
    //endregion

    //region 用户图谱和用户信息
    public void receiveLive(ReadByteBuffer rbb) {
        // Code 0 carries a chat line (the sender's varint uid and the text), and code 3 a varint
        // viewer count; other codes send nothing.
        int code = rbb.readVarInt();
        Intent intent = null;
        switch (code) {
            case 0:
                intent = new Intent("LIVE_CHAT");
                intent.putExtra("uid", rbb.readVarInt());
                intent.putExtra("content", rbb.readString());
                boardCast.sendLocalBroadcast(intent);
                break;
            case 3:
                intent = new Intent("LIVE_NUM");
                intent.putExtra("num", rbb.readVarInt());
                boardCast.sendLocalBroadcast(intent);
                break;
        }
    }
    //endregion


    /**
     * 数量不能为负，也不能超过消息的字节数
     */
    private static boolean isValidCount(int count, ReadByteBuffer rbb) {
        // Rejects negative counts and counts above the buffer size, so an array is never sized
        // from a value the message could not fill; for example a count of 5 with a size of 3
        // returns false.
        return count >= 0 && count <= rbb.size();
    }

    public static ReceiveWork getInstance(Context context) {
        // Only the first call builds the instance and fixes its context and managers; later calls
        // return that same object whatever context they pass.
        if (instance == null) {
            instance = new ReceiveWork(context);
        }
        return instance;
    }

}
