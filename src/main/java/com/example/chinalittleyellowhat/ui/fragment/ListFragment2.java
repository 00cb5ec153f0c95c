package com.example.chinalittleyellowhat.ui.fragment;

/**
 * 第二个页签的宣传视频列表
 */
public class ListFragment2 extends ListFragment {
}
