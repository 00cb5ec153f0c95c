/*
 * Holds one homework item parsed from server data: its course name, content text, and creation and
 * finish times, all as strings. Values are set once in the constructor and are only read
 * afterwards.
 */
package com.example.chinalittleyellowhat.model;

/**
 * 作业：课程、内容、发布时间与完成时间
 */
public class Homework {
    private String id;
    private String coursename;
    private String content;
    private String create;
    private String finishtime;

    public Homework(String id, String coursename, String content, String create, String finishtime) {
        this.id = id;
        this.coursename = coursename;
        this.content = content;
        this.create = create;
        this.finishtime = finishtime;
    }


    public String getCoursename() { return coursename; }

    public String getContent() { return content; }

    public String getCreate() { return create; }

    public String getFinishtime() { return finishtime; }
}
