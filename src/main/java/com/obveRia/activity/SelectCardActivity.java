/*
 * Lets the user pick the withdrawal account, either a bank card or an Alipay account. The incoming
 * "type" extra is the current choice and drives the check marks. The accounts come from one
 * card-list request, and showCards fills or hides the two rows from it. Tapping a row stores that
 * account object in mApplication and finishes with result code 0 and the chosen type. Returning
 * from the manage screen reloads the list. A default result is set in onCreate, so backing out
 * reports the original type.
 */
package com.obveRia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obveRia.R;
import com.obveRia.model.BankInfo;
import com.obveRia.model.ZhifubaoInfo;
import com.obveRia.request.CardListRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CardListResponse;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

/**
 * 选择提现账户（"type"：当前选中的，0 银行卡、1 支付宝、-1 没有）。选中的账户放到 mApplication.mCardInfo 或 mAliInfo，
 * 结果码总是 0，"type" 为选中的类型（直接返回时为原来的类型）
 */
public class SelectCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for MgrCardActivity. Any result for it triggers a reload, whatever its result
	 * code.
	 */
	private static final int MGR_REQUEST = 1;

	/**
	 * Selection passed in: 0 is bank card, 1 is Alipay, -1 is none. It only controls which check
	 * mark is visible.
	 */
	private int type;
	private BankInfo bankInfo;
	private ZhifubaoInfo aliInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_card);
		// Missing "type" defaults to -1, which hides both check marks.
		type = getIntent().getIntExtra("type", -1);
		// DrawPointActivity 对结果码 0 直接读 data，返回时也要带上 type
		setResult(0, new Intent().putExtra("type", type));

		findViewById(R.id.selcard_cardLayout).setOnClickListener(this);
		findViewById(R.id.selcard_aliLayout).setOnClickListener(this);
		findViewById(R.id.selcard_mgr).setOnClickListener(this);
		loadCards();
	}

	private void loadCards() {
		NetworkTask.executeNetwork(new CardListRequest(mApplication.getAccountId()), new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				// The loading indicator is cleared first, so it disappears on network failure, a
				// bad status and success alike.
				showloading(false);
				if (result == null) {
					showToast("亲，您的网络不给力哦~");
				} else if (result.getStatus() != 1) {
					showToast(getResponMsg(result.getStatus()));
				} else {
					CardListResponse response = new Gson().fromJson(result.getParams(), CardListResponse.class);
					if (ResponseUtils.isOk(response, SelectCardActivity.this)) {
						showCards(response.getBankInfo(), response.getZhifubaoInfo());
					}
				}
			}
		});
		// Accounts the response does not include get their rows hidden. Tapping such a row before
		// loading finishes stores whatever bankInfo or aliInfo currently holds, which may be null.
		showloading(true);
	}

	private void showCards(BankInfo bank, ZhifubaoInfo ali) {
		bankInfo = bank;
		aliInfo = ali;
		findViewById(R.id.selcard_cardLayout).setVisibility(bank != null ? View.VISIBLE : View.GONE);
		findViewById(R.id.selcard_aliLayout).setVisibility(ali != null ? View.VISIBLE : View.GONE);
		if (bank != null) {
			((TextView) findViewById(R.id.selcard_cardNum)).setText(bankLabel(this, bank));
			((TextView) findViewById(R.id.selcard_cardNm)).setText(bank.getName());
		}
		if (ali != null) {
			((TextView) findViewById(R.id.selcard_aliNum)).setText("支付宝 " + ali.getAccountName());
			((TextView) findViewById(R.id.selcard_aliNm)).setText(ali.getName());
		}
		findViewById(R.id.selcard_cardCheck).setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.selcard_aliCheck).setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selcard_cardLayout:
			mApplication.mCardInfo = bankInfo;
			select(0);
			break;
		case R.id.selcard_aliLayout:
			mApplication.mAliInfo = aliInfo;
			select(1);
			break;
		case R.id.selcard_mgr:
			Intent intent = new Intent(this, MgrCardActivity.class);
			// -1 is passed as "type" to the manage screen, the same value SettingActivity uses
			// when opening it.
			intent.putExtra("type", -1);
			startActivityForResult(intent, MGR_REQUEST);
			break;
		}
	}

	private void select(int selected) {
		// The earlier default result is replaced with the type the user chose before finishing.
		setResult(0, new Intent().putExtra("type", selected));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MGR_REQUEST) {
			loadCards();
		}
	}

	/** 如 "中国银行 尾号1234"；bankType 是 available_banks 中从 1 开始的序号 */
	static String bankLabel(Context context, BankInfo bank) {
		// The label is built from the 1-based bankType. Example: bankType "3" gives index 2 and
		// the third available_banks name. A tail "6222001234" is shortened to "1234", so the label
		// reads bank name + " 尾号1234". A bankType that is non-numeric, 0 or out of range falls
		// back to "银行卡". A null tail gives an empty suffix.
		String[] banks = context.getResources().getStringArray(R.array.available_banks);
		String bankName = "银行卡";
		try {
			int index = Integer.parseInt(bank.getBankType()) - 1;
			if (index >= 0 && index < banks.length) {
				bankName = banks[index];
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String number = bank.getTailNumber() == null ? "" : bank.getTailNumber();
		return bankName + " 尾号" + (number.length() > 4 ? number.substring(number.length() - 4) : number);
	}
}
