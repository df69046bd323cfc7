// Plain stand-in for Tencent LiteAV's TXCloudVideoView (com.tencent.rtmp.ui): the frame a video would be drawn in; TRTC's stand-in draws none.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
