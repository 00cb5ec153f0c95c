/*
 * Holds static state shared by all code in the process: a public map of string keys to Comment
 * lists, a current Comment list and a Boolean update flag.
 */
package com.example.chinalittleyellowhat.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentModel {
    public static Map<String, ArrayList<Comment>> commentMap = new HashMap<>();
    private static ArrayList<Comment> commentList = new ArrayList<Comment>();
    private static Boolean isCommentUpdated = false;

    public static void setCommentList(ArrayList<Comment> commentList) {
        // Replaces the stored reference; the list is not copied.
        CommentModel.commentList = commentList;
    }

    public static ArrayList<Comment> getCommentList() {
        return CommentModel.commentList;
    }

    public static void setIsCommentUpdated(Boolean isCommentUpdated) {
        CommentModel.isCommentUpdated = isCommentUpdated;
    }

    public static Boolean getIsCommentUpdated() {return CommentModel.isCommentUpdated; }
}
