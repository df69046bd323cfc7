package com.jaltavel.component_base.orm.response.user_info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable so that the province list can travel in a dialog's arguments Bundle.
 */
public class ProvinceResponse implements Parcelable {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    protected ProvinceResponse(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public static final Creator<ProvinceResponse> CREATOR = new Creator<ProvinceResponse>() {
        @Override
        public ProvinceResponse createFromParcel(Parcel in) {
            return new ProvinceResponse(in);
        }

        @Override
        public ProvinceResponse[] newArray(int size) {
            return new ProvinceResponse[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }
}
