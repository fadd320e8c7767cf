/*
 * Fills the partner page from its data reply. After the shared loading and toast handling,
 * fillPage does the following: it records the partner flag on the application object, shows or
 * hides the partner tag, and writes the five counters as labelled text. It also wires the three
 * list rows when details are supported and sets up the apply-status line. Every view is looked up
 * on the held PartenrActivity, so that page's layout must already be set when the reply arrives.
 */
package com.obveRia.netTaskCallback.partner;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.ApplyPartnerActivity;
import com.obveRia.activity.PartenrActivity;
import com.obveRia.activity.PartnerListActivity;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.PartnerResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.baseInterface.NetTaskCallback;

/**
 * 合伙人页（邀请小伙伴）的数据：邀请码、邀请人数、积分和合伙人申请状态。
 * 未申请过或被拒且已可重新申请时，点申请状态进入申请合伙人页；isSupportDetail 为 "1" 时点人数打开名单。
 */
public class PartnerInvationCallback implements NetTaskCallback {

	private PartenrActivity activity;

	public PartnerInvationCallback(PartenrActivity activity) {
		this.activity = activity;
	}

	@Override
	public void netCallback(BaseResponse result) {
		activity.showloading(false);
		if (result == null) {
			ToastUtil.showToast(activity, R.string.noNetwrorkHint);
		} else if (result.getStatus() != 1) {
			activity.showToast(activity.getResponMsg(result.getStatus()));
		} else {
			PartnerResponse response = JsonUtils.fromJson(result.getParams(), PartnerResponse.class);
			if (!ResponseUtils.isOk(response, activity)) {
				ToastUtil.showToast(activity, response.getErrorMessage());
			} else {
				fillPage(response);
			}
		}
	}

	private void fillPage(PartnerResponse response) {
		boolean isPartner = "1".equals(response.getIsPartner());
		// Any value except "1", null included, stores false.
		activity.mApplication.setIsPartner(isPartner);
		activity.findViewById(R.id.parnerTagView).setVisibility(isPartner ? View.VISIBLE : View.GONE);
		setText(R.id.invationCodeView, "我的邀请码：" + response.getInviteCode());
		setText(R.id.invationCountView, "已邀请小伙伴：" + response.getSelfRecommendedCount() + "人");
		setText(R.id.subPartenerView, "小伙伴邀请的好友：" + response.getSubRecommendedCount() + "人");
		setText(R.id.growPartenerCountView, "培养的新合伙人：" + response.getSubPartnerCount() + "位");
		setText(R.id.invationScoreView, "累计获得推荐积分：" + response.getTotalRecommendedPoint());
		// When isSupportDetail is not "1", no listeners are attached here, so a row keeps whatever
		// listener it had before.
		if ("1".equals(response.getIsSupportDetail())) {
			// Row order fixes the "type" extra: invitedPartnerView sends 0, sonPartnerView 1 and
			// growPartnerForMeView 2, so PartnerListActivity must use the same numbering.
			int[] rows = {R.id.invitedPartnerView, R.id.sonPartnerView, R.id.growPartnerForMeView};
			for (int i = 0; i < rows.length; i++) {
				// Copied into a final local because the anonymous listener can only capture final
				// variables; each listener keeps its own index.
				final int type = i;
				activity.findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.startActivity(new Intent(activity, PartnerListActivity.class).putExtra("type", type));
					}
				});
			}
		}

		TextView applyView = (TextView) activity.findViewById(R.id.applyStatusView);
		String status = response.getApplyStatus();
		boolean canApply = false;
		// A partner sees no apply line, and the early return leaves any earlier listener on that
		// view as it was.
		if (isPartner) {
			applyView.setVisibility(View.GONE);
			return;
		} else if ("0".equals(status)) {
			applyView.setText("合伙人申请审核中");
		} else if ("-2".equals(status)) {
			// A rejected applicant may reapply only when againApplySecond is exactly "0"; any
			// other value, such as "3600" or null, keeps the line inactive.
			canApply = "0".equals(response.getAgainApplySecond());
			applyView.setText(canApply ? "申请未通过，点击重新申请" : "申请未通过，暂不能重新申请");
		} else {
			canApply = true;
			applyView.setText("申请成为合伙人");
		}
		applyView.setVisibility(View.VISIBLE);
		// Passing null removes a listener left from an earlier fill, so tapping does nothing when
		// reapplying is not allowed.
		applyView.setOnClickListener(canApply ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ApplyPartnerActivity.class));
			}
		} : null);
	}

	private void setText(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
