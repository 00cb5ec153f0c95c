package com.example.chinalittleyellowhat;

import android.app.Activity;

import com.example.chinalittleyellowhat.ui.AppStartupActivity;
import com.example.chinalittleyellowhat.ui.LoginChooseActivity;
import com.example.chinalittleyellowhat.ui.WelcomePageFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * README's start command: starts the launcher activity against the server stand-in, follows it to
 * the login screen and, given -Dmobile, -Dpassword and -Drole=parent|teacher, logs in; prints the
 * texts of each screen reached.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() {
		AppStartupActivity startup = Robolectric.buildActivity(AppStartupActivity.class).setup().get();
		WelcomePageFragmentActivity welcome = next(startup, WelcomePageFragmentActivity.class);
		print("Welcome", welcome);
		welcome.findViewById(R.id.welcome_enter_btn).performClick();
		LoginChooseActivity login = next(welcome, LoginChooseActivity.class);
		print("Login", login);
		String mobile = System.getProperty("mobile");
		if (mobile != null) {
			boolean parent = !"teacher".equals(System.getProperty("role"));
			Activity home = login(mobile, System.getProperty("password", "123456"), parent);
			print("Home (" + (parent ? "parent" : "teacher") + " " + mobile + ")", home);
		}
	}

	private static void print(String title, Activity activity) {
		System.out.println("== " + title + " ==");
		for (String text : texts(activity)) {
			System.out.println("  " + text);
		}
	}
}
