/*
 * Event carrying an answer and a time, both kept as strings without parsing or validation; the
 * factory sits above the private constructor and forwards both arguments in the same order.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class SubmitInteractionResultEvent extends BaseEvent {
    private String answer;
    private String time;

    public static SubmitInteractionResultEvent newInstance(String answer, String time) {
        return new SubmitInteractionResultEvent(answer, time);
    }

    private SubmitInteractionResultEvent(String answer, String time) {
        this.answer = answer;
        this.time = time;
    }

    public String getAnswer() {
        return answer;
    }

    public String getTime() {
        return time;
    }
}
