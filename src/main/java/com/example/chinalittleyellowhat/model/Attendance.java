/*
 * Holds one attendance row as parsed by the attendance list task: the student's id and name, plus
 * entry and exit times kept as the server's strings.
 */
package com.example.chinalittleyellowhat.model;

/**
 * 今日考勤的一行：学生与进出校时间；inTime 为空表示未签到
 */
public class Attendance {
    private String id;
    private String name;
    private String inTime;
    private String outTime;

    public Attendance(String id, String name, String inTime, String outTime) {
        this.id = id;
        this.name = name;
        this.inTime = inTime;
        this.outTime = outTime;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getInTime() { return inTime; }

    public String getOutTime() { return outTime; }
}
