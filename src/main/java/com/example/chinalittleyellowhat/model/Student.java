/*
 * Pairs a student's id with their name, and can travel between components through a Parcel.
 */
package com.example.chinalittleyellowhat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班级里的学生；Parcelable，以便把选中的学生带回发布点评页
 */
public class Student implements Parcelable {
    private String id;
    private String name;

    public Student(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads id and then name, the order writeToParcel writes them. Both are strings, so a mismatch
     * would swap them without raising any error.
     */
    public Student(Parcel in) {
        this(in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<Student> CREATOR = new Parcelable.Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel source) {
            return new Student(source);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
}
