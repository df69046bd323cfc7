package com.jaltavel.component_base.orm.response.account;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LoginResponse {
    @SerializedName("status_code")
    private String status_code;
    @SerializedName("error_msg")
    private String error_msg;
    @SerializedName("levels")
    private List<LevelsBean> levels;
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("user_name")
    private String user_name;
    @SerializedName("allInfo")
    private AllInfoBean allInfo;
    @SerializedName("school")
    private SchoolBean school;
    @SerializedName("nice_name")
    private String nice_name;
    @SerializedName("phone_number")
    private String phone_number;
    @SerializedName("real_name")
    private String real_name;
    @SerializedName("password")
    private String password;
    @SerializedName("redis_uuid")
    private String redis_uuid;
    @SerializedName("iden")
    private int iden;
    @SerializedName("firstLogin")
    private int firstLogin;

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public List<LevelsBean> getLevels() {
        return levels;
    }

    public void setLevels(List<LevelsBean> levels) {
        this.levels = levels;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public AllInfoBean getAllInfo() {
        return allInfo;
    }

    public void setAllInfo(AllInfoBean allInfo) {
        this.allInfo = allInfo;
    }

    public SchoolBean getSchool() {
        return school;
    }

    public void setSchool(SchoolBean school) {
        this.school = school;
    }

    public String getNice_name() {
        return nice_name;
    }

    public void setNice_name(String nice_name) {
        this.nice_name = nice_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRedis_uuid() {
        return redis_uuid;
    }

    public void setRedis_uuid(String redis_uuid) {
        this.redis_uuid = redis_uuid;
    }

    public int getIden() {
        return iden;
    }

    public void setIden(int iden) {
        this.iden = iden;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public static class AllInfoBean {
        @SerializedName("cur_score")
        private int cur_score;
        @SerializedName("level_name")
        private String level_name;
        @SerializedName("face_img")
        private String face_img;
        @SerializedName("sex")
        private int sex;
        @SerializedName("age")
        private int age;
        @SerializedName("title")
        private String title;
        @SerializedName("pay_endtime")
        private String pay_endtime;

        public int getCur_score() {
            return cur_score;
        }

        public void setCur_score(int cur_score) {
            this.cur_score = cur_score;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getFace_img() {
            return face_img;
        }

        public void setFace_img(String face_img) {
            this.face_img = face_img;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPay_endtime() {
            return pay_endtime;
        }

        public void setPay_endtime(String pay_endtime) {
            this.pay_endtime = pay_endtime;
        }
    }

    public static class SchoolBean {
        @SerializedName("school_id")
        private int school_id;
        @SerializedName("school_name")
        private String school_name;
        @SerializedName("school_type")
        private String school_type;
        @SerializedName("coach_id")
        private int coach_id;
        @SerializedName("coach_name")
        private String coach_name;

        public int getSchool_id() {
            return school_id;
        }

        public void setSchool_id(int school_id) {
            this.school_id = school_id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public String getSchool_type() {
            return school_type;
        }

        public void setSchool_type(String school_type) {
            this.school_type = school_type;
        }

        public int getCoach_id() {
            return coach_id;
        }

        public void setCoach_id(int coach_id) {
            this.coach_id = coach_id;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public void setCoach_name(String coach_name) {
            this.coach_name = coach_name;
        }
    }

    public static class LevelsBean {
        @SerializedName("level_start")
        private int level_start;
        @SerializedName("level_end")
        private int level_end;
        @SerializedName("level_name")
        private String level_name;

        public int getLevel_start() {
            return level_start;
        }

        public void setLevel_start(int level_start) {
            this.level_start = level_start;
        }

        public int getLevel_end() {
            return level_end;
        }

        public void setLevel_end(int level_end) {
            this.level_end = level_end;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }
    }
}
