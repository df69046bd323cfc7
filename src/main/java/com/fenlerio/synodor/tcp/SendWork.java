/*
 * Builds each client request to the game server as a byte payload and hands it, with a one-byte
 * message type, to a single MainService through startService(type, data). Every request method
 * creates a fresh WriteByteBuffer from little(), writes its fields in the exact order the receiver
 * reads them, and passes buffer.array(). Many requests share a message type and are told apart by
 * a leading sub-command: every type 36 request starts with a varint code, every type 28 request
 * with one byte, types 38, 96 and -96 with a varint, and most type 35 requests with a four-byte
 * int. The single instance comes from getInstance, whose constructor creates the service, so it
 * must be obtained before any request is sent. The class also implements RefreshSend, so refresh
 * code can ask for friend data through query.
 */
package com.fenlerio.synodor.tcp;

import android.content.Context;

import com.fenlerio.synodor.bytes.ByteUtil;
import com.fenlerio.synodor.bytes.WriteByteBuffer;
import com.fenlerio.synodor.manager.BoardCastManager;
import com.fenlerio.synodor.manager.FriendEntry;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.synodor.refresh.RefreshEntry;
import com.fenlerio.synodor.refresh.RefreshSend;

/**
 * Refresh code reaches this class only through query; every other request method is called
 * directly on the singleton.
 */
public class SendWork implements RefreshSend {
    /**
     * Set lazily by getInstance and never cleared in this class.
     */
    private static SendWork instance;
    /**
     * Context from the first getInstance call; contexts passed on later calls are ignored.
     */
    private Context context;
    private BoardCastManager boardcast;
    /**
     * Every request goes through this one MainService, created once in the constructor.
     */
    private MainService service;

    /* login */
    //登录
    public void login(LoginManager loginManager) {
        // Login is message type 1 with a positional layout: account type byte, a constant 1 byte,
        // two shorts, the digest, then KEY and TOKEN as strings.
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.write(loginManager.getType()); //类型
        buffer.write((byte) 1);
        // 8 * 1024 = 8192, which fits in a signed short, so the cast loses nothing.
        buffer.writeShort((short)(8 * 1024));  //版本号
        // 10000 is below the signed short maximum of 32767, so it is sent unchanged.
        buffer.writeShort((short)(10000)); //密钥缓冲长度
        byte[] secret = ByteUtil.LITTLE.string2Bytes("LOGIN_SALT_PLACEHOLDER");
        // The account SECRET is appended after the fixed prefix bytes, so the digest covers prefix
        // followed by secret; reversing the join changes the digest the server receives.
        secret = ByteUtil.LITTLE.joinArray(secret, loginManager.getSECRET());
        // Only the digest is sent; the raw secret never goes into the payload.
        buffer.write(ByteUtil.LITTLE.md5(secret)); //密钥缓冲
        buffer.writeString(loginManager.getKEY()); //MD5(密码)
        buffer.writeString(loginManager.getTOKEN()); //Token
        startService((byte) 1, buffer.array());
    }

