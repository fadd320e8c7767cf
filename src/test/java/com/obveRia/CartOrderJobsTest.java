package com.obveRia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obveRia.activity.AddAddressActivity;
import com.obveRia.activity.AddressListActivity;
import com.obveRia.activity.OrderResultActivity;
import com.obveRia.activity.LoginActivity;
import com.obveRia.activity.OrderActivity;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.activity.RegisterActivity;
import com.obveRia.activity.SelectCouponActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.view.wheel.WheelView;
import com.obveRia.activity.TabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** J31-J47: the cart, the confirm-order page, paying, and the order lists. */
public class CartOrderJobsTest extends AppTest {

	/** Opens a product's page (as a home or list row does) and taps "add to cart" once. */
	private static void addToCart(String id, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		ProductDetailActivity p = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		idle();
		tap(p.findViewById(R.id.productDetail_footer_addCartLayout));
	}

	private static ListView cartList(TabMainActivity main) {
		tap(main.findViewById(R.id.tabMian_tab_userLayout));
		tap(main.findViewById(R.id.tabMian_tab_cartLayout));
		return (ListView) main.findViewById(R.id.cart_ListView);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void j31GuestCartIsShown() {
		TabMainActivity main = launch();
		assertEquals(View.VISIBLE, cartList(main).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.cartErr_loadLayout).getVisibility());
		addToCart("1001", "1");
		addToCart("2001", "2");
		ListView list = cartList(main);
		assertEquals(2 + 1, list.getCount()); // and the footer
		assertEquals(View.GONE, main.findViewById(R.id.cartErr_loadLayout).getVisibility());
		assertEquals("￥0", text(main, R.id.cart_amout2));
		System.out.println("children " + list.getChildCount());
		System.out.println("tips " + ((android.view.ViewGroup) main.findViewById(R.id.cartFooter_msgLayout)).getChildCount());
	}

	private static View row(ListView list, int i) {
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	@Test
	public void j33j34QuantityFollowsStockAndDeletes() {
		TabMainActivity main = launch();
		addToCart("2002", "2");
		ListView list = cartList(main);
		tap(row(list, 0).findViewById(R.id.checkBoxView));
		tap(row(list, 0).findViewById(R.id.cartItem_add));
		assertEquals("2", text(row(list, 0), R.id.cartItem_num));
		assertEquals("￥36.00", text(main, R.id.cart_amout2));
		System.out.println("tab badge " + text(main, R.id.tabMian_tab_cartCount));
		tap(row(list, 0).findViewById(R.id.cartItem_subtraction));
		tap(row(list, 0).findViewById(R.id.cartItem_subtraction));
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("是否确认删除该商品？", org.robolectric.Shadows.shadowOf(dialog).getMessage());
		tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
		assertEquals("删除成功", toast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.cartErr_loadLayout).getVisibility());
	}

	@Test
	public void j35j36SelectAllAndDeleteSeveral() {
		TabMainActivity main = launch();
		addToCart("2001", "2");
		addToCart("2002", "2");
		addToCart("1201", "1");
		ListView list = cartList(main);
		tap(main.findViewById(R.id.allSelectView));
		assertEquals("￥132.00", text(main, R.id.cart_amout2));
		tap(row(list, 1).findViewById(R.id.checkBoxView));
		assertEquals("￥114.00", text(main, R.id.cart_amout2));
		assertFalse(((android.widget.CheckBox) main.findViewById(R.id.allSelectCheckView)).isChecked());
		tap(main.findViewById(R.id.editView));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("删除", text(main, R.id.cart_order));
		tap(main.findViewById(R.id.cart_order));
		assertEquals("请选择要删除的商品！", toast());
		tap(row(list, 0).findViewById(R.id.checkBoxView));
		tap(row(list, 2).findViewById(R.id.checkBoxView));
		tap(main.findViewById(R.id.cart_order));
		assertEquals(1 + 1, list.getCount());
		assertEquals("水果硬糖", text(row(list, 0), R.id.cartItem_name));
	}

