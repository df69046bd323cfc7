package com.jaltavel.component_base.netty.message.teach_online;

import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * Has no fields: nothing reads this message beyond its opType, so Gson skips every key.
 */
@Receive
public class Message108 {
}
