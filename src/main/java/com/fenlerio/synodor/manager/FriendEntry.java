package com.fenlerio.synodor.manager;

import com.fenlerio.synodor.refresh.RefreshEntry;

/**
 * A user of the old TCP link as the server sends it in three parts: tag1 (name, icon, mark), tag2
 * (profile) and tag3 (score, the nine scores and the score line). Until part one has arrived the
 * name is null and the entry asks to be queried again. scores and lines start empty, never null.
 */
public class FriendEntry extends RefreshEntry {

	private int id;
	private int tag1;
	private int tag2;
	private String name;
	private String icon;
	private int mark;
	private int sex;
	private int age;
	private int area;
	private String signature;
	private int clubId;
	private int level;
	private int score;
	private int[] scores = new int[9];
	private int[] lines = new int[0];
	private int cid;
	private int memberTag;
	private String memberName;

	@Override
	public boolean needReturn() {
		return name == null;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTag1() {
		return tag1;
	}

	public void setTag1(int tag1) {
		this.tag1 = tag1;
	}

	public int getTag2() {
		return tag2;
	}

	public void setTag2(int tag2) {
		this.tag2 = tag2;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getClubId() {
		return clubId;
	}

	public void setClubId(int clubId) {
		this.clubId = clubId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int[] getScores() {
		return scores;
	}

	public void setScores(int[] scores) {
		this.scores = scores;
	}

	public int[] getLines() {
		return lines;
	}

	public void setLines(int[] lines) {
		this.lines = lines;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getMemberTag() {
		return memberTag;
	}

	public void setMemberTag(int memberTag) {
		this.memberTag = memberTag;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
}
