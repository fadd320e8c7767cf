/*
 * Cart-to-refund jobs are driven end to end through the real activities against the in-process
 * server. Products are added from their own pages, the cart tab is reopened to reload, and
 * checkout sends a guest through register and login to the confirm-order page. There the test
 * picks an address, a coupon, points and a channel. Setters on the payment classes
 * (PayTask.setNextResultStatus, UPPayAssistEx.setNextPayResult, WXAPIFactory.setNextErrCode)
 * choose the next payment outcome. Server hooks such as markPaid, expireCart and setStock change
 * server state between steps. Each test registers its own new mobile, so only its own cart and
 * orders show.
 */
package com.obveRia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.obveRia.activity.AddAddressActivity;
import com.obveRia.activity.AddressListActivity;
import com.obveRia.activity.CouponActivity;
import com.obveRia.activity.CustomerActivity;
import com.obveRia.activity.LoginActivity;
import com.obveRia.activity.OrderActivity;
import com.obveRia.activity.OrderDetailActivity;
import com.obveRia.activity.OrderListActivity;
import com.obveRia.activity.OrderResultActivity;
import com.obveRia.activity.PayMergerOrderActivity;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.activity.RefundActivity;
import com.obveRia.activity.SelectCouponActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.common.Constants;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.CouponInfor;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.model.OrderResultParameters;
import com.obveRia.response.MergerOrderResponse;
import com.obveRia.util.MD5Util;
import com.obveRia.view.wheel.WheelView;
import com.obveRia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J31-J47: the cart, the confirm-order page, paying, the payment result, the order lists and the refund pages. */
public class CartOrderJobsTest extends AppTest {

	/**
	 * Toast expected whenever the server drops sold-out or short-stock items from the cart, both
	 * on loading and at checkout.
	 */
	private static final String SOLD_OUT = "部分商品已抢完或库存不足，将被移出购物车";

	// ---- the user's steps ----

