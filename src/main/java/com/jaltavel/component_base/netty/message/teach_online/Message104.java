/*
 * Carries one received teaching-session payload whose fields Gson binds to JSON keys, and which
 * can also pass between Android components as a Parcelable. writeToParcel flattens all thirty-two
 * fields in one fixed sequence. The Parcel constructor, reached through CREATOR, reads them back
 * in that same sequence, so the two lists must stay aligned field for field. The other methods are
 * plain accessors over the private fields declared at the end of the class, plus a toString that
 * prints every field.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

import java.util.List;

/**
 * 直播详情
 */
@Receive
public class Message104 implements Parcelable {

    /**
     * Rebuilds an instance by reading each value in exactly the order writeToParcel wrote it. A
     * Parcel stores no field names, so one read taken out of turn, such as readInt where a String
     * was written, shifts every later value and gives wrong data or an exception. A new field
     * needs its read here and its write in writeToParcel at the same position.
     */
    protected Message104(Parcel in) {
        interfaceX = in.readString();
        opType = in.readString();
        signalKey = in.readString();
        userId = in.readInt();
        teachingId = in.readInt();
        title = in.readString();
        desc = in.readString();
        teachingAsk = in.readString();
        teachingInteract = in.readString();
        teachingAnalyze = in.readString();
        teachingSign = in.readString();
        teachingLocation = in.readString();
        teachingBegin = in.readString();
        teachingVoice = in.readString();
        // The boolean travels as a single byte, and any non-zero byte reads as true, which matches
        // the 1 or 0 written for teacherJoin.
        teacherJoin = in.readByte() != 0;
        chipId = in.readInt();
        chipName = in.readString();
        chipTag = in.readString();
        pgnUrl = in.readString();
        chipIndex = in.readInt();
        chipCount = in.readInt();
        fen = in.readString();
        from = in.readInt();
        to = in.readInt();
        onlineUser = in.readInt();
        totalUser = in.readInt();
        likeCount = in.readInt();
        cardCount = in.readInt();
        // createStringArrayList pairs with writeStringList, so a graphs list that was null when
        // written comes back as null, not as an empty list.
        graphs = in.createStringArrayList();
        teachingLive = in.readInt();
        studentId = in.readString();
        studentName = in.readString();
    }

    /**
     * Android finds this object by the exact field name CREATOR when it unparcels the class, so it
     * must stay public, static and named this way.
     */
    public static final Creator<Message104> CREATOR = new Creator<Message104>() {
        @Override
        public Message104 createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which expects the parcel to be positioned at
            // the first value written by writeToParcel.
            return new Message104(in);
        }

