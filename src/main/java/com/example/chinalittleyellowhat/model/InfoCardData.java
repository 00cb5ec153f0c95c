/*
 * Holds one record of fifteen string fields (age, body measurements, vital signs, symptoms,
 * medication details, allergy history, a head image url, a last time value and an id) and
 * implements Parcelable so it can travel inside an Android Parcel. writeToParcel writes the fields
 * in declaration order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two must stay aligned. Outside parceling, fields are set through the
 * full constructor or the individual setters.
 */
package com.example.chinalittleyellowhat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoCardData implements Parcelable {
    /**
     * Every value, including numbers such as age and readings, is held as a string, so no range or
     * unit check happens here.
     */
    private String age; // 年龄
    private String height; // 身高
    private String weight; // 体重
    private String heart_rate; // 心率
    private String blood_pressure; // 血压
    private String blood_sugar; // 血糖
    private String breathing; // 呼吸
    private String symptoms; // 病症
    private String medication; // 在服药物
    private String medication_mode; // 服药方式
    private String medication_time; // 服药时间
    private String allergic_history; // 过敏史
    private String headImageUrl;
    private String lastTime;
    private String id;


    /**
     * Leaves every field null; a Parcel round trip keeps those nulls, since writeString accepts
     * null and readString returns it.
     */
    public InfoCardData() {

    }

    // 有参构造方法
    public InfoCardData(String age, String height, String weight, String heart_rate, String blood_pressure,
                        String blood_sugar, String breathing, String symptoms, String medication, String medication_mode,
                        String medication_time, String allergic_history, String headImageUrl, String lastTime, String id) {
        // Parameters follow field declaration order; with fifteen same-typed strings, swapped
        // arguments still compile, so check the order at call sites.
        super();
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.heart_rate = heart_rate;
        this.blood_pressure = blood_pressure;
        this.blood_sugar = blood_sugar;
        this.breathing = breathing;
        this.symptoms = symptoms;
        this.medication = medication;
        this.medication_mode = medication_mode;
        this.medication_time = medication_time;
        this.allergic_history = allergic_history;
        this.headImageUrl = headImageUrl;
        this.lastTime = lastTime;
        this.id = id;
    }

    // age
    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    //height
    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {return height; }

    //weight
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight() {return weight; }

    // heart_rate
    public void setHeart_rate(String heart_rate) {
        this.heart_rate = heart_rate;
    }

    public String getHeart_rate() {return heart_rate; }

    // blood_pressure
    public void setBlood_pressure(String blood_pressure) { this.blood_pressure = blood_pressure; }

    public String getBlood_pressure() {return blood_pressure; }

    // blood_sugar
    public void setBlood_sugar(String blood_sugar) { this.blood_sugar = blood_sugar; }

    public String getBlood_sugar() {return blood_sugar; }

    // breathing
    public void setBreathing(String breathing) { this.breathing = breathing; }

    public String getBreathing() {return breathing; }

    // symptoms
    public void setSymptoms(String symptoms) { this.symptoms = symptoms; }

    public String getSymptoms() {return symptoms; }

    // medication
    public void setMedication(String medication) {
        this.medication = medication;
    }

    public String getMedication() {return medication; }

    // medication_mode
    public void setMedication_mode(String medication_mode) { this.medication_mode = medication_mode; }

    public String getMedication_mode() {return medication_mode; }

    // medication_time
    public void setMedication_time(String medication_time) { this.medication_time = medication_time; }

    public String getMedication_time() {return medication_time; }

    // allergic_history
    public void setAllergic_history(String allergic_history) { this.allergic_history = allergic_history; }

    public String getAllergic_history() {return allergic_history; }

    // headImageUrl
    public void setHeadImageUrl(String headImageUrl) { this.headImageUrl = headImageUrl; }

    public String getHeadImageUrl() {return headImageUrl; }

    // lastTime
    public void setLastTime(String lastTime) { this.lastTime = lastTime; }

    public String getLastTime() {return lastTime; }

    // id
    public void setId(String id) { this.id = id; }

    public String getId() {return id; }

    //for Parcelable
    @Override
    public int describeContents() {
        // Zero means the written data holds no file descriptors, which fits since only strings are
        // written.
        return 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; Parcel strings carry no
     * names, so changing one method without the other shifts later values, e.g. a swapped
     * height/weight read makes a 170 height come back as weight.
     */
    public InfoCardData(Parcel in){
        this.age = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.heart_rate = in.readString();
        this.blood_pressure = in.readString();
        this.blood_sugar = in.readString();
        this.breathing = in.readString();
        this.symptoms = in.readString();
        this.medication = in.readString();
        this.medication_mode = in.readString();
        this.medication_time = in.readString();
        this.allergic_history = in.readString();
        this.headImageUrl = in.readString();
        this.lastTime = in.readString();
        this.id = in.readString();
    }
    /**
     * Writes the fifteen fields in declaration order; flags is not consulted, as plain strings
     * need no special handling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(age);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(heart_rate);
        dest.writeString(blood_pressure);
        dest.writeString(blood_sugar);
        dest.writeString(breathing);
        dest.writeString(symptoms);
        dest.writeString(medication);
        dest.writeString(medication_mode);
        dest.writeString(medication_time);
        dest.writeString(allergic_history);
        dest.writeString(headImageUrl);
        dest.writeString(lastTime);
        dest.writeString(id);
    }
    /**
     * The framework finds this public static final field by the name CREATOR to rebuild instances,
     * so its name and modifiers must stay.
     */
    public static final Parcelable.Creator<InfoCardData> CREATOR = new Parcelable.Creator<InfoCardData>(){
        @Override
        public InfoCardData createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes fifteen strings from the
            // parcel's current position.
            return new InfoCardData(source);
        }
        @Override
        public InfoCardData[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, used when a parcel holds
            // an array of these records.
            return new InfoCardData[size];
        }
    };
}
