/*
 * Holds one school notice for display, pairing an int image resource id with title, text, date and
 * author strings. Values are fixed at construction and exposed through getters.
 */
package com.example.chinalittleyellowhat.model;

/**
 * 学校通知；bitmap 是本地图片资源 id
 */
public class SchoolNoticeData {
    /**
     * An int, so it can be handed directly to methods that take a drawable resource id.
     */
    private int bitmap;
    private String title;
    private String text;
    private String date;
    private String author;

    public SchoolNoticeData(int bitmap, String title, String text, String date, String author) {
        this.bitmap = bitmap;
        this.title = title;
        this.text = text;
        this.date = date;
        this.author = author;
    }

    public int getBitmap() { return bitmap; }

    public String getTitle() { return title; }

    public String getText() { return text; }

    public String getDate() { return date; }

    public String getAuthor() { return author; }
}
