/*
 * Drives the app's custom-event flows end to end under Robolectric against the test server: the
 * upgrade prompt from a block, push messages, the web-based custom event page and its in-page
 * links, back navigation across custom pages, sharing, and the floating chat entry. Small helpers
 * find the home list's row of four custom blocks, tap one and take the screen it starts, and feed
 * in-page links straight to the page's WebViewClient as a tap would. Page flags in
 * GlobalMapManager live for the whole process, so they are cleared after every test to keep one
 * test's state out of the next. Tests that go offline always restore the network in a finally
 * block.
 */
package com.obveRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushConsts;
import com.obveRia.activity.AdvertPageActivity;
import com.obveRia.activity.CustomActivityActivity;
import com.obveRia.activity.CustomEventActivity;
import com.obveRia.activity.DefaultWebActivity;
import com.obveRia.activity.PointActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.common.PushReceiver;
import com.obveRia.model.HomeCustomContentInfo;
import com.obveRia.model.HomeDoubleCustomContentInfo;
import com.obveRia.model.HomeFourCustomContentInfo;
import com.obveRia.util.GlobalMapManager;
import com.obveRia.util.WebUtils;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J5, J6, J65a-J65e: update check, push message, custom event pages and their links, sharing, chat, web pages. */
public class CustomEventJobsTest extends AppTest {

	/** The app's process-wide page flags outlive a test. */
	@After
	public void forgetFlags() {
		// Runs after every test, passed or failed, so a back target, login or share flag set by
		// one flow cannot steer the next test's screens.
		for (String key : new String[] {"mainPageBackCustom", "customEventLogin", "customShare"}) {
			GlobalMapManager.removeData(key);
		}
	}

	/** A page of the server replacement outside the api (e.g. "page/1"). */
	private static String site(String path) {
		// Swaps the "api/" segment of serverUrl() for the path, so a server URL ending in "api/"
		// with "page/1" gives the same host ending in "page/1"; String.replace changes every
		// occurrence, not just the last.
		return serverUrl().replace("api/", path);
	}

	private static String text(View v) {
		// Throws ClassCastException when the view is not a TextView, which makes a wrong id fail
		// loudly.
		return ((TextView) v).getText().toString();
	}

	private static String loaded(Activity a, int webViewId) {
		// Reads the URL the Robolectric shadow recorded as last loaded; it is null when the web
		// view never loaded anything, which the no-network and unknown-event checks rely on.
		return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
	}

	/** Taps the n-th block (1-4) of the home row of four custom blocks. */
	private static void tapHomeBlock(TabMainActivity main, int n) {
		ListView home = (ListView) main.findViewById(R.id.index_nowListView);
		// Walks adapter positions until the first HomeFourCustomContentInfo; with no such row the
		// scan would run past the adapter's end and throw.
		int row = 0;
		while (!(home.getItemAtPosition(row) instanceof HomeFourCustomContentInfo)) row++;
		// Scrolling to the row and idling lets the list lay it out, because getChildAt only covers
		// visible rows; the child index is the position minus the first visible one, e.g. row 5
		// with first visible 3 gives child 2.
		home.setSelection(row);
		idle();
		View four = home.getChildAt(row - home.getFirstVisiblePosition());
		// n is one-based, so n = 1 picks ids[0]; n outside 1-4 throws
		// ArrayIndexOutOfBoundsException.
		int[] ids = {R.id.oneImageView, R.id.twoImageView, R.id.threeImageView, R.id.fourImageView};
		tap(four.findViewById(ids[n - 1]));
	}

	/** The custom event page of the first home block ("新人专享"). */
	private static CustomEventActivity eventPage(TabMainActivity main) {
		tapHomeBlock(main, 1);
		return next(main, CustomEventActivity.class);
	}

	/** The page's web view follows an in-page link, as on a tap; true when the app handled it. */
	private static boolean link(CustomEventActivity page, String url) {
		WebView web = (WebView) page.findViewById(R.id.customView);
		// Calls the installed client directly instead of loading the URL, so the app's own routing
		// decides; true means the app consumed the link, and the idle afterwards runs any start or
		// finish it queued.
		boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		idle();
		return handled;
	}

	/** The floating chat entry that every screen adds on top of its window. */
	private static View chatEntry(Activity a) {
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		// Takes the decor view's last child, so this holds only while the chat entry is the last
		// view added to the window.
		return decor.getChildAt(decor.getChildCount() - 1);
	}

