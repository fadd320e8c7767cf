/*
 * Drives the main tabbed activity under Robolectric through its shell, home, search and category
 * scenarios, asserting on which fragment fills the tab container, which screen was started, the
 * toasts and the application state. Each test launches the activity, then taps views, presses back
 * or replays started intents. The private helpers find things: shown reads the container fragment,
 * row scrolls a list to the first item of a class and lays it out so its child view exists, and
 * opened reduces a started intent to a bare class name. Screens that start the main activity again
 * only take effect once newIntent replays the intent, so fragment checks must come after it. Some
 * tests swap the AsyncTask executor or advance the main looper by set durations, to control when
 * network answers arrive and how countdowns tick.
 */
package com.obveRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveRia.activity.SearchActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.fragment.CartFragment;
import com.obveRia.fragment.IndexFragment;
import com.obveRia.fragment.MallFragment;
import com.obveRia.fragment.SecondCategoryFragment;
import com.obveRia.fragment.TopCategoryFragment;
import com.obveRia.fragment.UserFragment;
import com.obveRia.model.ActivitiesProductInfo;
import com.obveRia.model.BannerInfo;
import com.obveRia.model.HomeCustomContentInfo;
import com.obveRia.model.HomeDoubleCustomContentInfo;
import com.obveRia.model.HomeFourCustomContentInfo;
import com.obveRia.model.HotSaleInfo;
import com.obveRia.model.LaterInfo;
import com.obveRia.model.NowInfo;
import com.obveRia.model.SecCateInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** J1-J4, J7-J17: the app shell, the home tab, search and the category tabs. */
public class ShellHomeJobsTest extends AppTest {

	/**
	 * Shortcut to the application singleton whose login, cache and config fields the tests read
	 * and set.
	 */
	private static KplusApplication app() {
		return KplusApplication.getInstance();
	}

