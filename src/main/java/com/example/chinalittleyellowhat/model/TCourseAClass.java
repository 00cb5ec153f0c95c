/*
 * Pairs a course (id and name) with a class given as grade and class number, all stored as
 * strings, and can be parceled. The teacher class-selection dialog matches the course by id, and
 * matches grade and class against fixed lists of "1" to "6" and "1" to "10". Values outside those
 * lists are therefore not preselected. Unlike the other models, it has setters, so an instance can
 * be edited in place.
 */
package com.example.chinalittleyellowhat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 教师任教的一门课程与一个班级（年级 + 班）
 */
public class TCourseAClass implements Parcelable {
    private String courseId;
    private String courseName;
    private String classGrade;
    private String clazz;

    public TCourseAClass(String courseId, String courseName, String classGrade, String clazz) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.classGrade = classGrade;
        this.clazz = clazz;
    }

    public String getCourseId() { return courseId; }

    public void setCourseId(String courseId) { this.courseId = courseId; }

    public String getCourseName() { return courseName; }

    public void setCourseName(String courseName) { this.courseName = courseName; }

    public String getClassGrade() { return classGrade; }

    public void setClassGrade(String classGrade) { this.classGrade = classGrade; }

    public String getClazz() { return clazz; }

    public void setClazz(String clazz) { this.clazz = clazz; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads course id, course name, grade and class, in the same order writeToParcel writes them.
     */
    public TCourseAClass(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeString(classGrade);
        dest.writeString(clazz);
    }

    /**
     * Framework hook for rebuilding instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<TCourseAClass> CREATOR = new Parcelable.Creator<TCourseAClass>() {
        @Override
        public TCourseAClass createFromParcel(Parcel source) {
            return new TCourseAClass(source);
        }

        @Override
        public TCourseAClass[] newArray(int size) {
            return new TCourseAClass[size];
        }
    };
}