	@Test
	public void j5UpdateCheckFindsNoneAndUnknownBlockOffersUpgrade() {
		TabMainActivity main = launch();
		// The second home block opens the native block list; the block of type "8" there is the
		// one the test expects to answer with an upgrade prompt.
		tapHomeBlock(main, 2);
		CustomActivityActivity blocks = next(main, CustomActivityActivity.class);
		ListView list = (ListView) blocks.findViewById(R.id.customActivityListView);
		int row = 0;
		while (!(list.getItemAtPosition(row) instanceof HomeCustomContentInfo
				&& "8".equals(((HomeCustomContentInfo) list.getItemAtPosition(row)).getType()))) row++;
		list.setSelection(row);
		idle();
		// The row index serves as both position and id, and the child index again subtracts the
		// first visible position.
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("温馨提示", text(dialog.findViewById(R.id.dialogTitleView)));
		assertEquals("马上升级", text(dialog.findViewById(R.id.okView)));
		// The OK button is expected to close the dialog, which the next assertion checks.
		tap(dialog.findViewById(R.id.okView));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void j6PushMessageShowsItsDialogAndOpensThePage() {
		// The payload is split on '&' into four fields: a tag, a title, the message shown in the
		// dialog and the page to open.
		Application app = RuntimeEnvironment.getApplication();
		// the broadcast that the push service delivers for a pass-through message
		app.sendBroadcast(new Intent(app, PushReceiver.class).putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA)
				.putExtra("payload", ("x&新品上架&今晚八点开抢&" + site("page/1")).getBytes(StandardCharsets.UTF_8)));
		idle();
		// The receiver starts the main screen rather than the page itself; Robolectric only
		// records that intent, so the test builds the activity from it.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(TabMainActivity.class.getName(), intent.getComponent().getClassName());
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("今晚八点开抢", shadowOf(dialog).getMessage().toString());
		// The positive button opens the advert screen, which must load the payload's fourth field.
		tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		AdvertPageActivity page = next(main, AdvertPageActivity.class);
		assertEquals(site("page/1"), loaded(page, R.id.advert_webView));
	}

	@Test
	public void j6PushWithoutLinkShowsNoDialog() {
		TabMainActivity main = launch();
		// The first payload has an empty link field and the second has none at all; neither may
		// produce a dialog.
		for (String data : new String[] {"push&新人专享&注册即送优惠券&", "push&新人专享"}) {
			new Instrumentation().callActivityOnNewIntent(main, new Intent(main, TabMainActivity.class).putExtra("data", data));
			idle();
			// getLatestAlertDialog stays null only because no alert dialog was shown earlier in
			// this test.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	@Test
	public void j65aCustomEventPageShowsTitleAndWebPage() {
		CustomEventActivity page = eventPage(launch());
		assertEquals("新人专享", text(page.findViewById(R.id.titleView)));
		assertEquals("分享", text(page.findViewById(R.id.rightTextView)));
		assertEquals(site("page/1"), loaded(page, R.id.customView));
		// After the page has loaded, the page no longer reports a dialog as showing.
		assertFalse(page.isShowDialog());
	}

	@Test
	public void j65aUnknownEventOrNoNetworkToasts() throws Exception {
		TabMainActivity main = launch();
		CustomEventActivity first = eventPage(main);
		// Event 99 is not in the server's data: the new page still opens but loads nothing and
		// toasts.
		link(first, "xkj://redirect/resource/customActivitiesDetail/99");
		assertNull(loaded(next(first, CustomEventActivity.class), R.id.customView));
		assertEquals("活动不存在", toast());
		// Offline, opening the event page only toasts the no-network hint and leaves the web view
		// empty; the finally block brings the network back for later tests.
		offline();
		try {
			CustomEventActivity page = eventPage(main);
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noNetwrorkHint), toast());
			assertNull(loaded(page, R.id.customView));
		} finally {
			online();
		}
	}

