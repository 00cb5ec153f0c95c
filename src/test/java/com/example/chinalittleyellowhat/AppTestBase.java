package com.example.chinalittleyellowhat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.Globals;
import com.example.chinalittleyellowhat.ui.LoginChooseActivity;
import com.example.chinalittleyellowhat.ui.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * Runs each test against a freshly seeded server stand-in, and drives the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** What Globals holds when first loaded: its static state outlives a test. */
	private static final Map<Field, Object> FRESH_GLOBALS = new HashMap<Field, Object>();
	static {
		for (Field f : Globals.class.getFields()) {
			try {
				FRESH_GLOBALS.put(f, f.get(null));
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected StubServer server;

	@Before
	public void startServer() throws IllegalAccessException {
		for (Map.Entry<Field, Object> e : FRESH_GLOBALS.entrySet()) {
			e.getKey().set(null, e.getValue());
		}
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static MyApp app() {
		return (MyApp) RuntimeEnvironment.getApplication();
	}

	/** Idles the main looper until the condition holds; background tasks finish on real threads. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until {@code from} starts an activity of {@code cls}, then creates and resumes it. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until the activity shows (somewhere in its views) the given text. */
	public static void waitForText(Activity activity, String text) {
		waitFor(() -> texts(activity).stream().anyMatch(t -> t.contains(text)));
	}

	/** Logs in through the login screen as a parent or a teacher (password 123456). */
	public static MainActivity login(String mobile, boolean parent) {
		return login(mobile, "123456", parent);
	}

	public static MainActivity login(String mobile, String password, boolean parent) {
		RuntimeEnvironment.getApplication().getSharedPreferences("userRole", 0).edit()
				.putBoolean("Role", parent).commit();
		LoginChooseActivity login = Robolectric.buildActivity(LoginChooseActivity.class).setup().get();
		type(login, R.id.account_edt, mobile);
		type(login, R.id.password_edt, password);
		login.findViewById(R.id.login_loginbtn).performClick();
		MainActivity main = next(login, MainActivity.class);
		if (!parent) {
			waitFor(() -> app().getClassList() != null);
		}
		return main;
	}

	public static String latestToast() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The first toast shown after the action. */
	public static String toastAfter(Runnable action) {
		ShadowToast.reset();
		action.run();
		return latestToast();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The texts of every visible TextView under the activity's window. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
