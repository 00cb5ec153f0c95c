/*
 * Supplies the bookstore title and page name to HappySchoolActivity.
 */
package com.example.chinalittleyellowhat.ui;

/**
 * 书店页面
 */
public class BookstoreActivity extends HappySchoolActivity {

	@Override
	protected String[] getPage() {
		return new String[] { "书店", "bookstore" };
	}
}
