/*
 * Carries a flat set of twenty-four values, a mix of int and String fields, each with its own
 * getter and setter that store the argument unchanged. No method reads another field, validates
 * input or derives a value. The only behaviour beyond storage is toString, which renders every
 * field in declaration order. There is no naming annotation, so a reflection-based JSON mapper
 * that binds by field name expects keys spelled exactly like these fields, snake_case and
 * camelCase alike.
 */
package com.jaltavel.component_base.orm.response.scientificTraining;

public class CastleMissionClearedResponse {

    /**
     * int fields start at 0 and String fields at null, so a 0 here cannot be told apart from a
     * value that was never set.
     */
    private int status_code;
    private int update_user;
    /**
     * role_id, exercises_num and exercises_id are Strings here, not ints, so any numeric use needs
     * a parse that copes with null or non-numeric text.
     */
    private String role_id;
    private String school_name;
    private String exercises_num;
    /**
     * checkpoint is a String in this class, while CastleGiveupResponse in the same package holds
     * an int checkpoint, so values cannot move between the two without conversion.
     */
    private String checkpoint;
    private String equipment;
    private int iden;
    private String error_msg;
    private int school_id;
    private String sysVersion;
    private int coach_id;
    private String user_name;
    /**
     * update_time is kept as raw text, and no parsing or format check happens when it is set.
     */
    private String update_time;
    private String exercises_id;
    private String real_name;
    /**
     * lineNumber, className and methodName, like sysVersion and clientVersion, use camelCase
     * unlike their snake_case neighbours. Renaming any field changes the key a name-bound mapper
     * looks for.
     */
    private int lineNumber;
    private String className;
    private int create_user;
    private int user_id;
    private String uuid;
    private String methodName;
    private String clientVersion;
    private String coach_name;

    public int getStatus_code() {
        return status_code;
    }

    /**
     * Stores the int as given with no range check, so negative or 0 values pass through.
     */
    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public int getUpdate_user() {
        return update_user;
    }

    public void setUpdate_user(int update_user) {
        this.update_user = update_user;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getExercises_num() {
        return exercises_num;
    }

    public void setExercises_num(String exercises_num) {
        this.exercises_num = exercises_num;
    }

    public String getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(String checkpoint) {
        this.checkpoint = checkpoint;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public int getIden() {
        return iden;
    }

    public void setIden(int iden) {
        this.iden = iden;
    }

    public String getError_msg() {
        return error_msg;
    }

    /**
     * Accepts null and empty text alike, and toString shows a null here as error_msg='null'.
     */
    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public int getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(int coach_id) {
        this.coach_id = coach_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getExercises_id() {
        return exercises_id;
    }

    public void setExercises_id(String exercises_id) {
        this.exercises_id = exercises_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getCreate_user() {
        return create_user;
    }

    public void setCreate_user(int create_user) {
        this.create_user = create_user;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * No format is checked, so any String, including null, is kept.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getCoach_name() {
        return coach_name;
    }

    public void setCoach_name(String coach_name) {
        this.coach_name = coach_name;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not. A null String prints as the word
        // null inside quotes, e.g. role_id='null', which reads the same as a String whose content
        // is "null".
        return "CastleMissionClearedResponse{" +
                "status_code=" + status_code +
                ", update_user=" + update_user +
                ", role_id='" + role_id + '\'' +
                ", school_name='" + school_name + '\'' +
                ", exercises_num='" + exercises_num + '\'' +
                ", checkpoint='" + checkpoint + '\'' +
                ", equipment='" + equipment + '\'' +
                ", iden=" + iden +
                ", error_msg='" + error_msg + '\'' +
                ", school_id=" + school_id +
                ", sysVersion='" + sysVersion + '\'' +
                ", coach_id=" + coach_id +
                ", user_name='" + user_name + '\'' +
                ", update_time='" + update_time + '\'' +
                ", exercises_id='" + exercises_id + '\'' +
                ", real_name='" + real_name + '\'' +
                ", lineNumber=" + lineNumber +
                ", className='" + className + '\'' +
                ", create_user=" + create_user +
                ", user_id=" + user_id +
                ", uuid='" + uuid + '\'' +
                ", methodName='" + methodName + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                ", coach_name='" + coach_name + '\'' +
                '}';
    }
}
