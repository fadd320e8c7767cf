/*
 * Runs in two modes chosen by the "type" extra. In list mode it fetches the bank card and
 * ZhifubaoInfo account and caches them on mApplication. It then shows, for each account, either an
 * add row or the saved account. Tapping either row starts this same activity in form mode with
 * startActivityForResult, and onActivityResult reloads the list. Form mode pre-fills from the
 * cached account, validates the input and sends a modify request. On success it writes the
 * returned accounts back into the same mApplication fields and finishes. Every network callback
 * goes through parse, which also hides the loading indicator.
 */
package com.obveRia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obveRia.R;
import com.obveRia.model.BankInfo;
import com.obveRia.model.ZhifubaoInfo;
import com.obveRia.request.BaseRequest;
import com.obveRia.request.CardListRequest;
import com.obveRia.request.ModifyBankRequest;
import com.obveRia.request.ModifyZhifubaoRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CardListResponse;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

/**
 * 管理提现账户。"type" -1：列出银行卡和支付宝账户（mgr_card），点选后添加或修改；
 * 0 / 1：填写银行卡 / 支付宝账户（new_card）。账户放到 mApplication.mCardInfo / mAliInfo，结果码 0 带 "type"
 */
public class MgrCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the form started by startForm; any result that arrives with this code
	 * triggers a reload of the list.
	 */
	private static final int EDIT_REQUEST = 1;

	/**
	 * Mode from the "type" extra: 0 is the bank form, 1 is the ZhifubaoInfo form, and anything
	 * else (default -1) is the list.
	 */
	private int type;
	/** 银行类型：available_banks 中从 1 开始的序号，0 为未选 */
	private int bankType;
	/**
	 * Form-mode views only; they stay null in list mode, so setBankType and save depend on
	 * initForm having run.
	 */
	private TextView bankView;
	private EditText numView, aliView, nameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", -1);
		// The result is set up front, so the caller always gets code 0 with the mode, even when
		// the user backs out without saving.
		setResult(0, new Intent().putExtra("type", type));
		// Only 0 and 1 open the form; any other value, including the -1 default, shows the list.
		if (type == 0 || type == 1) {
			initForm();
		} else {
			setContentView(R.layout.mgr_card);
			findViewById(R.id.mgrcard_newCardLayout).setOnClickListener(this);
			findViewById(R.id.mgrcard_selectedCardLayout).setOnClickListener(this);
			findViewById(R.id.mgrcard_newAliLayout).setOnClickListener(this);
			findViewById(R.id.mgrcard_selectedAliLayout).setOnClickListener(this);
			loadCards();
		}
	}

	private void loadCards() {
		// Fetches both accounts in one request. On success both cache fields are replaced, so a
		// null in the reply clears that cached account and its add row is shown.
		NetworkTask.executeNetwork(new CardListRequest(mApplication.getAccountId()), new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				// parse hides the loading indicator; on a network or status failure it shows a
				// toast and returns null.
				CardListResponse response = parse(result);
				if (ResponseUtils.isOk(response, MgrCardActivity.this)) {
					mApplication.mCardInfo = response.getBankInfo();
					mApplication.mAliInfo = response.getZhifubaoInfo();
					showCards();
				}
			}
		});
		// The indicator is shown after the task is queued, and every callback path clears it
		// through parse.
		showloading(true);
	}

	/**
	 * Each account shows exactly one of its two rows: the add row when the cached value is null,
	 * otherwise the filled row. Both rows open the same form, so adding and editing differ only in
	 * whether the form finds a cached account.
	 */
	private void showCards() {
		BankInfo bank = mApplication.mCardInfo;
		ZhifubaoInfo ali = mApplication.mAliInfo;
		findViewById(R.id.mgrcard_newCardLayout).setVisibility(bank == null ? View.VISIBLE : View.GONE);
		findViewById(R.id.mgrcard_selectedCardLayout).setVisibility(bank != null ? View.VISIBLE : View.GONE);
		findViewById(R.id.mgrcard_newAliLayout).setVisibility(ali == null ? View.VISIBLE : View.GONE);
		findViewById(R.id.mgrcard_selectedAliLayout).setVisibility(ali != null ? View.VISIBLE : View.GONE);
		// The card label text comes from SelectCardActivity.bankLabel.
		if (bank != null) {
			((TextView) findViewById(R.id.mgrcard_selectedCard)).setText(SelectCardActivity.bankLabel(this, bank));
			((TextView) findViewById(R.id.mgrcard_selectedCardNm)).setText(bank.getName());
		}
		// The ZhifubaoInfo row puts the fixed label 支付宝 before the account name.
		if (ali != null) {
			((TextView) findViewById(R.id.mgrcard_selectedAli)).setText("支付宝 " + ali.getAccountName());
			((TextView) findViewById(R.id.mgrcard_selectedAliNm)).setText(ali.getName());
		}
	}

	/** 填写表单，修改时带出原来的账户 */
	private void initForm() {
		// The layout holds both sections; only the one for the current type is visible, while the
		// name field is shared by both.
		setContentView(R.layout.new_card);
		findViewById(R.id.newcard_cardLayout).setVisibility(type == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.newcard_aliLayout).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		bankView = (TextView) findViewById(R.id.newcard_selectBk);
		numView = (EditText) findViewById(R.id.newcard_num);
		aliView = (EditText) findViewById(R.id.newcard_ali);
		nameView = (EditText) findViewById(R.id.newcard_name);
		bankView.setOnClickListener(this);
		findViewById(R.id.newcard_okBtn).setOnClickListener(this);

		// Pre-fills when editing, from whatever the list screen's last loadCards cached.
		if (type == 0 && mApplication.mCardInfo != null) {
			BankInfo bank = mApplication.mCardInfo;
			try {
				// bankType is stored as a string, e.g. "3" selects available_banks[2]. A
				// non-numeric value is only logged and leaves bankType at 0, so save will ask for
				// a bank.
				setBankType(Integer.parseInt(bank.getBankType()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// If the stored value is not 12 to 19 digits, save rejects it until the user retypes
			// it.
			numView.setText(bank.getTailNumber());
			nameView.setText(bank.getName());
		} else if (type == 1 && mApplication.mAliInfo != null) {
			aliView.setText(mApplication.mAliInfo.getAccountName());
			nameView.setText(mApplication.mAliInfo.getName());
		}
	}

	/**
	 * Accepts 1 up to the length of available_banks. Out-of-range values are ignored and keep the
	 * earlier selection and label.
	 */
	private void setBankType(int bankType) {
		String[] banks = getResources().getStringArray(R.array.available_banks);
		if (bankType >= 1 && bankType <= banks.length) {
			this.bankType = bankType;
			bankView.setText(banks[bankType - 1]);
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves both layouts; the list ids and the form ids are never on screen
		// together.
		switch (v.getId()) {
		case R.id.mgrcard_newCardLayout:
		case R.id.mgrcard_selectedCardLayout:
			startForm(0);
			break;
		case R.id.mgrcard_newAliLayout:
		case R.id.mgrcard_selectedAliLayout:
			startForm(1);
			break;
		case R.id.newcard_selectBk:
			new AlertDialog.Builder(this).setTitle("选择银行")
					.setItems(R.array.available_banks, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog index is 0-based while bankType is 1-based, because 0
							// means no choice: the first item gives 1.
							setBankType(which + 1);
						}
					}).show();
			break;
		case R.id.newcard_okBtn:
			save();
			break;
		}
	}

	/**
	 * Opens a new instance of this activity in form mode; its result comes back to
	 * onActivityResult.
	 */
	private void startForm(int formType) {
		Intent intent = new Intent(this, MgrCardActivity.class);
		intent.putExtra("type", formType);
		startActivityForResult(intent, EDIT_REQUEST);
	}

	/**
	 * Checks fields in order and stops at the first failure with a toast.
	 */
	private void save() {
		String name = nameView.getText().toString().trim();
		BaseRequest<BaseResponse> request;
		if (type == 0) {
			String num = numView.getText().toString().trim();
			if (bankType == 0) {
				showToast("请选择银行");
				return;
			} else if (!num.matches("\\d{12,19}")) {
				showToast("请输入正确的银行卡号");
				return;
			} else if (StringUtils.isEmpty(name)) {
				showToast("请输入持卡人姓名");
				return;
			}
			// The new BankInfo carries only type, number and name; nothing else from the cached
			// account is copied into it.
			BankInfo bank = new BankInfo();
			bank.setBankType(String.valueOf(bankType));
			bank.setTailNumber(num);
			bank.setName(name);
			request = new ModifyBankRequest(mApplication.getAccountId(), bank);
		} else {
			String account = aliView.getText().toString().trim();
			if (StringUtils.isEmpty(account)) {
				showToast("请输入支付宝账号");
				return;
			} else if (StringUtils.isEmpty(name)) {
				showToast("请输入真实姓名");
				return;
			}
			ZhifubaoInfo ali = new ZhifubaoInfo();
			ali.setAccountName(account);
			ali.setName(name);
			request = new ModifyZhifubaoRequest(mApplication.getAccountId(), ali);
		}
		// Both modify requests are decoded as CardListResponse. Unlike loadCards, a null account
		// field here leaves the cache unchanged instead of clearing it.
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				// 回复带账户的提现账户（含 id）时即更新
				CardListResponse response = parse(result);
				if (ResponseUtils.isOk(response, MgrCardActivity.this)) {
					if (response.getBankInfo() != null) {
						mApplication.mCardInfo = response.getBankInfo();
					}
					if (response.getZhifubaoInfo() != null) {
						mApplication.mAliInfo = response.getZhifubaoInfo();
					}
					showToast("保存成功");
					// Finishing returns to the list, whose onActivityResult reloads from the
					// server.
					finish();
				} else if (response != null) {
					showToast(StringUtils.isEmpty(response.getErrorMessage()) ? "保存失败" : response.getErrorMessage());
				}
			}
		});
		showloading(true);
	}

	/**
	 * Shared first step of every callback. It hides the loading indicator and shows a toast on a
	 * missing result or on a status other than 1. Otherwise it decodes the params JSON, and it
	 * returns null in both failure cases.
	 */
	private CardListResponse parse(BaseResponse result) {
		showloading(false);
		if (result == null) {
			showToast("亲，您的网络不给力哦~");
		} else if (result.getStatus() != 1) {
			showToast(getResponMsg(result.getStatus()));
		} else {
			return new Gson().fromJson(result.getParams(), CardListResponse.class);
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on any result code, including when the form closed without saving.
		if (requestCode == EDIT_REQUEST) {
			loadCards();
		}
	}
}
