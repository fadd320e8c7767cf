/*
 * Covers points (balance, history, withdrawal to a saved card, exchange through an outside shop
 * account) and the partner pages (application form, review outcome, invite lists) by driving the
 * screens against the test server and its seeded accounts. Tests log in either as a fresh account
 * or as a seeded partner; the server's reviewPartner accepts or refuses a pending application
 * between steps, so the order apply, review, reopen matters. The applyParnter flag is removed
 * before each test because it lives for the whole process. Points screens animate their count, so
 * the looper is run two seconds ahead before the number is read.
 */
package com.obveRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.WebView;

import com.obveRia.activity.ApplyPartnerActivity;
import com.obveRia.activity.DrawPointActivity;
import com.obveRia.activity.ExchangePointActivity;
import com.obveRia.activity.MgrCardActivity;
import com.obveRia.activity.PartenrActivity;
import com.obveRia.activity.PartnerListActivity;
import com.obveRia.activity.PointActivity;
import com.obveRia.activity.PointDetailActivity;
import com.obveRia.activity.PointResultActivity;
import com.obveRia.activity.SelectCardActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.activity.CustomActivityActivity;
import com.obveRia.activity.CustomEventActivity;
import com.obveRia.activity.SettingActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.HomeCustomContentInfo;
import com.obveRia.model.HomeFourCustomContentInfo;
import com.obveRia.util.GlobalMapManager;
import com.obveRia.view.wheel.WheelView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** J63a-J64c: points, their withdrawal and exchange, and the partner pages. */
public class PointPartnerJobsTest extends AppTest {

	/** The partner account in the server's seed, with 6000 partner points. */
	private static final String PARTNER = "15000000001";
	/** The seeded partner who invited 15000000003 (a partner now, who invited 15000000005) and 15000000004. */
	private static final String LEAD = "15000000002";

	/** A fresh process: no application sent in this run yet. */
	@Before
	public void freshProcess() {
		// Removing it before rather than after each test also clears a flag left in the
		// process-wide map by any earlier test class.
		GlobalMapManager.removeData("applyParnter");
	}

	/** Launches the app and logs in as a new account. */
	private TabMainActivity login() {
		TabMainActivity main = launch();
		// Uses the base class's login helper on the running main screen; the overload below
		// instead logs in a seeded mobile number.
		login(main);
		return main;
	}

	/** Launches the app and logs the seeded partner in from the user centre. */
	private TabMainActivity login(String mobile) {
		TabMainActivity main = launch();
		userTab(main);
		// The login screen finishing is what shows success; a refused login leaves it open and
		// fails here.
		assertTrue(loginScreen(main, mobile, "abc123").isFinishing());
		// Opening the user tab again makes it show the logged-in account's entries, such as points
		// and invite.
		userTab(main);
		return main;
	}

	/** The partner application form, from the user centre's invite entry (a user who is no partner yet). */
	private static ApplyPartnerActivity applyForm(TabMainActivity main) {
		// For a user who is no partner this entry opens the application form; a partner gets the
		// partner page instead, as the invite test shows.
		tap(main.findViewById(R.id.recommandView));
		return next(main, ApplyPartnerActivity.class);
	}

	/** Fills the whole form (the wheels turned to the second entry) and submits it. */
	private static void apply(ApplyPartnerActivity form) {
		type(form, R.id.nameView, "张三");
		type(form, R.id.ageView, "28");
		type(form, R.id.telphoneView, "13712345678");
		type(form, R.id.weixinView, "zhangsan");
		type(form, R.id.weixinFriendCountView, "300");
		// Tapping the field opens the shared bottom wheel; setting item 1 picks its second entry,
		// which also writes that entry into the tapped field.
		tap(form.findViewById(R.id.professionView));
		((WheelView) form.findViewById(R.id.wheelView)).setCurrentItem(1);
		tap(form.findViewById(R.id.salaryView));
		((WheelView) form.findViewById(R.id.wheelView)).setCurrentItem(1);
		type(form, R.id.selfIntroduceView, "朋友多");
		submit(form);
	}

	private static void submit(ApplyPartnerActivity form) {
		ViewGroup fields = (ViewGroup) form.findViewById(R.id.nameView).getParent();
		// The submit control is taken as the last child of the fields' parent, so this depends on
		// it staying last in the layout.
		tap(fields.getChildAt(fields.getChildCount() - 1));
	}

	private static PointActivity points(TabMainActivity main) {
		tap(main.findViewById(R.id.user_point));
		PointActivity points = next(main, PointActivity.class);
		// Reading the count before the animation ends would give an in-between number.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the count's animation
		return points;
	}

