package com.fenlerio.entity;

/**
 * One wrongly answered or key exercise of the training centre, every field as the server's JSON gives it.
 */
public class CuoTiInfo {
	private String id;
	private String uuid;
	private String error_id;
	private String exercises_id;
	private String role_id;
	private String type;
	private String obType;
	private String name;
	private String depict;
	private String fen;
	private String steps;
	private String pgn;
	private String hand;
	private String ai;
	private String control;
	private String viewpoint;
	private String judge;
	private String date;
	private String import_date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getError_id() {
		return error_id;
	}

	public void setError_id(String error_id) {
		this.error_id = error_id;
	}

	public String getExercises_id() {
		return exercises_id;
	}

	public void setExercises_id(String exercises_id) {
		this.exercises_id = exercises_id;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getObType() {
		return obType;
	}

	public void setObType(String obType) {
		this.obType = obType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDepict() {
		return depict;
	}

	public void setDepict(String depict) {
		this.depict = depict;
	}

	public String getFen() {
		return fen;
	}

	public void setFen(String fen) {
		this.fen = fen;
	}

	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	public String getPgn() {
		return pgn;
	}

	public void setPgn(String pgn) {
		this.pgn = pgn;
	}

	public String getHand() {
		return hand;
	}

	public void setHand(String hand) {
		this.hand = hand;
	}

	public String getAi() {
		return ai;
	}

	public void setAi(String ai) {
		this.ai = ai;
	}

	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	public String getViewpoint() {
		return viewpoint;
	}

	public void setViewpoint(String viewpoint) {
		this.viewpoint = viewpoint;
	}

	public String getJudge() {
		return judge;
	}

	public void setJudge(String judge) {
		this.judge = judge;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImport_date() {
		return import_date;
	}

	public void setImport_date(String import_date) {
		this.import_date = import_date;
	}
}
