/*
 * Holds static state shared by all code in the process: a public map of string keys to Notice
 * lists, a current Notice list and a Boolean update flag.
 */
package com.example.chinalittleyellowhat.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoticeModel {
    public static Map<String, ArrayList<Notice>> noticeMap = new HashMap<>();
    private static ArrayList<Notice> noticeList = new ArrayList<Notice>();
    private static Boolean isNoticeUpdated = false;

    public static void setNoticeList(ArrayList<Notice> noticeList) {
        // Stores the given reference as is; a null argument makes getNoticeList return null
        // afterwards.
        NoticeModel.noticeList = noticeList;
    }

    public static ArrayList<Notice> getNoticeList() {
        return NoticeModel.noticeList;
    }

    public static void setIsNoticeUpdated(Boolean isNoticeUpdated) {
        NoticeModel.isNoticeUpdated = isNoticeUpdated;
    }

    public static Boolean getIsNoticeUpdated() {
        return NoticeModel.isNoticeUpdated;
    }
}