	@Test
	public void j63aMyPoints() {
		TabMainActivity main = login();
		PointActivity points = points(main);
		// A fresh account starts at 0 with no withdraw or exchange buttons, and its history query
		// only toasts.
		assertEquals("0", text(points, R.id.point_count));
		assertEquals(View.GONE, points.findViewById(R.id.point_btnLayout).getVisibility());
		tap(points.findViewById(R.id.point_query));
		assertEquals("还没有积分明细哦~", toast());

		ApplyPartnerActivity form = applyForm(main);
		apply(form);
		assertTrue(form.isFinishing());
		// The test expects the server's review to succeed for this account's pending application,
		// turning it into a partner.
		assertTrue(server().reviewPartner(KplusApplication.getInstance().getAccountId(), true));
		userTab(main);
		points = points(main);
		assertEquals(View.VISIBLE, points.findViewById(R.id.point_btnLayout).getVisibility());
		assertEquals(View.GONE, points.findViewById(R.id.point_query).getVisibility());
		tap(points.findViewById(R.id.point_withdrawBtn));
		DrawPointActivity draw = next(points, DrawPointActivity.class);
		tap(draw.findViewById(R.id.dp_okBtn));
		// A partner with 0 points is refused withdrawal with the 50-yuan minimum toast.
		assertEquals("金额低于50元时不可提现哦， 请继续加油!", toast());
	}

	@Test
	public void j63bPointsDetail() {
		PointActivity points = points(login(PARTNER));
		tap(points.findViewById(R.id.point_queryBtn));
		PointDetailActivity detail = next(points, PointDetailActivity.class);
		assertTrue(((ListView) detail.findViewById(R.id.point_detail_ListView)).getAdapter().getCount() > 0);
	}

	@Test
	public void j63cdWithdrawToABankCardAddedInTheSettings() throws Exception {
		TabMainActivity main = login(PARTNER);
		tap(main.findViewById(R.id.user_setting));
		SettingActivity setting = next(main, SettingActivity.class);
		tap(setting.findViewById(R.id.setting_cardLayout));
		MgrCardActivity list = next(setting, MgrCardActivity.class);
		tap(list.findViewById(R.id.mgrcard_newCardLayout));
		MgrCardActivity form = next(list, MgrCardActivity.class);
		tap(form.findViewById(R.id.newcard_okBtn));
		// The card form checks the bank first, then the number, then saves.
		assertEquals("请选择银行", toast());
		tap(form.findViewById(R.id.newcard_selectBk));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// An eight-digit number is refused; the sixteen-digit number below is accepted.
		type(form, R.id.newcard_num, "62220212");
		tap(form.findViewById(R.id.newcard_okBtn));
		assertEquals("请输入正确的银行卡号", toast());
		type(form, R.id.newcard_num, "6222021234567890");
		type(form, R.id.newcard_name, "李四");
		tap(form.findViewById(R.id.newcard_okBtn));
		assertEquals("保存成功", toast());
		// Hands the form's result back to the card list, which then shows the saved card.
		returnResult(list, form);
		String bank = list.getResources().getStringArray(R.array.available_banks)[0];
		// The card is shown as the first available bank plus the number's last four digits, 7890.
		assertEquals(bank + " 尾号7890", text(list, R.id.mgrcard_selectedCard));

		PointActivity points = points(main);
		assertEquals("6000", text(points, R.id.point_count));
		offline();
		tap(points.findViewById(R.id.point_withdrawBtn));
		DrawPointActivity draw = next(points, DrawPointActivity.class);
		// The network returns only after the points request has failed, so the error layout is
		// showing.
		online();
		assertEquals(View.VISIBLE, draw.findViewById(R.id.indexErr_loadLayout).getVisibility());
		tap(draw.findViewById(R.id.indexErr_load)); // the error layout's retry loads the points again
		assertTrue(text(draw, R.id.dp_point).startsWith("6000积分"));
		assertEquals("选择提现账户", text(draw, R.id.dp_newCard));
		tap(draw.findViewById(R.id.dp_okBtn));
		assertEquals("请选择提现账户", toast());
		tap(draw.findViewById(R.id.dp_cardLayout));
		SelectCardActivity select = next(draw, SelectCardActivity.class);
		tap(select.findViewById(R.id.selcard_cardLayout));
		returnResult(draw, select);
		assertEquals(bank + " 尾号7890", text(draw, R.id.dp_cardNum));

		offline();
		try {
			tap(draw.findViewById(R.id.dp_okBtn));
			// Offline, the withdrawal fails with a toast; the finally block restores the network
			// before the retry.
			assertEquals("兑换失败， 请检查您的手机是否联网~", toast());
		} finally {
			online();
		}
		tap(draw.findViewById(R.id.dp_okBtn));
		assertEquals("提现成功，到账时间约为3个工作日。如有疑问请随时与示例平台客服联系", toast());
		assertTrue(draw.isFinishing());
		returnResult(points, draw);
		// After withdrawing, the points screen reads 0, so all 6000 points were withdrawn.
		assertEquals("0", text(points, R.id.point_count));
	}