	/**
	 * Tests compare this fragment's class to tell which tab, or which category level, is shown.
	 */
	private static Fragment shown(TabMainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.tabMian_container);
	}

	private static void back(TabMainActivity main) {
		// Only ACTION_DOWN is sent, and idling afterwards lets any fragment transaction or toast
		// it posts run before the caller asserts.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** A screen of the main activity started TabMainActivity again: singleTask hands the intent to onNewIntent. */
	private static void newIntent(TabMainActivity main) {
		// getNextStartedActivity consumes the intent, so each started screen can be replayed only
		// once; the assertion makes sure the tap restarted the main activity and not some other
		// screen.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(TabMainActivity.class.getName(), intent.getComponent().getClassName());
		// The intent is delivered straight to the existing instance, because Robolectric records
		// started activities instead of routing them back.
		new Instrumentation().callActivityOnNewIntent(main, intent);
		idle();
	}

	/** Lays a view out on a 480x800 screen, so that its list or grid has rows. */
	private static <T extends View> T laidOut(T view) {
		// EXACTLY specs force the size whatever the layout params say; without a measure and
		// layout pass an AdapterView has no child rows and getChildAt returns null.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		return view;
	}

	/** The list row showing the first item of the given class, scrolled into view. */
	private static View row(ListView list, Class<?> type) {
		// Scans adapter positions rather than child views, so items that are off screen are found
		// too.
		for (int i = 0; i < list.getCount(); i++) {
			if (type.isInstance(list.getItemAtPosition(i))) {
				list.setSelection(i);
				// setSelection makes i the first visible position, and the new layout then creates
				// its child; the child index is the position minus the first visible one, e.g.
				// item 5 with first visible 5 gives child 0.
				return laidOut(list).getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		// Fails the test when the list holds no item of that class.
		throw new AssertionError("no row of " + type.getSimpleName());
	}

	/** Taps a list row (the list's item click). */
	private static void tapRow(AbsListView list, View row) {
		// performItemClick needs the adapter position and id that match the row; the idle
		// afterwards lets any started intent or posted work finish.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	private static ListView homeList(TabMainActivity main) {
		return (ListView) main.findViewById(R.id.index_nowListView);
	}

	/** The product grid of the mall page shown. */
	private static GridView mallGrid(TabMainActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.mall_viewpager);
		// Takes the pager child whose index equals the current item, then lays it out so its grid
		// cells exist.
		return laidOut((GridView) pager.getChildAt(pager.getCurrentItem()));
	}

	/** The class of the screen that {@code from} started. */
	private static String opened(Activity from) {
		// The greedy regex removes everything up to the last dot, so ".activity.BrandActivity"
		// gives "BrandActivity".
		return started(from).getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** The colour of a bottom tab's word. */
	private static int label(TabMainActivity main, int tab) {
		// Child 1 of a tab layout is read as its label; colours are only compared with each other,
		// so the test does not depend on the theme's actual values.
		return ((TextView) ((ViewGroup) main.findViewById(tab)).getChildAt(1)).getCurrentTextColor();
	}

	@Test
	public void j1TabsSwitchAndCategoryLevelsGoBack() {
		TabMainActivity main = launch();
		assertTrue(shown(main) instanceof IndexFragment);
		tap(main.findViewById(R.id.tabMian_tab_cartLayout));
		assertTrue(shown(main) instanceof CartFragment);
		assertTrue(main.findViewById(R.id.tabMian_tab_cartLayout).isSelected());
		tap(main.findViewById(R.id.tabMian_tab_userLayout));
		assertTrue(shown(main) instanceof UserFragment);
		tap(main.findViewById(R.id.tabMian_tab_cateLayout));
		assertTrue(shown(main) instanceof TopCategoryFragment);
		// Tapping a top-level category starts the main activity again, so the second level only
		// appears after the intent is replayed.
		tap(main.findViewById(R.id.topCateGrid_item1));
		newIntent(main);
		assertTrue(shown(main) instanceof SecondCategoryFragment);
		assertTrue(main.findViewById(R.id.tabMian_tab_cateLayout).isSelected());
		// Back from the second category level returns to the top level instead of leaving the app.
		back(main);
		assertTrue(shown(main) instanceof TopCategoryFragment);
		tap(main.findViewById(R.id.tabMian_tab_indexLayout));
		assertTrue(shown(main) instanceof IndexFragment);
		int[] tabs = { R.id.tabMian_tab_indexLayout, R.id.tabMian_tab_cateLayout, R.id.tabMian_tab_cartLayout, R.id.tabMian_tab_userLayout };
		for (int tab : tabs) { // the tab chosen looks unlike the others
			tap(main.findViewById(tab));
			for (int other : tabs) {
				// For every other tab the colours must differ, while the chosen tab compared with
				// itself must match.
				assertEquals(other == tab, label(main, other) == label(main, tab));
			}
		}
	}

	@Test
	public void j2TwoBackPressesLeaveTheApp() {
		TabMainActivity main = launch();
		// An intent with a "tab" extra is delivered first, so that the last assertion can check
		// that leaving the app empties the extras.
		new Instrumentation().callActivityOnNewIntent(main, new Intent(main, TabMainActivity.class).putExtra("tab", 2));
		back(main);
		// The first back press only shows a toast and keeps the activity; the second press
		// finishes it and kills the process.
		assertEquals("再按一次退出可可家", toast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(main.getIntent().getExtras().isEmpty()); // the extras are cleared
	}

	@Test
	public void j3NewcomerOverlayLeadsToRegister() {
		TabMainActivity main = launch();
		View overlay = main.findViewById(R.id.newer_pager);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// These config values are loaded at launch; j9 shows that without that config the overlay
		// is absent.
		assertEquals("koko_kefu01", app().gegeWeixin);
		assertEquals("1", app().getIsDisplayWeixinPay());
		register(main);
		assertEquals(View.GONE, overlay.getVisibility());
		assertTrue(app().isLogin());
	}

	@Test
	public void j4RegionsLoadOnFirstStartAndRefreshLater() throws Exception {
		TabMainActivity main = launch();
		// Polls at most 500 times at 50 ms, about 25 seconds, until the "getAddress" cache value
		// reads "false", which the test takes as the end of the region load.
		for (int i = 0; i < 500 && !"false".equals(app().dbCache.getValue("getAddress")); i++) {
			Thread.sleep(50);
		}
		assertEquals("北京市", app().dbCache.getProvinceById("110000"));
		assertTrue(app().getIsAddress());
		// With the provinces cleared, the second launch must fill them in again, and this time
		// getIsAddress stays false.
		app().dbCache.cleanProvince();
		main.finish();
		launch();
		assertEquals("广东省", app().dbCache.getProvinceById("440000"));
		assertFalse(app().getIsAddress());
	}

	@Test
	public void j7HomeTabLogsInWithTheSavedLogin() {
		TabMainActivity main = launch();
		register(main);
		String account = app().getAccountId();
		// The app starts anew: only the saved login is left
		app().setLogin(false);
		main.finish();
		launch();
		assertTrue(app().isLogin());
		assertEquals(account, app().getAccountId());
		// a saved password that the server refuses leaves the user logged out
		app().setLogin(false);
		app().dbCache.putValue("password", "abc999");
		launch();
		assertFalse(app().isLogin());
	}

	@Test
	public void j8TimedRefreshReloadsTheHomePage() {
		TabMainActivity main = launch();
		ListView list = homeList(main);
		// Keeps the item object itself, so that a reference comparison can later show the list was
		// rebuilt.
		Object sale = list.getItemAtPosition(list.getPositionForView(row(list, NowInfo.class)));
		// the Home key resets the countdown; the timer then finds the app in the background
		main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		idle();
		// Runs the refresh the timer would trigger; the reloaded rows are only checked after the
		// home tab is left and shown again.
		IndexFragment.refreshHomePage();
		tap(main.findViewById(R.id.tabMian_tab_cartLayout));
		tap(main.findViewById(R.id.tabMian_tab_indexLayout));
		// Compares references and not contents, so identical reloaded data still counts as new.
		assertTrue(sale != list.getItemAtPosition(list.getPositionForView(row(list, NowInfo.class))));
	}

	@Test
	public void j9SalesCountDownAndTheErrorViewRetries() throws Exception {
		offline();
		TabMainActivity main = launch();
		// Launching while offline shows this toast and the error layout instead of the home list.
		assertEquals("亲，您的网络不给力哦~", toast());
		View error = main.findViewById(R.id.indexErr_loadLayout);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertNull(main.findViewById(R.id.newer_pager)); // no system config, no newcomer overlay
		online();
		// Once back online, the retry button reloads the page and hides the error view.
		tap(main.findViewById(R.id.indexErr_load));
		assertEquals(View.GONE, error.getVisibility());
		String left = text(row(homeList(main), NowInfo.class), R.id.nowDetail_time);
		assertTrue(left, left.startsWith("剩"));
		// Text and alpha are read from a freshly laid-out row; an alpha below 1 marks the time
		// strip as translucent.
		assertTrue(row(homeList(main), NowInfo.class).findViewById(R.id.nowDetail_timeLayout).getAlpha() < 1);
		// Advancing the main looper by 2 seconds must change the remaining-time text, which proves
		// the countdown ticks on the main thread.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(left.equals(text(row(homeList(main), NowInfo.class), R.id.nowDetail_time)));
		// The presale switch fills the same list with upcoming sales, whose time text ends
		// differently.
		tap(main.findViewById(R.id.presaleLayoutView));
		View later = row(homeList(main), LaterInfo.class);
		assertTrue(text(later, R.id.laterDetail_time).endsWith("后开抢"));
		assertTrue(later.findViewById(R.id.laterDetail_timeLayout).getAlpha() < 1);
		assertEquals(View.VISIBLE, later.findViewById(R.id.nightEightView).getVisibility());
	}

	/** The banners turn on from the middle page; they stop when the home tab leaves and go on when it comes back. */
	@Test
	public void j9BannersTurnWhileTheHomeTabIsShown() throws Exception {
		// Snapshots the existing threads, so that only Timer threads started by this launch are
		// counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		TabMainActivity main = launch();
		ViewPager banners = (ViewPager) main.findViewById(R.id.index_viewPager);
		Thread.sleep(300); // the first turn
		idle();
		assertTrue(banners.getCurrentItem() >= 300); // 3 banners, the middle page 300 lets them turn both ways
		Set<Thread> timers = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).collect(Collectors.toSet());
		// Exactly one new timer; a second one would mean the banner timer was started twice.
		assertEquals(1, timers.size());
		int shown = banners.getCurrentItem();
		tap(main.findViewById(R.id.tabMian_tab_cartLayout));
		// Leaving the home tab must end the timer thread, which is joined for at most 2 seconds.
		for (Thread t : timers) {
			t.join(2000);
			assertFalse(t.isAlive());
		}
		tap(main.findViewById(R.id.tabMian_tab_indexLayout));
		// Waits at most 50 rounds of 100 ms, about 5 seconds, for the restarted timer to turn the
		// banner.
		for (int i = 0; i < 50 && banners.getCurrentItem() == shown; i++) {
			Thread.sleep(100);
			idle();
		}
		assertTrue(banners.getCurrentItem() > shown);
	}

	/** The countdown goes on after the Home key, and after a reload that ended behind another screen. */
	@Test
	public void j9CountdownRunsAfterHomeKeyAndAReloadWhilePaused() {
		// A controller is used instead of launch so that the test can pause and resume the
		// activity itself.
		ActivityController<TabMainActivity> c = Robolectric.buildActivity(TabMainActivity.class).setup();
		idle();
		ListView list = homeList(c.get());
		// The first pass checks the Home key alone; the second adds a reload while the activity is
		// paused.
		for (boolean reload : new boolean[] { false, true }) {
			c.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
			idle();
			c.pause();
			if (reload) { // a reload, as when a countdown ends, while another screen covers home
				((IndexFragment) shown(c.get())).setData(false);
				idle();
			}
			c.resume();
			idle();
			String left = text(row(list, NowInfo.class), R.id.nowDetail_time);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// The countdown text must still change 2 seconds after resuming, in both passes.
			assertFalse(left.equals(text(row(list, NowInfo.class), R.id.nowDetail_time)));
		}
	}

	/** The home page's first or second answer comes after the user went to another tab: the page loads when the tab comes back. */
	@Test
	public void j9HomeLoadEndingOnAnotherTab() {
		// With answered 0 no network task runs before the cart tab is shown; with 1 the first
		// batch of answers arrives first and the later ones arrive on the cart tab.
		for (int answered = 0; answered < 2; answered++) {
			List<Runnable> network = new ArrayList<>();
			ShadowPausedAsyncTask.overrideExecutor(network::add); // a slow network
			TabMainActivity main = launch();
			if (answered == 1) {
				// Copies the list before clearing it, since running the tasks can queue more of
				// them into network.
				List<Runnable> done = new ArrayList<>(network);
				network.clear();
				done.forEach(Runnable::run);
				idle();
			}
			tap(main.findViewById(R.id.tabMian_tab_cartLayout));
			// From here on new tasks run at once, so the held tasks, and any tasks they start, all
			// finish while the cart tab is shown.
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
			network.forEach(Runnable::run);
			idle();
			tap(main.findViewById(R.id.tabMian_tab_indexLayout));
			// row throws when no sale row exists, so this line is the test's check.
			row(homeList(main), NowInfo.class);
		}
	}

	@Test
	public void j10HomeItemsOpenTheirScreens() {
		TabMainActivity main = launch();
		register(main);
		// Indexed by an item's type string, e.g. type "2" expects BrandActivity and type "1"
		// expects ProductDetailActivity.
		String[] byType = {"", "ProductDetailActivity", "BrandActivity", "CustomEventActivity"};
		// The first banner page's image carries its BannerInfo as the view tag, which gives the
		// expected type.
		View banner = ((ViewGroup) main.findViewById(R.id.index_viewPager)).getChildAt(0).findViewById(R.id.viewPagerItem_img);
		tap(banner);
		assertEquals(byType[Integer.parseInt(((BannerInfo) banner.getTag()).getType())], opened(main));
		ListView list = homeList(main);
		View sale = row(list, NowInfo.class);
		tapRow(list, sale);
		assertEquals(byType[Integer.parseInt(((NowInfo) list.getItemAtPosition(list.getPositionForView(sale))).getType())],
				opened(main));
		// The custom content row is tapped right after registering, and the screen it starts is
		// checked by class name.
		tapRow(list, row(list, HomeCustomContentInfo.class));
		assertEquals("SignInActivity", opened(main));
		View pair = row(list, HomeDoubleCustomContentInfo.class);
		tap(pair.findViewById(R.id.leftImageView));
		assertEquals("ProductDetailActivity", opened(main));
		tap(pair.findViewById(R.id.rightImageView));
		// The intent is taken whole here, so that its "type" extra can be checked.
		Intent product = shadowOf(main).getNextStartedActivity();
		assertEquals("2", product.getStringExtra("type"));
		View four = row(list, HomeFourCustomContentInfo.class);
		tap(four.findViewById(R.id.oneImageView));
		assertEquals("CustomEventActivity", opened(main));
		tap(four.findViewById(R.id.twoImageView));
		assertEquals("CustomActivityActivity", opened(main));
		tap(four.findViewById(R.id.threeImageView));
		assertEquals("BrandActivity", opened(main));
		tap(four.findViewById(R.id.fourImageView));
		assertEquals("ExchangePointActivity", opened(main));
	}

	@Test
	public void j11FavouritingAnUpcomingSaleNeedsLogin() {
		TabMainActivity main = launch();
		ListView list = homeList(main);
		tap(main.findViewById(R.id.presaleLayoutView));
		// Tapped while logged out, the favourite button only shows a toast.
		tap(row(list, LaterInfo.class).findViewById(R.id.laterDetail_favBg));
		assertEquals("请先登录才能收藏哦", toast());
		register(main);
		tap(row(list, LaterInfo.class).findViewById(R.id.laterDetail_favBg));
		// Advances the main looper a second before the toast is read; the third tap then removes
		// the favourite again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("收藏成功", toast());
		tap(row(list, LaterInfo.class).findViewById(R.id.laterDetail_favBg));
		assertEquals("取消收藏成功", toast());
	}

	@Test
	public void j12HotSaleStripOpensProductOrCategory() {
		TabMainActivity main = launch();
		ViewGroup strip = (ViewGroup) row(homeList(main), HotSaleInfo.class).findViewById(R.id.hotSaleTableView);
		// The strip holds three entries; the first opens a product, and the last switches the
		// container to the mall fragment, from which the back button returns home.
		assertEquals(3, strip.getChildCount());
		tap(strip.getChildAt(0));
		assertEquals("ProductDetailActivity", opened(main));
		tap(strip.getChildAt(2));
		assertTrue(shown(main) instanceof MallFragment);
		assertEquals("休闲零食", text(main.getWindow().getDecorView(), R.id.mall_tittle));
		assertTrue(mallGrid(main).getAdapter().getItem(0) instanceof ActivitiesProductInfo);
		tap(main.findViewById(R.id.mall_back));
		assertTrue(shown(main) instanceof IndexFragment);
	}

	@Test
	public void j13ThemeShowsItsProducts() {
		TabMainActivity main = launch();
		ViewGroup themes = (ViewGroup) main.findViewById(R.id.specialSaleView);
		// Two theme views; the first one opens the mall fragment with its title and product grid.
		assertEquals(2, themes.getChildCount());
		tap(themes.getChildAt(0));
		assertTrue(shown(main) instanceof MallFragment);
		assertEquals("宝宝辅食季", text(main.getWindow().getDecorView(), R.id.mall_tittle));
		GridView grid = mallGrid(main);
		assertEquals("1001", ((ActivitiesProductInfo) grid.getAdapter().getItem(0)).getProductId());
		tapRow(grid, grid.getChildAt(0));
		assertEquals("ProductDetailActivity", opened(main));
	}

	@Test
	public void j14SearchByHotWordOrTypedWord() {
		TabMainActivity main = launch();
		tap(main.findViewById(R.id.index_search));
		SearchActivity search = next(main, SearchActivity.class);
		tap(search.findViewById(R.id.search_search));
		// Searching with an empty field only shows a toast.
		assertEquals("请输入搜索关键字", toast());
		GridView hot = laidOut((GridView) search.findViewById(R.id.search_hotLo));
		// Tapping the second hot word fills the field and runs the search, whose result grid then
		// becomes visible.
		tapRow(hot, hot.getChildAt(1));
		EditText word = (EditText) search.findViewById(R.id.search_searchEt);
		assertEquals("面膜", word.getText().toString());
		GridView result = laidOut((GridView) search.findViewById(R.id.searchResult_gridview));
		assertEquals(View.VISIBLE, result.getVisibility());
		assertEquals("1201", ((ActivitiesProductInfo) result.getItemAtPosition(0)).getProductId());
		tapRow(result, result.getChildAt(0));
		assertEquals("ProductDetailActivity", opened(search));
		// A typed word with no results shows the empty layout.
		word.setText("自行车");
		tap(search.findViewById(R.id.search_search));
		assertEquals(View.VISIBLE, search.findViewById(R.id.searchEmpty_layout).getVisibility());
	}

	@Test
	public void j15to17CategoriesLeadToAGridThatAddsToTheCart() {
		TabMainActivity main = launch();
		tap(main.findViewById(R.id.tabMian_tab_cateLayout));
		assertEquals("美妆酒水", text(main.getWindow().getDecorView(), R.id.topCateGrid_name2));
		tap(main.findViewById(R.id.topCateGrid_item2));
		newIntent(main);
		// The right-hand list of the second level is scrolled to its first SecCateInfo row, whose
		// inner grid holds the third level.
		View second = row((ListView) main.findViewById(R.id.secCate_rightLv), SecCateInfo.class);
		assertEquals("面部护理", text(second, R.id.cateDetail_name));
		GridView thirds = laidOut((GridView) second.findViewById(R.id.cateDetail_itemGrid));
		tap(thirds.getChildAt(0));
		// Tapping a third-level cell also restarts the main activity, which then shows the mall
		// fragment.
		newIntent(main);
		assertTrue(shown(main) instanceof MallFragment);
		View cell = mallGrid(main).getChildAt(0);
		assertEquals("Hana 玻尿酸补水面膜 10片", text(cell, R.id.brandItem_name));
		tap(cell.findViewById(R.id.brandItem_cart)); // the first tap loads the guest's cart
		tap(cell.findViewById(R.id.brandItem_cart));
		// After the second tap the cart list holds the product.
		assertEquals("1201", app().getCartList().get(0).getProductId());
		// The cart count badge only reads 1 after the main looper has advanced 2 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("1", text(main.getWindow().getDecorView(), R.id.tabMian_tab_cartCount));
		back(main);
		// Back from the mall returns to the second category level, not to home.
		assertTrue(shown(main) instanceof SecondCategoryFragment);
	}
}
