/*
 * Holds one Gson, built when the class loads, that every caller of get receives. It swaps in
 * custom handling for strings, integers, longs and doubles, and it leaves HTML characters
 * unescaped in output.
 */
package com.jaltavel.component_base.http.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltavel.component_base.http.gson.adapter.DoubleDefaultAdapter;
import com.jaltavel.component_base.http.gson.adapter.IntegerDefaultAdapter;
import com.jaltavel.component_base.http.gson.adapter.LongDefaultAdapter;
import com.jaltavel.component_base.http.gson.adapter.NullStringToEmptyAdapterFactory;

/**
 * Description : 获取Gson实例
 */

public class GsonProvider {

    private GsonProvider(){
        // Throwing here also blocks creation through reflection; the class serves only as a static
        // holder.
        throw new IllegalAccessError("should not create an instance of this class ! ");
    }

    private static volatile GsonProvider INSTANCE;

    private static final String TAG = "GsonProvider";

    /**
     * Returns the same shared instance on every call.
     */
    public static Gson get(){
        return gson;

    }

    /**
     * Each numeric adapter is registered for both the boxed and the primitive type, because Gson
     * looks up int.class and Integer.class separately. Without both, an int field would miss the
     * custom handling.
     */
    private static Gson gson = new GsonBuilder()

            //为null或者空的字符串替换
            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory.get())

            .registerTypeAdapter(Integer.class, IntegerDefaultAdapter.get())
            .registerTypeAdapter(int.class, IntegerDefaultAdapter.get())

            .registerTypeAdapter(Long.class, LongDefaultAdapter.get())
            .registerTypeAdapter(long.class, LongDefaultAdapter.get())

            .registerTypeAdapter(Double.class, DoubleDefaultAdapter.get())
            .registerTypeAdapter(double.class, DoubleDefaultAdapter.get())

            .disableHtmlEscaping()    //默认是GSON把HTML 转义的
            .create();


}