        @Override
        public Message104[] newArray(int size) {
            // Allocates an array with size slots, all null, for the framework to fill.
            return new Message104[size];
        }
    };

    /**
     * getteachingLocation and setteachingLocation further down read and write this same
     * teachingLocation field, so a change made through either spelling is seen by the other.
     */
    public String getTeachingLocation() {
        return teachingLocation;
    }

    public void setTeachingLocation(String teachingLocation) {
        this.teachingLocation = teachingLocation;
    }

    public String getTeachingVoice() {
        return teachingVoice;
    }

    public void setTeachingVoice(String teachingVoice) {
        this.teachingVoice = teachingVoice;
    }

    /**
     * Must write the fields in the same order the Parcel constructor reads them. flags is never
     * consulted, so the output is identical for every flag value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(interfaceX);
        dest.writeString(opType);
        dest.writeString(signalKey);
        dest.writeInt(userId);
        dest.writeInt(teachingId);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(teachingAsk);
        dest.writeString(teachingInteract);
        dest.writeString(teachingAnalyze);
        dest.writeString(teachingSign);
        dest.writeString(teachingLocation);
        dest.writeString(teachingBegin);
        dest.writeString(teachingVoice);
        // teacherJoin is encoded as 1 or 0 because Parcel writes it here as a byte, and the
        // constructor reads it back with != 0.
        dest.writeByte((byte) (teacherJoin ? 1 : 0));
        dest.writeInt(chipId);
        dest.writeString(chipName);
        dest.writeString(chipTag);
        dest.writeString(pgnUrl);
        dest.writeInt(chipIndex);
        dest.writeInt(chipCount);
        dest.writeString(fen);
        dest.writeInt(from);
        dest.writeInt(to);
        dest.writeInt(onlineUser);
        dest.writeInt(totalUser);
        dest.writeInt(likeCount);
        dest.writeInt(cardCount);
        // writeStringList records the list length before the strings, so a null graphs list
        // round-trips as null.
        dest.writeStringList(graphs);
        dest.writeInt(teachingLive);
        dest.writeString(studentId);
        dest.writeString(studentName);
    }

    /**
     * Returns 0 because no field holds a file descriptor or any other special object that would
     * need flagging.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(int teachingId) {
        this.teachingId = teachingId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTeachingAsk() {
        return teachingAsk;
    }

    public void setTeachingAsk(String teachingAsk) {
        this.teachingAsk = teachingAsk;
    }

    public String getTeachingInteract() {
        return teachingInteract;
    }

    public void setTeachingInteract(String teachingInteract) {
        this.teachingInteract = teachingInteract;
    }

    public String getTeachingAnalyze() {
        return teachingAnalyze;
    }

    public void setTeachingAnalyze(String teachingAnalyze) {
        this.teachingAnalyze = teachingAnalyze;
    }

    public String getTeachingSign() {
        return teachingSign;
    }

    public void setTeachingSign(String teachingSign) {
        this.teachingSign = teachingSign;
    }

    /**
     * Same field as getTeachingLocation above; both getters always return the same value.
     */
    public String getteachingLocation() {
        return teachingLocation;
    }

    public void setteachingLocation(String teachingLocation) {
        this.teachingLocation = teachingLocation;
    }

    public String getTeachingBegin() {
        return teachingBegin;
    }

    public void setTeachingBegin(String teachingBegin) {
        this.teachingBegin = teachingBegin;
    }

    public boolean isTeacherJoin() {
        return teacherJoin;
    }

    public void setTeacherJoin(boolean teacherJoin) {
        this.teacherJoin = teacherJoin;
    }

    public int getChipId() {
        return chipId;
    }

    public void setChipId(int chipId) {
        this.chipId = chipId;
    }

    public String getChipName() {
        return chipName;
    }

    public void setChipName(String chipName) {
        this.chipName = chipName;
    }

    public String getChipTag() {
        return chipTag;
    }

    public void setChipTag(String chipTag) {
        this.chipTag = chipTag;
    }

    public String getPgnUrl() {
        return pgnUrl;
    }

    public void setPgnUrl(String pgnUrl) {
        this.pgnUrl = pgnUrl;
    }

    public int getChipIndex() {
        return chipIndex;
    }

    public void setChipIndex(int chipIndex) {
        this.chipIndex = chipIndex;
    }

    public int getChipCount() {
        return chipCount;
    }

    public void setChipCount(int chipCount) {
        this.chipCount = chipCount;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public int getOnlineUser() {
        return onlineUser;
    }

    public void setOnlineUser(int onlineUser) {
        this.onlineUser = onlineUser;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows in this object and
     * in the next writeToParcel.
     */
    public List<String> getGraphs() {
        return graphs;
    }

    /**
     * Keeps the caller's list reference as it is, so later edits the caller makes to that list
     * also change this message.
     */
    public void setGraphs(List<String> graphs) {
        this.graphs = graphs;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public int getTeachingLive() {
        return teachingLive;
    }

    public void setTeachingLive(int teachingLive) {
        this.teachingLive = teachingLive;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    @Override
    public String toString() {
        // String values are wrapped in single quotes and numbers and booleans are not, so a null
        // title prints as 'null' while a zero chipId prints as 0; graphs prints through the list's
        // own toString.
        return "Message104{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId=" + userId +
                ", teachingId=" + teachingId +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", teachingAsk='" + teachingAsk + '\'' +
                ", teachingInteract='" + teachingInteract + '\'' +
                ", teachingAnalyze='" + teachingAnalyze + '\'' +
                ", teachingSign='" + teachingSign + '\'' +
                ", teachingLocation='" + teachingLocation + '\'' +
                ", teachingBegin='" + teachingBegin + '\'' +
                ", teachingVoice='" + teachingVoice + '\'' +
                ", teacherJoin=" + teacherJoin +
                ", chipId=" + chipId +
                ", chipName='" + chipName + '\'' +
                ", chipTag='" + chipTag + '\'' +
                ", pgnUrl='" + pgnUrl + '\'' +
                ", chipIndex=" + chipIndex +
                ", chipCount=" + chipCount +
                ", fen='" + fen + '\'' +
                ", from=" + from +
                ", to=" + to +
                ", onlineUser=" + onlineUser +
                ", totalUser=" + totalUser +
                ", likeCount=" + likeCount +
                ", cardCount=" + cardCount +
                ", graphs=" + graphs +
                ", teachingLive=" + teachingLive +
                ", studentId='" + studentId + '\'' +
                ", studentName='" + studentName + '\'' +
                '}';
    }

    /**
     * Gson reads and writes this field under the JSON key interface, which is a Java keyword and
     * cannot be a field name.
     */
    @SerializedName("interface")
    private String interfaceX;
    private String opType;
    private String signalKey;
    /**
     * A key missing from the JSON leaves an int at 0, a boolean at false and a String or list at
     * null.
     */
    private int userId;
    private int teachingId;
    private String title;
    private String desc;
    private String teachingAsk;
    private String teachingInteract;
    private String teachingAnalyze;
    private String teachingSign;
    private String teachingLocation;
    private String teachingBegin;
    private String teachingVoice;
    /**
     * Gson expects a JSON boolean for this key; if the key is absent the field stays false, and
     * the parcel then carries 0.
     */
    private boolean teacherJoin;
    private int chipId;
    private String chipName;
    private String chipTag;
    private String pgnUrl;
    private int chipIndex;
    private int chipCount;
    /**
     * The annotation names the same key as the field, so this field can be renamed in Java without
     * changing the JSON key.
     */
    @SerializedName("fen")
    private String fen;
    private int from;
    private int to;
    private int onlineUser;
    private int totalUser;
    private int likeCount;
    private int cardCount;
    /**
     * Filled from a JSON array of strings; when the key is absent it stays null, and writeToParcel
     * then writes a null list.
     */
    private List<String> graphs;
    @SerializedName("teachingLive")
    private int teachingLive;

    @SerializedName("studentId")
    private String studentId;
    @SerializedName("studentName")
    private String studentName;
}