	/** Opens each product's page (as a home or list row does) and taps "add to cart" once. */
	private static void addToCart(String... ids) {
		// Each product gets its own page and one tap, so each id adds one unit; passing an id
		// twice adds two.
		for (String id : ids) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
			intent.putExtra("id", id);
			// The type extra follows the id's first digit: 2001 is opened as type "2", 1201 and
			// 1002 as type "1".
			intent.putExtra("type", id.startsWith("2") ? "2" : "1");
			ProductDetailActivity p = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
			idle();
			// The pages are left open; the tap's request runs inline and its answer is delivered
			// by the idle inside tap.
			tap(p.findViewById(R.id.productDetail_footer_addCartLayout));
		}
	}

	/** Opens the cart tab (again, so that it reloads). */
	private static ListView cartList(TabMainActivity main) {
		// Visiting the user tab first makes the cart tab show afresh, which starts a new cart
		// request.
		tap(main.findViewById(R.id.tabMian_tab_userLayout));
		tap(main.findViewById(R.id.tabMian_tab_cartLayout));
		return (ListView) main.findViewById(R.id.cart_ListView);
	}

	/** Leaves the cart for the user centre before the answer to the last tap has come. */
	private static void leave(TabMainActivity main) {
		// performClick without an idle leaves the answer to the earlier tap still queued.
		// executePendingTransactions commits the tab switch first, so the later idle delivers that
		// answer to a cart that is no longer shown.
		main.findViewById(R.id.tabMian_tab_userLayout).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		idle();
	}

	private static View row(ListView list, int i) {
		// ListView children exist only for visible rows, so an adapter position is shifted by the
		// first visible position; a position off screen gives null.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** A guest fills the cart and checks out: refused with none selected, asked to log in, then the confirm page. */
	private static OrderActivity checkout(TabMainActivity main, String... products) {
		addToCart(products);
		cartList(main);
		tap(main.findViewById(R.id.cart_order));
		// With nothing selected, checkout must refuse with a toast before any screen starts.
		assertEquals("请选择要结算的商品！", toast());
		tap(main.findViewById(R.id.allSelectView));
		tap(main.findViewById(R.id.cart_order));
		LoginActivity login = next(main, LoginActivity.class);
		register(login);
		assertTrue(login.isFinishing());
		// After register, the finished login screen starts one more screen whose tab extra must be
		// 3, the cart tab; that intent is consumed here so next() on main isn't confused.
		assertEquals(3, shadowOf(login).getNextStartedActivity().getIntExtra("tab", 0)); // back to the cart
		ListView list = cartList(main); // the guest cart is merged into the account's
		// Each product listed, plus the footer row; for "2002" that makes 2.
		assertEquals(products.length + 1, list.getCount());
		// Once the guest cart is merged, the application no longer holds a guest cart token.
		assertNull(KplusApplication.getInstance().getCartToekn());
		tap(main.findViewById(R.id.allSelectView));
		tap(main.findViewById(R.id.cart_order));
		return next(main, OrderActivity.class);
	}

	/** A logged-in user fills the cart again and checks out all of it. */
	private static OrderActivity reorder(TabMainActivity main, String... products) {
		addToCart(products);
		cartList(main);
		tap(main.findViewById(R.id.allSelectView));
		tap(main.findViewById(R.id.cart_order));
		return next(main, OrderActivity.class);
	}

	/** On the confirm page: adds an address (province by its place on the wheel; card may be ""). */
	private static void newAddress(OrderActivity order, int province, String card) {
		tap(order.findViewById(R.id.order_addressLayout));
		Activity from = order;
		// The screen started from the address row is checked without consuming it. A user with
		// saved addresses goes through the address list and its add button, and a user with none
		// goes straight to the add form.
		if (shadowOf(order).peekNextStartedActivity().getComponent().getClassName().equals(AddressListActivity.class.getName())) {
			from = next(order, AddressListActivity.class);
			tap(from.findViewById(R.id.AddressList_add));
		}
		AddAddressActivity add = next(from, AddAddressActivity.class);
		type(add, R.id.addAddress_name, "张三");
		type(add, R.id.addAddress_mobile, "13800000000");
		// Opens the place picker; the province wheel position then picks the place, 0 giving
		// Beijing and 2 Guangdong in j38.
		tap(add.findViewById(R.id.addAddress_place));
		((WheelView) add.findViewById(R.id.addressFooter_province)).setCurrentItem(province);
		type(add, R.id.addAddress_detailPlace, "长安街1号");
		type(add, R.id.addAddress_card, card);
		tap(add.findViewById(R.id.addAddress_save));
		// Results flow back in reverse: the add form to whichever screen started it, then, if that
		// was the list, the list to the order page.
		returnResult(from, add);
		if (from != order) {
			returnResult(order, from);
		}
	}

	/** Taps "pay" and opens the result page that follows (the Alipay stand-in answers on a thread). */
	private static OrderResultActivity pay(OrderActivity order) throws InterruptedException {
		tap(order.findViewById(R.id.orderFooter_pay));
		// The payment result comes from another thread, so a single idle is not enough and await
		// polls.
		return await(order, OrderResultActivity.class);
	}

	/** A new account with two unpaid orders (2002, then 2001) and one paid (1201). */
	private TabMainActivity withOrders() throws Exception {
		TabMainActivity main = launch();
		OrderActivity order = checkout(main, "2002");
		newAddress(order, 0, "");
		// The first order uses the address just added; later confirm pages reuse the account's
		// address.
		pay(order);
		pay(reorder(main, "2001"));
		// markPaid returns whether the server found and marked the order; the third order (1201)
		// becomes paid, leaving 2002 and 2001 unpaid.
		assertTrue(server().markPaid(orderIds(pay(reorder(main, "1201"))).get(0)));
		// Leaves the main screen on the user centre, where the order counts and entries are.
		tap(main.findViewById(R.id.tabMian_tab_userLayout));
		return main;
	}

	// ---- small helpers ----

	private static View byText(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		// Returns the first view whose text matches; if none matches, get(0) throws and the test
		// fails.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/** Waits for the screen that a background thread (the payment stand-in) makes {@code from} start. */
	private static <T extends Activity> T await(Activity from, Class<T> cls) throws InterruptedException {
		// Polls up to 500 times, 20 ms apart (about ten seconds), idling each round so anything
		// the thread posted runs; next() then fails if still nothing was started.
		for (int i = 0; i < 500 && shadowOf(from).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		return next(from, cls);
	}

	private static List<String> orderIds(OrderResultActivity result) {
		// The result page carries the ids of the orders it reports in its Parameters extra.
		return ((OrderResultParameters) result.getIntent().getSerializableExtra("Parameters")).getOrderIdList();
	}

	private static String listedUrl(Activity refund) {
		// The refund screens show server pages in a WebView; the last URL the WebView loaded is
		// what the test fetches and checks.
		return shadowOf((WebView) refund.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	private static String read(URLConnection c) throws IOException {
		// Reads the whole body as UTF-8; for a POST, opening the input stream is what sends the
		// request.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The page at this address, as the WebView would fetch it. */
	private static String page(String url) throws IOException {
		return read(new URL(url).openConnection());
	}

	/** Sends the page's form with this reason, as the browser would; returns the answer page. */
	private static String submit(String url, String form, String reason) throws IOException {
		// Finds the form's action attribute: adding 8 skips the characters of action=" and the
		// value runs to the next quote. The action resolves relative to the page's own URL.
		int i = form.indexOf("action=\"") + 8;
		URLConnection c = new URL(new URL(url), form.substring(i, form.indexOf('"', i))).openConnection();
		// Enables the request body, which makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		// The body is a single URL-encoded reason field, as the page's form posts it.
		c.getOutputStream().write(("reason=" + URLEncoder.encode(reason, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		return read(c);
	}

	// ---- the cart ----

	@Test
	public void j31GuestCartIsShown() {
		TabMainActivity main = launch();
		cartList(main);
		// Before anything is added, the empty-cart layout is what the tab shows.
		assertEquals(View.VISIBLE, main.findViewById(R.id.cartErr_loadLayout).getVisibility()); // empty
		addToCart("1001", "2001");
		ListView list = cartList(main);
		assertEquals(2 + 1, list.getCount()); // and the footer
		assertEquals(View.GONE, main.findViewById(R.id.cartErr_loadLayout).getVisibility());
		// Row 0 is the first product added, 1001.
		assertEquals("婴儿奶粉1段", text(row(list, 0), R.id.cartItem_name));
		assertEquals("￥129.00", text(row(list, 0), R.id.cartItem_price));
		assertEquals("￥0", text(main, R.id.cart_amout2)); // nothing selected yet
		assertEquals("请在倒计时结束前结算，逾期将释放库存",
				((TextView) ((ViewGroup) main.findViewById(R.id.cartFooter_msgLayout)).getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.cart_msg1Layout).getVisibility()); // the countdown
		// The tab badge counts units: one each of two products.
		assertEquals("2", text(main, R.id.tabMian_tab_cartCount));
	}

	@Test
	public void j33j34QuantityChangesAndTheLastOneIsDeleted() {
		TabMainActivity main = launch();
		addToCart("2002");
		ListView list = cartList(main);
		// Selecting the row makes its price count in the footer total.
		tap(row(list, 0).findViewById(R.id.checkBoxView));
		tap(row(list, 0).findViewById(R.id.cartItem_add));
		assertEquals("2", text(row(list, 0), R.id.cartItem_num));
		// Two units of 2002 at 18.00 each give 36.00, and the badge follows the quantity.
		assertEquals("￥36.00", text(main, R.id.cart_amout2));
		assertEquals("2", text(main, R.id.tabMian_tab_cartCount));
		tap(row(list, 0).findViewById(R.id.cartItem_subtraction));
		// The second subtraction, at quantity one, asks to delete the item instead of going to
		// zero.
		tap(row(list, 0).findViewById(R.id.cartItem_subtraction));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否确认删除该商品？", shadowOf(dialog).getMessage());
		tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("删除成功", toast());
		// With the only item deleted, the cart falls back to its empty layout.
		assertEquals(View.VISIBLE, main.findViewById(R.id.cartErr_loadLayout).getVisibility());
	}

	@Test
	public void j35j36SelectedItemsAreTotalledAndDeletedTogether() {
		TabMainActivity main = launch();
		addToCart("2001", "2002", "1201");
		ListView list = cartList(main);
		// All three selected total 132.00; deselecting row 1 takes off 18.00, leaving 114.00 and
		// clearing the select-all box.
		tap(main.findViewById(R.id.allSelectView));
		assertEquals("￥132.00", text(main, R.id.cart_amout2));
		tap(row(list, 1).findViewById(R.id.checkBoxView));
		assertEquals("￥114.00", text(main, R.id.cart_amout2));
		assertFalse(((CheckBox) main.findViewById(R.id.allSelectCheckView)).isChecked());
		tap(main.findViewById(R.id.editView));
		// Advances the looper clock so the footer's delayed animation finishes before its button
		// text is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the footer slides
		assertEquals("删除", text(main, R.id.cart_order));
		tap(main.findViewById(R.id.cart_order));
		// In edit mode the footer button deletes, and with nothing selected it refuses with a
		// toast.
		assertEquals("请选择要删除的商品！", toast());
		tap(row(list, 0).findViewById(R.id.checkBoxView));
		tap(row(list, 2).findViewById(R.id.checkBoxView));
		tap(main.findViewById(R.id.cart_order));
		// Rows 0 and 2 are deleted together, leaving one product and the footer.
		assertEquals(1 + 1, list.getCount());
		assertEquals("水果硬糖", text(row(list, 0), R.id.cartItem_name));
		tap(row(list, 0).findViewById(R.id.checkBoxView));
		tap(main.findViewById(R.id.cart_order));
		// Deleting the last item also leaves no tip row in the footer.
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.cartFooter_msgLayout)).getChildCount()); // no tip is left
	}

	@Test
	public void j31j33j37AnswersAfterTheUserLeftTheCartAreDropped() {
		TabMainActivity main = launch();
		// Clicked without an idle, so the guest-cart request's answer is still queued when leave()
		// switches away.
		main.findViewById(R.id.tabMian_tab_cartLayout).performClick(); // a guest's first visit asks for a cart
		main.getSupportFragmentManager().executePendingTransactions();
		leave(main);
		addToCart("2002");
		// The quantity request's answer is left queued for leave() to deliver to a cart that is
		// not shown.
		row(cartList(main), 0).findViewById(R.id.cartItem_add).performClick();
		leave(main);
		// Reloaded after leaving, the cart shows the quantity the server kept, 2.
		assertEquals("2", text(row(cartList(main), 0), R.id.cartItem_num));
		login(main);
		cartList(main);
		tap(main.findViewById(R.id.allSelectView));
		// Checkout clicked without an idle; its answer arrives after leave(), so no confirm page
		// may start.
		main.findViewById(R.id.cart_order).performClick();
		leave(main);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void j32j37CheckoutMergesTheGuestCartAfterLogin() {
		OrderActivity order = checkout(launch(), "2001", "1201");
		ListView orders = (ListView) order.findViewById(R.id.order_ListView);
		// Both products come from one seller, so the confirm list has one seller row plus the
		// footer.
		assertEquals(1 + 1, orders.getCount()); // one seller, and the footer
		// The seller row's own list holds both products.
		assertEquals(2, ((ListView) orders.getChildAt(0).findViewById(R.id.confirmOrder_item_listView)).getChildCount());
		assertEquals("总计￥94.0", text(order, R.id.orderFooter_amount2)); // 114 less the new account's coupon
	}

	@Test
	public void j37SoldOutItemsLeaveTheExpiredCartAtCheckout() {
		TabMainActivity main = launch();
		addToCart("1002", "2001");
		// expireCart acts on the guest cart token the app holds. setStock returns the previous
		// stock, which finally restores so later tests see it.
		server().expireCart(KplusApplication.getInstance().getCartToekn()); // 20 minutes later
		int stock = server().setStock("1002", 0); // sold out meanwhile
		try {
			ListView list = cartList(main);
			// Loading the expired cart already drops 1002 and toasts.
			assertEquals(SOLD_OUT, toast());
			assertEquals(View.VISIBLE, main.findViewById(R.id.cart_msg2Layout).getVisibility()); // expired
			assertEquals(View.GONE, main.findViewById(R.id.allSelectView).getVisibility());
			// Reset so that the next assertion sees a toast from checkout, not the one from
			// loading.
			ShadowToast.reset();
			tap(main.findViewById(R.id.cart_order));
			assertEquals(SOLD_OUT, toast());
			// Only 2001 and the footer remain after the sold-out product is dropped.
			assertEquals(1 + 1, list.getCount());
			assertEquals("全麦饼干", text(row(list, 0), R.id.cartItem_name));
			assertEquals(View.VISIBLE, main.findViewById(R.id.cart_msg1Layout).getVisibility()); // its timer runs again
		} finally {
			server().setStock("1002", stock);
		}
	}

	@Test
	public void cartRefusesAboveTheLimitAndOffersRetryWithoutNetwork() throws Exception {
		TabMainActivity main = launch();
		addToCart("2003");
		ListView list = cartList(main);
		// 2003 is limited to two units, so the second add (toward three) is refused and the
		// quantity stays at 2.
		tap(row(list, 0).findViewById(R.id.cartItem_add));
		tap(row(list, 0).findViewById(R.id.cartItem_add));
		assertEquals("数量有限，限购2件", toast());
		assertEquals("2", text(row(list, 0), R.id.cartItem_num));
		// Offline only for the reload; finally restores the URL even if an assertion fails.
		offline();
		try {
			cartList(main);
			assertEquals("亲，您的网络不给力哦~", toast());
			assertEquals(View.VISIBLE, main.findViewById(R.id.indexErr_loadLayout).getVisibility());
		} finally {
			online();
		}
		// The retry button reloads from the restored server and hides the error layout; the cart
		// still holds 2003.
		tap(main.findViewById(R.id.indexErr_load));
		assertEquals(View.GONE, main.findViewById(R.id.indexErr_loadLayout).getVisibility());
		assertEquals(1 + 1, list.getCount());
	}

	// ---- the confirm-order page ----

	@Test
	public void j38AddressIsAddedAndChanged() {
		OrderActivity order = checkout(launch(), "2001", "1201");
		// Paying with no address is refused with the input-address toast.
		tap(order.findViewById(R.id.orderFooter_pay));
		assertEquals(order.getString(R.string.inputAddress), toast());
		newAddress(order, 0, "");
		assertEquals("收货地址：北京市北京市东城区长安街1号", text(order, R.id.order_address_place));
		// 114 less the 20 coupon is 94, plus 6 freight once an address is known.
		assertEquals("总计￥100.0", text(order, R.id.orderFooter_amount2)); // and freight 6
		// Wheel position 2 picks Guangdong; the new address becomes the order's address.
		newAddress(order, 2, "");
		assertEquals("收货地址：广东省广州市荔湾区长安街1号", text(order, R.id.order_address_place));
		tap(order.findViewById(R.id.order_addressLayout));
		AddressListActivity addresses = next(order, AddressListActivity.class);
		ListView rows = (ListView) addresses.findViewById(R.id.AddressList_ListView);
		assertEquals(2, rows.getCount());
		// Position 0 is the Beijing address; choosing it finishes the list with that address as
		// the result.
		rows.performItemClick(rows.getChildAt(0), 0, 0); // the Beijing one again
		returnResult(order, addresses);
		assertEquals("收货地址：北京市北京市东城区长安街1号", text(order, R.id.order_address_place));
	}

	@Test
	public void j39PointsPayPartOfTheTotal() throws Exception {
		TabMainActivity main = launch();
		OrderActivity first = checkout(main, "2001", "1201");
		newAddress(first, 0, "");
		// The coupon is applied automatically because 114 reaches its 100 threshold.
		assertEquals("满100减20", text(first, R.id.couponTextView)); // the new account's coupon, used at once
		assertEquals("暂无可用积分", text(first, R.id.scoreCountView));
		// The new account has no points until this first order is marked paid.
		assertTrue(server().markPaid(orderIds(pay(first)).get(0))); // 100 yuan paid: 100 points
		userTab(main);
		tap(main.findViewById(R.id.user_coupon));
		ViewPager coupons = (ViewPager) next(main, CouponActivity.class).findViewById(R.id.coupon_viewpager);
		// The pager's second page lists the used coupons; this reads the type text of its first
		// row.
		TextView used = (TextView) ((ListView) ((ViewGroup) coupons.getChildAt(1)).getChildAt(0)).getChildAt(0).findViewById(R.id.coupon_type);
		assertEquals("满100元使用", used.getText().toString());
		assertNotEquals(used.getTextColors().getDefaultColor(), used.getCurrentTextColor()); // and looks it
		OrderActivity order = reorder(main, "2002");
		assertEquals("使用优惠券", text(order, R.id.couponTextView)); // 24 is under the coupon's 100
		// 100 points are offered as 1.0 off the 24.0 total (18 plus 6 freight).
		assertEquals("使用100积分抵￥1.0", text(order, R.id.scoreCountView));
		assertEquals("总计￥24.0", text(order, R.id.orderFooter_amount2));
		// Each tap toggles the points: 24 becomes 23, then 24 again; the third tap turns them back
		// on for the payment.
		tap(order.findViewById(R.id.scoreViewGroup));
		assertEquals("总计￥23.0", text(order, R.id.orderFooter_amount2));
		tap(order.findViewById(R.id.scoreViewGroup));
		assertEquals("总计￥24.0", text(order, R.id.orderFooter_amount2));
		tap(order.findViewById(R.id.scoreViewGroup));
		OrderResultParameters paid = (OrderResultParameters) pay(order).getIntent().getSerializableExtra("Parameters");
		assertEquals(23f, paid.getRealPrice(), 0.001f); // the server took the order with the points
	}

	@Test
	public void j40CouponCodeIsRedeemedAndChosen() {
		OrderActivity order = checkout(launch(), "1201", "2001");
		newAddress(order, 0, "");
		tap(order.findViewById(R.id.couponView));
		SelectCouponActivity select = next(order, SelectCouponActivity.class);
		tap(select.findViewById(R.id.conversionView));
		// Redeeming with an empty code field is refused with a toast before any request.
		assertEquals(select.getString(R.string.no_input_couponcode), toast());
		type(select, R.id.conversionCodeView, "NOPE");
		tap(select.findViewById(R.id.conversionView));
		assertEquals("兑换码无效", toast());
		type(select, R.id.conversionCodeView, "KOKO10");
		tap(select.findViewById(R.id.conversionView));
		assertEquals(select.getString(R.string.conversion_coupon_success), toast());
		ListView coupons = (ListView) select.findViewById(R.id.couponListview);
		assertEquals(3, coupons.getCount()); // the heading and two coupons
		// Position 2 is the redeemed coupon worth 10; position 0 is the heading and 1 the new
		// account's coupon.
		assertEquals("10", ((CouponInfor) coupons.getItemAtPosition(2)).getReducePrice());
		coupons.performItemClick(coupons.getChildAt(2), 2, 2);
		returnResult(order, select);
		assertEquals("立减￥10", text(order, R.id.couponTextView));
		// 1201 and 2001 cost 114; with freight 6 and 10 off, the total is 110.0.
		assertEquals("总计￥110.0", text(order, R.id.orderFooter_amount2));
	}

	@Test
	public void j41UndeliverableProductIsRemoved() {
		OrderActivity order = checkout(launch(), "2001", "2003");
		// The ID card is filled so the pay request gets past the ID check and is refused on
		// delivery area instead.
		newAddress(order, 2, "11010119900101123X"); // 2003 (bonded) goes to Beijing and Shanghai only
		tap(order.findViewById(R.id.orderFooter_pay));
		// A dialog with an acknowledge button explains the refusal.
		assertEquals("我知道了", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.konwView)).getText().toString());
		ListView orders = (ListView) order.findViewById(R.id.order_ListView);
		assertEquals("该商品仅支持北京、上海配送", text(orders.getChildAt(1), R.id.disSupportAddressView));
		// 2003's row (position 1) gets a remove button; tapping it drops that seller row.
		tap(orders.getChildAt(1).findViewById(R.id.removeOrderView));
		assertEquals(1 + 1, orders.getCount());
		// The remaining row has no remove button because its product can be delivered.
		assertNull(orders.getChildAt(0).findViewById(R.id.removeOrderView));
		assertEquals("总计￥31.0", text(order, R.id.orderFooter_amount2)); // 25 and freight 6, no coupon under 100
	}

	// ---- paying ----

	@Test
	public void j42j43PayingLeavesTheOrderUnpaidUntilPaid() throws Exception {
		TabMainActivity main = launch();
		OrderActivity order = checkout(main, "2002");
		newAddress(order, 0, "");
		// Offline only for the tap: with AsyncTask run inline, the request has already failed when
		// tap returns, so online() can be restored at once.
		offline();
		tap(order.findViewById(R.id.orderFooter_pay));
		online();
		assertEquals("亲，您的网络不给力哦~", toast());
		// After the network failure the pay button stays clickable so the order can be sent again.
		assertTrue(order.findViewById(R.id.orderFooter_pay).isClickable()); // the order can be sent again
		// With no outcome chosen for PayTask, the result page shows failure.
		OrderResultActivity result = pay(order); // Alipay, the default
		assertTrue(order.isFinishing());
		assertEquals(View.VISIBLE, result.findViewById(R.id.orderResult_failureLayout).getVisibility());
		assertEquals("支付宝", text(result, R.id.orderResult_payWay));
		assertEquals("￥24.0", text(result, R.id.orderResult_totalPrice));
		// The order code shown ends with the id of the order just created.
		assertTrue(text(result, R.id.orderResult_orderCode).endsWith(orderIds(result).get(0)));
		tap(result.findViewById(R.id.orderResult_redirect));
		// The redirect starts the order list with type 1, the unpaid orders.
		assertEquals(1, shadowOf(result).getNextStartedActivity().getIntExtra("type", -1)); // the unpaid orders

		order = reorder(main, "2002");
		tap(order.findViewById(R.id.order_footer_uppayLayout));
		// The UnionPay outcome must be set before paying; the PayActivity result is handed back so
		// the order page can open the result page.
		UPPayAssistEx.setNextPayResult("success");
		tap(order.findViewById(R.id.orderFooter_pay));
		returnResult(order, next(order, PayActivity.class));
		result = next(order, OrderResultActivity.class);
		assertEquals(View.VISIBLE, result.findViewById(R.id.orderResult_successLayout).getVisibility());
		assertEquals("银联", text(result, R.id.orderResult_payWay));

		// Alipay status 9000 makes the next result page show success.
		PayTask.setNextResultStatus("9000");
		assertEquals(View.VISIBLE, pay(reorder(main, "2002")).findViewById(R.id.orderResult_successLayout).getVisibility());
	}

	@Test
	public void j42j43WeixinAnswersThroughTheAppsOwnScreen() throws Exception {
		TabMainActivity main = launch();
		OrderActivity order = checkout(main, "2002");
		newAddress(order, 0, "");
		assertEquals(View.VISIBLE, order.findViewById(R.id.order_footer_weixinLayout).getVisibility());
		tap(order.findViewById(R.id.order_footer_weixinLayout));
		tap(order.findViewById(R.id.orderFooter_pay));
		// The order page starts the WeChat entry screen, which in turn starts the result page.
		OrderResultActivity result = next(next(order, WXPayEntryActivity.class), OrderResultActivity.class);
		assertEquals(View.VISIBLE, result.findViewById(R.id.orderResult_failureLayout).getVisibility());
		assertEquals("微信", text(result, R.id.orderResult_payWay));
		assertEquals("￥24.0", text(result, R.id.orderResult_totalPrice));

		order = reorder(main, "2002");
		tap(order.findViewById(R.id.order_footer_weixinLayout));
		// Error code 0 makes the next WeChat answer a success.
		WXAPIFactory.setNextErrCode(0);
		tap(order.findViewById(R.id.orderFooter_pay));
		result = next(next(order, WXPayEntryActivity.class), OrderResultActivity.class);
		assertTrue(server().markPaid(orderIds(result).get(0))); // WeChat's answer paid nothing by itself
		assertEquals(View.VISIBLE, result.findViewById(R.id.orderResult_successLayout).getVisibility());
	}

	@Test
	public void payAsksForTheIdCardOfBondedGoodsAndWaitsOnPendingPayments() throws Exception {
		TabMainActivity main = launch();
		OrderActivity order = checkout(main, "2002");
		newAddress(order, 0, ""); // no ID card: none is needed here
		// Status 8000 makes the app toast and start no result page. The answer comes from another
		// thread, so the loop polls for the toast, up to about ten seconds.
		PayTask.setNextResultStatus("8000");
		tap(order.findViewById(R.id.orderFooter_pay));
		for (int i = 0; i < 500 && !"支付结果确认中".equals(toast()); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("支付结果确认中", toast());
		assertNull(shadowOf(order).getNextStartedActivity());

		// 1002 is a bonded product, so paying needs the ID card the address lacks.
		order = reorder(main, "1002"); // bonded
		tap(order.findViewById(R.id.orderFooter_pay));
		// The toast comes together with opening the saved address in the add form.
		assertEquals("请在收货地址中填入身份证信息", toast());
		AddAddressActivity add = next(order, AddAddressActivity.class);
		// The address form opened from paying has no delete button.
		assertEquals(View.GONE, add.findViewById(R.id.addAddress_delete).getVisibility());
		type(add, R.id.addAddress_card, "11010119900101123X");
		tap(add.findViewById(R.id.addAddress_save));
		// The saved address with its card goes back to the order page; paying then proceeds to a
		// result page, failure by default.
		returnResult(order, add);
		assertEquals(View.VISIBLE, pay(order).findViewById(R.id.orderResult_failureLayout).getVisibility());
	}

	// ---- orders ----

	@Test
	public void j44j45OrderListsCountsAndDetail() throws Exception {
		TabMainActivity main = withOrders();
		// Two unpaid orders and one paid order waiting to ship; the wait-to-receive count is
		// hidden at zero.
		assertEquals("2", text(main, R.id.user_noPaymentCount));
		assertEquals("1", text(main, R.id.user_waitShippedCount));
		assertEquals(View.GONE, main.findViewById(R.id.user_waitReceiveCount).getVisibility());
		tap(main.findViewById(R.id.user_noPaymentLayout));
		OrderListActivity list = next(main, OrderListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.order_listView);
		assertEquals(2, rows.getCount());
		// Listed newest first, so row 0 is 2001's order.
		assertEquals("全麦饼干", text(rows.getChildAt(0), R.id.orderListItem_item_name)); // the newest first
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// Row 1 is the older unpaid order, whose detail shows the unpaid status and an order
		// number.
		OrderDetailActivity detail = next(list, OrderDetailActivity.class);
		assertEquals("待付款", text(detail, R.id.orderDetail_status));
		assertTrue(text(detail, R.id.orderDetail_orderNum).startsWith("订单号："));
		tap(main.findViewById(R.id.user_allLayout));
		// All three orders are listed; the completed list is empty and shows its error layout.
		assertEquals(3, ((ListView) next(main, OrderListActivity.class).findViewById(R.id.order_listView)).getCount());
		tap(main.findViewById(R.id.user_completeLayout));
		assertEquals(View.VISIBLE, next(main, OrderListActivity.class).findViewById(R.id.orderErr_loadLayout).getVisibility());
	}

	@Test
	public void j46UnpaidOrdersArePaidTogether() throws Exception {
		TabMainActivity main = withOrders();
		tap(main.findViewById(R.id.user_noPaymentLayout));
		OrderListActivity list = next(main, OrderListActivity.class);
		tap(list.findViewById(R.id.mergeOrderView));
		PayMergerOrderActivity merger = next(list, PayMergerOrderActivity.class);
		// 18 and 25, each with 6 freight, total 55; Alipay is preselected.
		assertEquals("￥55", text(merger, R.id.realPriceView)); // 18 and 25, freight 6 each
		assertTrue(((RadioButton) merger.findViewById(R.id.order_footer_alipay)).isChecked());
		tap(merger.findViewById(R.id.order_footer_uppayLayout));
		UPPayAssistEx.setNextPayResult("success");
		// The confirm button is found by its text since no id is used here.
		tap(byText(merger, "确认支付"));
		returnResult(merger, next(merger, PayActivity.class));
		OrderResultActivity result = next(merger, OrderResultActivity.class);
		assertEquals(View.VISIBLE, result.findViewById(R.id.orderResult_successLayout).getVisibility());
		// One payment covers both unpaid orders, and the result lists both ids.
		assertEquals(2, orderIds(result).size());

		// The UnionPay answer alone does not mark orders paid on the server, so both are still
		// unpaid.
		tap(main.findViewById(R.id.user_noPaymentLayout)); // still unpaid on the server: merged again, with WeChat
		list = next(main, OrderListActivity.class);
		tap(list.findViewById(R.id.mergeOrderView));
		merger = next(list, PayMergerOrderActivity.class);
		tap(merger.findViewById(R.id.order_footer_weixinLayout));
		tap(byText(merger, "确认支付"));
		// With no error code chosen for WeChat, the merged payment ends on a failure page and the
		// merger screen finishes.
		result = next(next(merger, WXPayEntryActivity.class), OrderResultActivity.class);
		assertTrue(merger.isFinishing());
		assertEquals(View.VISIBLE, result.findViewById(R.id.orderResult_failureLayout).getVisibility());
		assertEquals(2, orderIds(result).size());
	}

	@Test
	public void j46OrdersThatCouponAndPointsCoverAreConfirmedFirst() {
		launch();
		// Built from JSON rather than from the server so that the real price is 0, the case where
		// coupon and points cover the whole total.
		MergerOrderResponse covered = new Gson().fromJson("{totalPrice:'24',realPrice:'0',couponDeratePrice:'10',"
				+ "pointDeratePrice:'14',endSecond:'900'}", MergerOrderResponse.class); // as order/merger answers
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayMergerOrderActivity.class)
				.putExtra("mergerOrderResponse", covered).putExtra("orderList", new ArrayList<>(List.of("1")));
		PayMergerOrderActivity merger = Robolectric.buildActivity(PayMergerOrderActivity.class, intent).setup().get();
		tap(byText(merger, "确认支付"));
		// With nothing left to pay, the button shows a confirm dialog listing the derates to two
		// decimals.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("-￥10.00", ((TextView) confirm.findViewById(R.id.couponPriceView)).getText().toString());
		assertEquals("-￥14.00", ((TextView) confirm.findViewById(R.id.scorePriceView)).getText().toString());
	}

	@Test
	public void j47j56RefundIsAppliedForOnTheOrderRowAndFollowedOnItsPages() throws Exception {
		TabMainActivity main = withOrders();
		// Two signatures are used: the list pages sign the account id with one suffix and the
		// submit page with another.
		String account = KplusApplication.getInstance().getAccountId(), sign = MD5Util.Md516(account + "SIGN_SALT_PLACEHOLDER");
		tap(main.findViewById(R.id.user_customerServiceLayout));
		CustomerActivity customer = next(main, CustomerActivity.class);
		tap(customer.findViewById(R.id.customer_refundLo));
		String url = listedUrl(next(customer, RefundActivity.class));
		// The list URL must start at getOrderInfo and end with source, account id and signature.
		assertTrue(url, url.startsWith(Constants.REFUND_URL + "getOrderInfo?") && url.endsWith("reqSource=2&accountId=" + account + "&sign=" + sign));
		String orders = page(url);
		// Only the paid 1201 order offers a refund link; the unpaid orders' products are not
		// listed.
		assertTrue(orders, orders.contains("补水面膜 x1 <a href=\"getSubmitApplicationInfo?") && !orders.contains("水果硬糖")); // the paid order only
		tap(customer.findViewById(R.id.customer_refundProcessLo));
		// The progress page has nothing yet because nothing has been applied for.
		assertTrue(page(listedUrl(next(customer, RefundActivity.class))).contains("暂无退款申请"));

		tap(main.findViewById(R.id.user_waitShippedLayout));
		OrderListActivity list = next(main, OrderListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.order_listView);
		// Row 0 of the waiting-to-ship list is the paid 1201 order.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		OrderDetailActivity detail = next(list, OrderDetailActivity.class);
		ListView items = (ListView) detail.findViewById(R.id.orderDetail_ListView);
		TextView refund = (TextView) items.getChildAt(0).findViewById(R.id.orderListItem_item_status);
		assertEquals("退款", refund.getText().toString());
		tap(refund);
		String order = ((OrderProductInfo) items.getItemAtPosition(0)).getOrderId();
		url = listedUrl(next(detail, RefundActivity.class));
		// The item's refund link names that order and product and uses the submit-page signature.
		assertEquals(Constants.REFUND_URL + "getSubmitApplicationInfo?orderId=" + order + "&reqSource=2&productId=1201&accountId="
				+ account + "&sign=" + MD5Util.Md516(account + "SIGN_KEY_PLACEHOLDER"), url);
		String form = page(url);
		// A reason of only a space is refused; a real reason is echoed back as submitted.
		assertTrue(submit(url, form, " ").contains("请填写退款原因"));
		assertTrue(submit(url, form, "不想要了").contains("提交申请：不想要了"));

		userTab(main);
		// The user centre now counts one refund, and its entry opens the progress page.
		assertEquals("1", text(main, R.id.returnCountView));
		tap(main.findViewById(R.id.returnView));
		url = listedUrl(next(main, RefundActivity.class));
		assertEquals(Constants.REFUND_URL + "getReturnProcessInfo?reqSource=2&accountId=" + account + "&sign=" + sign, url);
		// The progress page lists the product with its steps.
		assertTrue(page(url).contains("补水面膜 x1</h3><ol><li>"));
		tap(main.findViewById(R.id.user_customerServiceLayout));
		assertEquals("1", text(next(main, CustomerActivity.class), R.id.customer_refundCnt));
		tap(main.findViewById(R.id.user_waitShippedLayout));
		list = next(main, OrderListActivity.class);
		rows = (ListView) list.findViewById(R.id.order_listView);
		// The order row's status becomes applying, and the item's link now leads to the refund
		// info page for that order.
		assertEquals("申请中", text(rows.getChildAt(0), R.id.orderStatusView));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		detail = next(list, OrderDetailActivity.class);
		tap(((ListView) detail.findViewById(R.id.orderDetail_ListView)).getChildAt(0).findViewById(R.id.orderListItem_item_status));
		url = listedUrl(next(detail, RefundActivity.class));
		assertTrue(url, url.startsWith(Constants.REFUND_URL + "refundInfo?orderId=" + order));
		assertTrue(page(url).contains("提交申请：不想要了"));
	}
}
