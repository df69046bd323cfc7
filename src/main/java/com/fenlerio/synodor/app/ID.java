package com.fenlerio.synodor.app;

/**
 * Every ID is a byte, so each value must lie in -128..127 and differ from all others. As static
 * final primitives they are inlined into callers and can serve as switch labels. Changing a value
 * needs callers recompiled.
 */
public class ID {
    /**
     * -1 belongs to NULL alone; no other ID here uses it.
     */
    public static final byte NULL = -1;

    public static final byte START = 0;      //启动
    public static final byte REPEAT = -16;    //重复登录

    /** 服务器 */
    public static final byte CONNECT = -2;   //连接
    public static final byte CONNECT_SUCCESS = -3;  //连接成功
    public static final byte CONNECT_FAILURE = -4;  //连接失败
    public static final byte UPDATE = -32;   //更新

    /** 服务器 */
    public static final byte LOGIN = 1;      //登录
    public static final byte LOGIN_SUCCESS = 2;     //登录成功
    public static final byte LOGIN_FAILURE = 3;     //登录失败
    public static final byte PCLOGIN = -15;  //电脑端登录

    /** 服务器 */
    public static final byte MESSAGE = 5;    //消息

    public static final byte FRIEND_STATE = 6;  //好友状态
    public static final byte FRIEND_ADD = 7;    //好友添加
    public static final byte FRIEND_DELETE = 8; //好友删除
    public static final byte FRIEND_LIST = 9;   //好友列表

    /** 服务器 */
    public static final byte EVENT = 101;    //对局通知

    public static final byte EVENT_CLUB = 96; //俱乐部对局
    public static final byte EVENT_PREPARE = 97;    //准备
    public static final byte EVENT_UNPREPARE = 98;  //取消准备
    public static final byte EVENT_WATCH = 99;  //观看对局
    public static final byte EVENT_MATCH = 102; //匹配通知
    public static final byte EVENT_MATCH_CANCEL = 103;  //取消匹配通知

    /** 服务器 */
    public static final byte MATCH_BEGIN = 10;   //开始匹配
    public static final byte MATCH_SUCCESS = 20; //匹配成功
    public static final byte MATCH_CANCEL = 14;  //取消匹配
    public static final byte MATCH_GAME = 15;    //匹配对局

    /** 对局 */
    public static final byte GAME_OPEN = 21;     //打开对局

    /** 对局执行 */
    public static final byte GAME_PLAY = 28;     //对局执行

    /** 对局操作 */
    public static final byte GAME_LEAVE = 23;    //离开对局
    public static final byte GAME_RESAVE = 24;   //打开保存的对局
    public static final byte GAME_JION = 37;     //加入对局
    public static final byte GAME_WATCH = 38;    //观看对局

    /**
     * 服务器
     * <p>
     * 连接与设置
     */
    public static final byte HEART = 33;     //心跳
    public static final byte MSG_EXE = 36;   //消息EXE
    /**
     * Negative IDs turn positive when read unsigned: -112 becomes 144 and -64 becomes 192.
     */
    public static final byte MSG_DB = -112;  //消息DB
    public static final byte SHOP = -64;

    /** 服务器 */
    public static final byte SEARCH = 35;    //查询

    public static final byte MATCH_SOLO = 40;    //匹配单人

    public static final byte TEST = 68;          //测试

    public static final byte PUZZLE = -123;   //谜题
    public static final byte LIVE = -96;   //直播

    /**
     * -128 is Byte.MIN_VALUE, the lowest possible ID, and reads as 128 unsigned.
     */
    public static final byte TOP_BLOG = -128;   //置顶信息
    public static final byte NOTICE = 66;   //通知

    public static final byte RECHARGE = -80;   //充值

    public static final byte GET_BBS_ORDER_ID = -63;   //生成订单号


    /**
     * 论坛
     */
    public static final byte CREATE_BLOG = 112;          //创建博客
    public static final byte DELETE_BLOG = 113;          //删除博客
    public static final byte GET_BLOG_LIST = 114;            //博客列表信息
    public static final byte GET_BLOG_INFO = 115;       //博客头信息
    public static final byte GET_BLOG_BODY = 116;       //博客正文

    public static final byte CREATE_REPLY = 117;     //创建回复
    public static final byte DELETE_REPLY = 118; //删除回复
    public static final byte GET_REPLY_LIST = 119;   //获取回复列表
    public static final byte GET_REPLY_INFO = 120;   //获取回复信息


    /**
     * 俱乐部管理
     */

    public static final byte CLUB_ADD = 80;     //俱乐部添加
    public static final byte CLUB_DELETE = 81;  //俱乐部删除
    public static final byte CLUB_SET = 82;     //俱乐部设置
    public static final byte CLUB_AUTH = -34;    //俱乐部认证
    public static final byte CLUB_ENTER = 83;   //俱乐部进入
    public static final byte CLUB_LEAVE = 84;   //俱乐部离开
}
