/*
 * Holds static state shared by all code in the process: a public map of string keys to Homework
 * lists, a current Homework list and a Boolean update flag.
 */
package com.example.chinalittleyellowhat.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeWorkModel {
    public static Map<String, ArrayList<Homework>> homeworkMap = new HashMap<>();
    private static ArrayList<Homework> homeworkList = new ArrayList<Homework>();
    private static Boolean isHomeWorkUpDated = false;
    /**
     * The flag is a boxed Boolean, so passing null stores null, and unboxing the getter's result
     * in a condition would then throw NullPointerException.
     */
    public static void setIsHomeWorkUpDated(Boolean isHomeWorkUpDated) {
        HomeWorkModel.isHomeWorkUpDated = isHomeWorkUpDated;
    }

    public static Boolean getIsHomeWorkUpDated() {
        return HomeWorkModel.isHomeWorkUpDated;
    }

    public static void setHomeworkList(ArrayList<Homework> homeworkList) {
        HomeWorkModel.homeworkList = homeworkList;
    }

    public static ArrayList<Homework> getHomeworkList() {
        return HomeWorkModel.homeworkList;
    }
}
