/*
 * Carries a lesson-status notice with just two text fields, filled by Gson from the opType and
 * teachingId keys.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 *     直播状态：  2 未开始  3 直播中  4 结束
 */
@Receive
public class Message143{

    /**
     * optype : 6
     * teachingId : 12952
     */

    @SerializedName("opType")
    private String optype;
    @SerializedName("teachingId")
    private String teachingId;

    /**
     * Reads the field bound to the JSON key "opType" despite its lower-case Java name; Gson
     * matches the key, not the field name, and a number arrives as text, so 6 becomes "6".
     */
    public String getOptype() {
        return optype;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
    }

    @Override
    public String toString() {
        return "Message143{" +
                "optype='" + optype + '\'' +
                ", teachingId='" + teachingId + '\'' +
                '}';
    }
}
