/*
 * Shows a dialog when a group purchase is complete: the message depends on whether role is "1",
 * and the dialog shows the code and fills the member avatars through OrgGrouponDialog.showImages.
 * The ProductDetailActivity is both the dismiss listener and the Handler.Callback that receives
 * GO_GROUPON_MSG when OK is pressed.
 */
package com.obveRia.groupon;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.ProductDetailActivity;

/**
 * 组团成功：显示口令和团员头像，"立即购买"以组团价加入购物车（GO_GROUPON_MSG）
 */
public class GoGrouponDialog extends Dialog implements View.OnClickListener {

	private ProductDetailActivity activity;

	public GoGrouponDialog(ProductDetailActivity activity, String role, String code, String[] images) {
		super(activity, R.style.dialog);
		this.activity = activity;
		setContentView(R.layout.go_groupon);
		((TextView) findViewById(R.id.goGroupon_content)).setText(
				"1".equals(role) ? "恭喜，您发起的组团已成功！" : "恭喜，您参加的组团已成功！");
		((TextView) findViewById(R.id.goGroupon_code)).setText("组团口令：" + code);
		OrgGrouponDialog.showImages(this, images);
		findViewById(R.id.goGroupon_ok).setOnClickListener(this);
		findViewById(R.id.goGroupon_cancel).setOnClickListener(this);
		setOnDismissListener(activity);
	}

	@Override
	public void onClick(View v) {
		// Both buttons dismiss first; only OK then queues the message, which the activity handles
		// on the current thread's looper.
		dismiss();
		if (v.getId() == R.id.goGroupon_ok) {
			new Handler(activity).sendEmptyMessage(ProductDetailActivity.GO_GROUPON_MSG);
		}
	}
}
