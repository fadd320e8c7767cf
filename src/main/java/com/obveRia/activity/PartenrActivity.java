/*
 * Shows the partner-invitation screen. onCreate sets the layout, wires four tappable rows to
 * listeners and then sends the partner request. Each listener, like anserFirstEvent, builds a
 * title and a list of explanatory strings and opens a new HintDialog for them. The request goes
 * through NetworkTask with a PartnerInvationCallback that holds this activity, and the response is
 * handled in that callback.
 */
package com.obveRia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.netTaskCallback.partner.PartnerInvationCallback;
import com.obveRia.request.PartnerRequest;
import com.obveRia.util.baseInterface.NetworkTask;
import com.obveRia.view.HintDialog;

import java.util.ArrayList;
import java.util.List;

public class PartenrActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partner_invation);
		initView();
		// The request is sent only after the views are found and wired in initView.
		requestData();
	}

	private void initView() {
		TextView titleView = (TextView) findViewById(R.id.titleView);
		String titleStr = "邀请小伙伴";
		titleView.setText(titleStr);

		// Visibility is forced here, so the tag shows whatever the layout's default is.
		findViewById(R.id.parnerTagView).setVisibility(View.VISIBLE);

		View myOrderView = findViewById(R.id.myOrderView);
		MyOrderListener myOrderListener = new MyOrderListener();
		myOrderView.setOnClickListener(myOrderListener);

		View everyOrderView = findViewById(R.id.everyOrderView);
		EveryOrderListener everyOrderListener = new EveryOrderListener();
		everyOrderView.setOnClickListener(everyOrderListener);

		View passOnInvationView = findViewById(R.id.passOnInvationView);
		PassOnInvationListener passOnInvationListener = new PassOnInvationListener();
		passOnInvationView.setOnClickListener(passOnInvationListener);

		View growPartnerView = findViewById(R.id.growPartnerView);
		GrowPartnerListener growPartnerListener = new GrowPartnerListener();
		growPartnerView.setOnClickListener(growPartnerListener);
	}

	private void requestData() {
		// The account id comes from the shared application object and is the only input to
		// PartnerRequest.
		String accountId = mApplication.getAccountId();
		PartnerRequest requestPartner = new PartnerRequest(accountId);
		PartnerInvationCallback partnerInvationCallback = new PartnerInvationCallback(
				this);
		NetworkTask.executeNetwork(requestPartner, partnerInvationCallback);
		// The loading indicator is turned on after dispatch, and nothing in this class turns it
		// off.
		showloading(true);
	}

	/**
	 * Each click builds a fresh list and dialog, so repeated taps open new dialogs rather than
	 * reusing one.
	 */
	private class MyOrderListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			String title = "我每次下单";
			List<String> contentList = new ArrayList<String>();
			contentList
					.add("您每次在可可家下单，您都将获得商品推荐积分（具体数量见各商品详情页展示）。");

			HintDialog hintDialog = new HintDialog(PartenrActivity.this, title,
					contentList);
			hintDialog.showDialog();
		}
	}

	private class EveryOrderListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			String title = "小伙伴每次下单";
			List<String> contentList = new ArrayList<String>();
			contentList
					.add("您邀请的小伙伴，每次在可可家下单，您都将获得商品推荐积分（具体数量见各商品详情页展示）。");

			HintDialog hintDialog = new HintDialog(PartenrActivity.this, title,
					contentList);
			hintDialog.showDialog();
		}
	}

	private class PassOnInvationListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			String title = "小伙伴邀请的好友每次下单";
			List<String> contentList = new ArrayList<String>();
			contentList
					.add("小伙伴邀请的好友，每次在可可家下单，您都将获得商品推荐积分（具体数量见各商品详情页展示）。");

			HintDialog hintDialog = new HintDialog(PartenrActivity.this, title,
					contentList);
			hintDialog.showDialog();
		}
	}

	private class GrowPartnerListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			String title = "成功培养10位新合伙人";
			List<String> contentList = new ArrayList<String>();
			// Two strings are passed here, where the other listeners pass one.
			contentList
					.add("成功培养出10位新合伙人后，当新合伙人每次在可可家获得积分收益时（仅限来源于邀请小伙伴各项功能），您都将同时获得其积分收益的10%。");
			contentList
					.add("在新合伙人后续培养的合伙人达到10人之前，您将获得其所培养合伙人积分收益的10%。");

			HintDialog hintDialog = new HintDialog(PartenrActivity.this, title,
					contentList);
			hintDialog.showDialog();
		}
	}

	/**
	 * Public with a single View parameter, the form Android needs for a handler named in a
	 * layout's onClick attribute. initView does not register it.
	 */
	public void anserFirstEvent(View view) {
		String title = "邀请小伙伴在可可家APP下单";
		List<String> contentList = new ArrayList<String>();
		contentList.add("小伙伴在您的邀请页面填写手机号领取，再到APP完成注册即可获得10元现金券。");
		contentList.add("小伙伴下单累计实付金额超过30元，您将获得1000积分（折合￥10）。");

		HintDialog hintDialog = new HintDialog(PartenrActivity.this, title,
				contentList);
		hintDialog.showDialog();
	}

}
