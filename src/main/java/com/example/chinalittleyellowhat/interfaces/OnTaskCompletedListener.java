/*
 * Single-method callback delivering an integer code and a string result.
 */
package com.example.chinalittleyellowhat.interfaces;

public interface OnTaskCompletedListener {
    void onTaskCompleted(int code, String result);
}
