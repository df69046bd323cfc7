package com.jaltavel.component_base.http.gson.converter;

import java.nio.charset.Charset;

/**
 * Description : 请求体转换. Only its charset is used: MyGsonResponseBodyConverter falls back to it
 * when a response names none.
 */
public class MyGsonRequestBodyConverter {

    static final Charset UTF_8 = Charset.forName("UTF-8");
}
