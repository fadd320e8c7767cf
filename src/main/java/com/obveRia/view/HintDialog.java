package com.obveRia.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveRia.R;

import java.util.List;

/**
 * 标题（可为空）+ 多行说明 + 底部“知道了”按钮的提示框，点底部按钮关闭。
 */
public class HintDialog {

	private Dialog dialog;
	private TextView bottomView;

	public HintDialog(Activity activity, String title, List<String> contentList) {
		View view = activity.getLayoutInflater().inflate(R.layout.hint_dialog, null);
		TextView titleView = (TextView) view.findViewById(R.id.dialogTitleView);
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		LinearLayout container = (LinearLayout) view.findViewById(R.id.dialogContainerView);
		for (String line : contentList) {
			TextView text = new TextView(activity);
			text.setText(line);
			text.setTextColor(0xFF505050);
			container.addView(text);
		}
		bottomView = (TextView) view.findViewById(R.id.konwView);
		bottomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(view);
	}

	public void setBottomText(String text) {
		bottomView.setText(text);
	}

	public void showDialog() {
		dialog.show();
	}
}
