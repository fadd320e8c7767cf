package com.obveRia.view;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;

import java.util.List;

/**
 * 标题 + 多行内容 + 左右两个按钮的提示框。
 */
public class CustomDialog {

	private Dialog dialog;
	private TextView leftView;
	private TextView rightView;

	public CustomDialog(BaseActivity activity, String title, List<String> contentList) {
		View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog, null);
		((TextView) view.findViewById(R.id.dialogTitleView)).setText(title);
		LinearLayout container = (LinearLayout) view.findViewById(R.id.dialogContainerView);
		for (String line : contentList) {
			TextView text = new TextView(activity);
			text.setText(line);
			text.setTextColor(0xFF505050);
			container.addView(text);
		}
		leftView = (TextView) view.findViewById(R.id.cancleView);
		rightView = (TextView) view.findViewById(R.id.okView);
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(view);
	}

	public void setLeftButton(String text, View.OnClickListener listener) {
		leftView.setText(text);
		leftView.setOnClickListener(listener);
	}

	public void setRightButton(String text, View.OnClickListener listener) {
		rightView.setText(text);
		rightView.setOnClickListener(listener);
	}

	public void showDialog() {
		dialog.show();
	}

	public void cancleDialog() {
		dialog.cancel();
	}
}
