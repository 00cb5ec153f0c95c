package com.example.chinalittleyellowhat.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.AppTestBase;
import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.ui.StudentListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers for the home-tab tests. */
abstract class HomeBase extends AppTestBase {

	/** The date n days ago, as the server writes it. */
	static String daysAgo(int n) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - n * 86400000L));
	}

	/** The list (or grid) once it holds rows. */
	static AdapterView<?> list(Activity a, int id) {
		AdapterView<?> list = a.findViewById(id);
		waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
		return list;
	}

	static View row(Activity a, int id, int pos) {
		AdapterView<?> list = list(a, id);
		return list.getAdapter().getView(pos, null, list);
	}

	/** The texts of every row. */
	static String rows(AdapterView<?> list) {
		String s = "";
		for (int i = 0; i < list.getCount(); i++) {
			s += text(list.getAdapter().getView(i, null, list));
		}
		return s;
	}

	/** The texts of those views, joined by spaces. */
	static String text(Activity a, int... ids) {
		String s = "";
		for (int id : ids) {
			s += " " + ((TextView) a.findViewById(id)).getText();
		}
		return s.substring(1);
	}

	/** Every text under the view, one a line. */
	static String text(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += text(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/** Taps the view showing that text. */
	static void click(Activity a, String label) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Taps the row whose "name" is given, in a list of maps. */
	static void tap(AdapterView<?> list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("name"))) {
				list.performItemClick(null, i, i);
			}
		}
	}

	/** Taps the child of that name in the child list that {@code from} opened. */
	static StudentListActivity child(Activity from, String name) {
		StudentListActivity sl = next(from, StudentListActivity.class);
		tap(sl.findViewById(R.id.student_list), name);
		return sl;
	}

	/** Hands the result of {@code child}, started for a result, back to {@code parent}. */
	static void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static AlertDialog dialog() {
		waitFor(() -> true);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		waitFor(() -> true);
	}
}
