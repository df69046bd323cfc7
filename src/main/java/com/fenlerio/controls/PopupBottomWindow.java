/*
 * A full-screen popup over a translucent dark backdrop that shows up to five buttons from
 * popup_bottom_menu. The caller sets the labels with setButtonContext, attaches one shared click
 * handler with setOnButtonClick, and then calls show(), which anchors the popup to the bottom of
 * the activity's content view. A tap released above the menu panel dismisses it. The buttons do
 * not dismiss the popup themselves, so the shared listener has to do that if needed.
 */
package com.fenlerio.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fenlerio.zysj.R;

public class PopupBottomWindow extends PopupWindow {

    private View mMenuView;
    private Button pupupBtn1,pupupBtn2,pupupBtn3,pupupBtn4,pupupBtn5;
    private Activity mContext;
    public PopupBottomWindow(Activity context) {
        super(context);
        this.mContext=context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_bottom_menu, null);

        pupupBtn1=(Button) mMenuView.findViewById(R.id.buttonPupup1);
        pupupBtn2=(Button) mMenuView.findViewById(R.id.buttonPupup2);
        pupupBtn3=(Button) mMenuView.findViewById(R.id.buttonPupup3);
        pupupBtn4=(Button) mMenuView.findViewById(R.id.buttonPupup4);
        pupupBtn5=(Button) mMenuView.findViewById(R.id.buttonPupup5);


        setContentView(mMenuView);
        // Filling the whole screen lets the root view's touch listener see taps outside the menu
        // panel.
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        // ARGB with alpha 0xb0 (176 of 255), which dims the activity underneath with roughly 69%
        // opaque black.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The finger's y, relative to the popup root, is compared with the top edge of
                // pop_layout. For example, with the panel top at 1200, a release at y=300
                // dismisses and a release at y=1300 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch is consumed, so nothing reaches the activity behind the popup while
                // it is showing.
                return true;
            }
        });

    }
    /**
     * All five buttons share one listener, so the caller tells them apart by view id.
     */
    public void setOnButtonClick(View.OnClickListener listener)
    {
        pupupBtn1.setOnClickListener(listener);
        pupupBtn2.setOnClickListener(listener);
        pupupBtn3.setOnClickListener(listener);
        pupupBtn4.setOnClickListener(listener);
        pupupBtn5.setOnClickListener(listener);
    }

    public void setButtonContext(String buttontext)
    {
        // Every button is hidden first so labels left from an earlier call do not stay visible.
        pupupBtn1.setVisibility(View.GONE);
        pupupBtn2.setVisibility(View.GONE);
        pupupBtn3.setVisibility(View.GONE);
        pupupBtn4.setVisibility(View.GONE);
        pupupBtn5.setVisibility(View.GONE);
        // One button is shown per comma-separated entry, in order, and entries after the fifth are
        // ignored. "A,B" shows two buttons. An empty string still splits into one empty entry, so
        // the first button shows with no text.
        String[] btnlist=buttontext.split(",");
        for (int i=0;i<btnlist.length;i++){
            switch (i){
                case 0:
                    pupupBtn1.setText(btnlist[0]);
                    pupupBtn1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    pupupBtn2.setText(btnlist[1]);
                    pupupBtn2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    pupupBtn3.setText(btnlist[2]);
                    pupupBtn3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    pupupBtn4.setText(btnlist[3]);
                    pupupBtn4.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    pupupBtn5.setText(btnlist[4]);
                    pupupBtn5.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    /**
     * The popup is anchored to the first child of the activity's content frame, so the activity's
     * layout must already be set when this is called.
     */
    public void show(){
        this.showAtLocation(((ViewGroup) mContext.findViewById(android.R.id.content))
                .getChildAt(0), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