	@Test
	public void j63dAddAnAlipayAccountFromTheSettings() {
		TabMainActivity main = login();
		tap(main.findViewById(R.id.user_setting));
		SettingActivity setting = next(main, SettingActivity.class);
		tap(setting.findViewById(R.id.setting_cardLayout));
		MgrCardActivity list = next(setting, MgrCardActivity.class);
		tap(list.findViewById(R.id.mgrcard_newAliLayout));
		MgrCardActivity form = next(list, MgrCardActivity.class);
		// This form checks the account first, then the real name.
		tap(form.findViewById(R.id.newcard_okBtn));
		assertEquals("请输入支付宝账号", toast());
		type(form, R.id.newcard_ali, "lisi@example.com");
		tap(form.findViewById(R.id.newcard_okBtn));
		assertEquals("请输入真实姓名", toast());
		type(form, R.id.newcard_name, "李四");
		tap(form.findViewById(R.id.newcard_okBtn));
		assertEquals("保存成功", toast());
		returnResult(list, form);
		assertEquals("支付宝 lisi@example.com", text(list, R.id.mgrcard_selectedAli));
	}

	@Test
	public void j63eExchangePointsThroughAnOutsideAccount() throws Exception {
		PointActivity points = points(login());
		tap(points.findViewById(R.id.point_more));
		ExchangePointActivity exchange = next(points, ExchangePointActivity.class);
		tap(exchange.findViewById(R.id.pointExchange_okBtn));
		// Confirming checks in order: member name, mobile format, then the SMS code.
		assertEquals("请输入淘宝会员名", toast());
		type(exchange, R.id.pointExchange_taobaoEt, "tb_mimi");
		tap(exchange.findViewById(R.id.pointExchange_okBtn));
		assertEquals("请输入正确格式的手机号码", toast());
		type(exchange, R.id.pointExchange_phoneEt, "1390000");
		// Requesting a code also checks the mobile format, so a seven-digit number is refused here
		// too.
		tap(exchange.findViewById(R.id.pointExchange_ackBtn));
		assertEquals("请输入正确格式的手机号码", toast());
		type(exchange, R.id.pointExchange_phoneEt, "13900000002");
		tap(exchange.findViewById(R.id.pointExchange_okBtn));
		assertEquals("请输入短信验证码", toast());
		tap(exchange.findViewById(R.id.pointExchange_ackBtn));
		// Reads the code the test server sent to that number.
		String code = ShopServer.lastCode("13900000002");
		// Picks a code sure to differ: "111111" if the real one is "000000", otherwise "000000".
		type(exchange, R.id.pointExchange_msgEt, code.equals("000000") ? "111111" : "000000");
		tap(exchange.findViewById(R.id.pointExchange_okBtn));
		assertEquals("短信验证码错误", toast());
		// With the right code but an unknown member name, the server refuses the binding.
		type(exchange, R.id.pointExchange_taobaoEt, "tb_nobody");
		tap(exchange.findViewById(R.id.pointExchange_okBtn));
		assertEquals("该淘宝会员名或手机号未通过【示例商城】会员验证", toast());
		offline(); // no network: binding and the code request each say so
		tap(exchange.findViewById(R.id.pointExchange_okBtn));
		assertEquals("网络不给力，请检查网络后重试", toast());
		// Clearing the toasts stops the code request's assertion from being satisfied by the
		// binding's earlier toast.
		ShadowToast.reset();
		tap(exchange.findViewById(R.id.pointExchange_ackBtn));
		// Coming back online after the code request has already failed still yields the offline
		// toast.
		online();
		assertEquals("网络不给力，请检查网络后重试", toast());
		type(exchange, R.id.pointExchange_taobaoEt, "tb_mimi");
		type(exchange, R.id.pointExchange_msgEt, code);
		tap(exchange.findViewById(R.id.pointExchange_okBtn));
		assertTrue(exchange.isFinishing());
		PointResultActivity result = next(exchange, PointResultActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// 800 points are shown as 8 yuan of cash, i.e. 100 points per yuan.
		assertEquals("800", text(result, R.id.pointResult_count));
		assertEquals("可抵扣现金8元", text(result, R.id.pointResult_cash));

		tap(points.findViewById(R.id.point_more)); // bound now: straight to the result
		next(points, PointResultActivity.class);
	}

	@Test
	public void j64aInvitePageFromUserCentreCustomPageAndBlock() {
		TabMainActivity main = login();
		// A fresh account's invite entry must open the application form.
		applyForm(main); // no partner yet: the application form
		main = login(PARTNER);
		tap(main.findViewById(R.id.recommandView));
		PartenrActivity page = next(main, PartenrActivity.class);
		// The partner page must show the account's invite code starting with "K", the partner tag
		// shown and no review status.
		assertTrue(text(page, R.id.invationCodeView).startsWith("我的邀请码：K"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.parnerTagView).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.applyStatusView).getVisibility());

		tap(main.findViewById(R.id.tabMian_tab_indexLayout));
		ListView home = (ListView) main.findViewById(R.id.index_nowListView);
		int row = 0;
		while (!(home.getItemAtPosition(row) instanceof HomeFourCustomContentInfo)) row++;
		home.setSelection(row);
		idle();
		View four = home.getChildAt(row - home.getFirstVisiblePosition());
		// The first block opens a web custom page; its invite link is fed to the page's client as
		// a tap would.
		tap(four.findViewById(R.id.oneImageView)); // a custom page whose link invites
		CustomEventActivity custom = next(main, CustomEventActivity.class);
		WebView web = (WebView) custom.findViewById(R.id.customView);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xkj://redirect/account/invite");
		idle();
		next(custom, PartenrActivity.class);

		// Reuses the row view found above to tap the second block, a native list of blocks.
		tap(four.findViewById(R.id.twoImageView)); // a native custom activity with an invite block
		CustomActivityActivity blocks = next(main, CustomActivityActivity.class);
		ListView list = (ListView) blocks.findViewById(R.id.customActivityListView);
		int block = 0;
		while (!(list.getItemAtPosition(block) instanceof HomeCustomContentInfo
				&& "6".equals(((HomeCustomContentInfo) list.getItemAtPosition(block)).getType()))) block++;
		list.setSelection(block);
		idle();
		list.performItemClick(list.getChildAt(block - list.getFirstVisiblePosition()), block, block);
		idle();
		next(blocks, PartenrActivity.class);
	}

