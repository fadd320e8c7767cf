/*
 * Robolectric tests drive the brand sale page, the product page, the group-buy dialogs and the
 * favourites list by tapping views, moving the main looper's clock and capturing started intents,
 * then check texts, toasts, extras and result codes. The helpers at the top build each page from
 * an intent with the extras the app's own screens send, and run posted work before returning.
 * State lives outside any single page: login, cart, favourites and group codes carry from one page
 * to the next, so the order of calls inside a test matters. Most tests call launch() first and log
 * in before any favourite or group action can succeed. holdBackgroundWork() and runAll() catch
 * AsyncTask work so a test can finish it in an order of its choosing.
 */
package com.obveRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveRia.activity.AdvertPageActivity;
import com.obveRia.activity.BrandActivity;
import com.obveRia.activity.DefaultWebActivity;
import com.obveRia.activity.FavActivity;
import com.obveRia.activity.GalleryFileActivity;
import com.obveRia.activity.LoginActivity;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.groupon.NewGrouponDialog;
import com.obveRia.model.CommentsInfo;
import com.obveRia.model.FavItemInfo;
import com.obveRia.model.NowInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J18-J30, J59: brand sales, product detail, group buys and favourites. */
public class ProductJobsTest extends AppTest {

	// ---- helpers ----

