/*
 * Holds static attendance state shared by all code in the process: a public map from string keys
 * to lists of string-to-string maps, a current list of such maps and a Boolean update flag, each
 * replaced or read directly.
 */
package com.example.chinalittleyellowhat.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentAttendanceModel {
    public static Map<String, List<Map<String,String>>> studentAttendanceMap = new HashMap<>();
    /**
     * Each element is a map of string keys to string values; this class fixes no key names.
     */
    private static List<Map<String, String>> studentAttendanceList = new ArrayList<>();
    private static Boolean isAttendanceUpdated = false;

    public static void setStudentAttendanceList(List<Map<String, String>> studentAttendanceList) {
        StudentAttendanceModel.studentAttendanceList = studentAttendanceList;
    }

    public static List<Map<String, String>> getStudentAttendanceList() {
        return StudentAttendanceModel.studentAttendanceList;
    }

    public static void setIsAttendanceUpdated(Boolean isAttendanceUpdated) {
        StudentAttendanceModel.isAttendanceUpdated = isAttendanceUpdated;
    }

    public static Boolean getIsAttendanceUpdated() {
        return StudentAttendanceModel.isAttendanceUpdated;
    }
}
