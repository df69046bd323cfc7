/*
 * Turns raw device angles from an OrientationEventListener into portrait and landscape callbacks
 * for one registered OnOrientationListener. startWatch builds the sensor listener once and enables
 * it; stopWatch disables and drops it. mLastOrientation survives a stop and restart. Each
 * callback's flag tells whether the previous recorded band was the other one, so listeners can act
 * only on a real switch.
 */
package com.jaltavel.component_base.utils;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.OrientationEventListener;

/**
 * <pre>
 *     desc   : 屏幕方向管理类
 * </pre>
 */
public class OrientationManager {
    private static final String TAG = "ScreenOrientationManage";

    private Context mContext;

    private OnOrientationListener mOrientationListener;

    // 上一个记录的方向
    private Orientation mLastOrientation = Orientation.Port;

    //私有的边框方向的枚举类型
    private enum Orientation {
        Port, //竖屏
        Land; //横屏
    }

    public OrientationManager(Context context) {
        // Only the application context is kept, not the caller's own context.
        this.mContext = context.getApplicationContext();
    }

    private OrientationEventListener mOrientationEventListener;

    public void startWatch() {
        Log.d(TAG, "startWatch: ");
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    //orientation: 反应设备当前所处的方位，范围是0 - 359
                    boolean isCurrentPortrait = orientation < 10 || orientation > 350
                            || (orientation < 190 && orientation > 170);

                    // Bounds are exclusive: 81–99 and 261–279 are landscape, while portrait is
                    // below 10, above 350 or 171–189. Angles between, e.g. 45, match neither, fire
                    // nothing and keep mLastOrientation. ORIENTATION_UNKNOWN (-1), sent when the
                    // device lies flat, falls under "below 10" and counts as portrait.
                    boolean isSensorLandscape = (orientation < 100 && orientation > 80)
                            || (orientation < 280 && orientation > 260);

                    // Callbacks fire on every event inside a band, not only on change: from
                    // portrait, 90 gives changedToLandScape(true), then 92 gives
                    // changedToLandScape(false).
                    if (isSensorLandscape) {
                        if (mOrientationListener != null) {
                            mOrientationListener.changedToLandScape(mLastOrientation == Orientation.Port);
                        }
                        mLastOrientation = Orientation.Land;
                    } else if (isCurrentPortrait) {
                        if (mOrientationListener != null) {
                            mOrientationListener.changedToPortrait(mLastOrientation == Orientation.Land);
                        }
                        mLastOrientation = Orientation.Port;
                    }

                }
            };
        }
        // Runs on every call, so a second startWatch without stopWatch just re-enables the same
        // listener.
        mOrientationEventListener.enable();
    }

    public void stopWatch() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            // Dropped so the next startWatch builds a fresh listener.
            mOrientationEventListener = null;
        }
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        this.mOrientationListener = listener;

    }

    /**
     * changMode is true only when the last recorded band was the opposite one.
     */
    public interface OnOrientationListener {
        void changedToLandScape(boolean changMode);
        void changedToPortrait(boolean changMode);
    }
}
