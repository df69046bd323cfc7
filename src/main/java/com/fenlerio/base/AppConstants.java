/*
 * Holds shared values: a debug flag, three distinct int choice codes, and cache directory paths
 * where each deeper path is built by appending a segment to its parent path.
 */
package com.fenlerio.base;

public interface AppConstants {
    public static final Boolean DEBUGABLE = false; // 开启调试模式
    public static final int CHOOSE_COMERA = 101;
    public static final int CHOOSE_ALBUM = 102;
    public static final int CHOOSE_CUT = 106;
    public static final String ROOT_DIR_PATH = "/zysj/res"; // 根缓存目录
    public static final String CACHE_DIR_PATH = ROOT_DIR_PATH + "/cache"; // 数据
    public static final String PIC_CACHE_DIR_PATH = CACHE_DIR_PATH
            + "/pic_cache"; // 图片缓存目录
    public static final String STORE_PIC_CACHE_DIR_PATH = CACHE_DIR_PATH
            + "/store_pic_cache";
}