	@Test
	public void j64bApplyToBePartner() {
		TabMainActivity main = login();
		ApplyPartnerActivity form = applyForm(main);
		String[] hints = {"请输入您的真实姓名", "请输入您的年龄", "请输入您的手机号", "请输入您的微信号", "请输入您的微信好友数量", "请选择您的职业"};
		int[] ids = {R.id.nameView, R.id.ageView, R.id.telphoneView, R.id.weixinView, R.id.weixinFriendCountView};
		String[] values = {"张三", "28", "13712345678", "zhangsan", "300"};
		// Six hints but five text fields: each round submits, checks the next hint and fills that
		// field, and the last round only checks the profession hint.
		for (int i = 0; i < hints.length; i++) { // each empty field refused in order
			submit(form);
			assertEquals(hints[i], toast());
			if (i < ids.length) type(form, ids[i], values[i]);
		}
		WheelView wheel = (WheelView) form.findViewById(R.id.wheelView);
		tap(form.findViewById(R.id.professionView));
		assertEquals(View.VISIBLE, form.findViewById(R.id.bottomView).getVisibility());
		// Opening the wheel writes its shown entry into the field at once, before any turn.
		assertEquals("学生", text(form, R.id.professionView)); // the entry shown is chosen
		wheel.setCurrentItem(2);
		assertEquals("待业在家", text(form, R.id.professionView));
		// Tapping outside the wheel hides the bottom panel.
		tap(form.findViewById(R.id.tempView));
		assertEquals(View.GONE, form.findViewById(R.id.bottomView).getVisibility());
		submit(form);
		assertEquals("请选择您的月收入", toast());
		tap(form.findViewById(R.id.salaryView));
		// The same wheel now fills the salary field, while the profession chosen before stays.
		wheel.setCurrentItem(5);
		assertEquals("15000元以上", text(form, R.id.salaryView));
		assertEquals("待业在家", text(form, R.id.professionView));
		submit(form);
		assertEquals("请输入您的自荐理由", toast());
		type(form, R.id.selfIntroduceView, "朋友多");
		submit(form);
		assertEquals("您的申请已提交，优选坊最晚将会在7个工作日内完成处理。感谢您对优选坊的支持：）", toast());
		assertTrue(form.isFinishing());

		tap(main.findViewById(R.id.recommandView)); // applied: the partner page, the application under review
		PartenrActivity page = next(main, PartenrActivity.class);
		// Before review the partner page shows the application under review.
		assertEquals("合伙人申请审核中", text(page, R.id.applyStatusView));
		assertTrue(server().reviewPartner(KplusApplication.getInstance().getAccountId(), true));
		tap(main.findViewById(R.id.recommandView));
		page = next(main, PartenrActivity.class);
		// After approval the status line is hidden.
		assertEquals(View.GONE, page.findViewById(R.id.applyStatusView).getVisibility());
	}

