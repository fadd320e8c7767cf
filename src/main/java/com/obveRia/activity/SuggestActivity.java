/*
 * Sends user feedback. The text is trimmed and must not be empty. It goes in one ProposalRequest
 * together with the account id and the phone number stored under "username". The screen finishes
 * only after a successful response, and shows the server's error message or a default one
 * otherwise.
 */
package com.obveRia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.obveRia.R;
import com.obveRia.request.ProposalRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

/**
 * 意见反馈（需登录）：联系方式为登录的手机号
 */
public class SuggestActivity extends BaseActivity {

	private EditText contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest);

		contentView = (EditText) findViewById(R.id.otherSuggestView);
		findViewById(R.id.submitView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String content = contentView.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			showToast("请输入您的意见或建议");
			return;
		}
		// The contact is not entered by the user. It is read from the locally stored login name.
		String contact = mApplication.dbCache.getValue("username");
		ProposalRequest request = new ProposalRequest(mApplication.getAccountId(), "1", content, contact);
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				// Every outcome clears the loading indicator first. Network and status failures
				// show a toast and leave the input in place for another try.
				showloading(false);
				if (result == null) {
					showToast("亲，您的网络不给力哦~");
				} else if (result.getStatus() != 1) {
					showToast(getResponMsg(result.getStatus()));
				} else {
					ModelResponse response = new Gson().fromJson(result.getParams(), ModelResponse.class);
					if (ResponseUtils.isOk(response, SuggestActivity.this)) {
						showToast("感谢您的反馈");
						finish();
					} else if (response != null) {
						showToast(StringUtils.isEmpty(response.getErrorMessage()) ? "提交失败" : response.getErrorMessage());
					}
				}
			}
		});
		showloading(true);
	}
}
