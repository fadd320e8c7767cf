/*
 * Robolectric tests of the account side of the app: login, registration, password recovery, the
 * user centre, avatar upload, settings, customer service, sharing, coupons, addresses and the
 * daily sign-in. Each test starts from launch() and drives the screens through inherited helpers.
 * These tap views, type text, read toasts and follow started intents with next().
 * ShopServer.lastCode reads the verification code the test server last issued, so a test can type
 * either the right code or one sure to be wrong. Waits sleep and idle the main looper inside
 * bounded loops.
 */
package com.obveRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obveRia.activity.AboutActivity;
import com.obveRia.activity.AddAddressActivity;
import com.obveRia.activity.AddressListActivity;
import com.obveRia.activity.CouponActivity;
import com.obveRia.activity.CustomerActivity;
import com.obveRia.activity.DefaultWebActivity;
import com.obveRia.activity.FavActivity;
import com.obveRia.activity.FindPwdActivity;
import com.obveRia.activity.LoginActivity;
import com.obveRia.activity.MgrCardActivity;
import com.obveRia.activity.OrderListActivity;
import com.obveRia.activity.PointActivity;
import com.obveRia.activity.RefundActivity;
import com.obveRia.activity.RegisterActivity;
import com.obveRia.activity.SettingActivity;
import com.obveRia.activity.SignInActivity;
import com.obveRia.activity.SuggestActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.activity.user.ContactGegejiaActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.AddressInfo;
import com.obveRia.model.CouponInfor;
import com.obveRia.userUtil.UserShare;
import com.obveRia.view.wheel.WheelView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import shopserver.ShopServer;

/** J48-J62: logging in, registering, the user centre and its screens, coupons, addresses and the sign-in. */
public class AccountJobsTest extends AppTest {

	/**
	 * Class name of the intent that the activity started last, as started() reports it.
	 */
	private static String startedClass(Activity from) {
		return started(from).getComponent().getClassName();
	}

	/**
	 * Opens settings from the settings row on the main screen and returns that screen.
	 */
	private static SettingActivity settings(TabMainActivity main) {
		tap(main.findViewById(R.id.user_setting));
		return next(main, SettingActivity.class);
	}

