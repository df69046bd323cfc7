/*
 * Groups unrelated helpers for an Android client: input checks and formatting, file reading and
 * writing, device, network and process queries, storage in the "userInfo" preferences, user-level
 * lookup, and ShareSDK share dialogs. The methods don't call each other except for encryptToSHA,
 * which hands its digest to byte2hex. Besides the singleton, the only shared state is persistent:
 * setSharedPreference and saveSharedPreferences write to the same "userInfo" preferences, and the
 * JSONArray updateLevel stores a People entry through ShareUtils. Most methods catch their own
 * exceptions and return a fallback such as null, "0", an empty list or the caller's input.
 */
package com.fenlerio.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.fenlerio.biz.accountRelated.login.model.LoginResponse;
import com.fenlerio.entity.People;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-instance state, so the singleton only gives callers one shared object to call
 * instance methods on. The static methods need no instance.
 */
public class Utils {


    private static final String TAG = "Utils";
    /**
     * Marked volatile so that double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    private static volatile Utils instance;

    private Utils() {
    }


    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static Utils getInstance() {
        if (instance == null) {
            synchronized (Utils.class) {
                if (instance == null) {
                    instance = new Utils();
                }
            }
        }
        return instance;
    }


    public boolean isMobileNumber(String mobileNumber) {
        if (!TextUtils.isEmpty(mobileNumber)) {
            // String.matches must match the whole input, so the value must be exactly 11 digits: a
            // 1, then 3, 5 or 8, then nine digits. "13812345678" passes, while "17012345678" and
            // "+8613812345678" fail.
            String regex = "[1][358]\\d{9}";
            return mobileNumber.matches(regex);
        } else {
            return false;
        }
    }

    // 补充请求参数
    public ArrayMap<String, String> SupplementParams(Context context, ArrayMap<String, String> param,
                                                     BaseApplication application) {
        // Any exception, such as a missing package or a null versionName, is swallowed. Because
        // the version lookup comes before the puts, a failure there returns param without any of
        // the four keys.
        try {
            String appversion = "0";
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                if (info != null) {
                    appversion = info.versionName;
                }
                // indexOf("") is 0, so index is 1, and replacing "" with "" changes nothing. For
                // "2.3.1" this gives "2" + ".3.1", the same string. An empty versionName makes
                // substring(0, 1) throw, which the catch absorbs.
                int index = appversion.indexOf("") + 1;
                appversion = appversion.substring(0, index)
                        + appversion.substring(index, appversion.length()).replace("", "");
            }
            //设备类型（2 android）
            param.put("equipment", "2");
            //设备系统版本号
            param.put("sysVersion", Build.VERSION.RELEASE);
            //设备型号
            param.put("model", Build.MODEL);
            //当前客户端的版本号
            param.put("clientVersion", "" + appversion);
        } catch (Exception e) {

        }
        // Returns the same map the caller passed in, now changed in place, not a copy.
        return param;
    }

    //文件夹创建
    public void fileCreate(String path) {
        // Creates only the missing parent folders, never the file itself. A path with no parent,
        // such as a bare "a.txt", makes getParentFile() return null and throw a
        // NullPointerException.
        File file = new File(path);
//如果上级文件夹不存在，需要先创建上级文件夹，否则会无法创建文件
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

    }

    // 压缩图片
    public Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass sets only outWidth and outHeight and decodes no pixels, so the real size
        // is known before any memory goes to the image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // 计算缩放比例
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Uses the smaller of the two rounded ratios, so neither side drops far below its
            // request. For example, a 4000x3000 file with a 1000x500 request gives widthRatio 4
            // and heightRatio 6, so the sample size is 4. An image that already fits keeps a
            // sample size of 1.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        options.inSampleSize = inSampleSize;
        // Turns the bounds-only flag off so that the second decodeFile returns real pixels at the
        // chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);

    }

    public void print(String path, String msg) {
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            // The true flag opens the file in append mode, so each call adds msg and a line break
            // after the existing content. The file is created if it is missing.
            fw = new FileWriter(path, true);
            bw = new BufferedWriter(fw);

            bw.write(msg);
            bw.newLine();
            bw.flush();
            // Closing the BufferedWriter also closes the FileWriter under it. The close of fw that
            // follows closes an already-closed stream.
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e1) {

            }
        }
    }

    public String timeToString(int timeMs) {
        // Adding 999 before dividing rounds positive times up to whole seconds. 61001 ms becomes
        // 62000 / 1000 = 62 s, shown as "1:02", while 60000 ms stays at 60 s. For negative input,
        // Math.floor rounds toward minus infinity: -1500 ms gives floor(-0.501) = -1, which is
        // "-0:01".
        int totalSeconds = (int) Math.floor((timeMs + 999) / 1000d);
        boolean negative = false;

        if (totalSeconds < 0) {
            negative = true;
            totalSeconds = -totalSeconds;
        }

        // Minutes are not capped at 59 and have no hours part, so 3600000 ms prints as "60:00".
        // Only the seconds get a leading zero.
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds - (minutes * 60);
        StringBuilder stringBuilder = new StringBuilder();

        if (negative) {
            stringBuilder.append('-');
        }

        stringBuilder.append(minutes);
        stringBuilder.append(':');

        if (seconds < 10) {
            stringBuilder.append('0');
        }

        stringBuilder.append(seconds);
        return stringBuilder.toString();
    }

    /**
     * 时间戳转时间字符串
     *
     * @param milliseconds
     * @param format
     * @return
     */
    public String getTime(String milliseconds, String format) throws Exception {
        // Empty input, null input and the literal text "null" all return "" and never reach
        // parsing.
        if (null == milliseconds || milliseconds.isEmpty() || milliseconds.equals("null")) {
            return "";
        }
        String strFormat = "";
        if (TextUtils.isEmpty(format)) { // 默认样式
            strFormat = "yyyy/MM/dd HH:mm:ss";
        } else {
            strFormat = format;
        }
        // Uses the device's default locale and time zone, so the same timestamp formats
        // differently on devices with other settings.
        SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat);
        // Long.valueOf throws NumberFormatException for non-numeric text. The declared throws
        // Exception passes it to the caller. The value is read as milliseconds since the epoch.
        Date date = new Date(Long.valueOf(milliseconds));
        return dateFormat.format(date);
    }

    /**
     * 根据路径读取txt文件并转义为字符串
     *
     * @param path
     * @return
     */
    public String readTxtFile(String path) {
        String content = "";
        File file = new File(path);
        // A directory path returns this fixed message instead of file content. Callers can't tell
        // it apart from a file that holds the same text.
        if (file.isDirectory()) {
            content = "还不是一个文件目录";
        } else {
            try {
                InputStream instream = new FileInputStream(file);
                // The reader uses the platform default charset, so a file saved in another
                // encoding may decode wrongly.
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                // 分行读取
                while ((line = buffreader.readLine()) != null) {
                    // Each line gets a "\n", including the last, so the result always ends in a
                    // line break unless the file is empty.
                    content += line + "\n";
                }
                instream.close();// 关闭输入流
            } catch (Exception e) {
                // On any failure, including a missing file, the exception message is returned as
                // if it were the content, and it may be null.
                content = e.getMessage();
            }
        }

        return content;
    }

    /**
     * 分页查询本地文件夹
     *
     * @param path
     * @param pageSize
     * @param page
     * @return
     */
    public ArrayList<File> getFileByPage(String path, int pageSize, int page) {
        ArrayList<File> listData = new ArrayList<File>();
        try {
            File file = new File(path);
            // listFiles returns null when path is not a readable directory. The length check below
            // then throws, and the catch leaves the list empty. The order of entries is whatever
            // the file system returns.
            File[] files = file.listFiles();
            // page is zero-based. With 25 entries, pageSize 10 and page 2, startNum is 20 and
            // lastCount is min(30, 25) = 25, so entries 20 to 24 come back. A page past the end
            // returns an empty list. When there are fewer entries than pageSize, only page 0
            // returns anything, and it returns all of them.
            if (files.length >= pageSize) {
                // 当前所显示lsit的下标
                int startNum = (page) * pageSize;
                // 计算出最后的下标，防止数组越界
                int lastCount = startNum + pageSize < files.length ? startNum + pageSize : files.length;
                // 填充数据
                for (int i = startNum; i < lastCount; i++) {
                    listData.add(files[i]);
                }
            } else if (page == 0) {
                for (int i = 0; i < files.length; i++) {
                    listData.add(files[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * 生成SHA-1加密数据 从这里传入的字符串经加密,将返回40位的16进制数字字符串
     *
     * @param data
     * @return
     */
    public String encryptToSHA(String data) {
        // SHA加密开始
        MessageDigest sha = null;
        byte[] byteArray = null;
        try {
            // The data's bytes come from getBytes() with the platform default charset. A null data
            // throws inside the try, leaving byteArray null, and byte2hex then throws
            // NullPointerException.
            sha = MessageDigest.getInstance("SHA-1");
            sha.update(data.getBytes());
            byteArray = sha.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SHA-1 yields 20 bytes, which byte2hex turns into 40 lowercase hex characters.
        return byte2hex(byteArray);
    }

    /**
     * 将byte[] 转换为string
     *
     * @param b
     * @return
     */
    private String byte2hex(byte[] b) {
        String hs = "";
        String byteHex = "";
        for (int n = 0; n < b.length; n++) {
            // The 0xFF mask turns a signed byte into 0 to 255. Byte -1 becomes "ff", and byte 10
            // becomes "a", which the branch below pads to "0a" so that each byte always takes two
            // characters.
            byteHex = (Integer.toHexString(b[n] & 0xFF));
            if (byteHex.length() == 1)
                hs = hs + "0" + byteHex;
            else
                hs = hs + byteHex;
        }
        return hs;
    }

    /**
     * 获取mac地址
     *
     * @return
     */
    public String getMac() {
        String macSerial = null;
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // Starts a separate process that reads the wlan0 address file. Only the first line of
            // its output is used.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // The loop stops at the first non-null line. If the command prints nothing or fails,
            // macSerial stays null and null is returned.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, closing the reader and destroying the child process so neither
            // is left open after a failure.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        return macSerial;
    }

    /**
     * Uses external storage only when it is both mounted and its root exists, and otherwise the
     * application's internal files directory. The returned path always ends with
     * "/ZYSJ/crashlog/", so callers can add a file name directly. Failure of mkdirs is ignored.
     */
    public String getFilePath() {
        String filepath;
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean isRootDir = Environment.getExternalStorageDirectory().exists();
        if (sdCardExist && isRootDir) {
            filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZYSJ/crashlog/";
        } else {
            filepath = BaseApplication.getInstance().getFilesDir().getAbsolutePath() + "/ZYSJ/crashlog/";
        }
        File file = new File(filepath);
        if (!file.exists())
            //如果文件夹不存在,创建文件夹
            file.mkdirs();
        return filepath;
    }

    /**
     * 根据用户等级和json对象 返回等级称号
     *
     * @param json
     * @param level
     * @return
     */
    public String updateLevel(JSONArray json, String level) {
        // Returns "0" when json is null, when no range matches, or when any parse fails.
        String name = "0";
        JSONObject item;
        String level_start = null;
        String level_end = null;
        ShareUtils util = new ShareUtils(BaseApplication.getContext());
        People people = new People();
        if (json != null) {
            try {
                // level is parsed before the loop, so non-numeric text throws at once and nothing
                // gets stored. An empty array also leaves the stored entry untouched.
                int userLevel = Integer.parseInt(level);
                for (int i = 0; i < json.length(); i++) {
                    item = json.getJSONObject(i);
                    // A missing or null level_start or level_end counts as 0. An item with both
                    // missing therefore matches only level 0.
                    level_start = item.isNull("level_start") ? "0" : item.getString("level_start");
                    int levelStart = Integer.parseInt(level_start);
                    level_end = item.isNull("level_end") ? "0" : item.getString("level_end");
                    int levelEnd = Integer.parseInt(level_end);
                    // Writes a People entry with name "0" on every pass before the range test. If
                    // no item matches, the last stored entry has name "0". On a match, the entry
                    // is overwritten with that item's name and title.
                    people.setName("0");
                    util.setShareForEntry("PeopleInfo", people);
                    // Both bounds are inclusive, and the first matching item wins. With level "15"
                    // and ranges 1–10 and 11–20, the second item's level_name is returned.
                    if (userLevel >= levelStart && userLevel <= levelEnd) {
                        name = item.isNull("level_name") ? "0" : item.getString("level_name");
                        people.setName(item.isNull("level_name") ? "0" : item.getString("level_name"));
                        people.setHonor(item.isNull("level_title") ? "0" : item.getString("level_title"));
                        util.setShareForEntry("PeopleInfo", people);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return name;
    }

    /**
     * Same inclusive, first-match lookup as the JSONArray version, but over parsed LevelsBean
     * objects and without storing anything. A null list or a non-numeric level returns "0".
     */
    public static String updateLevel(List<LoginResponse.LevelsBean> json, String level) {
        LoginResponse.LevelsBean item;
        String level_start = null;
        String level_end = null;
        String name = "0";

        if (json != null) {
            try {
                int userLevel = Integer.parseInt(level);
                for (int i = 0; i < json.size(); i++) {
                    item = json.get(i);
                    // The getter value is turned into text and parsed back, so any value whose
                    // text is not an integer throws and ends the search with "0".
                    level_start = item.getLevel_start() + "";
                    int levelStart = Integer.parseInt(level_start);
                    level_end = item.getLevel_end() + "";
                    int levelEnd = Integer.parseInt(level_end);
                    if (userLevel >= levelStart && userLevel <= levelEnd) {
                        name = item.getLevel_name();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return name;
    }

    /**
     * 获取版本号信息
     *
     * @param context
     * @return
     */
    public PackageInfo getVersionInfo(Context context) {
        PackageInfo info = null;
        try {
            // Returns null if the lookup throws, so callers must check for null before reading
            // versionName or versionCode.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;

    }

    /**
     * 注册、登录时存储本地用户信息
     *
     * @param context
     * @param account
     * @param password
     */
    public void setSharedPreference(Context context, String account, String password) {
        // Writes to the same "userInfo" file as saveSharedPreferences. A key of "account" or
        // "password" passed there overwrites these values.
        SharedPreferences preferences = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("account", account);
        editor.putString("password", password);
        // commit() writes to disk synchronously on the calling thread. Its boolean success result
        // is ignored.
        editor.commit();
    }

    /**
     * 判断service是否在运行
     *
     * @param context
     * @param classSvcName
     * @return
     */
    public boolean ServiceIsRun(Context context, String classSvcName) {
        boolean mIsServiceWork = false;
        //获取activity的管理器
        ActivityManager myActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取ServiceManager的所有服务类表，参数表示最大的数量
        List<ActivityManager.RunningServiceInfo> mServiceList = myActivityManager.getRunningServices(Integer.MAX_VALUE);
        //循环遍历查找是否有服务类正在运行
        for (int i = 0; i < mServiceList.size(); i++) {
            // Compares against the fully qualified class name, so a short name never matches. The
            // loop doesn't stop at a match but gives the same result. A null classSvcName throws
            // NullPointerException once the list is not empty.
            if (classSvcName.equals(mServiceList.get(i).service.getClassName())) {
                mIsServiceWork = true;  //判断是否有服务名相同的，如果有返回真
            }
        }

        return mIsServiceWork;
    }

    /**
     * 保存一般XML信息
     *
     * @param context
     * @param key
     * @param value
     */
    public void saveSharedPreferences(Context context, String key, String value) {
        // Stores one string under any key in the shared "userInfo" preferences and commits it
        // synchronously.
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns 1 for connected Wi-Fi and 0 for connected mobile data. It returns -1 when there is
     * no active network, when the network is not connected, or when it is connected through any
     * other type.
     */
    @SuppressLint("MissingPermission")
    public int getNetWrokState(Context context) {
        //ConnectivityManager系统服务
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取网络信息
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

        //判断返回值是否为null && 并且判断是否连接
        if (activeNetwork != null && activeNetwork.isConnected()) {
            //得到网络的类型
            if (activeNetwork.getType() == connManager.TYPE_WIFI)
                return 1;
            else if (activeNetwork.getType() == connManager.TYPE_MOBILE)
                return 0;
        } else {    //没有网络
            return -1;
        }
        return -1;
    }

    /**
     * 判断应用是否在前台
     *
     * @param context
     * @return
     */
    public static boolean isForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the single most recent task and checks whether its top activity belongs to
        // this application's package.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        if (!runningTaskInfoList.isEmpty()) {
            ComponentName topActivity = runningTaskInfoList.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the ShareSDK share screen with fixed title, comment and site text. Both the text and
     * the link are server_url followed by "index.html". SSO is turned off before the dialog is
     * shown.
     */
    public static void showShare(Context context) {
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();

// title标题
        oks.setTitle("标题");
// text是分享文本
        oks.setText(context.getString(R.string.server_url) + "index.html");
// url是分享链接
        oks.setUrl(context.getString(R.string.server_url) + "index.html");
// comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
// site是分享此内容的网站名称
        oks.setSite("ShareSDK");
// siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");

// 启动分享GUI
        oks.show(context);

    }

    /**
     * Shares fixed content whatever the arguments. The title, text, link with a fixed chipId,
     * image and share type 4 are all set in the customize callback below. Results show a short
     * toast.
     */
    public static void showShare(final Context context, String platform, boolean silent, String vs) {
        final OnekeyShare oks = new OnekeyShare();
//设置是否静默分享
        oks.setSilent(silent);
// 指定分享平台
        if (platform != null) {
            // A null platform leaves the target unset, so the share screen offers its platform
            // choices.
            oks.setPlatform(platform);
        }
        // This callback runs once the target platform is known and overrides any content set
        // directly on oks.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform sharePlatform, Platform.ShareParams paramsToShare) {
                paramsToShare.setTitle("王小明 VS 刘小红");
                paramsToShare.setUrl(context.getResources().getString(R.string.server_url) + "/gameshare/share.do?chipId=39870");
                paramsToShare.setText("1.e4 f5 2.f4 g5 3.Qh5#");
                paramsToShare.setImageUrl("https://share-assets.example/app-api/9.png");
                paramsToShare.setShareType(4);
            }
        });

        // Error and cancel show the same failure toast, so the user can't tell them apart.
        oks.setCallback(new PlatformActionListener() { // 回调信息，可以在这里获取详细的分享信息
            @Override
            public void onError(Platform sharePlatform, int action, Throwable throwable) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Platform sharePlatform, int action,
                                   HashMap<String, Object> res) {
                String name = sharePlatform.getName();

                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform sharePlatform, int action) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }
        });

// 启动分享GUI
        oks.show(context);
    }

    /**
     * Like the fixed-content variant, but the title comes from vs, the text from pgn, and the link
     * ends with the given chipId. The anonymous classes below capture these effectively final
     * parameters.
     */
    public static void showShare(final Context context, String platform, boolean silent, String vs, String chipId, String pgn, String comment) {
        final OnekeyShare oks = new OnekeyShare();
//设置是否静默分享
        oks.setSilent(silent);
// 指定分享平台
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // QQ and Sina Weibo are hidden from the share screen's platform list.
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform sharePlatform, Platform.ShareParams paramsToShare) {
                paramsToShare.setTitle(vs);
                paramsToShare.setUrl(context.getString(R.string.server_url) + "/gameshare/share.do?chipId=" + chipId);
                paramsToShare.setText(pgn);
                paramsToShare.setImageUrl("https://share-assets.example/app-api/9.png");
                paramsToShare.setShareType(4);
            }
        });

        oks.setCallback(new PlatformActionListener() { // 回调信息，可以在这里获取详细的分享信息
            @Override
            public void onError(Platform sharePlatform, int action, Throwable throwable) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Platform sharePlatform, int action,
                                   HashMap<String, Object> res) {
                String name = sharePlatform.getName();

                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform sharePlatform, int action) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }
        });

// 启动分享GUI
        oks.show(context);
    }
}