    public void modifyScore(int score) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 160 under type 36; the score follows as a fixed four-byte int, not a varint.
        buffer.writeVarInt(160);
        buffer.writeInt(score);
        startService((byte) 36, buffer.array());
    }

    public void changePassword(String pass) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 106; the password string is written exactly as passed in, with no hashing in
        // this method.
        buffer.writeVarInt(106);
        buffer.writeString(pass);
        startService((byte) 36, buffer.array());
    }

    /* friend */
    //查询刷新
    @Override
    public void query(RefreshEntry entry) {
        // Only FriendEntry refreshes produce a request; any other RefreshEntry type is ignored
        // without sending anything.
        if(entry instanceof FriendEntry) {
            FriendEntry friendEntry = (FriendEntry)entry;
            // Reuses queryFriend with sub-command 101, sending the entry's id and tag1.
            queryFriend(101, friendEntry.getId(), friendEntry.getTag1());
        }
    }

    //查询对战列表
    public void queryGameList(long gid) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(110);
        // Sub-command 110 takes the id as a fixed eight-byte long, while queryGame's 111 takes a
        // varlong, so the two layouts cannot be swapped.
        buffer.writeLong(gid);
        startService((byte) 36, buffer.array());
    }

    public void queryGame(long gameId) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(111);
        buffer.writeVarLong(gameId);
        startService((byte) 36, buffer.array());
    }

    //查询收藏棋谱列表
    public void queryStarList(int page) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 97 with the page number as a varint.
        buffer.writeVarInt(97);
        buffer.writeVarInt(page);
        startService((byte) 36, buffer.array());
    }

    //收藏
    public void starGame(long gid) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Starring (95) and unstarring (96) use the same layout: the code followed by the game id
        // as a varlong.
        buffer.writeVarInt(95);
        buffer.writeVarLong(gid);
        startService((byte) 36, buffer.array());
    }

    //取消收藏
    public void unstarGame(long gid) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(96);
        buffer.writeVarLong(gid);
        startService((byte) 36, buffer.array());
    }

    //查询好友列表
    public void queryFriendList(int page) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 9 has no sub-command; the page is narrowed to a short, so 32768 would arrive as
        // -32768.
        buffer.writeShort((short) page);
        startService((byte) 9, buffer.array());
    }

    //取得朋友信息
    public void queryFriend(int type, int id, int tag) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Generic friend lookup: the caller's type becomes the type 36 sub-command, followed by id
        // and tag, all as varints.
        buffer.writeVarInt(type);
        buffer.writeVarInt(id);
        buffer.writeVarInt(tag);
        startService((byte) 36, buffer.array());
    }

    //查询俱乐部列表
    public void queryClub(int page, int tag, int type) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Unlike most type 35 requests, this one starts directly with the page int and has no
        // command code; the type is narrowed to a short.
        buffer.writeInt(page);
        buffer.writeInt(tag);
        buffer.writeShort((short) type);
        startService((byte) 35, buffer.array());
    }

    //排行榜
    public void queryRank(int type) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(90);
        // Sub-command 90; the ranking type follows as a fixed four-byte int.
        buffer.writeInt(type);
        startService((byte) 36, buffer.array());
    }

    //取得我的积分
    public void queryMyRank(int type) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 91, followed by a varint 0 selector and the ranking type as a four-byte int.
        buffer.writeVarInt(91);
        buffer.writeVarInt(0); //查询积分
        buffer.writeInt(type); //类型
        startService((byte) 36, buffer.array());
    }

    //发送消息
    public void sendMessage(int fid, int type, String data) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 5 layout: friend id int, a zero int, a one-byte message type, then the text.
        buffer.writeInt(fid);
        buffer.writeInt(0);
        // The cast keeps only the low 8 bits, so a type of 300 would arrive as 44.
        buffer.write((byte) type);
        buffer.writeString(data);
        startService((byte) 5, buffer.array());
    }

    //发送消息
    public void sendMessageSolo(int fid, int type, int action, int result, int side) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Same type 5 header as sendMessage; after the type byte come three bytes for action,
        // result and side instead of a string.
        buffer.writeInt(fid);
        buffer.writeInt(0);
        buffer.write((byte) type);
        buffer.write((byte) action);
        buffer.write((byte) result);
        buffer.write((byte) side);
        startService((byte) 5, buffer.array());
    }

    //搜索好友
    public void searchFriend(String key) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 100 with the search key as a string.
        buffer.writeVarInt(100);
        buffer.writeString(key);
        startService((byte) 36, buffer.array());
    }

    //添加好友
    public void addFriend(int fid) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Adding is message type 7 and deleting is type 8; both carry only the friend id as an
        // int, with no sub-command.
        buffer.writeInt(fid);
        startService((byte) 7, buffer.array());
    }

    //删除好友
    public void deleteFriend(int fid) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeInt(fid);
        startService((byte) 8, buffer.array());
    }

    //用户信息修改
    public void uploadFriend(FriendEntry entry) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 104; fields go in order name, sex, age, area, signature, icon, and the
        // receiver reads them by position, so any new field must sit at the same place on both
        // sides.
        buffer.writeVarInt(104);
        buffer.writeString(entry.getName());
        buffer.writeVarInt(entry.getSex());
        buffer.writeVarInt(entry.getAge());
        buffer.writeVarInt(entry.getArea());
        buffer.writeString(entry.getSignature());
        buffer.writeString(entry.getIcon());
        startService((byte) 36, buffer.array());
    }

    //查询公告版本号
    public void queryNotice(int version) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 66 carries only the notice version the client already has.
        buffer.writeInt(version);
        startService((byte) 66, buffer.array());
    }

    //查询订单
    public void queryOrderList(long oid) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 72 with the order id as a varlong.
        buffer.writeVarInt(72);
        buffer.writeVarLong(oid);
        startService((byte) 36, buffer.array());
    }

    //充值
    public void recharge(int price, int type) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeInt(price);
        buffer.writeInt(type);
        // (byte) -64 is 0xC0: message types above 127 have to be written as negative values
        // because Java bytes are signed.
        startService((byte) -64, buffer.array());
    }

    //查询快递物流
    public void queryExpress(long oid) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(7);
        // Sub-command 7 takes the order id as a fixed eight-byte long, unlike queryOrderList,
        // which sends the same kind of id as a varlong.
        buffer.writeLong(oid);
        startService((byte) 36, buffer.array());
    }

    public void querySkinChess() {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 205 lists chess-piece skins; querySkinBoard uses 206 for board skins.
        // Neither carries arguments.
        buffer.writeVarInt(205);
        startService((byte) 36, buffer.array());
    }

    public void querySkinBoard() {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(206);
        startService((byte) 36, buffer.array());
    }

    public void queryPuzzleBook(int version) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 35 command 201 as a four-byte int, followed by the puzzle book version.
        buffer.writeInt(201);
        buffer.writeInt(version);
        startService((byte) 35, buffer.array());
    }

    public void buyPuzzleBook(int bid, int coin) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 35 command 251, then book id and coin amount as ints.
        buffer.writeInt(251);
        buffer.writeInt(bid);
        buffer.writeInt(coin);
        startService((byte) 35, buffer.array());
    }

    //购买提示次数
    public void buyPuzzleHint(int count) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 500 with the hint count as a varint.
        buffer.writeVarInt(500);
        buffer.writeVarInt(count);
        startService((byte) 36, buffer.array());
    }

    public void buySkinBoard(int price) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Board skins are bought through type 36 with varint 253, while buySkinChess uses type 35
        // with int 252 and a single byte, so the two purchase layouts differ.
        buffer.writeVarInt(253);
        buffer.writeVarInt(price);
        startService((byte) 36, buffer.array());
    }

    public void buySkinChess(int price) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeInt(252);
        // The price is narrowed to one signed byte, so 200 would arrive as -56.
        buffer.write((byte) price);
        startService((byte) 35, buffer.array());
    }

    public void setSkinChess(int type) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 35 command 400 with the selected skin type in one byte.
        buffer.writeInt(400);
        buffer.write((byte) type);
        startService((byte) 35, buffer.array());
    }

    //购买积分
    public void buyStar(int score) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 98 with the score as a varint.
        buffer.writeVarInt(98);
        buffer.writeVarInt(score);
        startService((byte) 36, buffer.array());
    }

    //检测会员名称(昵称)
    public void checkName(String name) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 74 only checks a name; changeName uses 73 and sends the coin amount before
        // the name.
        buffer.writeVarInt(74);
        buffer.writeString(name);
        startService((byte) 36, buffer.array());
    }

    //改名
    public void changeName(long coin, String name) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(73);
        // The coin amount comes before the name; the receiver reads positionally.
        buffer.writeVarLong(coin);
        buffer.writeString(name);
        startService((byte) 36, buffer.array());
    }

    //俱乐部名称检测
    public void checkClubName(String name) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 25 checks a club name string.
        buffer.writeVarInt(25);
        buffer.writeString(name);
        startService((byte) 36, buffer.array());
    }

    //按积分认定升级
    public void setLevel(int level) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 105 with the level as a varint.
        buffer.writeVarInt(105);
        buffer.writeVarInt(level);
        startService((byte) 36, buffer.array());
    }

    //查询会员实名认证
    public void queryVerify() {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 3 has no arguments; submitVerify uses 1 with its fields.
        buffer.writeVarInt(3);
        startService((byte) 36, buffer.array());
    }

    //提交实名审核
    public void submitVerify(String name, String code, String tel, int nation, String pic) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Order: name, code, tel, nation as a varint, then pic.
        buffer.writeVarInt(1);
        buffer.writeString(name);
        buffer.writeString(code);
        buffer.writeString(tel);
        buffer.writeVarInt(nation);
        buffer.writeString(pic);
        startService((byte) 36, buffer.array());
    }

    //搜索邀请对局
    public void queryInvite() {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 51 queries invitations; submitInvite uses 50 followed by the seconds value.
        buffer.writeVarInt(51);
        startService((byte) 36, buffer.array());
    }

    //提交邀请对局
    public void submitInvite(int sec) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(50);
        buffer.writeVarInt(sec);
        startService((byte) 36, buffer.array());
    }

    public void createClub(String name, String desc, int notice) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 35 command 10: name, desc, then notice as an int.
        buffer.writeInt(10);
        buffer.writeString(name);
        buffer.writeString(desc);
        buffer.writeInt(notice);
        startService((byte) 35, buffer.array());
    }

    public void searchClub(String id) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 35 command 11; the club id is sent as a string, not a number.
        buffer.writeInt(11);
        buffer.writeString(id);
        startService((byte) 35, buffer.array());
    }

    public void queryMembers(int cid, int page) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 35 command 14; the club id is an int and the page is narrowed to a short.
        buffer.writeInt(14);
        buffer.writeInt(cid);
        buffer.writeShort((short) page);
        startService((byte) 35, buffer.array());
    }

    public void addMember(int cid, String name) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Member add, delete and role use their own message types 80, 81 and 82 with no command
        // code; each starts with the club id.
        buffer.writeInt(cid);
        buffer.writeString(name);
        startService((byte) 80, buffer.array());
    }

    public void deleteMember(int cid, int fid) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeInt(cid);
        buffer.writeInt(fid);
        startService((byte) 81, buffer.array());
    }

    public void setMemberRole(int cid, int fid, int type) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeInt(cid);
        buffer.writeInt(fid);
        // The role is sent in one byte, so only its low 8 bits reach the server.
        buffer.write((byte)type);
        startService((byte) 82, buffer.array());
    }

    public void setMemberName(int cid, int fid, String remark) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 35 command 15: club id, member id, then the remark string.
        buffer.writeInt(15);
        buffer.writeInt(cid);
        buffer.writeInt(fid);
        buffer.writeString(remark);
        startService((byte) 35, buffer.array());
    }

    public void queryBlogList(int id, int version) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 114: board id, then the version the client holds.
        buffer.writeInt(id);
        buffer.writeInt(version);
        startService((byte) 114, buffer.array());
    }

    public void queryReplyList(int cid, int tag) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // The tag goes before the post id, which is the reverse of the parameter order; the
        // receiver expects the version first.
        buffer.writeInt(tag); //版本号
        buffer.writeInt(cid); //帖子ID
        startService((byte) 119, buffer.array());
    }

    public void createBBSOrderId(int price) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeInt(price);
        // (byte) -63 is 0xC1; the payload is only the price.
        startService((byte) -63, buffer.array());
    }

    public void createBlog(int cid, int channel, String title, String desc) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 112 with four positional fields as noted.
        buffer.writeInt(cid); //俱乐部ID
        buffer.writeInt(channel); //发文频道
        buffer.writeString(title); //标题
        buffer.writeString(desc); //内容
        startService((byte) 112, buffer.array());
    }

    public void createReply(int interLevel, int cid, int oid, String body) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 117: the three ints precede the body string.
        buffer.writeInt(interLevel); //发文频道
        buffer.writeInt(cid); //俱乐部和用户ID
        buffer.writeInt(oid); //原文回复ID
        buffer.writeString(body); //内容
        startService((byte) 117, buffer.array());
    }

    public void deleteBlog(int id) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Posts are deleted by a four-byte id (type 113), replies by an eight-byte id (type 118).
        buffer.writeInt(id);
        startService((byte) 113, buffer.array());
    }

    public void deleteReply(long id) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeLong(id);
        startService((byte) 118, buffer.array());
    }

    public void topBlog(int id, boolean top) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeInt(id);
        // The boolean becomes one byte, 1 or 0; (byte) -128 is 0x80.
        buffer.write((byte)(top ? 1 : 0));
        startService((byte) -128, buffer.array());
    }

    public void queryBlogBody(int id) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 116 with the post id only.
        buffer.writeInt(id);
        startService((byte) 116, buffer.array());
    }

    public void eventWatchGame(int uid, int cid, int eid, int gid) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // The write calls are chained because each returns the buffer; uid, eid and gid are
        // varints but cid is a fixed four-byte int.
        buffer.writeVarInt(uid).writeInt(cid).writeVarInt(eid).writeVarInt(gid);
        startService((byte) 99, buffer.array());
    }

    public void eventPrepare(int uid, int cid, int eid) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 97 prepares and type 98 unprepares, with the same uid, cid, eid layout.
        buffer.writeVarInt(uid).writeInt(cid).writeVarInt(eid);
        startService((byte) 97, buffer.array());
    }

    public void eventUnPrepare(int uid, int cid, int eid) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(uid).writeInt(cid).writeVarInt(eid);
        startService((byte) 98, buffer.array());
    }

    public void queryClubEventList(int cid) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 96 command 0 lists a club's events; the other type 96 methods use commands 2, 3, 4
        // and 6.
        buffer.writeVarInt(0).writeVarInt(cid);
        startService((byte) 96, buffer.array());
    }

    public void searchEventInfo2(int cid, int eid, int page) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Command 2: the event id is a fixed int set between the varint club id and page.
        buffer.writeVarInt(2).writeVarInt(cid).writeInt(eid).writeVarInt(page);
        startService((byte) 96, buffer.array());
    }

    public void searchEventState(int cid, int eid, int state, int page) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Command 3 adds the state varint before the page.
        buffer.writeVarInt(3).writeVarInt(cid).writeInt(eid).writeVarInt(state).writeVarInt(page);
        startService((byte) 96, buffer.array());
    }

    public void searchEventInfo3(int cid, int eid, int page) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Command 4 has the same layout as command 2.
        buffer.writeVarInt(4).writeVarInt(cid).writeInt(eid).writeVarInt(page);
        startService((byte) 96, buffer.array());
    }

    public void deleteEvent(int cid, int eid) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Command 6 deletes an event and carries no page.
        buffer.writeVarInt(6).writeVarInt(cid).writeInt(eid);
        startService((byte) 96, buffer.array());
    }

    public void changeTask(int task) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 83 with the task as a varint.
        buffer.writeVarInt(83);
        buffer.writeVarInt(task);
        startService((byte) 36, buffer.array());
    }

    public void submitEvent(String name, String tel) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 82 with name then tel strings.
        buffer.writeVarInt(82);
        buffer.writeString(name);
        buffer.writeString(tel);
        startService((byte) 36, buffer.array());
    }

    /* game */
    //单独配配对
    public void matchSolo(int type) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 40 begins with two bytes; the one-argument form sends 0 and 0, then the short 8194
        // and the type int.
        buffer.write((byte) 0); //局面编号
        buffer.write((byte) 0); //局面编号
        buffer.writeShort((short) 8194);
        buffer.writeInt(type);
        startService((byte) 40, buffer.array());
    }

    //单独配配对
    public void matchSolo(int type, int color1, int color2, int color3) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // The only differences from the one-argument form are this leading 1 and the three colour
        // bytes appended at the end.
        buffer.write((byte) 1); //局面编号
        buffer.write((byte) 0); //局面编号
        buffer.writeShort((short) 8194);
        buffer.writeInt(type);
        buffer.write((byte) color1);
        buffer.write((byte) color2);
        buffer.write((byte) color3);
        startService((byte) 40, buffer.array());
    }

    //配对
    public void matchGame(int c1, int c2) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 15: two flag bytes, then time limit and extra time as shorts.
        buffer.write((byte) 1);  //局面请求
        buffer.write((byte) 0); //局面编号
        buffer.writeShort((short) c1); //限时
        buffer.writeShort((short) c2); //加时
        startService((byte) 15, buffer.array());
    }

    //配对取消
    public void matchCancel() {
        connectCheck();
        // Type 14 with no payload; startService(byte) passes null data.
        startService((byte) 14);
    }

    //走棋
    public void gameMove(int pos, int move, int type, int time) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 28 sub-byte 0 marks a move; pos is then narrowed to one byte.
        buffer.write((byte) 0);
        buffer.write((byte) pos);
        // Move and time are divided by 100 with integer division before narrowing, so time 35000
        // and 35099 both send 350; values of 3276800 or more exceed the short range and wrap
        // negative.
        buffer.writeShort((short) (move / 100));
        buffer.writeShort((short) type);
        buffer.writeShort((short) (time / 100));
        startService((byte) 28, buffer.array());
    }

    //走棋
    public void gameResave(long gid, int pos, int move, int type, int time) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Same fields as gameMove but as message type 24, with the game id as a long inserted
        // before the time.
        buffer.write((byte) 0);
        buffer.write((byte) pos);
        buffer.writeShort((short) (move / 100));
        buffer.writeShort((short) type);
        buffer.writeLong(gid);
        buffer.writeShort((short) (time / 100));
        startService((byte) 24, buffer.array());
    }

    //聊天
    public void gameChat(int uid, String s) {
        connectCheck();
        // Chat is gameAsk with the uid as the first value and 0 as the second.
        gameAsk(uid, 0, s);
    }

    //聊天
    public void gameAsk(int type1, int type2, String s) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 28 sub-byte 5: an int, one byte, then the text.
        buffer.write((byte) 5);
        buffer.writeInt(type1);
        buffer.write((byte) type2);
        buffer.writeString(s);
        startService((byte) 28, buffer.array());
    }

    //游戏操作
    public void gameOffer(int type) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 28 sub-byte 1 with the offer kind in one byte.
        buffer.write((byte) 1);
        buffer.write((byte) type);
        startService((byte) 28, buffer.array());
    }

    //中途离开
    public void gameLeave() {
        // Type 23 with no payload.
        startService((byte) 23);
    }

    //投诉
    public void gameReport(int request) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 28 sub-byte 0x0F with the report reason in one byte.
        buffer.write((byte) 0x0F);
        buffer.write((byte) request);
        startService((byte) 28, buffer.array());
    }

    //作弊提交
    public void submitGameCheatScore(int score, int chance) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 28 sub-byte 0x10, then score and chance as varints.
        buffer.write((byte) 0x10);
        buffer.writeVarInt(score);
        buffer.writeVarInt(chance);
        startService((byte) 28, buffer.array());
    }

    //对局次数
    public void queryGameTimes(long gid) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 112 with the game id as a varlong.
        buffer.writeVarInt(112);
        buffer.writeVarLong(gid);
        startService((byte) 36, buffer.array());
    }

    //AI分析
    public void queryGameAnalyseData(long gid) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // (byte) -112 is 0x90; command 2 with the game id as a varlong.
        buffer.writeVarInt(2);
        buffer.writeVarLong(gid);
        startService((byte) -112, buffer.array());
    }

    /* vip */
    //查询会员价格
    public void queryVipPrice() {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // The VIP family uses 123 for price, 120 for code redemption and 121 for purchase with
        // type and year.
        buffer.writeVarInt(123);
        startService((byte) 36, buffer.array());
    }

    //兑换码购买会员
    public void buyVipByCode(String code) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(120);
        buffer.writeString(code);
        startService((byte) 36, buffer.array());
    }

    //购买会员
    public void buyVip(int type, int year) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(121);
        buffer.writeVarInt(type);
        buffer.writeVarInt(year);
        startService((byte) 36, buffer.array());
    }

    /* watch */
    //采用用户ID查询直播
    public void watchGameByUser(int uid, int time) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Type 38 mode 0: uid as a varint, then time as a fixed int.
        buffer.writeVarInt(0);
        buffer.writeVarInt(uid);
        buffer.writeInt(time);
        startService((byte) 38, buffer.array());
    }

    //采用赛事ID查询直播
    public void watchGameByID(long eid) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Mode 1 takes the event id as a fixed eight-byte long.
        buffer.writeVarInt(1);
        buffer.writeLong(eid);
        startService((byte) 38, buffer.array());
    }

    public void watchGameByTop() {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Modes 2 and 3 send only the mode value.
        buffer.writeVarInt(2);
        startService((byte) 38, buffer.array());
    }

    public void watchGameByList() {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(3);
        startService((byte) 38, buffer.array());
    }

    /* puzzle */
    //题库
    public void puzzleGet() {
        // The one-byte payload is built directly instead of through a buffer; puzzleResult starts
        // with writeVarInt(2) followed by three more varints.
        startService((byte) -123, new byte[]{2});
    }

    //题库
    public void puzzleResult(int pid, int status, int step) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(2);
        buffer.writeVarInt(pid);
        buffer.writeVarInt(status);
        buffer.writeVarInt(step);
        startService((byte) -123, buffer.array());
    }

    //题库测试积分
    public void puzzleScore() {
        // Type -123 with the single byte 10 as its payload.
        startService((byte) -123, new byte[]{10});
    }

    /* store */
    //实物商品信息
    public void queryGid(String name) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 70 with the item name string.
        buffer.writeVarInt(70);
        buffer.writeString(name);
        startService((byte) 36, buffer.array());
    }

    //实物商品购买
    public void buyGood(long gid, int score, int count, String param) {
        connectCheck();
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 71: item id varlong, score and count varints, then a free-form param string.
        buffer.writeVarInt(71);
        buffer.writeVarLong(gid);
        buffer.writeVarInt(score);
        buffer.writeVarInt(count);
        buffer.writeString(param);
        startService((byte) 36, buffer.array());
    }

    /* fun warrior */
    //闲赛排行榜
    public void queryFunScore(int type, int page) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // Sub-command 150 pages the ranking; queryFunRank uses 151 to look up one user's position.
        buffer.writeVarInt(150);
        buffer.writeVarInt(type);
        buffer.writeVarInt(page);
        startService((byte) 36, buffer.array());
    }

    //闲赛排行榜
    public void queryFunRank(int type, long uid) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(151);
        buffer.writeVarInt(type);
        buffer.writeVarLong(uid);
        startService((byte) 36, buffer.array());
    }

    /* live */
    //直播消息
    public void liveChat(String s) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        // (byte) -96 is 0xA0; mode 0 sends chat text, 1 enters and 2 exits a room, each followed
        // by a string.
        buffer.writeVarInt(0);
        buffer.writeString(s);
        startService((byte) -96, buffer.array());
    }

    //直播进入
    public void liveEnter(String lid) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(1);
        buffer.writeString(lid);
        startService((byte) -96, buffer.array());
    }

    //直播退出
    public void liveExit(String lid) {
        WriteByteBuffer buffer = WriteByteBuffer.little();
        buffer.writeVarInt(2);
        buffer.writeString(lid);
        startService((byte) -96, buffer.array());
    }

    public static SendWork getInstance(Context context) {
        // The instance is created on first use; later calls return it unchanged, whatever context
        // they pass.
        if (instance == null)
            instance = new SendWork(context);
        return instance;
    }

    private SendWork(Context context) {
        this.context = context;
        boardcast = BoardCastManager.getInstance(context);
        // The service is built once here and shared by every request.
        service = new MainService(context);
    }

    /* system */
    //启动服务
    public void startService() {
        // 0xFE cast to a byte is -2; it is sent with null data.
        startService((byte) 0xFE);
    }

    public void startService(byte type) {
        // Payload-less messages pass null, not an empty array, to sendMsg.
        startService(type, null);
    }

    public void startService(byte type, byte[] data) {
        // Every request funnels through this call with its type and bytes unchanged.
        service.sendMsg(type, data);
    }


    //停止服务
    public void stopService() {
        // Calls onDestroy on the shared service; the field is not replaced, so later sends still
        // reach the same MainService object.
        service.onDestroy();
    }

    //连接检测
    private void connectCheck() {

    }
}
