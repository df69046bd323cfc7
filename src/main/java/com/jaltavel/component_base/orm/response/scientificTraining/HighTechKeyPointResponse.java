/*
 * Holds one record parsed from JSON through Gson @SerializedName keys and lets it pass between
 * Android components as a Parcelable. writeToParcel flattens the fields into a Parcel, and the
 * protected constructor, reached through CREATOR, reads them back in the same fixed order, so the
 * two sequences must stay in step. Thirteen fields are Strings, roleId, id, exercisesId and
 * errorId are ints, and depict is an untyped Object. The getters, setters and toString only store
 * and show values.
 */
package com.jaltavel.component_base.orm.response.scientificTraining;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HighTechKeyPointResponse implements Parcelable {

    @SerializedName("control")
    private String control;
    /**
     * depict is declared as Object, so Gson fills it with whatever the JSON holds, such as a
     * String, Double, List or Map, and callers must check its runtime type before casting.
     */
    @SerializedName("depict")
    private Object depict;
    @SerializedName("role_id")
    private int roleId;
    @SerializedName("import_date")
    private String importDate;
    @SerializedName("steps")
    private String steps;
    @SerializedName("date")
    private String date;
    @SerializedName("type")
    private String type;
    @SerializedName("id")
    private int id;
    @SerializedName("hand")
    private String hand;
    @SerializedName("ai")
    private String ai;
    @SerializedName("judge")
    private String judge;
    @SerializedName("exercises_id")
    private int exercisesId;
    @SerializedName("error_id")
    private int errorId;
    @SerializedName("name")
    private String name;
    @SerializedName("fen")
    private String fen;
    @SerializedName("viewpoint")
    private String viewpoint;
    @SerializedName("pgn")
    private String pgn;
    @SerializedName("uuid")
    private String uuid;

    /**
     * Reads values in exactly the order writeToParcel writes them: control, roleId, importDate,
     * and onward. Parcel is positional, so if one side adds, drops or reorders a call, every later
     * read lands on the wrong slot, e.g. a readInt hitting a string's data. depict has no read
     * here and stays null.
     */
    protected HighTechKeyPointResponse(Parcel in) {
        control = in.readString();
        roleId = in.readInt();
        importDate = in.readString();
        steps = in.readString();
        date = in.readString();
        type = in.readString();
        id = in.readInt();
        hand = in.readString();
        ai = in.readString();
        judge = in.readString();
        exercisesId = in.readInt();
        errorId = in.readInt();
        name = in.readString();
        fen = in.readString();
        viewpoint = in.readString();
        pgn = in.readString();
        uuid = in.readString();
    }

    /**
     * The Parcelable contract requires this field. Android looks it up by name to rebuild
     * instances, so it must stay public, static, final and named CREATOR.
     */
    public static final Creator<HighTechKeyPointResponse> CREATOR = new Creator<HighTechKeyPointResponse>() {
        @Override
        public HighTechKeyPointResponse createFromParcel(Parcel in) {
            return new HighTechKeyPointResponse(in);
        }

        @Override
        public HighTechKeyPointResponse[] newArray(int size) {
            return new HighTechKeyPointResponse[size];
        }
    };

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public Object getDepict() {
        return depict;
    }

    /**
     * Accepts any object. depict is not among the values written to the Parcel, so a value set
     * here does not survive parceling.
     */
    public void setDepict(Object depict) {
        this.depict = depict;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getImportDate() {
        return importDate;
    }

    public void setImportDate(String importDate) {
        this.importDate = importDate;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public int getExercisesId() {
        return exercisesId;
    }

    public void setExercisesId(int exercisesId) {
        this.exercisesId = exercisesId;
    }

    public int getErrorId() {
        return errorId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getViewpoint() {
        return viewpoint;
    }

    public void setViewpoint(String viewpoint) {
        this.viewpoint = viewpoint;
    }

    public String getPgn() {
        return pgn;
    }

    public void setPgn(String pgn) {
        this.pgn = pgn;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Strings appear in single quotes, and null shows as 'null'. depict uses its own toString
        // without quotes, so a Map value prints like {k=v}.
        return "HighTechKeyPointResponse{" +
                "control='" + control + '\'' +
                ", depict=" + depict +
                ", roleId=" + roleId +
                ", importDate='" + importDate + '\'' +
                ", steps='" + steps + '\'' +
                ", date='" + date + '\'' +
                ", type='" + type + '\'' +
                ", id=" + id +
                ", hand='" + hand + '\'' +
                ", ai='" + ai + '\'' +
                ", judge='" + judge + '\'' +
                ", exercisesId=" + exercisesId +
                ", errorId=" + errorId +
                ", name='" + name + '\'' +
                ", fen='" + fen + '\'' +
                ", viewpoint='" + viewpoint + '\'' +
                ", pgn='" + pgn + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the flattened values, which holds because only
        // Strings and ints are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write pairs with the read at the same position in the constructor. writeString
        // accepts null and the matching readString returns null, so null Strings survive the round
        // trip.
        dest.writeString(control);
        dest.writeInt(roleId);
        dest.writeString(importDate);
        dest.writeString(steps);
        dest.writeString(date);
        dest.writeString(type);
        dest.writeInt(id);
        dest.writeString(hand);
        dest.writeString(ai);
        dest.writeString(judge);
        dest.writeInt(exercisesId);
        dest.writeInt(errorId);
        dest.writeString(name);
        dest.writeString(fen);
        dest.writeString(viewpoint);
        dest.writeString(pgn);
        dest.writeString(uuid);
    }
}
