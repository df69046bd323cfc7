/*
 * Holds one exercise record in twenty-two String fields and three int fields (light, sum and
 * index), each with one plain getter and setter. The ints start at 0 and the Strings at null, so
 * an int that was never set cannot be told apart from a stored 0. Several count-like values are
 * strings while others are ints, and none of them is kept in step with another.
 */
package com.fenlerio.entity;

public class TikuInfo {
	/**
	 * indexs is a String and is independent of the int index field; setting one leaves the other
	 * unchanged.
	 */
	private String indexs;
	/**
	 * desc and depict are both free text, are set separately, and neither falls back to the other.
	 */
	private String desc;//描述
	/**
	 * light, sum and index default to 0, and their setters accept any int, including negative
	 * values.
	 */
	private int light;
	private int sum;
	private int index;
	private String chapter;
	private String depict;//题描述
	/**
	 * ex_id and exer_id are two unrelated fields here, and no accessor copies one into the other.
	 */
	private String ex_id;
	private String exer_id;//测试题id
	private String fen;//残局
	private String steps;//游戏步骤
	/**
	 * total is a String while sum is an int, so the two cannot be compared without parsing total
	 * first.
	 */
	private String total;
	private String result;
	private String emp;
	private String ai;
	private String directory;
	private String pur;
	private String control;
	private String rel_id;
	private String like;
	private String viewpoint;
	/**
	 * judge is stored as text rather than a boolean, so the code that fills and reads it must
	 * agree on its exact values.
	 */
	private String judge;//是否接受思路判断
	private String hand;
	private String name;
	private String pgn;//移动棋
	
	
	public String getIndexs() {
		return indexs;
	}
	public void setIndexs(String indexs) {
		this.indexs = indexs;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getLight() {
		return light;
	}
	public void setLight(int light) {
		this.light = light;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getEmp() {
		return emp;
	}
	public void setEmp(String emp) {
		this.emp = emp;
	}
	public String getAi() {
		return ai;
	}
	public void setAi(String ai) {
		this.ai = ai;
	}
	public String getEx_id() {
		return ex_id;
	}
	public void setEx_id(String ex_id) {
		this.ex_id = ex_id;
	}
	public int getSum() {
		return sum;
	}
	public void setSum(int sum) {
		this.sum = sum;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getChapter() {
		return chapter;
	}
	public void setChapter(String chapter) {
		this.chapter = chapter;
	}
	public String getViewpoint() {
		return viewpoint;
	}
	public void setViewpoint(String viewpoint) {
		this.viewpoint = viewpoint;
	}
	public String getDepict() {
		return depict;
	}
	public void setDepict(String depict) {
		this.depict = depict;
	}
	public String getExer_id() {
		return exer_id;
	}
	public void setExer_id(String exer_id) {
		this.exer_id = exer_id;
	}
	public String getLike() {
		return like;
	}
	public void setLike(String like) {
		this.like = like;
	}
	public String getControl() {
		return control;
	}
	public void setControl(String control) {
		this.control = control;
	}
	public String getRel_id() {
		return rel_id;
	}
	public void setRel_id(String rel_id) {
		this.rel_id = rel_id;
	}
	public String getPur() {
		return pur;
	}
	public void setPur(String pur) {
		this.pur = pur;
	}
	public String getDirectory() {
		return directory;
	}
	public void setDirectory(String directory) {
		this.directory = directory;
	}
	public String getSteps() {
		return steps;
	}
	public void setSteps(String steps) {
		this.steps = steps;
	}
	public String getFen() {
		return fen;
	}
	public void setFen(String fen) {
		this.fen = fen;
	}
	/**
	 * pgn and steps are stored independently, and neither is parsed or checked against fen.
	 */
	public String getPgn() {
		return pgn;
	}
	public void setPgn(String pgn) {
		this.pgn = pgn;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getJudge() {
		return judge;
	}
	public void setJudge(String judge) {
		this.judge = judge;
	}
	public String getHand() {
		return hand;
	}
	public void setHand(String hand) {
		this.hand = hand;
	}
	
}
