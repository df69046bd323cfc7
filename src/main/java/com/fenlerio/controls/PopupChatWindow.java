/*
 * A full-screen, transparent popup built from popup_bottom_chat that holds a chat text view, an
 * input field and a send image. The send handler is attached through setSendClickListener. A tap
 * released above the pop_layout panel closes the popup, and all touches are consumed.
 */
package com.fenlerio.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlerio.zysj.R;

public class PopupChatWindow extends PopupWindow {

    private View mMenuView;

    private EditText chatEditText;
    private TextView chatList;
    private ImageView sendImg;
    /**
     * Stays null until setSendClickListener is called.
     */
    private View.OnClickListener sendClickListener;

    public PopupChatWindow(Activity context) {
        super(context);


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_bottom_chat, null);

        chatList=(TextView) mMenuView.findViewById(R.id.chatList);
        chatEditText=(EditText) mMenuView.findViewById(R.id.editTextChatInput);
        sendImg=(ImageView) mMenuView.findViewById(R.id.ImageViewSendChat);
        // sendClickListener is still null here, so the send image has no handler until
        // setSendClickListener supplies one.
        sendImg.setOnClickListener(sendClickListener);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        // Alpha 0, so the activity behind stays fully visible and is not dimmed.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Same dismiss rule as the bottom menu: a release whose y lies above the top of
                // pop_layout closes the popup.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
    /**
     * Replaces any earlier handler on the send image.
     */
    public void setSendClickListener(View.OnClickListener listener)
    {
        sendClickListener = listener;
        sendImg.setOnClickListener(listener);
    }



}