	private static String text(Dialog d, int id) {
		// The view is cast to TextView, so an id missing from the dialog fails with a
		// NullPointerException and an id on another kind of view fails with a ClassCastException.
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Lets the clock run, so animations and countdowns move on. */
	private static void pass(long millis) {
		// idleFor moves the paused main looper's clock forward and runs every message due by then,
		// so pass(1000) lets a one-second countdown tick once and lets any post delayed by up to a
		// second run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Another phone: the device id the app sends with group buys and guest carts. */
	private static void phone(String id) {
		// Later reads of ANDROID_ID see this value, so after phone("phone-b") the same test
		// account looks like it is on a second device when it joins a group.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	/** The brand page as the home list, the favourites and the brand links start it (extra id). */
	private static BrandActivity brand(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class).putExtra("id", id);
		// setup() takes the page through create, start, resume and visible; the idle() that
		// follows runs the loads those steps posted, so the page is filled before the caller reads
		// it.
		BrandActivity brand = Robolectric.buildActivity(BrandActivity.class, intent).setup().get();
		idle();
		return brand;
	}

	/** The product page as the brand grid starts it (extras id and type). */
	private static ProductDetailActivity product(String id, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
				.putExtra("id", id).putExtra("type", type);
		// As in brand(), the page is built and then idled so its texts are set before the caller
		// asserts on them.
		ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		idle();
		return product;
	}

	/** The product page's tab labels, chosen or not, in colours other than their bar's. */
	private static void tabsReadOnTheBar(ProductDetailActivity p) {
		// The bar colour comes from the background of the tab row's parent, which must be a
		// ColorDrawable or this cast fails; both labels are checked because only one of them is
		// chosen at a time.
		int bar = ((ColorDrawable) ((View) p.findViewById(R.id.productDetail_topTab).getParent()).getBackground()).getColor();
		assertNotEquals(bar, ((TextView) p.findViewById(R.id.prodView)).getCurrentTextColor());
		assertNotEquals(bar, ((TextView) p.findViewById(R.id.commView)).getCurrentTextColor());
	}

	private static PopupWindow shareBoard(Activity a, int shareButton) {
		tap(a.findViewById(shareButton));
		// getLatestPopupWindow returns the last popup the application showed, so this works only
		// if the share tap opens its board at once.
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board.isShowing());
		return board;
	}

	private static String clipboard() {
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// This reads the first item of the primary clip; if nothing was copied, getPrimaryClip
		// returns null and the call fails.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	private static void clickRow(AdapterView<?> list, int position) {
		// getChildAt counts only the rows on screen, so the adapter position is shifted by the
		// first visible one: position 5 with rows from 3 on screen is child 2. A row that is not
		// on screen gives null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, position);
		idle();
	}

	/** Waits until the image loader has the picture on disk (it downloads on its own threads). */
	private static void cached(String url) throws InterruptedException {
		// This polls up to 500 times, 50 ms apart, which is about 25 seconds, and idles between
		// polls so main-thread callbacks from the loader can run. On timeout it returns without
		// failing, and the caller's next assert fails instead.
		for (int i = 0; i < 500 && KplusApplication.getInstance().imgLoader.getDiskCache().get(url) == null; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** Background work waits here until the test runs it, in the order it chooses. */
	private static List<Runnable> holdBackgroundWork() {
		List<Runnable> held = new ArrayList<>();
		// From here on, each paused AsyncTask execute() adds its Runnable to this list instead of
		// running it, so nothing in the background moves until the test takes it out.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	private static void runAll(List<Runnable> held) {
		while (!held.isEmpty()) {
			// Work is run first in, first out, and each run is followed by idle() so its
			// main-thread callbacks land before the next task starts. Tasks queued while running
			// are still picked up, because the loop checks the list again each time.
			held.remove(0).run();
			idle();
		}
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, and meta state is 0. Each call sends one
		// event straight to the view, so callers must send DOWN, MOVE and UP in order.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Swipes the row left to open its menu, then taps the menu's first item ("删除"). */
	private static void swipeDelete(ListView list, int child) {
		View row = list.getChildAt(child);
		// The touch starts 10 px inside the row's right edge at its vertical middle. Dragging it
		// 400 px left opens the menu, and the second down and up at the same x hit the first menu
		// item, which the swipe has exposed at the right.
		float x = row.getRight() - 10, y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_MOVE, x - 400, y);
		touch(list, MotionEvent.ACTION_UP, x - 400, y);
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	// ---- brand / group sale ----

	@Test
	public void j18BrandPageFromTheHomeList() {
		TabMainActivity main = launch();
		ListView home = (ListView) main.findViewById(R.id.index_nowListView);
		int row = 0;
		// The scan has no upper bound, so the home list must hold a NowInfo row of type "2" or the
		// loop runs past the adapter's end.
		while (!(home.getItemAtPosition(row) instanceof NowInfo && "2".equals(((NowInfo) home.getItemAtPosition(row)).getType()))) {
			row++;
		}
		// Scrolling the row into view first gives clickRow a child view to click, since rows off
		// screen have none.
		home.setSelection(row);
		idle();
		clickRow(home, row);
		BrandActivity brand = next(main, BrandActivity.class);
		assertEquals("新西兰牧场专场", text(brand, R.id.brand_title));
		// The actual text is the failure message, so a mismatch shows it. The pattern needs one
		// day left and two-digit hours, minutes and seconds.
		assertTrue(text(brand, R.id.brand_time), text(brand, R.id.brand_time).matches("剩1天\\d\\d时\\d\\d分\\d\\d秒"));
		assertEquals("可可说：牧场直供，新鲜到家", text(brand, R.id.brand_gegesay));
		assertTrue(brand.findViewById(R.id.brand_fav).isShown());
		AdapterView<?> grid = (AdapterView<?>) brand.findViewById(R.id.brand_gridView);
		assertEquals(3, grid.getCount());
		clickRow(grid, 0);
		// The brand page starts the product page for a result, so the test takes the captured
		// intent and builds that page itself.
		Intent open = shadowOf(brand).getNextStartedActivityForResult().intent;
		ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
		idle();
		assertTrue(text(product, R.id.productDetail_title).endsWith("Koko Farm 婴儿配方奶粉 1段 900g"));
	}

	@Test
	public void j19AddToCartFromTheBrandPage() {
		launch();
		BrandActivity brand = brand("s1");
		AdapterView<?> grid = (AdapterView<?>) brand.findViewById(R.id.brand_gridView);
		tap(grid.getChildAt(0).findViewById(R.id.brandItem_cart));
		// One second of clock lets the cart request and its count update finish before the badge
		// is read.
		pass(1000);
		assertEquals("1", text(brand, R.id.brand_cartCount));
		tap(brand.findViewById(R.id.brand_cartLo));
		// Tapping the cart link closes the brand page and opens the main page on tab 3, whose
		// badge shows the same count.
		assertTrue(brand.isFinishing());
		TabMainActivity cartTab = next(brand, TabMainActivity.class);
		assertEquals(3, cartTab.getIntent().getIntExtra("tab", 0));
		assertEquals("1", text(cartTab, R.id.tabMian_tab_cartCount));
	}

	@Test
	public void j20FavouriteTheBrandSale() {
		TabMainActivity main = launch();
		tap(brand("s1").findViewById(R.id.brand_fav));
		// Without a login the tap is turned away with a toast; after login(main), a new brand page
		// is needed so it loads its favourite state for the logged-in user.
		assertEquals("请先登录才能收藏哦", toast());
		login(main);
		tap(brand("s1").findViewById(R.id.brand_fav));
		pass(1000);
		assertEquals("收藏成功", toast());
		BrandActivity again = brand("s1");
		// This page loaded as already favourited, so the same tap now removes it and sets result
		// code 1 for the page that started it.
		tap(again.findViewById(R.id.brand_fav));
		assertEquals("取消收藏成功", toast());
		assertEquals(1, shadowOf(again).getResultCode());
	}

	@Test
	public void j21ShareTheBrandSale() {
		launch();
		BrandActivity brand = brand("s1");
		tap(shareBoard(brand, R.id.brand_share).getContentView().findViewById(R.id.share_copy));
		assertEquals("链接已复制", toast());
		// The copied text is the sale title, a newline, then the server URL with "/api/" replaced
		// by "/page/" plus the sale id.
		assertEquals("新西兰牧场专场\n" + serverUrl().replace("/api/", "/page/s1"), clipboard());
	}

	// ---- product detail ----

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn: 商品评价(2) fits its tab
	public void j22ProductDetail() {
		launch();
		ProductDetailActivity p = product("1001", "1");
		assertTrue(text(p, R.id.productDetail_title).endsWith("Koko Farm 婴儿配方奶粉 1段 900g"));
		// the first picture shows at once: the pager looks at its page, where a picture fills it
		ViewPager pictures = (ViewPager) p.findViewById(R.id.productDetail_viewPager);
		// A ViewPager lays its pages side by side, so the page on screen starts at currentItem ×
		// width. The loop keeps the child whose left edge equals that scroll; if none matches,
		// shown stays null and the next line fails.
		int x = pictures.getScrollX();
		assertEquals(pictures.getCurrentItem() * pictures.getWidth(), x);
		View shown = null;
		for (int i = 0; i < pictures.getChildCount(); i++) {
			shown = pictures.getChildAt(i).getLeft() == x ? pictures.getChildAt(i) : shown;
		}
		assertEquals(pictures.getHeight(), shown.findViewById(R.id.viewPagerItem_img).getHeight());
		assertEquals("￥129.00", text(p, R.id.productDetail_salePrice));
		assertEquals("￥199.00", text(p, R.id.productDetail_initialPrice));
		assertEquals("120", text(p, R.id.productDetail_sellCount));
		assertTrue(text(p, R.id.productDetail_time).startsWith("剩1天"));
		assertEquals("加入购物车", text(p, R.id.productDetail_footer_addCart));
		assertEquals("商品评价(2)", text(p, R.id.commView));
		// In native graphics mode, text is measured as drawn, so a line count of 1 means the label
		// with its count is not wrapped.
		assertEquals(1, ((TextView) p.findViewById(R.id.commView)).getLineCount());
		assertEquals("900g", text(p, R.id.productDetail_specification));
		assertEquals("新西兰", text(p, R.id.productDetail_placeOfOrigin));
		assertTrue(text(p, R.id.productDetail_gegeSay).startsWith("小优说 : 牧场直供"));
		assertTrue(text(p, R.id.weixinView).contains("koko_kefu01"));
		assertEquals(1, ((ListView) p.findViewById(R.id.productDetail_tipListView)).getAdapter().getCount());
		assertFalse(p.findViewById(R.id.stockHintView).isShown());
		// Product 1002 shows the low-stock hint; two seconds of clock later it is hidden again.
		ProductDetailActivity few = product("1002", "1");
		assertTrue(few.findViewById(R.id.stockHintView).isShown());
		pass(2000);
		assertFalse(few.findViewById(R.id.stockHintView).isShown());
	}

	@Test
	public void j23PictureAndTextDetail() {
		launch();
		ProductDetailActivity p = product("1001", "1");
		tap(p.findViewById(R.id.detailView));
		ListView detail = (ListView) p.findViewById(R.id.productDetail_detailListView);
		assertTrue(detail.isShown());
		assertFalse(p.findViewById(R.id.productDetail_scrollView).isShown());
		// Two items in the detail list; the text checked is in the second row.
		assertEquals(2, detail.getCount());
		assertEquals("新西兰牧场奶源，原罐进口。", ((TextView) detail.getChildAt(1).findViewById(R.id.detail_text)).getText().toString());
	}

	@Test
	public void j24Comments() {
		launch();
		ProductDetailActivity p = product("1001", "1");
		tap(p.findViewById(R.id.detailView));
		tap(p.findViewById(R.id.commLayoutView));
		tabsReadOnTheBar(p);
		ListView comments = (ListView) p.findViewById(R.id.productDetail_commListView);
		assertEquals(3, comments.getCount()); // the header and two comments
		assertEquals("宝宝很爱喝", ((CommentsInfo) comments.getItemAtPosition(1)).getContent());
		assertEquals("100%", text(p, R.id.prodCommHeader_rate));
		assertEquals("晒图(1)", text(p, R.id.prodCommHeader_imgComm));
		TextView withPictures = (TextView) p.findViewById(R.id.prodCommHeader_imgComm);
		int chosen = ((TextView) p.findViewById(R.id.prodCommHeader_allComm)).getCurrentTextColor();
		// The colour of the "all" filter, which starts chosen, is the reference. After the tap the
		// photo filter takes it over and the list drops to the header plus the one comment with
		// pictures.
		assertNotEquals(chosen, withPictures.getCurrentTextColor());
		tap(withPictures);
		assertEquals(2, comments.getCount());
		assertEquals(chosen, withPictures.getCurrentTextColor());
		tap(p.findViewById(R.id.prodLayoutView));
		// Going back to the product tab swaps which label is chosen, so both labels are checked
		// again against the bar.
		tabsReadOnTheBar(p);
		ProductDetailActivity noPictures = product("1201", "1");
		tap(noPictures.findViewById(R.id.detailView));
		tap(noPictures.findViewById(R.id.commLayoutView));
		// Product 1201 has comments but none with pictures, so its photo filter only shows a
		// toast.
		tap(noPictures.findViewById(R.id.prodCommHeader_imgComm));
		assertEquals("暂时还没有晒图哦~", toast());
		ProductDetailActivity none = product("1002", "1");
		tap(none.findViewById(R.id.detailView));
		tap(none.findViewById(R.id.commLayoutView));
		assertTrue(none.findViewById(R.id.commEmpty_layout).isShown());
	}

	@Test
	public void j25PreviewPictures() throws Exception {
		launch();
		ProductDetailActivity p = product("1001", "1");
		tap(p.findViewById(R.id.detailView));
		tap(p.findViewById(R.id.commLayoutView));
		ListView comments = (ListView) p.findViewById(R.id.productDetail_commListView);
		// Waits for the first comment's first picture to be on the loader's disk cache before its
		// thumbnail is tapped.
		cached(((CommentsInfo) comments.getItemAtPosition(1)).getContentImage().get(0));
		tap(comments.getChildAt(1).findViewById(R.id.prodCommItem_img1));
		GalleryFileActivity gallery = next(p, GalleryFileActivity.class);
		// A comment with one picture opens the gallery at "1/1" and passes one item in the "item"
		// extra.
		assertEquals("1/1", text(gallery, R.id.previewImg_tittle));
		assertEquals(1, gallery.getIntent().getStringArrayListExtra("item").size());
	}

	@Test
	public void j26AddToCartByStatus() {
		launch();
		ProductDetailActivity p = product("1003", "1"); // limit 2, stock 2
		tap(p.findViewById(R.id.productDetail_footer_addCartLayout));
		pass(1000);
		// Each add runs a request, and the second add reaches the limit of 2. The count then shows
		// both on the footer badge and on the top badge.
		tap(p.findViewById(R.id.productDetail_footer_addCartLayout));
		pass(1000);
		assertEquals("2", text(p, R.id.productDetail_footer_cartCount2));
		assertTrue(p.findViewById(R.id.productDetail_cartCount).isShown());
		assertEquals("2", text(p, R.id.productDetail_cartCount));
		// A third add is refused at once with the limit toast, so no clock is passed first.
		tap(p.findViewById(R.id.productDetail_footer_addCartLayout));
		assertEquals("数量有限，限购2件哦", toast());
		ProductDetailActivity held = product("1003", "1"); // all held by an unpaid cart: status 2
		assertEquals("还有机会", text(held, R.id.productDetail_footer_addCart));
		tap(held.findViewById(R.id.productDetail_footer_addCartLayout));
		assertEquals("有人拍下还没付款哟，待会再来看看吧~", toast());
		// For product 1101 the countdown ends in "后开抢" and the footer button favourites instead of
		// adding to the cart, so a guest is asked to log in.
		ProductDetailActivity presale = product("1101", "1");
		assertTrue(text(presale, R.id.productDetail_time).endsWith("后开抢"));
		assertEquals("抢先收藏", text(presale, R.id.productDetail_footer_addCart));
		tap(presale.findViewById(R.id.productDetail_footer_addCartLayout));
		assertEquals("请先登录才能收藏哦", toast());
		// The first page p is still live, and its footer cart link opens the main page on tab 3.
		tap(p.findViewById(R.id.productDetail_footer_cart));
		assertEquals(3, next(p, TabMainActivity.class).getIntent().getIntExtra("tab", 0));
	}

	@Test
	public void j27FavouriteAndUnfavouriteTheProduct() {
		TabMainActivity main = launch();
		tap(product("1001", "1").findViewById(R.id.productDetail_fav));
		assertEquals("请先登录才能收藏哦", toast());
		login(main);
		ProductDetailActivity p = product("1001", "1");
		tap(p.findViewById(R.id.productDetail_fav));
		pass(1000);
		assertEquals("收藏成功", toast());
		// Favouriting sets result code 1, which the favourites list uses to know its rows changed.
		assertEquals(1, shadowOf(p).getResultCode());
		ProductDetailActivity again = product("1001", "1");
		tap(again.findViewById(R.id.productDetail_fav));
		assertEquals("取消收藏成功", toast());
		ProductDetailActivity presale = product("1101", "1");
		// On a presale product the footer button favourites it; the toast comes from the
		// collectSuccess string resource, and a new page of the same product then treats the heart
		// as already on.
		tap(presale.findViewById(R.id.productDetail_footer_addCartLayout));
		pass(1000);
		assertEquals(presale.getString(R.string.collectSuccess), toast());
		tap(product("1101", "1").findViewById(R.id.productDetail_fav));
		assertEquals("取消收藏成功", toast());
	}

	@Test
	public void j28ShareTheProduct() {
		launch();
		ProductDetailActivity p = product("1001", "1");
		tap(shareBoard(p, R.id.productDetail_share).getContentView().findViewById(R.id.share_copy));
		assertEquals("Koko Farm 婴儿配方奶粉 1段 900g\n" + serverUrl().replace("/api/", "/page/1001"), clipboard());
	}

	/** Joins the group with the code on the product page; returns the dialog that answers. */
	private static Dialog joinWithCode(ProductDetailActivity p, String code) {
		// The green button opens the join dialog, and the code is typed into it before OK is
		// tapped. The latest dialog after that is the answer; if no new one opened, it is the join
		// dialog itself.
		tap(p.findViewById(R.id.productDetail_groupon_greenBtn));
		Dialog join = ShadowDialog.getLatestDialog();
		((EditText) join.findViewById(R.id.joinGroupon_code)).setText(code);
		tap(join.findViewById(R.id.joinGroupon_ok));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void j29GroupBuy() {
		TabMainActivity main = launch();
		login(main);
		ProductDetailActivity p = product("1001", "1");
		// A group of three ends at 99.00 against the sale price of 129.00, which gives the "已省30元"
		// saving checked at the end.
		assertEquals("3人组团，低至99.00元", text(p, R.id.productDetail_groupon_title));
		tap(p.findViewById(R.id.productDetail_groupon_redBtn));
		Dialog started = ShadowDialog.getLatestDialog();
		assertEquals("组团已发起", text(started, R.id.orgGroupon_title));
		assertEquals("还差2人即可成团，火速召集小伙伴", text(started, R.id.orgGroupon_content));
		// The organiser's code is kept so two other devices can join with it.
		String code = text(started, R.id.orgGroupon_code);
		tap(started.findViewById(R.id.orgGroupon_cancel));
		ProductDetailActivity again = product("1001", "1"); // an unfinished group pops up again
		assertEquals("继续组团", text(again, R.id.productDetail_groupon_redBtn));
		assertEquals(code, text(ShadowDialog.getLatestDialog(), R.id.orgGroupon_code));

		// Each joiner needs a new device id as well as a fresh login, because joins are checked
		// per device.
		logout(main);
		phone("phone-b");
		login(main);
		Dialog joined = joinWithCode(product("1001", "1"), code);
		assertEquals("参团成功", text(joined, R.id.orgGroupon_title));
		assertEquals("还差1人即可成团，火速召集小伙伴", text(joined, R.id.orgGroupon_content));

		logout(main);
		phone("phone-c");
		login(main);
		ProductDetailActivity last = product("1001", "1");
		Dialog done = joinWithCode(last, code);
		// The third member completes the group, so the page switches to the group price and shows
		// the saving.
		assertEquals("恭喜，您参加的组团已成功！", text(done, R.id.goGroupon_content));
		assertEquals("￥99.00", text(last, R.id.productDetail_salePrice));
		assertEquals("已省30元", text(last, R.id.productDetail_grouponDisc));
		tap(done.findViewById(R.id.goGroupon_ok));
		pass(1000);
		// Confirming the finished group adds the product to the cart, and one second later the
		// footer badge shows 1.
		assertEquals("1", text(last, R.id.productDetail_footer_cartCount2));
	}

	@Test
	public void j30ProductExtras() {
		launch();
		ProductDetailActivity p = product("1001", "1");
		tap(p.findViewById(R.id.weixinView));
		assertEquals("微信号已复制", toast());
		assertEquals("koko_kefu01", clipboard());
		tap(p.findViewById(R.id.promiseImageView));
		DefaultWebActivity promise = next(p, DefaultWebActivity.class);
		assertEquals("优品屋品牌承诺", promise.getIntent().getStringExtra("webTitle"));
		// The promise page opens a web page titled by the extra, with the server URL's "/api/"
		// replaced by "/page/promise".
		assertEquals(serverUrl().replace("/api/", "/page/promise"), promise.getIntent().getStringExtra("webUrl"));
		clickRow((ListView) p.findViewById(R.id.productDetail_tipListView), 0);
		AdvertPageActivity tip = next(p, AdvertPageActivity.class);
		assertEquals(serverUrl().replace("/api/", "/page/1"), tip.getIntent().getStringExtra("link"));
		tap(p.findViewById(R.id.detailView));
		// From the detail list, the scroll-to-top control brings back the main scroll view and
		// leaves the refresh view hidden.
		tap(p.findViewById(R.id.scrollTopView));
		assertTrue(p.findViewById(R.id.productDetail_scrollView).isShown());
		assertFalse(p.findViewById(R.id.productDetail_refreshView).isShown());
	}

	// ---- favourites ----

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn: a sale row's prices and countdown on one line each
	public void j59FavouritesList() throws Exception {
		TabMainActivity main = launch();
		login(main);
		// Two products of types "2" and "1" and the brand sale s2 are favourited while logged in;
		// one second lets the last request finish.
		tap(product("2001", "2").findViewById(R.id.productDetail_fav));
		tap(product("1001", "1").findViewById(R.id.productDetail_fav));
		tap(brand("s2").findViewById(R.id.brand_fav));
		pass(1000);
		userTab(main);
		tap(main.findViewById(R.id.user_fav));
		FavActivity fav = next(main, FavActivity.class);
		ListView list = (ListView) fav.findViewById(R.id.fav_listView);
		// Five items: two section titles, which are plain strings, and three favourites. The row
		// at position 2 is a sale row.
		assertEquals(5, list.getCount());
		assertEquals("正在热卖的宝贝", list.getItemAtPosition(0));
		assertEquals("全麦消化饼干 400g", ((TextView) list.getChildAt(1).findViewById(R.id.favItem_name)).getText().toString());
		assertEquals("即将开抢", list.getItemAtPosition(3));
		assertTrue(((TextView) list.getChildAt(4).findViewById(R.id.favItem_time)).getText().toString().endsWith("后开抢"));
		// Native graphics mode measures the text, so each of the sale row's prices and its
		// countdown must fit on one line.
		for (int id : new int[] { R.id.favItem_lowPri, R.id.favItem_highPri, R.id.favItem_time }) {
			assertEquals(1, ((TextView) list.getChildAt(2).findViewById(id)).getLineCount());
		}

		clickRow(list, 1);
		Intent open = shadowOf(fav).getNextStartedActivityForResult().intent;
		// A mall row opens the product page with type "2".
		assertEquals("2", open.getStringExtra("type"));
		ProductDetailActivity p = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
		idle();
		tap(p.findViewById(R.id.productDetail_fav));
		// Pages built by hand do not report back by themselves, so the product page's result code
		// is passed to the list as its activity result.
		shadowOf(fav).receiveResult(open, shadowOf(p).getResultCode(), null);
		idle();
		// Unfavouriting the mall product drops the list to four items.
		assertEquals(4, list.getCount());
		// the sale row now in the mall row's place keeps its countdown
		TextView time = (TextView) list.getChildAt(1).findViewById(R.id.favItem_time);
		assertTrue(time.isShown());
		assertTrue(time.getText().toString().startsWith("剩"));
		clickRow(list, 1); // its heart off and on again, then back while the network is down
		open = shadowOf(fav).getNextStartedActivityForResult().intent;
		p = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
		idle();
		tap(p.findViewById(R.id.productDetail_fav));
		// Turning the heart off and on again ends in a favourited product, and the reload that its
		// result starts runs while the network is down.
		tap(p.findViewById(R.id.productDetail_fav));
		float y = list.getChildAt(1).getTop() + 10;
		offline();
		shadowOf(fav).receiveResult(open, shadowOf(p).getResultCode(), null);
		online();
		idle();
		// The failed reload shows the error page. A touch on it must not reach the list rows
		// beneath, and retrying brings the list back to four items.
		assertTrue(fav.findViewById(R.id.indexErr_loadLayout).isShown());
		View page = (View) list.getParent(); // a touch on the failure page reaches the list under it
		touch(page, MotionEvent.ACTION_DOWN, 100, y);
		pass(200);
		touch(page, MotionEvent.ACTION_UP, 100, y);
		tap(fav.findViewById(R.id.indexErr_load));
		assertEquals(4, list.getCount());

		// Deleting the sale row also drops its emptied section title, so "即将开抢" moves to position
		// 0; deleting the presale row then empties the list entirely.
		swipeDelete(list, 1);
		assertEquals("即将开抢", list.getItemAtPosition(0));
		swipeDelete(list, 1);
		assertEquals(0, list.getCount());
		assertTrue(fav.findViewById(R.id.favEmpty_layout).isShown());
		tap(fav.findViewById(R.id.favErr_go));
		// The empty page's button opens the main page on tab 0.
		assertEquals(0, next(fav, TabMainActivity.class).getIntent().getIntExtra("tab", -1));
		tap(brand("s2").findViewById(R.id.brand_fav)); // the server forgot it too: the tap adds again
		pass(1000);
		assertEquals("收藏成功", toast());
	}

	@Test
	public void j59CountdownsReloadTheFavouritesAndStopWithThem() {
		// This test registers an account through the login page instead of calling launch().
		register(Robolectric.buildActivity(LoginActivity.class).setup().get());
		tap(product("1101", "1").findViewById(R.id.productDetail_fav)); // on sale in 20 hours
		ActivityController<FavActivity> fav = Robolectric.buildActivity(FavActivity.class).setup();
		idle();
		ListView list = (ListView) fav.get().findViewById(R.id.fav_listView);
		// One presale favourite, so the list holds its section title plus the row.
		assertEquals(2, list.getCount());
		// 20 hours plus 2 seconds takes the countdown past its end; the reload it starts must
		// still give two items.
		pass(20 * 3600 * 1000L + 2000); // the sale opens: the countdown's end loads the list again
		assertEquals(2, list.getCount());
		FavItemInfo wine = (FavItemInfo) list.getItemAtPosition(1);
		// The countdown value is read, the page is destroyed, and two seconds later it must not
		// have changed, so the timer stopped with the page.
		String left = wine.getSecond();
		fav.pause().stop().destroy();
		pass(2000);
		assertEquals(left, wine.getSecond());
	}

	// ---- rules and error paths ----

	@Test
	public void pagesOfferRetryWithoutNetwork() throws Exception {
		launch();
		BrandActivity brand;
		ProductDetailActivity product;
		// The network is off only while the two pages load, and finally turns it on again even if
		// building a page throws.
		offline();
		try {
			brand = brand("s1");
			product = product("1001", "1");
		} finally {
			online();
		}
		assertTrue(brand.findViewById(R.id.indexErr_loadLayout).isShown());
		assertTrue(product.findViewById(R.id.indexErr_loadLayout).isShown());
		assertEquals("亲，您的网络不给力哦~", toast());
		// Retry runs the load again with the network back, hides the error page and fills the
		// title.
		tap(brand.findViewById(R.id.indexErr_load));
		assertFalse(brand.findViewById(R.id.indexErr_loadLayout).isShown());
		assertEquals("新西兰牧场专场", text(brand, R.id.brand_title));
		tap(product.findViewById(R.id.indexErr_load));
		assertFalse(product.findViewById(R.id.indexErr_loadLayout).isShown());
		assertEquals("￥129.00", text(product, R.id.productDetail_salePrice));
	}

	@Test
	public void groupCodesAreChecked() {
		TabMainActivity main = launch();
		ProductDetailActivity guest = product("1001", "1");
		// As a guest, the organise button shows a login toast and the join button does nothing the
		// test checks; after login the same page opens the join dialog.
		tap(guest.findViewById(R.id.productDetail_groupon_redBtn));
		assertEquals("请先登录才能组团哦~", toast());
		tap(guest.findViewById(R.id.productDetail_groupon_greenBtn));
		login(main);
		tap(guest.findViewById(R.id.productDetail_groupon_greenBtn)); // logged in now: the code dialog opens
		assertTrue(ShadowDialog.getLatestDialog() instanceof NewGrouponDialog);
		ProductDetailActivity p = product("1001", "1");
		tap(p.findViewById(R.id.productDetail_groupon_greenBtn));
		Dialog join = ShadowDialog.getLatestDialog();
		// An empty code is refused with a toast and the dialog stays open; an unknown code gets
		// "口令不存在".
		tap(join.findViewById(R.id.joinGroupon_ok));
		assertEquals("请输入组团口令", toast());
		assertTrue(join.isShowing());
		((EditText) join.findViewById(R.id.joinGroupon_code)).setText("000000");
		tap(join.findViewById(R.id.joinGroupon_ok));
		assertEquals("口令不存在", toast());
		tap(p.findViewById(R.id.productDetail_groupon_redBtn));
		String code = text(ShadowDialog.getLatestDialog(), R.id.orgGroupon_code);
		// Product 1002 has no group buy and is opened with only an id and a code, and its page
		// opens the join dialog with that code already filled in.
		Intent noGroupBuy = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
				.putExtra("id", "1002").putExtra("code", code);
		Robolectric.buildActivity(ProductDetailActivity.class, noGroupBuy).setup();
		idle(); // a code brought to a product without group buys opens the code dialog there
		assertEquals(code, text(ShadowDialog.getLatestDialog(), R.id.joinGroupon_code));
		logout(main);
		login(main); // another account on the same phone
		joinWithCode(product("1001", "1"), code);
		// Joining the group again from the same device id is refused, whichever account is logged
		// in.
		assertEquals("同一设备不能重复参团", toast());
	}

	@Test
	public void pagesKeepLoadingUntilTheirContentComes() {
		launch();
		// From here on, every AsyncTask is held. The brand page queues two: the sale and the cart.
		List<Runnable> held = holdBackgroundWork();
		BrandActivity brand = Robolectric.buildActivity(BrandActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class).putExtra("id", "s1")).setup().get();
		assertEquals(2, held.size()); // the sale, then the cart (onResume)
		// Running the cart first must leave the loading view up, because only the sale's content
		// ends loading.
		held.remove(1).run();
		idle();
		assertTrue(brand.findViewById(R.id.page_loading).isShown());
		runAll(held);
		assertFalse(brand.findViewById(R.id.page_loading).isShown());
		ProductDetailActivity p = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", "1001")).setup().get();
		assertEquals(2, held.size()); // the product, then the cart
		// The same check on the product page, where isShowDialog() stays true until the product
		// itself has loaded.
		held.remove(1).run();
		idle();
		assertTrue(p.isShowDialog());
		runAll(held);
		assertFalse(p.isShowDialog());
	}

	@Test
	public void brandPageReloadKeepsOneCountdown() throws Exception {
		launch();
		ActivityController<BrandActivity> c = Robolectric.buildActivity(BrandActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class).putExtra("id", "s1")).setup();
		// Going offline before idle() lets the sale load while its product list fails, and the
		// retry then loads the page a second time.
		offline(); // the sale has come; its products fail
		try {
			idle();
		} finally {
			online();
		}
		tap(c.get().findViewById(R.id.indexErr_load));
		TextView time = (TextView) c.get().findViewById(R.id.brand_time);
		// After two loads and destroy, three seconds of clock must not change the countdown text,
		// so neither load left a timer running.
		c.pause().stop().destroy();
		String left = time.getText().toString();
		pass(3000);
		assertEquals(left, time.getText().toString()); // no countdown outlives the page
	}

	@Test
	public void productPageClosedWhileItsRequestsRun() {
		launch();
		// A cart item added as a guest gives the new page a cart request to make.
		tap(product("1001", "1").findViewById(R.id.productDetail_footer_addCartLayout));
		pass(1000);
		List<Runnable> held = holdBackgroundWork();
		ActivityController<ProductDetailActivity> c = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", "1001")).setup();
		// Only the product load is run, so the page can show its detail and comment tabs while the
		// cart, details and comments stay held.
		held.remove(0).run();
		idle();
		tap(c.get().findViewById(R.id.detailView));
		tap(c.get().findViewById(R.id.commLayoutView));
		assertEquals(3, held.size()); // the cart, the details and the comments, still on their way
		// The page is destroyed first, and the held requests then finish. The test passes if none
		// of their callbacks throws on the closed page.
		c.pause().stop().destroy();
		runAll(held);
	}
}
