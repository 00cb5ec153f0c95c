/*
 * Supplies the parents' committee title and page name to HappySchoolActivity.
 */
package com.example.chinalittleyellowhat.ui;

/**
 * 家委会页面
 */
public class ParentsCommitteeActivity extends HappySchoolActivity {

	@Override
	protected String[] getPage() {
		return new String[] { "家委会", "parentscommittee" };
	}
}
