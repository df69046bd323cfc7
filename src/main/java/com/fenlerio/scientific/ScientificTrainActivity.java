/*
 * Shows a looping gallery of four training rooms and sends a tap to a room screen once the server
 * has returned a role for the user. onCreate binds the views, asks the server for the role, and
 * then wires the page-change and back listeners. The fields role and role_id are filled by
 * RolesHttpTaskHandler and read by the page click handler. If no role has been loaded, a tap or a
 * status 300 opens STregisterDialog, which leads to regedit. When registration succeeds, the role
 * is fetched again and, the first time only, three guide popups are chained so that each OK button
 * dismisses its own popup and opens the next.
 */
package com.fenlerio.scientific;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.adapter.AbstractAdapter;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.chess.PlayingChessActivity;
import com.fenlerio.controls.GalleryViewPager;
import com.fenlerio.controls.OnCurrentPageContentChangeListener;
import com.fenlerio.controls.STregisterDialog;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ScientificTrainActivity extends BaseActivity implements View.OnClickListener {
    private GalleryViewPager viewPager;
    private TextView gameTitle;
    /**
     * Title shown before any page change; initEvent replaces it on each recognised page switch.
     */
    private String titleContext = "科学训练中心";
    private ImageView ImageView_playing_back;
    private ImageView tv_img;
    private ImageView page0,page1,page2,page3;
    /**
     * Guide popups and their inflated content views; the views are inflated once in initView,
     * while the popups are rebuilt as needed by the show methods.
     */
    PopupWindow firstPop;
    View firstView;
    TextView tv_ok1,tv_ok2,tv_ok3;
    PopupWindow secondPop;
    View secondView;
    PopupWindow threePop;
    View threeView;
    /**
     * Id read from the server's role JSON on status 200; it is passed to the ranking screen and
     * saved through shareUtils. It stays empty until that response arrives.
     */
    String role_id = "";
    ShareUtils shareUtils = new ShareUtils(ScientificTrainActivity.this);
    /**
     * Raw role JSON text from the server, or empty when the response has no role; an empty value
     * makes every page tap open the registration dialog instead of a room.
     */
    String role = "";
    /**
     * Shared by both dialog-opening paths so that RegeditHttpTaskHandler can dismiss whichever
     * registration dialog is currently open.
     */
    STregisterDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initEvent because the listeners are attached to views it looks
        // up; initData only starts an asynchronous request, so its handler runs later.
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_scientific_train_room, false);
        initView();
        initData();
        initEvent();
    }
    /**
     * Acts as a toggle: with no popup it builds and shows one; if the popup is showing, it
     * dismisses it and clears the field; if a popup exists but is hidden, it builds a fresh one
     * and shows it. The popup fills the screen with a transparent background and is anchored to
     * its own content view.
     */
    private void showFirstPop() {
        if (firstPop == null) {
            //创建PopupWindow对象
            firstPop = new PopupWindow(firstView, ViewGroup.LayoutParams.MATCH_PARENT,

                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            //设置背景颜色 使得点击屏幕其他地方,弹窗可以消失
            firstPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            //设置可取消
            firstPop.setOutsideTouchable(true);
            //允许弹窗超出屏幕边界
            firstPop.setClippingEnabled(false);
            //设置可触摸
            firstPop.setTouchable(true);
            //设置动画
            firstPop.setAnimationStyle(R.style.Animationstyle2);
            //设置弹窗位于父控件的位置
            firstPop.showAsDropDown(firstView);
            //刷新状态
            firstPop.update();
        } else {
            //如果当前popupWindow已经显示则关闭，否则重新创建并显示
            if (firstPop.isShowing()){
                // Clearing the field makes the next call take the creation branch.
                firstPop.dismiss();
                firstPop = null;
            } else {
                // A hidden popup is never reused; it is replaced with a newly configured one.
                firstPop = null;
                firstPop = new PopupWindow(firstView, ViewGroup.LayoutParams.MATCH_PARENT,

                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                //设置背景颜色 使得点击屏幕其他地方,弹窗可以消失
                firstPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
                //设置可取消
                firstPop.setOutsideTouchable(true);
                //允许弹窗超出屏幕边界
                firstPop.setClippingEnabled(false);
                //设置可触摸
                firstPop.setTouchable(true);
                //设置动画
                firstPop.setAnimationStyle(R.style.Animationstyle2);
                //设置弹窗位于父控件的位置
                firstPop.showAsDropDown(firstView);
                //刷新状态
                firstPop.update();
            }
        }
    }

    /**
     * Same toggle logic as showFirstPop, applied to secondView, the second guide step.
     */
    private void showSecondPop() {
        if (secondPop == null) {
            //创建PopupWindow对象
            secondPop = new PopupWindow(secondView, ViewGroup.LayoutParams.MATCH_PARENT,

                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            //设置背景颜色 使得点击屏幕其他地方,弹窗可以消失
            secondPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            //设置可取消
            secondPop.setOutsideTouchable(true);
            //允许弹窗超出屏幕边界
            secondPop.setClippingEnabled(false);
            //设置可触摸
            secondPop.setTouchable(true);
            //设置动画
            secondPop.setAnimationStyle(R.style.Animationstyle2);
            //设置弹窗位于父控件的位置
            secondPop.showAsDropDown(secondView);
            //刷新状态
            secondPop.update();
        } else {
            //如果当前popupWindow已经显示则关闭，否则重新创建并显示
            if (secondPop.isShowing()){
                secondPop.dismiss();
                secondPop = null;
            } else {
                secondPop = null;
                secondPop = new PopupWindow(secondView, ViewGroup.LayoutParams.MATCH_PARENT,

                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                //设置背景颜色 使得点击屏幕其他地方,弹窗可以消失
                secondPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
                //设置可取消
                secondPop.setOutsideTouchable(true);
                //允许弹窗超出屏幕边界
                secondPop.setClippingEnabled(false);
                //设置可触摸
                secondPop.setTouchable(true);
                //设置动画
                secondPop.setAnimationStyle(R.style.Animationstyle2);
                //设置弹窗位于父控件的位置
                secondPop.showAsDropDown(secondView);
                //刷新状态
                secondPop.update();
            }
        }
    }

    /**
     * Same toggle logic as showFirstPop, applied to threeView, the last guide step.
     */
    private void showThreePop() {
        if (threePop == null) {
            //创建PopupWindow对象
            threePop = new PopupWindow(threeView, ViewGroup.LayoutParams.MATCH_PARENT,

                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            //设置背景颜色 使得点击屏幕其他地方,弹窗可以消失
            threePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            //设置可取消
            threePop.setOutsideTouchable(true);
            //允许弹窗超出屏幕边界
            threePop.setClippingEnabled(false);
            //设置可触摸
            threePop.setTouchable(true);
            //设置动画
            threePop.setAnimationStyle(R.style.Animationstyle2);
            //设置弹窗位于父控件的位置
            threePop.showAsDropDown(threeView);
            //刷新状态
            threePop.update();
        } else {
            //如果当前popupWindow已经显示则关闭，否则重新创建并显示
            if (threePop.isShowing()){
                threePop.dismiss();
                threePop = null;
            } else {
                threePop = null;
                threePop = new PopupWindow(threeView, ViewGroup.LayoutParams.MATCH_PARENT,

                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                //设置背景颜色 使得点击屏幕其他地方,弹窗可以消失
                threePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
                //设置可取消
                threePop.setOutsideTouchable(true);
                //允许弹窗超出屏幕边界
                threePop.setClippingEnabled(false);
                //设置可触摸
                threePop.setTouchable(true);
                //设置动画
                threePop.setAnimationStyle(R.style.Animationstyle2);
                //设置弹窗位于父控件的位置
                threePop.showAsDropDown(threeView);
                //刷新状态
                threePop.update();
            }
        }
    }

    /**
     * Posts an empty parameter map; the reply goes to RolesHttpTaskHandler, which sets role and
     * role_id or opens registration. It is also called again after a registration succeeds.
     */
    private void initData() {
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new RolesHttpTaskHandler());
        ArrayMap<String, String> paramsMap = new ArrayMap<String, String>();
        httpPostTask.post(serverUrl + "train/getRoles.do", paramsMap, null);

    }


    /**
     * Handles the OK buttons inside the three guide views. Each button can only be tapped while
     * its popup is displayed, so the popup field it dismisses is set at that point.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok1:
                // The dismissed popup keeps its field non-null, so a later showFirstPop call takes
                // the hidden branch and rebuilds it rather than toggling it off.
                firstPop.dismiss();
                showSecondPop();
                break;
            case R.id.tv_ok2:
                secondPop.dismiss();
                showThreePop();
                break;
            // Last step: closes the guide without opening another popup.
            case R.id.tv_ok3:
                threePop.dismiss();
                break;
        }
    }

    /**
     * Sends the chosen sex code and nickname; RegeditHttpTaskHandler reacts to the status code in
     * the reply.
     */
    private void regedit(String sex,String nick_name) {
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new RegeditHttpTaskHandler());

        ArrayMap<String, String> paramsMap = new ArrayMap<String, String>();
        paramsMap.put("sex", sex);
        paramsMap.put("nick_name", nick_name);
        httpPostTask.post(serverUrl + "train/regedit.do", paramsMap, null);
    }

    /**
     * The page listener keeps the title, the large room image and four indicator images in step
     * with the visible page.
     */
    private void initEvent() {
        //ViewPager滑动监听事件
        viewPager.setOnCurrentPageContetChangeListener(new OnCurrentPageContentChangeListener() {
            @Override
            public void currentPageContentChange(int position) {
                // Positions 0 to 3 match the order of the drawables added in initView; the current
                // page's indicator gets sk_bg and the other three get sk_fg. Any other position
                // changes nothing.
                if (0 == position){
                    gameTitle.setText("科学训练中心");
                    tv_img.setImageDrawable(getResources().getDrawable(R.drawable.gaokejiroom));
                    page0.setImageDrawable(getResources().getDrawable(R.drawable.sk_bg));
                    page1.setImageDrawable(getResources().getDrawable(R.drawable.sk_fg));
                    page2.setImageDrawable(getResources().getDrawable(R.drawable.sk_fg));
                    page3.setImageDrawable(getResources().getDrawable(R.drawable.sk_fg));
                }else if (1 == position){
                    gameTitle.setText("科学训练中心");
                    tv_img.setImageDrawable(getResources().getDrawable(R.drawable.shenshiroom));
                    page0.setImageDrawable(getResources().getDrawable(R.drawable.sk_fg));
                    page1.setImageDrawable(getResources().getDrawable(R.drawable.sk_bg));
                    page2.setImageDrawable(getResources().getDrawable(R.drawable.sk_fg));
                    page3.setImageDrawable(getResources().getDrawable(R.drawable.sk_fg));
                }else if (2 == position){
                    gameTitle.setText("科学训练中心");
                    tv_img.setImageDrawable(getResources().getDrawable(R.drawable.yongchuanggubaoroom));
                    page0.setImageDrawable(getResources().getDrawable(R.drawable.sk_fg));
                    page1.setImageDrawable(getResources().getDrawable(R.drawable.sk_fg));
                    page2.setImageDrawable(getResources().getDrawable(R.drawable.sk_bg));
                    page3.setImageDrawable(getResources().getDrawable(R.drawable.sk_fg));
                }else if (3 == position){
                    // Only the last page uses a different title from the default.
                    gameTitle.setText("自我训练");
                    tv_img.setImageDrawable(getResources().getDrawable(R.drawable.playtrainroom));
                    page0.setImageDrawable(getResources().getDrawable(R.drawable.sk_fg));
                    page1.setImageDrawable(getResources().getDrawable(R.drawable.sk_fg));
                    page2.setImageDrawable(getResources().getDrawable(R.drawable.sk_fg));
                    page3.setImageDrawable(getResources().getDrawable(R.drawable.sk_bg));
                }
            }
        });
        //返回
        ImageView_playing_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only calls quit, which is inherited from BaseActivity.
                quit();
            }
        });
    }

    /**
     * Looks up the views, fills the gallery adapter, and inflates the three guide layouts,
     * connecting each OK button to this activity's onClick.
     */
    private void initView(){
        viewPager = (GalleryViewPager) findViewById(R.id.viewPager);
        gameTitle = (TextView)findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        page0 = (ImageView) findViewById(R.id.page0);
        page1 = (ImageView) findViewById(R.id.page1);
        page2 = (ImageView) findViewById(R.id.page2);
        page3 = (ImageView) findViewById(R.id.page3);
        tv_img = (ImageView) findViewById(R.id.tv_img);
        tv_img.setImageDrawable(getResources().getDrawable(R.drawable.gaokejiroom));
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);

        //设置一个适配器类继承自ViewPager中的Adapter
        MyAdapter myAdapter = new MyAdapter(this);
        viewPager.setAdapter(myAdapter);
        // The order of this list sets the page order that initEvent and the click routing in
        // MyAdapter depend on.
        List<Integer> rids = new ArrayList<>();
        rids.add(R.drawable.gaokeji);
        rids.add(R.drawable.shenshi);
        rids.add(R.drawable.yongchuanggubao);
        rids.add(R.drawable.playtrain);
        //填充数据
        myAdapter.setContent(rids);
        //设置ViewPager默认显示位置为真实页数的1000倍
        viewPager.setCurrentItem(viewPager.getTruthCount() * 1000);
        //用LayoutInflate来获取弹窗视图
        firstView = LayoutInflater.from(this).inflate(R.layout.dialog_sk_1, null);

        // Buttons are looked up inside the inflated guide views, not in the activity layout,
        // because they are shown only within the popups.
        tv_ok1 = (TextView) firstView.findViewById(R.id.tv_ok1);

        tv_ok1.setOnClickListener(this);

        secondView = LayoutInflater.from(this).inflate(R.layout.dialog_sk_2, null);

        tv_ok2 = (TextView) secondView.findViewById(R.id.tv_ok2);
        tv_ok2.setOnClickListener(this);

        threeView = LayoutInflater.from(this).inflate(R.layout.dialog_sk_3, null);

        tv_ok3 = (TextView) threeView.findViewById(R.id.tv_ok3);
        tv_ok3.setOnClickListener(this);


    }
    /**
     * Decodes twice: first only the bounds, to choose a power-of-two sample size, then the scaled
     * bitmap. This keeps the full-resolution image out of memory.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //为 true 并不会真正加载图片，而是得到图片的宽高信息
        options.inJustDecodeBounds = true;
        // In bounds-only mode this call fills outWidth and outHeight rather than returning pixels,
        // so its return value is not needed.
        BitmapFactory.decodeResource(res, resId, options);
        // 调用下面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用计算得到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Starts at 1 and doubles only while both half-dimensions, divided by the current factor with
     * integer division, still exceed the target. Example with a 1280x960 source and a 320x320
     * target: the halves are 640 and 480; 640/1>320 and 480/1>320 give 2; 640/2=320 is not greater
     * than 320, so the loop stops and returns 2, which decodes a 640x480 bitmap.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){

        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // A source that already fits inside the target, such as 300x200 against 320x320, skips the
        // loop and keeps a factor of 1.
        int inSampleSize = 1;

        //如果原图像没有超过目标尺寸，无需压缩
        if (height > reqHeight || width > reqWidth) {

            // 原图宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 取最大的2的幂作为inSampleSize，使压缩后的宽和高仍大于等于目标宽高
            while ((heightRatio / inSampleSize)> reqHeight && (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        // Always a power of two, and at least 1.
        return inSampleSize;
    }

    /**
     * Builds one ImageView per drawable id that initView supplied, and gives each page a click
     * handler that checks role before routing.
     */
    class MyAdapter extends AbstractAdapter<Integer> {
        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(final int position, Integer id, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Every page is decoded for a 320x320 target, so large drawables are downsampled by
            // the factor calculateInSampleSize returns.
            Bitmap bitmap = decodeSampledBitmapFromResource(container.getResources(), id, 320, 320);
            imageView.setImageBitmap(bitmap);
            //ViewPager的点击事件
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no role loaded, a non-cancelable registration dialog is shown in place
                    // of navigation, and a new dialog object replaces the one stored in the shared
                    // field.
                    if (StringUtils.isNullOrEmpty(role)) {
                        dialog = new STregisterDialog(ScientificTrainActivity.this, R.style.dialog);
                        dialog.setCancelable(false);
                        dialog.setCallBackListener(new STregisterDialog.DialogCallBack() {
                            @Override
                            public void CallBackListener(String flag, String sex, String nick_name) {
                                // If sex is "0" after a confirm, only a toast is shown and the
                                // dialog stays open; any other confirm sends regedit, and any
                                // non-"Yes" flag closes the dialog.
                                if ("Yes".equals(flag)) {
                                    if ("0".equals(sex)) {
                                        showToastS("请选择性别！！！");
                                    } else {
                                        regedit(sex, nick_name);
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        // Positions 0/4, 1/5, 2/6 and 3/7 each lead to the same room; position 1
                        // or 5 only shows a toast, and a tap at any other position does nothing.
                        if (position == 0 || position == 4) {
                            //高科技训练室
                            Intent intent = new Intent(ScientificTrainActivity.this, GaoScientificTrainRoomActivity.class);
                            startActivity(intent);
                        } else if (position == 1 || position == 5) {
                            //神识训练室
                            showToastS("暂未开放，敬请期待");
                        } else if (position == 2 || position == 6) {
                            //永创古堡排行榜
                            Intent intent = new Intent(ScientificTrainActivity.this, DarlingtonRankActivity.class);
                            // The ranking screen gets role_id as it stands at the time of the tap,
                            // which can be empty if the role response had no id.
                            intent.putExtra("RoleId", role_id);
                            startActivity(intent);
                        } else if (position == 3 || position == 7) {
                            // 自我训练
                            Intent intent = new Intent(ScientificTrainActivity.this, PlayingChessActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            });
            return imageView;
        }
    }


    /**
     * Passes every key straight to BaseActivity, so back-key handling is whatever the base class
     * does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Only taskSuccessful does any work; failure, progress and cancellation are ignored, so a
     * failed request leaves the dialog open with no message.
     */
    class RegeditHttpTaskHandler implements HttpPostTask.HttpTaskHandler{

        @Override
        public void progressUpdate(long progress, long taskTotal) {

        }

        @Override
        public void taskFailed(int arg0, String arg1) {

        }

        @Override
        public void taskSuccessful(String result) {

            try {
                // Fields missing or null in the JSON are read as empty strings, so a reply without
                // status_code matches none of the branches below.
                if (!TextUtils.isEmpty(result.toString())) {

                    JSONObject json = new JSONObject(result);
                    String error_msg ="";
                    if(json.isNull("error_msg")){
                        error_msg="";
                    }else{
                        error_msg = json.getString("error_msg");
                    }
                    String status_code ="";
                    if(json.isNull("status_code")){
                        status_code="";
                    }else{
                        status_code = json.getString("status_code");
                    }
                    // On 200 the dialog is closed and initData runs again to load the new role;
                    // until that reply arrives, role stays empty and a page tap reopens
                    // registration.
                    if (status_code.equals("200")) {
                        showToastS("角色创建成功");
                        dialog.dismiss();
                        initData();
                        // The guide chain begins only while the stored "Dialog_SK"/"dialog_sk"
                        // value is empty; saving "first" beforehand prevents it from showing after
                        // later registrations.
                        if (StringUtils.isNullOrEmpty(shareUtils.getStringForShare("Dialog_SK","dialog_sk"))){
                            shareUtils.setStringForShare("Dialog_SK","dialog_sk","first");
                            showFirstPop();
                        }
                    }else if (status_code.equals("201")) {
                        showToastS(error_msg);
                    }else if (status_code.equals("202")) {
                        showToastS(error_msg);
                    }
                }
            } catch (Exception e) {
                // A malformed reply is caught here; the message built is not shown, so the dialog
                // simply stays as it was.
                String msg = "成功" + result+e.getMessage();
            }
        }

        @Override
        public void taskCancel() {

        }

    }

    /**
     * Handles the getRoles reply: it sets role and, on status 200, role_id, or opens registration
     * when the server answers 300 with no role.
     */
    class RolesHttpTaskHandler implements HttpPostTask.HttpTaskHandler{

        @Override
        public void progressUpdate(long progress, long taskTotal) {

        }

        /**
         * Failures are ignored, so role keeps its previous value, which is empty on first launch.
         */
        @Override
        public void taskFailed(int arg0, String arg1) {

        }

        @Override
        public void taskSuccessful(String result) {

            try {
                // Each field absent or null in the JSON becomes an empty string before the status
                // checks.
                if (!TextUtils.isEmpty(result.toString())) {

                    JSONObject json = new JSONObject(result);
                    String data ="";
                    if(json.isNull("data")){
                        data="";
                    }else{
                        data = json.getString("data");
                    }
                    String status_code ="";
                    if(json.isNull("status_code")){
                        status_code="";
                    }else{
                        status_code = json.getString("status_code");
                    }
                    String guide_finish ="";
                    if(json.isNull("guide_finish")){
                        guide_finish="";
                    }else{
                        guide_finish = json.getString("guide_finish");
                    }
                    // role is assigned before the status checks, so even a non-200 reply
                    // overwrites the previous value.
                    if(json.isNull("role")){
                        role="";
                    }else{
                        role = json.getString("role");
                    }
                    if (status_code.equals("200")) {
                        // The role text is parsed as a nested JSON object. If it is empty or is
                        // not an object, this throws into the catch below and role_id keeps its
                        // old value.
                        JSONObject jsonObject = new JSONObject(role);
                        if(jsonObject.isNull("id")){
                            role_id="";
                        }else{
                            role_id = jsonObject.getString("id");
                        }
                        // The id is also saved under "Role_id"/"role_id" so that other screens can
                        // read it from shared storage.
                        shareUtils.setStringForShare("Role_id","role_id",role_id);
                    }
                    // Status 300 with an empty role opens the same registration dialog and
                    // callback rules as a page tap with no role.
                    if (status_code.equals("300")) {
                        if (StringUtils.isNullOrEmpty(role)) {
                            dialog = new STregisterDialog(ScientificTrainActivity.this, R.style.dialog);
                            dialog.setCancelable(false);
                            dialog.setCallBackListener(new STregisterDialog.DialogCallBack() {
                                @Override
                                public void CallBackListener(String flag, String sex, String nick_name) {
                                    if ("Yes".equals(flag)) {
                                        if ("0".equals(sex)) {
                                            showToastS("请选择性别！！！");
                                        } else {
                                            regedit(sex, nick_name);
                                        }
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            } catch (Exception e) {
                // Parse errors from either JSON level end here and change nothing beyond the
                // fields already assigned before the throw.
                String msg = "成功" + result+e.getMessage();
            }
        }

        /**
         * Cancellation is ignored, just as it is in the registration handler.
         */
        @Override
        public void taskCancel() {

        }

    }
}
