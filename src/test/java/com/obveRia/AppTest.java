/*
 * Shared base for the Robolectric job tests. One ShopServer is started on a free port and reused
 * by every test in the JVM. Before each test, the app's server-URL system property is pointed at
 * that server, and AsyncTask work is made to run inline. The helpers then drive the real
 * activities as a user would: tap a view, idle the main looper so the posted results reach the
 * screen, then take the next started intent from the shadow and build that activity from it.
 * Register, login and logout are composed from these steps, so they rely on the screens the app
 * starts, in that order.
 */
package com.obveRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obveRia.activity.LoginActivity;
import com.obveRia.activity.RegisterActivity;
import com.obveRia.activity.SettingActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.common.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

import shopserver.ShopServer;

/**
 * Base of the job tests: the shop server replacement runs in-process on a free port and the app's
 * server setting points at it; background tasks run at once, their results when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Static, so it is started once and shared by every test and subclass; nothing here stops it.
	 */
	private static ShopServer server;
	/**
	 * Seeds the mobile counter from the clock so different runs start at different numbers; the
	 * remainder by 10000000 keeps it within the eight digits that newMobile pads to.
	 */
	private static int seq = (int) (System.nanoTime() % 10000000);

	@Before
	public void connect() throws Exception {
		// Started lazily by the first test. Port 0 lets the server bind any free port, which
		// port() reports afterwards.
		if (server == null) {
			server = ShopServer.start(0);
		}
		// Set again before every test because offline() may have left it pointing at a closed
		// port.
		System.setProperty(Constants.SERVER_URL_KEY, serverUrl());
		// With this executor, AsyncTask background work runs on the calling thread during the tap,
		// so only the results posted to the main looper wait for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** The running server replacement, for its test hooks (lastCode, markPaid, reviewPartner). */
	protected static ShopServer server() {
		return server;
	}

	protected static String serverUrl() {
		// Built from the port the server actually bound, so it needs connect() to have run first;
		// before that, server is still null.
		return "http://127.0.0.1:" + server.port() + "/api/";
	}

	/** Starts the app as the launcher does: the manifest's launcher activity. */
	protected TabMainActivity launch() {
		// Resolves the launch intent from the manifest, so the test also checks which activity is
		// the app's entry point.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull(intent);
		assertEquals(TabMainActivity.class.getName(), intent.getComponent().getClassName());
		// setup() drives create, start and resume; the idle that follows lets the answers to the
		// first loads reach the screen.
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
		idle();
		return main;
	}

	protected static void idle() {
		// Runs every task on the main looper that is due now; delayed tasks stay queued, which is
		// why some tests use idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view and lets the work it starts finish. */
	protected static void tap(View view) {
		// A click followed by an idle, so the network work it starts (inline) and its posted
		// result have both finished on return.
		view.performClick();
		idle();
	}

	/** Opens the activity that {@code from} started last, with the intent it was started with. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the oldest started intent not yet consumed, so repeated calls walk through the
		// started screens in order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// A new instance is built from the same intent; the activity that the shadow recorded is
		// never itself resumed.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	protected static String toast() {
		// Text of the latest toast, or null when none has been shown since ShadowToast was last
		// reset.
		return ShadowToast.getTextOfLatestToast();
	}

	/** A mobile number not registered yet. */
	protected static String newMobile() {
		// Pre-increments the shared counter and pads it to eight digits behind 137; a counter of
		// 42 gives 13700000042. The numbers are distinct within one run.
		return String.format("137%08d", ++seq);
	}

	/**
	 * The cast fails the test if the id is not an EditText on that screen.
	 */
	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		// Reads any TextView, EditText included, by id within the whole activity; the overload
		// below searches only under one view, such as a list row.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** No network: the server setting points at a closed port (online() restores it). */
	protected static void offline() throws IOException {
		// Binds a free port and closes it when the try block ends, so the URL names a port where
		// nothing listens and requests fail to connect.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty(Constants.SERVER_URL_KEY, "http://127.0.0.1:" + s.getLocalPort() + "/api/");
		}
	}

	protected static void online() {
		// Same URL as connect() sets; tests call it in finally so a failed assertion doesn't leave
		// the rest of that test offline.
		System.setProperty(Constants.SERVER_URL_KEY, serverUrl());
	}

	/** The intent of the one screen that {@code from} started (since last asked). */
	protected static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		// A second pending intent fails the check, so the caller knows exactly one screen was
		// started.
		assertNull("more than one activity started", shadowOf(from).getNextStartedActivity());
		return intent;
	}

	/** Hands the result of the finished screen back to the one that started it for a result. */
	protected static void returnResult(Activity caller, Activity done) {
		// The finished screen must have called finish(); its result code and data are read from
		// its shadow and delivered to the caller's onActivityResult.
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(new Intent(caller, done.getClass()), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idle();
	}

	/** Opens the user centre tab afresh (its user info is fetched again). */
	protected static void userTab(TabMainActivity main) {
		// Going to the home tab first makes the user tab show again, and so fetch its user info
		// again.
		tap(main.findViewById(R.id.tabMian_tab_indexLayout));
		tap(main.findViewById(R.id.tabMian_tab_userLayout));
	}

	/** Registers a new account with the code the server sent (which logs it in); returns its mobile. */
	protected static String register(RegisterActivity reg) {
		String mobile = newMobile();
		type(reg, R.id.register_name, mobile);
		tap(reg.findViewById(R.id.register_getVerification));
		// Reads the code the server issued for this mobile, so the verification-code tap must come
		// first.
		type(reg, R.id.register_verificationCode, ShopServer.lastCode(mobile));
		type(reg, R.id.register_password, "abc123");
		tap(reg.findViewById(R.id.register_register));
		// A successful registration finishes the screen, so this catches a rejected form.
		assertTrue(reg.isFinishing());
		return mobile;
	}

	/** Registers a new account from the newcomer overlay. */
	protected static void register(TabMainActivity main) {
		tap(main.findViewById(R.id.newer_register));
		// The register screen here is started by the main activity, so no result is handed back to
		// anyone.
		register(next(main, RegisterActivity.class));
	}

	/** On the login screen: registers a new account and hands the result back to the login screen. */
	protected static String register(LoginActivity login) {
		tap(login.findViewById(R.id.login_register));
		RegisterActivity reg = next(login, RegisterActivity.class);
		String mobile = register(reg);
		// The login screen gets the register result; login(main) then checks that login finished
		// itself.
		returnResult(login, reg);
		return mobile;
	}

	/** Logs in as a new account (user centre, login, register); returns its mobile. */
	protected static String login(TabMainActivity main) {
		// The user tab must be showing so that its login button can be found.
		userTab(main);
		tap(main.findViewById(R.id.user_login));
		LoginActivity login = next(main, LoginActivity.class);
		String mobile = register(login);
		assertTrue(login.isFinishing());
		// Reopened so that the user centre reloads as the new account.
		userTab(main);
		return mobile;
	}

	protected static void logout(TabMainActivity main) {
		userTab(main);
		tap(main.findViewById(R.id.user_setting));
		// The setting screen is built from its intent and its logout tapped; reopening the tab
		// then shows the logged-out view.
		tap(next(main, SettingActivity.class).findViewById(R.id.setting_logout));
		userTab(main);
	}

	/**
	 * Needs the user centre showing with its login button. It only submits the form and returns
	 * the login screen, so the caller checks the toast or whether it finished.
	 */
	protected static LoginActivity loginScreen(TabMainActivity main, String mobile, String password) {
		tap(main.findViewById(R.id.user_login));
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.login_name, mobile);
		type(login, R.id.login_password, password);
		tap(login.findViewById(R.id.login_login));
		return login;
	}
}
