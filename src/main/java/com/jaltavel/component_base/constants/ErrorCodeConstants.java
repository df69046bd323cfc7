package com.jaltavel.component_base.constants;

/**
 * @Describe 网络返回错误码
 */

public final class ErrorCodeConstants {
    /**
     * 请求成功
     */
    public static final String OK = "200";
}
