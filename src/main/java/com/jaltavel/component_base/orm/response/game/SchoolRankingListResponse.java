package com.jaltavel.component_base.orm.response.game;

/**
 * No caller reads a field of this reply: its arrival alone tells that the call went through.
 */
public class SchoolRankingListResponse {
}
