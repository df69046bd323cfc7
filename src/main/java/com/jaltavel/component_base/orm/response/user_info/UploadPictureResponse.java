/*
 * Carries the reply to a picture upload as Gson fills it from JSON: a status code, several paths
 * for the stored image, an error message, and class, method and line fields. Each field is a plain
 * value with a getter and setter. Nothing here checks the status or chooses between the paths, so
 * that is left to callers.
 */
package com.jaltavel.component_base.orm.response.user_info;

import com.google.gson.annotations.SerializedName;

public class UploadPictureResponse {

    /**
     * Text, not a number; a reply without the key leaves it null.
     */
    @SerializedName("status_code")
    private String statusCode;
    @SerializedName("origin_path")
    private String originPath;
    @SerializedName("origin_path_short")
    private String originPathShort;
    /**
     * The only non-String field: a reply without "lineNumber" leaves it at the int default 0
     * rather than null, so a sent 0 cannot be told apart from a missing key.
     */
    @SerializedName("lineNumber")
    private int lineNumber;
    @SerializedName("small_path")
    private String smallPath;
    /**
     * Unlike the snake_case keys, "className", "methodName" and "lineNumber" are matched in
     * camelCase exactly as written.
     */
    @SerializedName("className")
    private String className;
    @SerializedName("small_ali_path")
    private String smallAliPath;
    @SerializedName("methodName")
    private String methodName;
    /**
     * Null unless the reply includes "error_msg".
     */
    @SerializedName("error_msg")
    private String errorMsg;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getOriginPathShort() {
        return originPathShort;
    }

    public void setOriginPathShort(String originPathShort) {
        this.originPathShort = originPathShort;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getSmallPath() {
        return smallPath;
    }

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSmallAliPath() {
        return smallAliPath;
    }

    public void setSmallAliPath(String smallAliPath) {
        this.smallAliPath = smallAliPath;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "UploadPictureResponse{" +
                "statusCode='" + statusCode + '\'' +
                ", originPath='" + originPath + '\'' +
                ", originPathShort='" + originPathShort + '\'' +
                ", lineNumber=" + lineNumber +
                ", smallPath='" + smallPath + '\'' +
                ", className='" + className + '\'' +
                ", smallAliPath='" + smallAliPath + '\'' +
                ", methodName='" + methodName + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
