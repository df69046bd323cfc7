// Plain stand-in for MobSDK (com.mob): the share and sign-in service can't run here; init only keeps the context.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