	@Test
	public void j64cPartnerListsFromThePartnerPagesCounts() {
		TabMainActivity main = login(LEAD);
		tap(main.findViewById(R.id.recommandView));
		PartenrActivity page = next(main, PartenrActivity.class);
		int[] rowIds = {R.id.invitedPartnerView, R.id.sonPartnerView, R.id.growPartnerForMeView};
		int[] countIds = {R.id.invationCountView, R.id.subPartenerView, R.id.growPartenerCountView};
		// Each expected row joins the masked mobile, invited time and points earned with spaces;
		// the third list repeats the first list's invitee who became a partner.
		String[][] rows = {{"150****0003 2024-06-02 300", "150****0004 2024-06-10 120"}, {"150****0005 2024-06-14 40"},
				{"150****0003 2024-06-02 300"}};
		for (int i = 0; i < rows.length; i++) {
			// Each count view must contain "：" and the list's length, e.g. "：2" for the first
			// list.
			assertTrue(text(page, countIds[i]).contains("：" + rows[i].length));
			tap(page.findViewById(rowIds[i]));
			ListView list = (ListView) next(page, PartnerListActivity.class).findViewById(R.id.partnerListView);
			// getChildCount equals the expected rows only because these short lists fit on screen
			// at once.
			assertEquals(rows[i].length, list.getChildCount());
			for (int r = 0; r < rows[i].length; r++) {
				View row = list.getChildAt(r);
				assertEquals(rows[i][r], text(row, R.id.partnerPhoneView) + " " + text(row, R.id.invitedTimeView) + " "
						+ text(row, R.id.scoreForMeView));
			}
		}
	}

	@Test
	public void j64cAPartnerWithNoneSeesTheEmptyList() {
		TabMainActivity main = login(PARTNER);
		tap(main.findViewById(R.id.recommandView));
		PartenrActivity page = next(main, PartenrActivity.class);
		tap(page.findViewById(R.id.sonPartnerView));
		// A partner with no sub-partners sees the list's empty view.
		assertEquals(View.VISIBLE, next(page, PartnerListActivity.class).findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void noNetworkAndARefusedApplication() throws Exception {
		TabMainActivity main = login();
		// The form is opened while still online, so only its submission meets the offline network.
		ApplyPartnerActivity form = applyForm(main);
		offline();
		try {
			PointActivity points = points(main);
			assertEquals(View.VISIBLE, points.findViewById(R.id.indexErr_loadLayout).getVisibility());
			online();
			// Retrying online reloads the points and hides the error layout.
			tap(points.findViewById(R.id.indexErr_load));
			assertEquals(View.GONE, points.findViewById(R.id.indexErr_loadLayout).getVisibility());
			offline();
			apply(form);
			// Offline, submitting toasts the no-network hint and the form stays open.
			assertEquals(form.getString(R.string.noNetwrorkHint), toast());
			assertFalse(form.isFinishing());
		} finally {
			online();
		}
		// Submitting again online reuses the values still in the form.
		submit(form);
		assertTrue(form.isFinishing());
		// The review refuses this application.
		assertTrue(server().reviewPartner(KplusApplication.getInstance().getAccountId(), false));
		tap(main.findViewById(R.id.recommandView));
		PartenrActivity page = next(main, PartenrActivity.class);
		assertEquals("申请未通过，暂不能重新申请", text(page, R.id.applyStatusView));
		tap(page.findViewById(R.id.invitedPartnerView)); // no partner: the counts open no list
		tap(page.findViewById(R.id.applyStatusView));
		// With the application refused, neither the counts nor the status line starts any screen.
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