	private static int seq = (int) (System.nanoTime() % 10000000);

	/** On the login screen: registers a new account with the code the server sent (the new account is logged in). */
	private static void register(LoginActivity login) {
		tap(login.findViewById(R.id.login_register));
		RegisterActivity reg = next(login, RegisterActivity.class);
		String mobile = String.format("137%08d", ++seq);
		((EditText) reg.findViewById(R.id.register_name)).setText(mobile);
		tap(reg.findViewById(R.id.register_getVerification));
		((EditText) reg.findViewById(R.id.register_verificationCode)).setText(ShopServer.lastCode(mobile));
		((EditText) reg.findViewById(R.id.register_password)).setText("abc123");
		tap(reg.findViewById(R.id.register_register));
		shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		idle();
	}

	/** A guest fills the cart, selects all and checks out: refused with none selected, asked to log in, then the confirm page. */
	private OrderActivity checkout(TabMainActivity main, String... products) {
		for (String id : products) {
			addToCart(id, id.startsWith("2") ? "2" : "1");
		}
		cartList(main);
		tap(main.findViewById(R.id.cart_order));
		assertEquals("请选择要结算的商品！", toast());
		tap(main.findViewById(R.id.allSelectView));
		tap(main.findViewById(R.id.cart_order));
		LoginActivity login = next(main, LoginActivity.class);
		register(login);
		assertTrue(login.isFinishing());
		assertEquals(3, shadowOf(login).getNextStartedActivity().getIntExtra("tab", 0));
		ListView list = cartList(main); // the guest cart is merged into the account's
		assertEquals(products.length + 1, list.getCount());
		assertNull(KplusApplication.getInstance().getCartToekn());
		tap(main.findViewById(R.id.allSelectView));
		tap(main.findViewById(R.id.cart_order));
		return next(main, OrderActivity.class);
	}

	/** On the confirm page: adds an address through the address screen (province by its place on the wheel). */
	private static void newAddress(OrderActivity order, int province) {
		tap(order.findViewById(R.id.order_addressLayout));
		Intent started = shadowOf(order).peekNextStartedActivity();
		android.app.Activity from = order;
		if (started.getComponent().getClassName().equals(AddressListActivity.class.getName())) {
			from = next(order, AddressListActivity.class);
			tap(from.findViewById(R.id.AddressList_add));
		}
		AddAddressActivity add = next(from, AddAddressActivity.class);
		((EditText) add.findViewById(R.id.addAddress_name)).setText("张三");
		((EditText) add.findViewById(R.id.addAddress_mobile)).setText("13800000000");
		tap(add.findViewById(R.id.addAddress_place));
		((WheelView) add.findViewById(R.id.addressFooter_province)).setCurrentItem(province);
		((EditText) add.findViewById(R.id.addAddress_detailPlace)).setText("长安街1号");
		((EditText) add.findViewById(R.id.addAddress_card)).setText("11010119900101123X");
		tap(add.findViewById(R.id.addAddress_save));
		returnResult(from, add);
		if (from != order) {
			returnResult(order, from);
		}
	}