	@Test
	public void j65bInPageLinksOpenTheirScreens() {
		CustomEventActivity page = eventPage(launch());
		// Each row holds the link, the screen's simple class name, an extra to check and its
		// expected value; a null extra checks the screen alone.
		String[][] links = { // link, screen, extra, its value
				{"xkj://redirect/resource/commonActivitiesList/s1", "BrandActivity", "id", "s1"},
				{"xkj://open/account/onlineService/meiqia", "DefaultWebActivity", "webTitle", "在线客服"},
				{"xkj://redirect/resource/customActivitiesDetail/3", "CustomEventActivity", "customActivitiesId", "3"},
				{"xkj://redirect/account/invite", "LoginActivity", null, null},
				{"xkj://alert/account/login", "LoginActivity", null, null},
				{"xkj://redirect/resource/saleProduct/1001", "ProductDetailActivity", "type", "1"},
				{"xkj://redirect/resource/mallProduct/2001", "ProductDetailActivity", "type", "2"},
				{"xkj://redirect/account/signIn", "SignInActivity", "backTag", "-1"},
				{"xkj://redirect/account/home", "TabMainActivity", "tab", "2"},
				{"xkj://redirect/resource/home", "TabMainActivity", "tab", "0"}};
		for (String[] l : links) {
			assertTrue(l[0], link(page, l[0]));
			Intent intent = started(page);
			assertEquals(l[0], "com.obveRia.activity." + l[1], intent.getComponent().getClassName());
			if (l[2] != null) {
				// String.valueOf lets int extras such as type or tab compare with the table's
				// strings, e.g. tab 2 against "2".
				assertEquals(l[0], l[3], String.valueOf(intent.getExtras().get(l[2])));
			}
		}
		// This link is handled but starts no screen.
		assertTrue(link(page, "xkj://redirect/resource/themeMenuList/t1"));
		assertNull(shadowOf(page).getNextStartedActivity());
		// An ordinary http link returns false, so the web view loads it itself and the page stays
		// open.
		assertFalse(link(page, site("page/3"))); // a plain link: the web view loads it
		assertFalse(page.isFinishing());
		// The bare scheme with no target closes the page.
		assertTrue(link(page, "xkj://redirect"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void j65bBackGoesThroughTheCustomPages() {
		TabMainActivity main = launch();
		CustomEventActivity first = eventPage(main);
		link(first, "xkj://redirect/resource/customActivitiesDetail/3");
		CustomEventActivity second = next(first, CustomEventActivity.class);
		assertEquals("积分攻略", text(second.findViewById(R.id.titleView)));
		link(second, "xkj://redirect/resource/home");
		// The home link's intent is delivered to the running main screen as a new intent, as when
		// it is brought back to the front.
		new Instrumentation().callActivityOnNewIntent(main, started(second));
		idle();
		// Back on the main screen reopens the last custom page rather than leaving, and back there
		// closes it and shows the first custom page again.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		CustomEventActivity again = next(main, CustomEventActivity.class);
		assertEquals("积分攻略", text(again.findViewById(R.id.titleView)));
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		assertEquals("新人专享", text(next(again, CustomEventActivity.class).findViewById(R.id.titleView)));
	}

	@Test
	public void j65cNativeCustomActivityPage() {
		TabMainActivity main = launch();
		tapHomeBlock(main, 2);
		CustomActivityActivity page = next(main, CustomActivityActivity.class);
		assertEquals("周末狂欢", text(page.findViewById(R.id.titleView)));
		ViewGroup banners = (ViewGroup) page.findViewById(R.id.index_viewPager);
		tap(banners.getChildAt(0).findViewById(R.id.viewPagerItem_img));
		assertEquals("s1", started(page).getStringExtra("id"));
		ListView list = (ListView) page.findViewById(R.id.customActivityListView);
		int row = 0;
		while (!(list.getItemAtPosition(row) instanceof HomeDoubleCustomContentInfo)) row++;
		list.setSelection(row);
		idle();
		View pair = list.getChildAt(row - list.getFirstVisiblePosition());
		tap(pair.findViewById(R.id.rightImageView));
		Intent product = started(page);
		assertEquals("2002", product.getStringExtra("id"));
		assertEquals("2", product.getStringExtra("type"));
	}

	@Test
	public void j65dSharingACustomEventRewardsTheSharer() {
		TabMainActivity main = launch();
		// Sharing rewards need a signed-in account, so one is registered before the event page
		// opens.
		register(main);
		tapHomeBlock(main, 1);
		// Built through a controller instead of next so the test can pause and resume this same
		// page later.
		ActivityController<CustomEventActivity> c = Robolectric.buildActivity(CustomEventActivity.class, started(main)).setup();
		idle();
		CustomEventActivity page = c.get();
		tap(page.findViewById(R.id.rightTextView));
		// The share board is a popup window, found through the application's shadow rather than
		// through the page.
		View board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tap(board.findViewById(R.id.share_copy));
		ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying the link must put text containing the event page's address on the clipboard.
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains(site("page/1")));
		c.pause().resume(); // back from sharing: the shared-back address is called and the page reloads
		idle();
		assertNull(GlobalMapManager.getData("customShare"));
		tap(main.findViewById(R.id.tabMian_tab_userLayout));
		tap(main.findViewById(R.id.user_point));
		// The reward must show on the points screen as 10 points.
		assertEquals("10", text(next(main, PointActivity.class).findViewById(R.id.point_count)));
	}

	@Test
	public void j65eChatEntryOfEveryScreenOpensTheWebChat() throws Exception {
		TabMainActivity main = launch();
		tap(chatEntry(main));
		Intent chat = started(main);
		String url = chat.getStringExtra(DefaultWebActivity.webUrlKey);
		// A fresh launch has no logged-in account, so the chat address must carry accountId=0.
		assertTrue(url, url.startsWith(serverUrl() + "chat/index?accountId=0"));
		DefaultWebActivity web = Robolectric.buildActivity(DefaultWebActivity.class, chat).setup().get();
		assertEquals("在线客服", text(web.findViewById(R.id.titleView)));
		assertEquals(url, loaded(web, R.id.promiseWebView));
		// Fetches the chat page from the test server directly, checking the address serves the
		// chat and not just that it was loaded.
		assertTrue(WebUtils.requestByHttpGet(url).contains("在线客服"));
		CustomEventActivity page = eventPage(main);
		// The custom event page carries its own chat entry, which opens the same web screen.
		tap(chatEntry(page));
		assertEquals(DefaultWebActivity.class.getName(), started(page).getComponent().getClassName());
	}
}
