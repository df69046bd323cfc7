/*
 * Carries one user's profile and game statistics as thirty String properties, each with a getter
 * and setter that return or store the value unchanged. No constructor, default or check is
 * defined, so every property is null until set and may hold any text, including counts that are
 * not numbers. The class implements Serializable and every field is a non-transient String, so
 * Java serialization writes and restores all thirty values.
 */
package com.fenlerio.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes the version id from the class shape. Adding,
 * removing or retyping a field therefore makes instances serialized before the change fail to
 * load.
 */
public class PersonInfo implements Serializable{
	private String user_id;
	private String user_name;
	private String real_name;
	private String user_level;
	private String user_level2;
	private String user_img;
	private String user_star;//星级
	private String user_grade;//段位
	/**
	 * Scores, counts, rates and rankings below are all strings, so a caller must parse them before
	 * doing any arithmetic or numeric comparison.
	 */
	private String user_score;
	private String user_gold;//金币
	private String table_id;
	/**
	 * win_count, lose_count and draw_count are set one by one, and nothing here adds them up.
	 * game_count can therefore disagree with their sum.
	 */
	private String win_count;
	private String lose_count;
	private String draw_count;
	/**
	 * win_rate is not derived from win_count and lose_count in this class. If one of them changes,
	 * the stored rate stays as it was until its setter is called again.
	 */
	private String win_rate;
	private String max_victory;
	/**
	 * golds and user_gold are separate fields, and setting one leaves the other unchanged.
	 */
	private String golds;
	private String resourceUrl;
	/**
	 * nice_name, user_name and real_name are three independent name fields, with no fallback from
	 * one to another.
	 */
	private String nice_name;
	private String color;//用户颜色
	private String game_count;
	private String escape_count;//用户逃跑次数
	private String victory;
	private String ranking;//全国排名
	private String schoolRanking;//学校排名
	/**
	 * error_msg sits in the same object as the profile data, so one instance can carry both an
	 * error text and user fields. Nothing here clears either one when the other is set.
	 */
	private String error_msg;
	/**
	 * game_status is text rather than a boolean, so readers and writers must agree on the exact
	 * strings they store.
	 */
	private String game_status;//用户是否处于对弈状态
	private String school_id;//该用户所属学校id
	private String school_name;//学校名称
	private String user_title;
	
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	/**
	 * Accessor names copy the field names, underscores included. Bean introspection therefore sees
	 * properties named user_name, user_id and so on, while resourceUrl and schoolRanking keep
	 * their camel case.
	 */
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getUser_grade() {
		return user_grade;
	}
	public void setUser_grade(String user_grade) {
		this.user_grade = user_grade;
	}
	public String getGolds() {
		return golds;
	}
	public void setGolds(String golds) {
		this.golds = golds;
	}
	public String getTable_id() {
		return table_id;
	}
	public void setTable_id(String table_id) {
		this.table_id = table_id;
	}
	public String getLose_count() {
		return lose_count;
	}
	public void setLose_count(String lose_count) {
		this.lose_count = lose_count;
	}
	public String getDraw_count() {
		return draw_count;
	}
	public void setDraw_count(String draw_count) {
		this.draw_count = draw_count;
	}
	public String getGame_status() {
		return game_status;
	}
	public void setGame_status(String game_status) {
		this.game_status = game_status;
	}
	public String getSchool_id() {
		return school_id;
	}
	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
	public String getResourceUrl() {
		return resourceUrl;
	}
	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}
	public String getEscape_count() {
		return escape_count;
	}
	public void setEscape_count(String escape_count) {
		this.escape_count = escape_count;
	}
	public String getUser_score() {
		return user_score;
	}
	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}
	public String getWin_rate() {
		return win_rate;
	}
	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}
	public String getSchoolRanking() {
		return schoolRanking;
	}
	public void setSchoolRanking(String schoolRanking) {
		this.schoolRanking = schoolRanking;
	}
	public String getUser_gold() {
		return user_gold;
	}
	public void setUser_gold(String user_gold) {
		this.user_gold = user_gold;
	}
	public String getError_msg() {
		return error_msg;
	}
	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
	public String getVictory() {
		return victory;
	}
	public void setVictory(String victory) {
		this.victory = victory;
	}
	public String getSchool_name() {
		return school_name;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	public String getUser_level2() {
		return user_level2;
	}
	public void setUser_level2(String user_level2) {
		this.user_level2 = user_level2;
	}
	public String getUser_img() {
		return user_img;
	}
	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}
	public String getWin_count() {
		return win_count;
	}
	public void setWin_count(String win_count) {
		this.win_count = win_count;
	}
	public String getGame_count() {
		return game_count;
	}
	public void setGame_count(String game_count) {
		this.game_count = game_count;
	}
	/**
	 * user_id has no uniqueness or format check here, and an empty string is stored the same way
	 * as any other value.
	 */
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_title() {
		return user_title;
	}
	public void setUser_title(String user_title) {
		this.user_title = user_title;
	}
	public String getUser_level() {
		return user_level;
	}
	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}
	public String getMax_victory() {
		return max_victory;
	}
	public void setMax_victory(String max_victory) {
		this.max_victory = max_victory;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public String getUser_star() {
		return user_star;
	}
	public void setUser_star(String user_star) {
		this.user_star = user_star;
	}
	public String getNice_name() {
		return nice_name;
	}
	public void setNice_name(String nice_name) {
		this.nice_name = nice_name;
	}

	

}
