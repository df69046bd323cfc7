/*
 * Combines an exercise's content fields with one student's answer record for it. Every value is a
 * String that starts as null and is stored unchanged by its setter. The first group mirrors fields
 * of TikuInfo that have the same names. index, however, is a String here where TikuInfo uses an
 * int, so copying between the two classes needs a conversion. The second group holds the student,
 * homework, timing and result data.
 */
package com.fenlerio.entity;

public class XiTiInfo {
	
	private String desc;
	private String chapter;
	private String fen;
	private String steps;
	private String pgn;//移动棋
	private String viewpoint;
	private String ai;
	private String hand;
	private String rel_id;
	private String directory;
	private String pur;//编辑点评
	private String control;//掌控分析
	/**
	 * like is a String, so any count kept in it must be parsed before it can be used as a number.
	 */
	private String like;//评论点赞
	/**
	 * ex_id and exer_id are both kept, and nothing here links one to the other.
	 */
	private String ex_id;
	private String judge;//是否接受思路判断
	
//	返回结果结构体
	private String stu_id;//该学生id
	/**
	 * used_time is stored apart from begin_time and end_time, and nothing derives it from them, so
	 * all three can disagree.
	 */
	private String used_time;//该学生答题花费时间
	/**
	 * exer_result is text rather than a boolean, so callers must agree on the strings that mean
	 * right and wrong.
	 */
	private String exer_result;//测试结果正确与否
	private String exer_wrong;//错误讲解
	private String end_time;
	private String begin_time;
	/**
	 * index is a String here, so "10" sorts before "9" unless a caller parses it first.
	 */
	private String index;
	private String hw_id;//作业id
	private String exer_id;
	/**
	 * id is distinct from ex_id, exer_id and hw_id, and no accessor ties it to any of them.
	 */
	private String id;
	
	
	
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getRel_id() {
		return rel_id;
	}
	public void setRel_id(String rel_id) {
		this.rel_id = rel_id;
	}
	public String getJudge() {
		return judge;
	}
	public void setJudge(String judge) {
		this.judge = judge;
	}
	public String getAi() {
		return ai;
	}
	public void setAi(String ai) {
		this.ai = ai;
	}
	public String getPur() {
		return pur;
	}
	public void setPur(String pur) {
		this.pur = pur;
	}
	public String getControl() {
		return control;
	}
	public void setControl(String control) {
		this.control = control;
	}
	public String getSteps() {
		return steps;
	}
	public void setSteps(String steps) {
		this.steps = steps;
	}
	public String getHand() {
		return hand;
	}
	public void setHand(String hand) {
		this.hand = hand;
	}
	public String getPgn() {
		return pgn;
	}
	public void setPgn(String pgn) {
		this.pgn = pgn;
	}
	public String getViewpoint() {
		return viewpoint;
	}
	public void setViewpoint(String viewpoint) {
		this.viewpoint = viewpoint;
	}
	public String getEx_id() {
		return ex_id;
	}
	public void setEx_id(String ex_id) {
		this.ex_id = ex_id;
	}
	public String getChapter() {
		return chapter;
	}
	public void setChapter(String chapter) {
		this.chapter = chapter;
	}
	public String getLike() {
		return like;
	}
	public void setLike(String like) {
		this.like = like;
	}
	public String getExer_id() {
		return exer_id;
	}
	public void setExer_id(String exer_id) {
		this.exer_id = exer_id;
	}
	public String getExer_wrong() {
		return exer_wrong;
	}
	public void setExer_wrong(String exer_wrong) {
		this.exer_wrong = exer_wrong;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getBegin_time() {
		return begin_time;
	}
	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getDirectory() {
		return directory;
	}
	public void setDirectory(String directory) {
		this.directory = directory;
	}
	public String getFen() {
		return fen;
	}
	public void setFen(String fen) {
		this.fen = fen;
	}
	public String getStu_id() {
		return stu_id;
	}
	public void setStu_id(String stu_id) {
		this.stu_id = stu_id;
	}
	public String getUsed_time() {
		return used_time;
	}
	public void setUsed_time(String used_time) {
		this.used_time = used_time;
	}
	public String getExer_result() {
		return exer_result;
	}
	public void setExer_result(String exer_result) {
		this.exer_result = exer_result;
	}
	public String getHw_id() {
		return hw_id;
	}
	public void setHw_id(String hw_id) {
		this.hw_id = hw_id;
	}
	/**
	 * id and hw_id can be set in any order and can be left null independently.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
