/*
 * Shows a dialog for entering a group code, optionally prefilled. On OK, a trimmed, non-empty code
 * is sent to ProductDetailActivity as the obj of JOIN_GROUPON_MSG, through a Handler whose
 * callback is that activity.
 */
package com.obveRia.groupon;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obveRia.R;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.util.ToastUtil;

/**
 * "我有口令"：输入组团口令参团，确定后把口令交给商品页（JOIN_GROUPON_MSG）
 */
public class NewGrouponDialog extends Dialog implements View.OnClickListener {

	private ProductDetailActivity activity;
	private EditText codeView;

	public NewGrouponDialog(ProductDetailActivity activity, String code) {
		super(activity, R.style.dialog);
		this.activity = activity;
		setContentView(R.layout.join_groupon);
		codeView = (EditText) findViewById(R.id.joinGroupon_code);
		if (code != null) {
			codeView.setText(code);
		}
		findViewById(R.id.joinGroupon_ok).setOnClickListener(this);
		findViewById(R.id.joinGroupon_cancel).setOnClickListener(this);
		// 关闭后商品页才允许再弹出组团对话框
		setOnDismissListener(activity);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.joinGroupon_ok) {
			// Input is trimmed, so a blank or whitespace-only entry keeps the dialog open and only
			// shows a toast.
			String code = codeView.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showToast(activity, "请输入组团口令");
				return;
			}
			// The dialog closes only once a code is accepted; cancel closes it without sending any
			// message.
			dismiss();
			new Handler(activity).obtainMessage(ProductDetailActivity.JOIN_GROUPON_MSG, code).sendToTarget();
		} else {
			dismiss();
		}
	}
}
