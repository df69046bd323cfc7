package com.jaltavel.component_base.orm.response.user_info;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponse {
    @SerializedName("userId")
    private int userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("sex")
    private int sex;
    @SerializedName("school")
    private String school;
    @SerializedName("name")
    private String name;
    @SerializedName("homeAddress")
    private String homeAddress;
    @SerializedName("homeProvinceName")
    private String homeProvinceName;
    @SerializedName("homeCityName")
    private String homeCityName;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("nschoolname")
    private String nschoolname;
    @SerializedName("mainCoach")
    private String mainCoach;
    @SerializedName("studentNum")
    private String studentNum;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getHomeProvinceName() {
        return homeProvinceName;
    }

    public void setHomeProvinceName(String homeProvinceName) {
        this.homeProvinceName = homeProvinceName;
    }

    public String getHomeCityName() {
        return homeCityName;
    }

    public void setHomeCityName(String homeCityName) {
        this.homeCityName = homeCityName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNschoolname() {
        return nschoolname;
    }

    public void setNschoolname(String nschoolname) {
        this.nschoolname = nschoolname;
    }

    public String getMainCoach() {
        return mainCoach;
    }

    public void setMainCoach(String mainCoach) {
        this.mainCoach = mainCoach;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }
}
