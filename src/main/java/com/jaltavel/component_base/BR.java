/*
 * Holds a single integer constant, _all, set to zero.
 */
package com.jaltavel.component_base;

/**
 * @Describe BR类
 */

public class BR {
    public static final int _all = 0;
}
