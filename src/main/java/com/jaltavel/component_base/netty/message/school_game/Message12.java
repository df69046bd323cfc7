/*
 * Empty class marked with Receive; Gson ignores every incoming key when filling it.
 */
package com.jaltavel.component_base.netty.message.school_game;

import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Message12 {
}