	@Test
	public void j48LoginRefusesWrongPassword() {
		TabMainActivity main = launch();
		String mobile = login(main);
		// Logs in to get a known account, then logs out so the login row shows again.
		logout(main);
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_login).getVisibility());
		// A wrong password must keep the login screen open with the error toast; the right one
		// must finish it and show the mobile as the user name again.
		LoginActivity login = loginScreen(main, mobile, "abc999");
		assertEquals("密码错误", toast());
		assertFalse(login.isFinishing());
		assertTrue(loginScreen(main, mobile, "abc123").isFinishing());
		userTab(main);
		assertEquals(mobile, text(main, R.id.user_name));
	}

	@Test
	public void j49RegisterRefusesUsedMobile() {
		TabMainActivity main = launch();
		String mobile = login(main);
		assertEquals(mobile, text(main, R.id.user_name));
		logout(main);
		// A mobile that already has an account is refused as soon as a code is requested, before
		// any code is typed.
		tap(main.findViewById(R.id.user_register));
		RegisterActivity reg = next(main, RegisterActivity.class);
		type(reg, R.id.register_name, mobile);
		tap(reg.findViewById(R.id.register_getVerification));
		assertEquals("该手机号已注册", toast());
	}

	@Test
	public void j50FindPasswordChecksMobilePasswordAndCode() throws Exception {
		TabMainActivity main = launch();
		String mobile = login(main);
		logout(main);
		tap(main.findViewById(R.id.user_login));
		LoginActivity login = next(main, LoginActivity.class);
		tap(login.findViewById(R.id.login_findPwd));
		FindPwdActivity find = next(login, FindPwdActivity.class);
		// Four digits fail the mobile format check before a code is sent.
		type(find, R.id.findPwd_name, "1234");
		tap(find.findViewById(R.id.findPwd_verification));
		assertEquals("请输入正确格式的手机号码", toast());
		type(find, R.id.findPwd_name, mobile);
		tap(find.findViewById(R.id.findPwd_verification));
		assertEquals("验证码已发送，请注意查收", toast());
		// Polls for up to 2 s, 200 rounds of 10 ms, idling the main looper each round, until the
		// countdown label appears.
		for (int i = 0; i < 200 && !text(find, R.id.findPwd_verification).endsWith("s后重发"); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals("60s后重发", text(find, R.id.findPwd_verification)); // the second the tick was sent at
		// The checks run in this order: password format, then a missing code, then a wrong code,
		// then success.
		type(find, R.id.findPwd_password, "12");
		tap(find.findViewById(R.id.findPwd_findPwd));
		assertEquals("密码必须为6-16位数字和字母", toast());
		type(find, R.id.findPwd_password, "new456");
		tap(find.findViewById(R.id.findPwd_findPwd));
		assertEquals("请输入验证码", toast());
		// Types a code sure to differ from the issued one: 111111 if the server issued 000000, and
		// 000000 otherwise.
		type(find, R.id.findPwd_verificationCode, "000000".equals(ShopServer.lastCode(mobile)) ? "111111" : "000000");
		tap(find.findViewById(R.id.findPwd_findPwd));
		assertEquals("验证码错误或已过期", toast());
		type(find, R.id.findPwd_verificationCode, ShopServer.lastCode(mobile));
		tap(find.findViewById(R.id.findPwd_findPwd));
		assertEquals("找回密码成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the screen is destroyed, waiting more than a second must leave the label
		// unchanged.
		new Instrumentation().callActivityOnDestroy(find);
		idle();
		String left = text(find, R.id.findPwd_verification);
		Thread.sleep(1100);
		idle();
		assertEquals(left, text(find, R.id.findPwd_verification)); // the countdown stops with the screen
		// The new password now logs in.
		assertTrue(loginScreen(main, mobile, "new456").isFinishing());
	}

	@Test
	public void j51UserCentreShowsAccountAndOpensRows() {
		TabMainActivity main = launch();
		userTab(main);
		// Before login, the favourites row leads to the login screen instead of favourites.
		tap(main.findViewById(R.id.user_fav));
		assertEquals(LoginActivity.class.getName(), startedClass(main));
		String mobile = login(main);
		assertEquals(mobile, text(main, R.id.user_name));
		// A fresh account shows one usable coupon and the sign-in hint, and hides the unpaid
		// count.
		assertEquals("1张可用", text(main, R.id.user_couponCnt));
		assertEquals(View.VISIBLE, main.findViewById(R.id.signHintView).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.user_noPaymentCount).getVisibility());
		// rows and screens are paired by index, so both arrays must keep the same length and
		// order.
		int[] rows = { R.id.user_setting, R.id.user_allLayout, R.id.user_fav, R.id.user_coupon, R.id.user_point,
				R.id.user_customerServiceLayout, R.id.user_about, R.id.signLayoutView, R.id.suggestView, R.id.returnView };
		Class<?>[] screens = { SettingActivity.class, OrderListActivity.class, FavActivity.class, CouponActivity.class,
				PointActivity.class, CustomerActivity.class, AboutActivity.class, SignInActivity.class, SuggestActivity.class,
				RefundActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tap(main.findViewById(rows[i]));
			assertEquals(screens[i].getName(), startedClass(main));
		}
	}

	@Test
	public void j52AvatarIsCroppedEncodedAndSent() throws Exception {
		TabMainActivity main = launch();
		login(main);
		// Choice 0 in the avatar dialog is the camera; the test writes a 640x480 JPEG to the file
		// that the camera intent names as its output, then returns OK.
		tap(main.findViewById(R.id.user_touxiang));
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择新头像", shadowOf(choice).getTitle().toString());
		shadowOf(choice).clickOnItem(0);
		Intent camera = started(main);
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		// The returned photo must be sent on to a crop intent for that same file.
		Intent crop = started(main);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(photo), crop.getData());
		// The crop answers with a 320x320 bitmap in the data extra; finding width 320 on the
		// server shows that the cropped image was uploaded rather than the photo.
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		idle();
		String head = UserShare.getHead(main);
		assertTrue(head, head.startsWith("http://127.0.0.1") && head.contains("/img/head_"));
		try (InputStream in = new URL(head).openStream()) {
			byte[] sent = in.readAllBytes();
			assertEquals(320, ImageIO.read(new ByteArrayInputStream(sent)).getWidth());
			// A complete JPEG ends with the end-of-image marker, so no bytes may follow it in the
			// uploaded body.
			assertEquals("the JPEG's end marker ends the upload", (byte) 0xD9, sent[sent.length - 1]);
		}
		ImageView touxiang = (ImageView) main.findViewById(R.id.user_touxiang);
		// Waits up to 25 s, 500 rounds of 50 ms, for the image loader to put the rounded picture
		// from the server into the avatar view.
		for (int i = 0; i < 500 && !(touxiang.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue("the picture from the server shows", touxiang.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void j53SettingsCacheNoticeRowsAndLogout() throws Exception {
		TabMainActivity main = launch();
		login(main);
		// Seeds the image disk cache with a 20480-byte entry, so the cache size shown is not zero
		// before cleaning.
		KplusApplication.getInstance().imgLoader.getDiskCache().save(serverUrl() + "img/cached.png", new ByteArrayInputStream(new byte[20480]), null);
		SettingActivity set = settings(main);
		assertFalse(text(set, R.id.setting_fileSize).equals("0.00M"));
		tap(set.findViewById(R.id.setting_cleanLayout));
		assertEquals("缓存已清除", toast());
		assertEquals("0.00M", text(set, R.id.setting_fileSize));
		ImageView notice = (ImageView) set.findViewById(R.id.setting_notice);
		// getCreatedFromResId tells which drawable the notice switch shows; one tap turns it from
		// on to off.
		assertEquals(R.drawable.notice_on, shadowOf(notice.getDrawable()).getCreatedFromResId());
		tap(notice);
		assertEquals(R.drawable.notice_off, shadowOf(notice.getDrawable()).getCreatedFromResId());
		tap(set.findViewById(R.id.setting_addrLayout));
		assertEquals(AddressListActivity.class.getName(), startedClass(set));
		tap(set.findViewById(R.id.setting_cardLayout));
		assertEquals(MgrCardActivity.class.getName(), startedClass(set));
		// Logging out finishes settings and brings back the login row on the user tab.
		tap(set.findViewById(R.id.setting_logout));
		assertEquals("已退出登录", toast());
		assertTrue(set.isFinishing());
		userTab(main);
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_login).getVisibility());
		// Settings opened while logged out hide the logout row, keep the notice switch off and
		// send the address row to login.
		SettingActivity again = settings(main);
		assertEquals(View.GONE, again.findViewById(R.id.setting_logout).getVisibility());
		assertEquals(R.drawable.notice_off, shadowOf(((ImageView) again.findViewById(R.id.setting_notice)).getDrawable()).getCreatedFromResId());
		tap(again.findViewById(R.id.setting_addrLayout));
		assertEquals(LoginActivity.class.getName(), startedClass(again));
	}

	@Test
	public void j54AboutShowsTheApp() {
		TabMainActivity main = launch();
		userTab(main);
		tap(main.findViewById(R.id.user_about));
		AboutActivity about = next(main, AboutActivity.class);
		// The about page is loaded as data with a base URL, so its HTML is read from the shadow's
		// record of that call.
		String page = shadowOf((WebView) about.findViewById(R.id.about_webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("可可家") && page.contains("版本 1.0"));
	}

	@Test
	public void j55FeedbackRefusesEmptyText() {
		TabMainActivity main = launch();
		login(main);
		tap(main.findViewById(R.id.suggestView));
		SuggestActivity suggest = next(main, SuggestActivity.class);
		// An empty submit is refused and the screen stays; a filled-in one finishes the screen.
		tap(suggest.findViewById(R.id.submitView));
		assertEquals("请输入您的意见或建议", toast());
		assertFalse(suggest.isFinishing());
		type(suggest, R.id.otherSuggestView, "希望多一些进口零食");
		tap(suggest.findViewById(R.id.submitView));
		assertEquals("感谢您的反馈", toast());
		assertTrue(suggest.isFinishing());
	}

	@Test
	public void j52AvatarFromTheAlbumLeavesTheAlbumPictureAsItWas() throws Exception {
		TabMainActivity main = launch();
		login(main);
		tap(main.findViewById(R.id.user_touxiang));
		// Choice 1 picks from the album, and the crop result is then returned for the picked
		// picture.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent picked = album(main, "mine.jpg", "image/jpeg");
		shadowOf(main).receiveResult(started(main), Activity.RESULT_OK, picked);
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(started(main), Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		idle();
		// The picked album file must still be 640 wide, which shows the 320 crop did not overwrite
		// it.
		try (Cursor row = main.getContentResolver().query(picked.getData(), new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			row.moveToFirst();
			assertEquals(640, ImageIO.read(new File(row.getString(0))).getWidth());
		}
	}

	@Test
	public void j56CustomerServiceCopiesDialsChatsAndOpensRefunds() {
		TabMainActivity main = launch();
		login(main);
		tap(main.findViewById(R.id.user_customerServiceLayout));
		CustomerActivity customer = next(main, CustomerActivity.class);
		// Tapping the shown ID copies exactly that ID to the clipboard.
		assertTrue(text(customer, R.id.customer_weixin).contains("koko_kefu01"));
		tap(customer.findViewById(R.id.customer_weixin));
		assertEquals("微信号已复制", toast());
		ClipboardManager clip = (ClipboardManager) customer.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("koko_kefu01", clip.getPrimaryClip().getItemAt(0).getText().toString());
		// The hotline row opens the dialer without calling, with the number as a tel: URI.
		tap(customer.findViewById(R.id.customer_hotlineLo));
		Intent dial = started(customer);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01234567890", dial.getDataString());
		tap(customer.findViewById(R.id.customer_onlineLo));
		assertEquals(DefaultWebActivity.class.getName(), startedClass(customer));
		// Both refund rows open RefundActivity and tell their pages apart by the refundUrl extra.
		tap(customer.findViewById(R.id.customer_refundLo));
		Intent refund = started(customer);
		assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
		assertTrue(refund.getStringExtra("refundUrl").contains("getOrderInfo"));
		tap(customer.findViewById(R.id.customer_refundProcessLo));
		assertTrue(started(customer).getStringExtra("refundUrl").contains("getReturnProcessInfo"));
	}

	/** The address of the page's link that starts so. */
	private static String link(String page, String start) {
		// indexOf gives -1 when the link is missing, which makes i 5, and the assert catches that;
		// otherwise i points just past href=" and the address runs to the next quote.
		int i = page.indexOf("href=\"" + start) + 6;
		assertTrue("link " + start, i >= 6);
		return page.substring(i, page.indexOf('"', i));
	}

	/** Taps the page's file input and picks "camera" (0) or "photo" (1); returns the screen that this starts. */
	private static Intent fileInput(ContactGegejiaActivity contact, ValueCallback<Uri[]> page, int choice) {
		WebView web = (WebView) contact.findViewById(R.id.contactView);
		// onShowFileChooser must return true, taking the page's request, before the choice dialog
		// appears.
		assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		return started(contact);
	}

	private static void jpeg(OutputStream out) throws IOException {
		// try (out) closes the stream passed in, even if compressing fails.
		try (out) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Puts a picture in the album (the media store, which keeps its file); returns the album's answer when it is picked. */
	private static Intent album(Context c, String name, String type) throws IOException {
		// The media store assigns the file path; the JPEG is written there, with the folders
		// created first in case they do not exist.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, type);
		Uri picture = c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor row = c.getContentResolver().query(picture, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			row.moveToFirst();
			File file = new File(row.getString(0));
			file.getParentFile().mkdirs();
			// The bytes written are always JPEG whatever type is passed, so a picture given as
			// image/gif differs from a JPEG only by its declared type.
			jpeg(new FileOutputStream(file));
		}
		return new Intent().setData(picture);
	}

	@Test
	public void j57ContactPageHandlesItsLinksAndUploadsAPicture() throws Exception {
		TabMainActivity main = launch();
		userTab(main);
		tap(settings(main).findViewById(R.id.serviceView));
		ContactGegejiaActivity contact = next(main, ContactGegejiaActivity.class);
		WebView web = (WebView) contact.findViewById(R.id.contactView);
		// Opened while logged out, the contact page carries accountId=0.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("orderRefundIndex?reqSource=3&accountId=0&sign="));
		String page;
		// The page is also fetched from the test server, so its real links can be fed to the
		// client.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), "UTF-8");
		}
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A tel: link starts the dialer; other links are loaded in the web view itself.
		client.shouldOverrideUrlLoading(web, link(page, "tel:"));
		Intent dial = started(contact);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01234567890", dial.getDataString());
		client.shouldOverrideUrlLoading(web, serverUrl() + "hotel/index"); // not a phone link: loaded
		assertEquals(serverUrl() + "hotel/index", shadowOf(web).getLastLoadedUrl());
		// The app's own scheme links are handled in the app: the login alert shows a toast,
		// onlineService opens DefaultWebActivity, and the redirect home finishes the screen.
		client.shouldOverrideUrlLoading(web, link(page, "xkj://alert/account/login"));
		assertEquals("请先登录", toast());
		client.shouldOverrideUrlLoading(web, link(page, "xkj://open/account/onlineService"));
		assertEquals(DefaultWebActivity.class.getName(), startedClass(contact));

		assertTrue(page.contains("<input type=\"file\""));
		// External storage is reported as mounted for the file-chooser steps that follow.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// got collects, in order, each value the page's file callback receives, null included.
		List<Uri[]> got = new ArrayList<>();
		// An album JPEG reaches the page as a non-empty compressed copy named compress.jpg, not as
		// the album file itself.
		shadowOf(contact).receiveResult(fileInput(contact, got::add, 1), Activity.RESULT_OK, album(contact, "shot.jpg", "image/jpeg"));
		File sent = new File(got.get(0)[0].getPath());
		assertEquals("compress.jpg", sent.getName());
		assertTrue(sent.length() > 0);
		// A GIF is refused with a toast, and the callback still gets null.
		shadowOf(contact).receiveResult(fileInput(contact, got::add, 1), Activity.RESULT_OK, album(contact, "anim.gif", "image/gif"));
		assertEquals("上传的图片仅支持png或jpg格式", toast());
		assertNull(got.get(1));
		// With the camera, the callback receives the photo file's own URI.
		Intent camera = fileInput(contact, got::add, 0);
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		jpeg(new FileOutputStream(photo));
		shadowOf(contact).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(Uri.fromFile(photo), got.get(2)[0]);
		// A cancelled camera still answers the callback, with null.
		shadowOf(contact).receiveResult(fileInput(contact, got::add, 0), Activity.RESULT_CANCELED, null);
		assertNull(got.get(3)); // no photo taken: nothing sent
		// The photo taken is added to the album exactly once.
		try (Cursor inAlbum = contact.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[] { photo.getName() }, null)) {
			assertEquals(1, inAlbum.getCount()); // the photo reaches the album
		}

		// Other keys, such as volume up, leave the screen open.
		contact.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(contact.isFinishing());
		client.shouldOverrideUrlLoading(web, link(page, "xkj://redirect/account/home"));
		assertTrue(contact.isFinishing());
	}

	@Test
	public void j58ShareTheAppCopiesTheLink() {
		TabMainActivity main = launch();
		userTab(main);
		tap(main.findViewById(R.id.shareView));
		// The share board is the app's latest popup window, and copying closes it.
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board.isShowing());
		tap(board.getContentView().findViewById(R.id.share_copy));
		assertEquals("链接已复制", toast());
		assertFalse(board.isShowing());
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("推荐一个很不错的APP"));
	}

	/** The list of the coupon screen's first page (usable coupons). */
	private static ListView usableCoupons(CouponActivity coupons) {
		ViewPager pager = (ViewPager) coupons.findViewById(R.id.coupon_viewpager);
		// Relies on the pager's first page holding the list as its first child.
		return (ListView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void j60CouponsListedAndAddedByCode() {
		TabMainActivity main = launch();
		login(main);
		tap(main.findViewById(R.id.user_coupon));
		CouponActivity coupons = next(main, CouponActivity.class);
		ListView usable = usableCoupons(coupons);
		// The fresh account starts with one usable coupon.
		assertEquals(1, usable.getAdapter().getCount());
		tap(coupons.findViewById(R.id.coupon_add));
		Dialog add = ShadowDialog.getLatestDialog();
		// The add dialog checks an empty code, an unknown code and a valid code in turn; success
		// closes the dialog and puts the new coupon first.
		tap(add.findViewById(R.id.coupon_ok));
		assertEquals("请输入兑换码", toast());
		((EditText) add.findViewById(R.id.coupon_edit)).setText("NOSUCH");
		tap(add.findViewById(R.id.coupon_ok));
		assertEquals("兑换码无效", toast());
		((EditText) add.findViewById(R.id.coupon_edit)).setText("koko10");
		tap(add.findViewById(R.id.coupon_ok));
		assertEquals("兑换成功", toast());
		assertFalse(add.isShowing());
		assertEquals(2, usable.getAdapter().getCount());
		assertEquals("10", ((CouponInfor) usable.getAdapter().getItem(0)).getReducePrice());
		tap(coupons.findViewById(R.id.coupon_add));
		add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.coupon_edit)).setText("KOKO10");
		tap(add.findViewById(R.id.coupon_ok));
		assertEquals("您已兑换过该优惠券", toast());
	}

	@Test
	public void j61AddressesAddedWithTheWheelsAndChanged() {
		TabMainActivity main = launch();
		login(main);
		SettingActivity set = settings(main);
		tap(set.findViewById(R.id.setting_addrLayout));
		AddressListActivity list = next(set, AddressListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.AddressList_ListView);
		// A logged-in account with no address yet starts with an empty list.
		assertEquals(0, rows.getAdapter().getCount());
		tap(list.findViewById(R.id.AddressList_add));
		AddAddressActivity add = next(list, AddAddressActivity.class);
		// Save checks the name, the mobile format, the area and the detail in that order, each
		// with its own toast.
		tap(add.findViewById(R.id.addAddress_save));
		assertEquals("请输入收货人姓名", toast());
		type(add, R.id.addAddress_name, "张三");
		type(add, R.id.addAddress_mobile, "1380000");
		tap(add.findViewById(R.id.addAddress_save));
		assertEquals("请输入正确格式的手机号码", toast());
		type(add, R.id.addAddress_mobile, "13800000000");
		tap(add.findViewById(R.id.addAddress_save));
		assertEquals("请选择所在地区", toast());
		tap(add.findViewById(R.id.addAddress_place));
		((WheelView) add.findViewById(R.id.addressFooter_province)).setCurrentItem(2);
		idle();
		assertEquals("广东省广州市", text(add, R.id.addAddress_place).substring(0, 6));
		tap(add.findViewById(R.id.addAddress_save));
		assertEquals("请输入详细地址", toast());
		type(add, R.id.addAddress_detailPlace, "天河路1号");
		tap(add.findViewById(R.id.addAddress_save));
		assertTrue(add.isFinishing());
		// returnResult hands the finished screen's result back to the list, which then shows the
		// saved row with its province code.
		returnResult(list, add);
		assertEquals(1, rows.getAdapter().getCount());
		AddressInfo saved = (AddressInfo) rows.getAdapter().getItem(0);
		assertEquals("440000", saved.getProvince());
		// Clicking the row reopens the form, filled in; saving an edit replaces the row rather
		// than adding one.
		shadowOf(rows).performItemClick(0);
		AddAddressActivity edit = next(list, AddAddressActivity.class);
		assertEquals("天河路1号", text(edit, R.id.addAddress_detailPlace));
		type(edit, R.id.addAddress_detailPlace, "天河路2号");
		tap(edit.findViewById(R.id.addAddress_save));
		assertTrue(edit.isFinishing());
		returnResult(list, edit);
		assertEquals("天河路2号", ((AddressInfo) rows.getAdapter().getItem(0)).getDetail());
		assertEquals(1, rows.getAdapter().getCount());
	}

	@Test
	public void j62SignInOnceADay() {
		TabMainActivity main = launch();
		login(main);
		tap(main.findViewById(R.id.signLayoutView));
		// Two sign-in screens are opened before signing in, so the first one still shows the
		// unsigned label.
		SignInActivity first = next(main, SignInActivity.class);
		assertEquals("签到", text(first, R.id.signinPushView));
		tap(main.findViewById(R.id.signLayoutView));
		SignInActivity second = next(main, SignInActivity.class);
		// Signing in on the second screen disables its button, shows a one-day streak and hides
		// the hint on the user tab.
		tap(second.findViewById(R.id.signinPushView));
		assertEquals("签到成功", toast());
		assertEquals("今日已签到", text(second, R.id.signinPushView));
		assertFalse(second.findViewById(R.id.signinPushView).isEnabled());
		assertEquals("已连续签到1天", text(second, R.id.signinCountView));
		assertEquals(View.GONE, main.findViewById(R.id.signHintView).getVisibility());
		// A tap on the stale first screen still reaches the server, which refuses it for the day.
		tap(first.findViewById(R.id.signinPushView));
		assertEquals("今天已经签过到了", toast());
	}

	@Test
	public void loginAndRegisterRefuseBadInputAndServerErrors() {
		TabMainActivity main = launch();
		userTab(main);
		// Each row is a mobile, a password and the expected toast; empty fields, bad formats and
		// an unknown account must all keep the login screen open.
		String[][] cases = { { "", "abc123", "请输入手机号码" }, { "12345", "abc123", "请输入正确格式的手机号码" },
				{ "13900000000", "", "请输入密码" }, { "13900000000", "abc", "密码必须为6-16位数字和字母" },
				{ newMobile(), "abc123", "账号不存在" } };
		for (String[] c : cases) {
			assertFalse(loginScreen(main, c[0], c[1]).isFinishing());
			assertEquals(c[2], toast());
		}
		tap(main.findViewById(R.id.user_register));
		RegisterActivity reg = next(main, RegisterActivity.class);
		String mobile = newMobile();
		type(reg, R.id.register_name, mobile);
		type(reg, R.id.register_password, "abc123");
		tap(reg.findViewById(R.id.register_register));
		assertEquals("请输入验证码", toast());
		tap(reg.findViewById(R.id.register_getVerification));
		assertEquals("验证码已发送，请注意查收", toast());
		// Once a code is sent, the request button stops taking clicks.
		assertFalse(reg.findViewById(R.id.register_getVerification).isClickable());
		type(reg, R.id.register_verificationCode, "000000".equals(ShopServer.lastCode(mobile)) ? "111111" : "000000");
		tap(reg.findViewById(R.id.register_register));
		assertEquals("验证码错误或已过期", toast());
		assertFalse(reg.isFinishing());
	}

	@Test
	public void accountScreensSayNoNetwork() throws Exception {
		TabMainActivity main = launch();
		login(main);
		// The screens and the coupon dialog are opened while online, so only the actions that
		// follow meet the dropped network.
		tap(main.findViewById(R.id.suggestView));
		SuggestActivity suggest = next(main, SuggestActivity.class);
		tap(main.findViewById(R.id.user_coupon));
		CouponActivity coupons = next(main, CouponActivity.class);
		tap(coupons.findViewById(R.id.coupon_add));
		Dialog add = ShadowDialog.getLatestDialog();
		offline();
		try {
			type(suggest, R.id.otherSuggestView, "反馈");
			tap(suggest.findViewById(R.id.submitView));
			assertEquals("亲，您的网络不给力哦~", toast());
			assertFalse(suggest.isFinishing());
			((EditText) add.findViewById(R.id.coupon_edit)).setText("BIG50");
			tap(add.findViewById(R.id.coupon_ok));
			assertEquals("亲，您的网络不给力哦~", toast());
			assertTrue(add.isShowing());
			tap(main.findViewById(R.id.signLayoutView));
			next(main, SignInActivity.class);
			assertEquals("亲，您的网络不给力哦~", toast());
			logout(main);
			// Going offline also reaches login, which stays open with the same toast.
			assertFalse(loginScreen(main, "13900000000", "abc123").isFinishing());
			assertEquals("亲，您的网络不给力哦~", toast());
		} finally {
			// online runs in finally, so a failing assertion does not leave the network down for
			// other tests.
			online();
		}
	}
}
