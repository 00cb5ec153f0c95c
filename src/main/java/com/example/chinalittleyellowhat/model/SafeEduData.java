/*
 * Holds one safety-education article for display: cover image location, title, body text, date and
 * author. All are strings set once in the constructor and read through getters.
 */
package com.example.chinalittleyellowhat.model;

/**
 * 安全教育文章；bitmap 是封面图片地址
 */
public class SafeEduData {
    /**
     * A string location, unlike SchoolNoticeData, where the field of the same name is an int
     * resource id.
     */
    private String bitmap;
    private String title;
    private String text;
    private String date;
    private String author;

    public SafeEduData(String bitmap, String title, String text, String date, String author) {
        this.bitmap = bitmap;
        this.title = title;
        this.text = text;
        this.date = date;
        this.author = author;
    }

    public String getBitmap() { return bitmap; }

    public String getTitle() { return title; }

    public String getText() { return text; }

    public String getDate() { return date; }

    public String getAuthor() { return author; }
}
