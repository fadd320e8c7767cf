package com.obveRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obveRia.activity.TabMainActivity;
import com.obveRia.common.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Base of the job tests: the shop server replacement runs in-process on a free port and the app's
 * server setting points at it; background tasks run at once, their results when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static ShopServer server;

	@Before
	public void connect() throws Exception {
		if (server == null) {
			server = ShopServer.start(0);
		}
		System.setProperty(Constants.SERVER_URL_KEY, serverUrl());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** The running server replacement, for its test hooks (lastCode, markPaid, reviewPartner). */
	protected static ShopServer server() {
		return server;
	}

	protected static String serverUrl() {
		return "http://127.0.0.1:" + server.port() + "/api/";
	}

	/** Starts the app as the launcher does: the manifest's launcher activity. */
	protected TabMainActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull(intent);
		assertEquals(TabMainActivity.class.getName(), intent.getComponent().getClassName());
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
		idle();
		return main;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view and lets the work it starts finish. */
	protected static void tap(View view) {
		view.performClick();
		idle();
	}

	/** Opens the activity that {@code from} started last, with the intent it was started with. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
