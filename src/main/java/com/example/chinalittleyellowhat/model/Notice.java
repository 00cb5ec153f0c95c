/*
 * Carries one class notice (title, content, creation time and two image-list texts) and can cross
 * component boundaries through a Parcel. The two image fields stay as the raw strings the server
 * sent. Turning them into lists is left to whoever reads them.
 */
package com.example.chinalittleyellowhat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班级通知；thumb 与 orgimg 是图片地址的 JSON 数组文本（缩略图与原图）
 */
public class Notice implements Parcelable {
    private String id;
    private String title;
    private String content;
    private String create;
    private String thumb;
    private String orgimg;

    public Notice(String id, String title, String content, String create, String thumb, String orgimg) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.create = create;
        this.thumb = thumb;
        this.orgimg = orgimg;
    }


    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getCreate() { return create; }

    public String getThumb() { return thumb; }

    public String getOrgimg() { return orgimg; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public Notice(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order is the wire format. Adding a field means appending it here and adding a
        // matching readString at the same position in the Parcel constructor.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(create);
        dest.writeString(thumb);
        dest.writeString(orgimg);
    }

    /**
     * Lets the framework rebuild Notice objects and arrays from a Parcel, for example when a
     * notice travels as an Intent extra.
     */
    public static final Parcelable.Creator<Notice> CREATOR = new Parcelable.Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel source) {
            return new Notice(source);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}