	private static void returnResult(android.app.Activity caller, android.app.Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(new Intent(caller, done.getClass()), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idle();
	}

	/** Waits for the screen that a background thread (the payment stand-in) makes {@code from} start. */
	private static <T extends android.app.Activity> T await(android.app.Activity from, Class<T> cls) throws InterruptedException {
		for (int i = 0; i < 100 && shadowOf(from).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		return next(from, cls);
	}

	@Test
	public void j32j37CheckoutMergesTheGuestCartAfterLogin() {
		TabMainActivity main = launch();
		OrderActivity order = checkout(main, "2001", "1201");
		ListView orders = (ListView) order.findViewById(R.id.order_ListView);
		ListView items = (ListView) orders.getChildAt(0).findViewById(R.id.confirmOrder_item_listView);
		assertEquals(2, items.getChildCount());
		assertEquals("总计￥94.0", text(order, R.id.orderFooter_amount2)); // 114 less the new account's coupon
	}

	@Test
	public void j38AddressIsAddedAndChanged() {
		TabMainActivity main = launch();
		OrderActivity order = checkout(main, "2001", "1201");
		tap(order.findViewById(R.id.orderFooter_pay));
		assertEquals(order.getString(R.string.inputAddress), toast());
		newAddress(order, 0);
		assertEquals("收货地址：北京市北京市东城区长安街1号", text(order, R.id.order_address_place));
		assertEquals("总计￥100.0", text(order, R.id.orderFooter_amount2)); // freight 6
		newAddress(order, 2);
		assertEquals("收货地址：广东省广州市荔湾区长安街1号", text(order, R.id.order_address_place));
	}

	@Test
	public void j41UndeliverableProductIsRemoved() {
		TabMainActivity main = launch();
		OrderActivity order = checkout(main, "2001", "2003");
		newAddress(order, 2); // 2003 goes to Beijing and Shanghai only
		tap(order.findViewById(R.id.orderFooter_pay));
		android.app.Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint.isShowing());
		assertEquals("我知道了", ((TextView) hint.findViewById(R.id.konwView)).getText().toString());
		ListView orders = (ListView) order.findViewById(R.id.order_ListView);
		View remove = orders.getChildAt(1).findViewById(R.id.removeOrderView);
		assertEquals("该商品仅支持北京、上海配送", text(orders.getChildAt(1), R.id.disSupportAddressView));
		tap(remove);
		assertEquals(1 + 1, orders.getCount());
		assertNull(orders.getChildAt(0).findViewById(R.id.removeOrderView));
		assertEquals("总计￥31.0", text(order, R.id.orderFooter_amount2)); // 25 and freight 6, no coupon under 100
	}

	@Test
	public void j39j40CouponAndPoints() throws Exception {
		TabMainActivity main = launch();
		OrderActivity order = checkout(main, "1201", "2001");
		newAddress(order, 0);
		System.out.println("coupon " + text(order, R.id.couponTextView) + " points " + text(order, R.id.scoreCountView) + " total " + text(order, R.id.orderFooter_amount2));
		tap(order.findViewById(R.id.couponView));
		SelectCouponActivity select = next(order, SelectCouponActivity.class);
		tap(select.findViewById(R.id.conversionView));
		System.out.println("toast " + toast());
		((EditText) select.findViewById(R.id.conversionCodeView)).setText("NOPE");
		tap(select.findViewById(R.id.conversionView));
		System.out.println("toast " + toast());
		((EditText) select.findViewById(R.id.conversionCodeView)).setText("KOKO10");
		tap(select.findViewById(R.id.conversionView));
		System.out.println("toast " + toast());
		ListView coupons = (ListView) select.findViewById(R.id.couponListview);
		for (int i = 0; i < coupons.getCount(); i++) System.out.println("coupon " + i + " " + coupons.getItemAtPosition(i) + " " + (coupons.getItemAtPosition(i) instanceof com.obveRia.model.CouponInfor ? ((com.obveRia.model.CouponInfor) coupons.getItemAtPosition(i)).getReducePrice() : ""));
		coupons.performItemClick(coupons.getChildAt(2), 2, 2);
		returnResult(order, select);
		System.out.println("coupon " + text(order, R.id.couponTextView) + " points " + text(order, R.id.scoreCountView) + " total " + text(order, R.id.orderFooter_amount2));
	}

	@Test
	public void j42j43PayingLeavesTheOrderUnpaidUntilPaid() throws Exception {
		TabMainActivity main = launch();
		OrderActivity order = checkout(main, "2002");
		newAddress(order, 0);
		tap(order.findViewById(R.id.orderFooter_pay));
		OrderResultActivity result = await(order, OrderResultActivity.class);
		assertEquals(View.VISIBLE, result.findViewById(R.id.orderResult_failureLayout).getVisibility());
		System.out.println("result " + text(result, R.id.orderResult_orderCode) + " " + text(result, R.id.orderResult_payWay) + " " + text(result, R.id.orderResult_totalPrice));
	}
}
