/*
 * Carries string fields describing one hospital entry: a picture string, name, introduction,
 * distance, location, level, telephone and a list of image ids. One constructor fills all of
 * these, another fills only the first four, and each of them also has a plain setter and getter
 * pair for later changes.
 */
package com.example.chinalittleyellowhat.model;

import java.util.ArrayList;

public class AidData {

    private String bitmap;// 医院头像
    private String hospitalName; // 医院名称
    private String introduction; // 医院简介
    /**
     * Distance is kept as text, so no unit or numeric form is enforced here.
     */
    private String distance; // 医院距离
    private String location; // 医院位置
    private String level; // 医院级别
    private String tel;
    private ArrayList<String> urlImgList;
    private ArrayList<String> idImgList; // 图片ID


    // 无参构造方法
    public AidData() {

    }

    // 有参构造方法
    public AidData(String bitmap, String hospitalName, String introduction,
                   String distance, String location, String level, String tel,ArrayList<String> idImgList) {
        super();
        this.bitmap = bitmap;
        this.hospitalName = hospitalName;
        this.introduction = introduction;
        this.distance = distance;
        this.location = location;
        this.level = level;
        this.tel = tel;
        // The list reference is stored as given, so the caller and this object share the same
        // list.
        this.idImgList = idImgList;
    }
    /**
     * Shorter form: location, level, tel and idImgList stay null until their setters run, so their
     * getters return null.
     */
    public AidData(String bitmap, String hospitalName, String introduction,
                   String distance) {
        super();
        this.bitmap = bitmap;
        this.hospitalName = hospitalName;
        this.introduction = introduction;
        this.distance = distance;
    }

    // 头像
    public void setBitmap(String bitmap){
        this.bitmap = bitmap;
    }
    public String getBitmap(){
        return bitmap;
    }

    // 医院名称
    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    // 简介
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    // distance
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }

    // location
    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    // hospital level
    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    /**
     * The telephone value is stored as text exactly as given, with no format check.
     */
    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }

    // pictureList
    public void setIdImgList(ArrayList<String> idImgList) {
        this.idImgList = idImgList;
    }

    public ArrayList<String> getIdImgList() {
        return idImgList;
    }
}
