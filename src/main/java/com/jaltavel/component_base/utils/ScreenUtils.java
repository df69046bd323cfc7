/*
 * Holds no members; its constructor throws, so it cannot be instantiated, not even by reflection.
 */
package com.jaltavel.component_base.utils;

public final class ScreenUtils {

    private ScreenUtils(){
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
