/*
 * Carries one teacher comment about a student, with its creation time as text, and can be passed
 * between Android components through a Parcel. The reader relies only on position, so
 * writeToParcel and the Parcel constructor must handle the five strings in the same order.
 */
package com.example.chinalittleyellowhat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学生点评；Parcelable，以便传给详情页
 */
public class Comment implements Parcelable {
    private String id;
    private String teachername;
    private String studentname;
    private String content;
    private String create;

    public Comment(String id, String teachername, String studentname, String content, String create) {
        this.id = id;
        this.teachername = teachername;
        this.studentname = studentname;
        this.content = content;
        this.create = create;
    }


    public String getTeachername() { return teachername; }

    public String getStudentname() { return studentname; }

    public String getContent() { return content; }

    public String getCreate() { return create; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public Comment(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. Swapping two lines here without also swapping them in the
        // Parcel constructor would silently exchange those fields on the receiving side.
        dest.writeString(id);
        dest.writeString(teachername);
        dest.writeString(studentname);
        dest.writeString(content);
        dest.writeString(create);
    }

    /**
     * Required by the Parcelable contract. The framework looks up this field by the name CREATOR
     * to rebuild Comment objects and arrays.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
