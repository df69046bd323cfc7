/*
 * Holds a reply's int status code and error message together with payment state, two end-time
 * strings, hint texts, a phone string, user_id, iden, status and the vaild flag. The whole object
 * can be flattened into an Android Parcel and rebuilt from one. The Parcel constructor and
 * writeToParcel walk all thirteen fields in the same order, and the boolean travels as a single
 * byte, so the two methods must always be changed together.
 */
package com.jaltavel.component_base.orm.response.mainPage;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentInfoResponse implements Parcelable{
    private String pay_state;
    /**
     * Stored as an int, so it is compared with ==, while the homework list reply keeps its
     * status_code as a String.
     */
    private int status_code;
    private String error_msg;
    /**
     * spay_endtime and pay_endtime are kept as raw Strings; no date parsing happens in this class.
     */
    private String spay_endtime;
    private String firstLoginHint;
    private int user_id;
    private int iden;
    private String hint;
    private String liable_phone;
    private String expiredHint;
    /**
     * Written to the Parcel as a byte, and read back as true for any nonzero byte.
     */
    private boolean vaild;
    private String pay_endtime;
    private int status;

    /**
     * The only constructor, and it reads a Parcel in write order. For example, the eleventh value
     * becomes vaild through readByte() != 0, so a byte of 1 gives true and a byte of 0 gives
     * false.
     */
    protected StudentInfoResponse(Parcel in) {
        pay_state = in.readString();
        status_code = in.readInt();
        error_msg = in.readString();
        spay_endtime = in.readString();
        firstLoginHint = in.readString();
        user_id = in.readInt();
        iden = in.readInt();
        hint = in.readString();
        liable_phone = in.readString();
        expiredHint = in.readString();
        vaild = in.readByte() != 0;
        pay_endtime = in.readString();
        status = in.readInt();
    }

    /**
     * Android finds this public static CREATOR to unmarshal the class. createFromParcel calls the
     * Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<StudentInfoResponse> CREATOR = new Creator<StudentInfoResponse>() {
        @Override
        public StudentInfoResponse createFromParcel(Parcel in) {
            return new StudentInfoResponse(in);
        }

        @Override
        public StudentInfoResponse[] newArray(int size) {
            return new StudentInfoResponse[size];
        }
    };

    public String getPay_state() {
        return pay_state;
    }

    public void setPay_state(String pay_state) {
        this.pay_state = pay_state;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getSpay_endtime() {
        return spay_endtime;
    }

    public void setSpay_endtime(String spay_endtime) {
        this.spay_endtime = spay_endtime;
    }

    public String getFirstLoginHint() {
        return firstLoginHint;
    }

    public void setFirstLoginHint(String firstLoginHint) {
        this.firstLoginHint = firstLoginHint;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getIden() {
        return iden;
    }

    public void setIden(int iden) {
        this.iden = iden;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getLiable_phone() {
        return liable_phone;
    }

    public void setLiable_phone(String liable_phone) {
        this.liable_phone = liable_phone;
    }

    public String getExpiredHint() {
        return expiredHint;
    }

    public void setExpiredHint(String expiredHint) {
        this.expiredHint = expiredHint;
    }

    public boolean isVaild() {
        return vaild;
    }

    public void setVaild(boolean vaild) {
        this.vaild = vaild;
    }

    public String getPay_endtime() {
        return pay_endtime;
    }

    public void setPay_endtime(String pay_endtime) {
        this.pay_endtime = pay_endtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints all thirteen fields; string fields are quoted, and a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "StudentInfoResponse{" +
                "pay_state='" + pay_state + '\'' +
                ", status_code=" + status_code +
                ", error_msg='" + error_msg + '\'' +
                ", spay_endtime='" + spay_endtime + '\'' +
                ", firstLoginHint='" + firstLoginHint + '\'' +
                ", user_id=" + user_id +
                ", iden=" + iden +
                ", hint='" + hint + '\'' +
                ", liable_phone='" + liable_phone + '\'' +
                ", expiredHint='" + expiredHint + '\'' +
                ", vaild=" + vaild +
                ", pay_endtime='" + pay_endtime + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Returns 0 because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor field by field: vaild becomes byte 1 or 0 in the eleventh slot, and
     * flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pay_state);
        dest.writeInt(status_code);
        dest.writeString(error_msg);
        dest.writeString(spay_endtime);
        dest.writeString(firstLoginHint);
        dest.writeInt(user_id);
        dest.writeInt(iden);
        dest.writeString(hint);
        dest.writeString(liable_phone);
        dest.writeString(expiredHint);
        dest.writeByte((byte) (vaild ? 1 : 0));
        dest.writeString(pay_endtime);
        dest.writeInt(status);
    }
}
