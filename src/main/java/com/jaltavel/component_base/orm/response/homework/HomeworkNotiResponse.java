package com.jaltavel.component_base.orm.response.homework;

/**
 * No caller reads a field of this reply: its arrival alone tells that the call went through.
 */
public class HomeworkNotiResponse {
}
