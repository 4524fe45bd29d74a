package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A QR code of the scan pages: of type "url" (data: the image's address) until it is saved, then
 * "local" (data: the image's path).
 */
public class QrCodeInfo implements Parcelable {
    private String type;
    private String data;

    public QrCodeInfo() {
    }

    protected QrCodeInfo(Parcel in) {
        type = in.readString();
        data = in.readString();
    }

    public static final Creator<QrCodeInfo> CREATOR = new Creator<QrCodeInfo>() {
        @Override
        public QrCodeInfo createFromParcel(Parcel in) {
            return new QrCodeInfo(in);
        }

        @Override
        public QrCodeInfo[] newArray(int size) {
            return new QrCodeInfo[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(data);
    }
}
