/*
 * Keeps one shared emitter that hands already-formatted outgoing strings to the default EventBus,
 * but only for message classes marked with the Send annotation.
 */
package com.jaltavel.component_base.netty.emitter;

import android.util.Log;

import com.jaltavel.component_base.event.netty.NettySendEvent;
import com.jaltavel.component_base.netty.annotations.Send;

import java.lang.annotation.Annotation;

import org.greenrobot.eventbus.EventBus;

public final class NettyMsgEmitter {

    /**
     * volatile lets the double-checked lock in getInstance publish the finished instance to other
     * threads safely.
     */
    private static volatile NettyMsgEmitter emitter;
    private static final  String TAG = "NettyMsgEmitter";
    private NettyMsgEmitter() {
    }

    public static NettyMsgEmitter getInstance() {
        // The unlocked test avoids locking once the instance exists, and the second test inside
        // the lock stops two racing threads from each creating one.
        if (emitter == null) {
            synchronized (NettyMsgEmitter.class) {
                if (emitter == null) {
                    emitter = new NettyMsgEmitter();
                }
            }
        }
        return emitter;
    }

    /**
     * Posts msg wrapped in a NettySendEvent once for each Send annotation found on msgClass. A
     * class without it posts and logs nothing, and a null msgClass throws NullPointerException.
     */
    public void send(Class<?> msgClass, String msg) {
        Annotation[] annotations = msgClass.getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof Send) {
                Log.d(TAG, "send: "+msg);
                EventBus.getDefault().post(NettySendEvent.newInstance(msg));
            }
        }

    }

}
