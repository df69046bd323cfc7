/*
 * Maps a JSON object of boolean flags under numeric keys such as "2", "4_1" and "5_1_3", plus one
 * int status, with Gson binding each key to its field through @SerializedName. The field names add
 * a leading $ and drop the underscores, since a Java identifier cannot start with a digit. The
 * class is Parcelable, so an instance can pass between Android components. writeToParcel writes
 * each of the 27 flags as one byte and status as an int, and the protected constructor, reached
 * through CREATOR, reads them back in the same order. The remaining methods only get, set or print
 * the stored values.
 */
package com.jaltavel.component_base.orm.response.scientificTraining;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HighTechTabOpenStatusResponse implements Parcelable {

    /**
     * A key missing from the JSON leaves its flag false, so an absent key and an explicit false
     * look the same to callers.
     */
    @SerializedName("2")
    private boolean $2;
    @SerializedName("4")
    private boolean $4;
    @SerializedName("5")
    private boolean $5;
    /**
     * Field names drop the underscores of their keys, so "2_1" becomes $21. Under that scheme,
     * distinct keys such as "2_11" and "21_1" would both collapse to $211 and could not be added
     * without choosing other names.
     */
    @SerializedName("2_1")
    private boolean $21;
    @SerializedName("5_1_3")
    private boolean $513;
    @SerializedName("4_2")
    private boolean $42;
    @SerializedName("5_1_2")
    private boolean $512;
    @SerializedName("4_1")
    private boolean $41;
    @SerializedName("5_1_1")
    private boolean $511;
    @SerializedName("5_1_5")
    private boolean $515;
    @SerializedName("5_1_4")
    private boolean $514;
    /**
     * status is the only non-boolean member. It sits between the flags in both the write and read
     * sequences and must keep its writeInt/readInt pairing at that position.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("5_1")
    private boolean $51;
    @SerializedName("4_1_3")
    private boolean $413;
    @SerializedName("4_1_4")
    private boolean $414;
    @SerializedName("4_1_1")
    private boolean $411;
    @SerializedName("4_1_2")
    private boolean $412;
    @SerializedName("4_1_7")
    private boolean $417;
    @SerializedName("4_1_8")
    private boolean $418;
    @SerializedName("4_1_5")
    private boolean $415;
    @SerializedName("4_1_6")
    private boolean $416;
    @SerializedName("2_1_1")
    private boolean $211;
    @SerializedName("2_1_2")
    private boolean $212;
    @SerializedName("2_1_3")
    private boolean $213;
    @SerializedName("2_1_4")
    private boolean $214;
    @SerializedName("2_1_5")
    private boolean $215;
    @SerializedName("4_2_1")
    private boolean $421;
    @SerializedName("4_2_2")
    private boolean $422;

    /**
     * Each flag comes back from a single byte: readByte() != 0 turns the 1 written for true into
     * true and the 0 for false into false. The calls follow writeToParcel one for one, including
     * the readInt for status after the eleventh flag, so a new field must be added at the same
     * position on both sides.
     */
    protected HighTechTabOpenStatusResponse(Parcel in) {
        $2 = in.readByte() != 0;
        $4 = in.readByte() != 0;
        $5 = in.readByte() != 0;
        $21 = in.readByte() != 0;
        $513 = in.readByte() != 0;
        $42 = in.readByte() != 0;
        $512 = in.readByte() != 0;
        $41 = in.readByte() != 0;
        $511 = in.readByte() != 0;
        $515 = in.readByte() != 0;
        $514 = in.readByte() != 0;
        status = in.readInt();
        $51 = in.readByte() != 0;
        $413 = in.readByte() != 0;
        $414 = in.readByte() != 0;
        $411 = in.readByte() != 0;
        $412 = in.readByte() != 0;
        $417 = in.readByte() != 0;
        $418 = in.readByte() != 0;
        $415 = in.readByte() != 0;
        $416 = in.readByte() != 0;
        $211 = in.readByte() != 0;
        $212 = in.readByte() != 0;
        $213 = in.readByte() != 0;
        $214 = in.readByte() != 0;
        $215 = in.readByte() != 0;
        $421 = in.readByte() != 0;
        $422 = in.readByte() != 0;
    }

    /**
     * isTab2Open, isTab4Open and isTab5Open return the flags bound to keys "2", "4" and "5". Their
     * setters keep the set$N form, so getter and setter names differ in shape.
     */
    public boolean isTab2Open() {
        return $2;
    }

    public void set$2(boolean $2) {
        this.$2 = $2;
    }

    public boolean isTab4Open() {
        return $4;
    }

    public void set$4(boolean $4) {
        this.$4 = $4;
    }

    public boolean isTab5Open() {
        return $5;
    }

    public void set$5(boolean $5) {
        this.$5 = $5;
    }

    /**
     * The remaining getters put an is prefix before the field name, e.g. is$21 for key "2_1".
     */
    public boolean is$21() {
        return $21;
    }

    public void set$21(boolean $21) {
        this.$21 = $21;
    }

    public boolean is$513() {
        return $513;
    }

    public void set$513(boolean $513) {
        this.$513 = $513;
    }

    public boolean is$42() {
        return $42;
    }

    public void set$42(boolean $42) {
        this.$42 = $42;
    }

    public boolean is$512() {
        return $512;
    }

    public void set$512(boolean $512) {
        this.$512 = $512;
    }

    public boolean is$41() {
        return $41;
    }

    public void set$41(boolean $41) {
        this.$41 = $41;
    }

    public boolean is$511() {
        return $511;
    }

    public void set$511(boolean $511) {
        this.$511 = $511;
    }

    public boolean is$515() {
        return $515;
    }

    public void set$515(boolean $515) {
        this.$515 = $515;
    }

    public boolean is$514() {
        return $514;
    }

    public void set$514(boolean $514) {
        this.$514 = $514;
    }

    /**
     * Returns status as parsed. Its value is not checked or interpreted anywhere in this class.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean is$51() {
        return $51;
    }

    public void set$51(boolean $51) {
        this.$51 = $51;
    }

    public boolean is$413() {
        return $413;
    }

    public void set$413(boolean $413) {
        this.$413 = $413;
    }

    public boolean is$414() {
        return $414;
    }

    public void set$414(boolean $414) {
        this.$414 = $414;
    }

    public boolean is$411() {
        return $411;
    }

    public void set$411(boolean $411) {
        this.$411 = $411;
    }

    public boolean is$412() {
        return $412;
    }

    public void set$412(boolean $412) {
        this.$412 = $412;
    }

    public boolean is$417() {
        return $417;
    }

    public void set$417(boolean $417) {
        this.$417 = $417;
    }

    public boolean is$418() {
        return $418;
    }

    public void set$418(boolean $418) {
        this.$418 = $418;
    }

    public boolean is$415() {
        return $415;
    }

    public void set$415(boolean $415) {
        this.$415 = $415;
    }

    public boolean is$416() {
        return $416;
    }

    public void set$416(boolean $416) {
        this.$416 = $416;
    }

    public boolean is$211() {
        return $211;
    }

    public void set$211(boolean $211) {
        this.$211 = $211;
    }

    public boolean is$212() {
        return $212;
    }

    public void set$212(boolean $212) {
        this.$212 = $212;
    }

    public boolean is$213() {
        return $213;
    }

    public void set$213(boolean $213) {
        this.$213 = $213;
    }

    public boolean is$214() {
        return $214;
    }

    public void set$214(boolean $214) {
        this.$214 = $214;
    }

    public boolean is$215() {
        return $215;
    }

    public void set$215(boolean $215) {
        this.$215 = $215;
    }

    public boolean is$421() {
        return $421;
    }

    public void set$421(boolean $421) {
        this.$421 = $421;
    }

    public boolean is$422() {
        return $422;
    }

    public void set$422(boolean $422) {
        this.$422 = $422;
    }

    /**
     * Android finds this public static final field by the name CREATOR when unparceling.
     * createFromParcel delegates to the protected constructor, and newArray returns a null-filled
     * array of the given size.
     */
    public static final Creator<HighTechTabOpenStatusResponse> CREATOR = new Creator<HighTechTabOpenStatusResponse>() {
        @Override
        public HighTechTabOpenStatusResponse createFromParcel(Parcel in) {
            return new HighTechTabOpenStatusResponse(in);
        }

        @Override
        public HighTechTabOpenStatusResponse[] newArray(int size) {
            return new HighTechTabOpenStatusResponse[size];
        }
    };

    @Override
    public String toString() {
        // Prints fields by their $ names, not their JSON keys, in declaration order, e.g. $21=true
        // for key "2_1".
        return "HighTechTabOpenStatusResponse{" +
                "$2=" + $2 +
                ", $4=" + $4 +
                ", $5=" + $5 +
                ", $21=" + $21 +
                ", $513=" + $513 +
                ", $42=" + $42 +
                ", $512=" + $512 +
                ", $41=" + $41 +
                ", $511=" + $511 +
                ", $515=" + $515 +
                ", $514=" + $514 +
                ", status=" + status +
                ", $51=" + $51 +
                ", $413=" + $413 +
                ", $414=" + $414 +
                ", $411=" + $411 +
                ", $412=" + $412 +
                ", $417=" + $417 +
                ", $418=" + $418 +
                ", $415=" + $415 +
                ", $416=" + $416 +
                ", $211=" + $211 +
                ", $212=" + $212 +
                ", $213=" + $213 +
                ", $214=" + $214 +
                ", $215=" + $215 +
                ", $421=" + $421 +
                ", $422=" + $422 +
                '}';
    }

    @Override
    public int describeContents() {
        // Only bytes and an int are written and no file descriptors, so the contents mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is stored as byte 1 for true and 0 for false. For example, $2 = true writes
        // 1, and the constructor reads it back as true.
        dest.writeByte((byte) ($2 ? 1 : 0));
        dest.writeByte((byte) ($4 ? 1 : 0));
        dest.writeByte((byte) ($5 ? 1 : 0));
        dest.writeByte((byte) ($21 ? 1 : 0));
        dest.writeByte((byte) ($513 ? 1 : 0));
        dest.writeByte((byte) ($42 ? 1 : 0));
        dest.writeByte((byte) ($512 ? 1 : 0));
        dest.writeByte((byte) ($41 ? 1 : 0));
        dest.writeByte((byte) ($511 ? 1 : 0));
        dest.writeByte((byte) ($515 ? 1 : 0));
        dest.writeByte((byte) ($514 ? 1 : 0));
        // status goes in as a full int at this fixed slot, between $514 and $51, matching the
        // readInt in the constructor.
        dest.writeInt(status);
        dest.writeByte((byte) ($51 ? 1 : 0));
        dest.writeByte((byte) ($413 ? 1 : 0));
        dest.writeByte((byte) ($414 ? 1 : 0));
        dest.writeByte((byte) ($411 ? 1 : 0));
        dest.writeByte((byte) ($412 ? 1 : 0));
        dest.writeByte((byte) ($417 ? 1 : 0));
        dest.writeByte((byte) ($418 ? 1 : 0));
        dest.writeByte((byte) ($415 ? 1 : 0));
        dest.writeByte((byte) ($416 ? 1 : 0));
        dest.writeByte((byte) ($211 ? 1 : 0));
        dest.writeByte((byte) ($212 ? 1 : 0));
        dest.writeByte((byte) ($213 ? 1 : 0));
        dest.writeByte((byte) ($214 ? 1 : 0));
        dest.writeByte((byte) ($215 ? 1 : 0));
        dest.writeByte((byte) ($421 ? 1 : 0));
        // $422 closes both sequences. A write added here without a matching read at the end of the
        // constructor leaves the Parcel position short, throwing off whatever is read after this
        // object.
        dest.writeByte((byte) ($422 ? 1 : 0));
    }
}
