/*
 * Holds one text message, one integer image id and a list of integer image ids, filled either
 * through the three-argument constructor or through the paired setters and read back by the
 * getters.
 */
package com.example.chinalittleyellowhat.model;

import java.util.ArrayList;

public class AboutData {

    private String textMessage; // 文字消息内容
    private int imgId; // 图片Id
    private ArrayList<Integer> picList; // 图片列表
    // 无参构造方法
    public AboutData() {

    }

    // 有参构造方法
    public AboutData(String textMessage, int imgId, ArrayList<Integer> imgList) {
        super();
        this.textMessage = textMessage;
        this.imgId = imgId;
        // Stores the caller's list reference itself, not a copy, so later changes to that list
        // show through getPicList.
        this.picList = imgList;
    }

    // text
    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }

    public String getTextMessage() {
        return textMessage;
    }

    // imgId
    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getImgId() {
        return imgId;
    }

    // pic
    public void setPicList(ArrayList<Integer> picList) {
        this.picList = picList;
    }

    public ArrayList<Integer> getPicList() {
        return picList;
    }

}
