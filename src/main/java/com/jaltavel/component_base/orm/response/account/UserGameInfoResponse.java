/*
 * Plain holder for a user's game profile and record, combining account, school, ranking and win,
 * loss and draw counts with a status code and error message in one object. It has no logic beyond
 * paired getters and setters and a toString for logging. Nothing here checks or derives values, so
 * counts such as win_count, lose_count and draw_count are not tied to game_count or win_rate.
 */
package com.jaltavel.component_base.orm.response.account;

public class UserGameInfoResponse {

    /**
     * Unset int fields stay 0 and String fields stay null, so a zero here cannot be told apart
     * from a value the source never sent.
     */
    private int user_level;
    private int user_score;
    private String school_name;
    /**
     * Kept as a double and never recomputed from win_count and game_count; whatever scale the
     * source uses, for example 0.5 or 50, passes through unchanged.
     */
    private double win_rate;
    private String nice_name;
    private String resourceUrl;
    private int game_status;
    private int schoolRanking;
    private int game_count;
    /**
     * golds and user_gold are separate fields with no link in this class; setting one leaves the
     * other unchanged.
     */
    private int golds;
    private int school_id;
    private String user_title;
    private String user_img;
    private int user_id;
    private int win_count;
    /**
     * status_code and error_msg sit beside the profile data, so a caller has to check them itself;
     * an object carrying an error can still hold zeroed profile fields.
     */
    private String status_code;
    private int victory;
    private int max_victory;
    private int draw_count;
    private String error_msg;
    private int escape_count;
    private String user_name;
    private int user_gold;
    private int color;
    private int user_grade;
    private int lose_count;
    private String real_name;
    /**
     * Unlike user_level, which is an int, this field is a String, so the two are not
     * interchangeable.
     */
    private String user_level2;
    private int ranking;
    private int user_star;

    /**
     * Getters return fields as stored, and setters accept any value, including negatives, without
     * validation.
     */
    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public int getUser_score() {
        return user_score;
    }

    public void setUser_score(int user_score) {
        this.user_score = user_score;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    /**
     * Returns the stored rate as is; a call such as setWin_rate(0.75) is not checked against
     * win_count or game_count.
     */
    public double getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(double win_rate) {
        this.win_rate = win_rate;
    }

    public String getNice_name() {
        return nice_name;
    }

    public void setNice_name(String nice_name) {
        this.nice_name = nice_name;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getGame_status() {
        return game_status;
    }

    public void setGame_status(int game_status) {
        this.game_status = game_status;
    }

    public int getSchoolRanking() {
        return schoolRanking;
    }

    public void setSchoolRanking(int schoolRanking) {
        this.schoolRanking = schoolRanking;
    }

    public int getGame_count() {
        return game_count;
    }

    public void setGame_count(int game_count) {
        this.game_count = game_count;
    }

    public int getGolds() {
        return golds;
    }

    public void setGolds(int golds) {
        this.golds = golds;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getWin_count() {
        return win_count;
    }

    public void setWin_count(int win_count) {
        this.win_count = win_count;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public int getVictory() {
        return victory;
    }

    public void setVictory(int victory) {
        this.victory = victory;
    }

    public int getMax_victory() {
        return max_victory;
    }

    public void setMax_victory(int max_victory) {
        this.max_victory = max_victory;
    }

    public int getDraw_count() {
        return draw_count;
    }

    public void setDraw_count(int draw_count) {
        this.draw_count = draw_count;
    }

    /**
     * Null unless set or mapped, so callers that compare it need a null check.
     */
    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public int getEscape_count() {
        return escape_count;
    }

    public void setEscape_count(int escape_count) {
        this.escape_count = escape_count;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_gold() {
        return user_gold;
    }

    public void setUser_gold(int user_gold) {
        this.user_gold = user_gold;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public void setUser_grade(int user_grade) {
        this.user_grade = user_grade;
    }

    public int getLose_count() {
        return lose_count;
    }

    public void setLose_count(int lose_count) {
        this.lose_count = lose_count;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getUser_level2() {
        return user_level2;
    }

    public void setUser_level2(String user_level2) {
        this.user_level2 = user_level2;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getUser_star() {
        return user_star;
    }

    public void setUser_star(int user_star) {
        this.user_star = user_star;
    }

    /**
     * Builds a log string of all thirty fields in declaration order, quoting String values and
     * leaving numbers bare; a null string prints as 'null' in quotes, which looks the same as the
     * text null.
     */
    @Override
    public String toString() {
        return "UserGameInfoResponse{" +
                "user_level=" + user_level +
                ", user_score=" + user_score +
                ", school_name='" + school_name + '\'' +
                ", win_rate=" + win_rate +
                ", nice_name='" + nice_name + '\'' +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", game_status=" + game_status +
                ", schoolRanking=" + schoolRanking +
                ", game_count=" + game_count +
                ", golds=" + golds +
                ", school_id=" + school_id +
                ", user_title='" + user_title + '\'' +
                ", user_img='" + user_img + '\'' +
                ", user_id=" + user_id +
                ", win_count=" + win_count +
                ", status_code='" + status_code + '\'' +
                ", victory=" + victory +
                ", max_victory=" + max_victory +
                ", draw_count=" + draw_count +
                ", error_msg='" + error_msg + '\'' +
                ", escape_count=" + escape_count +
                ", user_name='" + user_name + '\'' +
                ", user_gold=" + user_gold +
                ", color=" + color +
                ", user_grade=" + user_grade +
                ", lose_count=" + lose_count +
                ", real_name='" + real_name + '\'' +
                ", user_level2='" + user_level2 + '\'' +
                ", ranking=" + ranking +
                ", user_star=" + user_star +
                '}';
    }
}
