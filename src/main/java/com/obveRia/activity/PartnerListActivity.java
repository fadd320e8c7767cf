/*
 * Shows one of three partner lists chosen by the "type" extra. The type indexes the parallel
 * LAYOUTS and RESPONSES arrays and picks the matching request. The activity is its own network
 * callback: the reply is decoded into the response class for the type and passed to show. show
 * uses GrowPartnerAdapter for GrowPartnerResponse and the inner PartnerAdapter otherwise. The
 * list's empty view appears whenever the adapter has no rows.
 */
package com.obveRia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.adapter.GrowPartnerAdapter;
import com.obveRia.model.InvitedPartner;
import com.obveRia.model.SonPartner;
import com.obveRia.request.BaseRequest;
import com.obveRia.request.GrowPartnerRequest;
import com.obveRia.request.InvitedPartnerListRequest;
import com.obveRia.request.SonPartnerRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.GrowPartnerResponse;
import com.obveRia.response.InvitedPartnerListResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.response.SonPartnerResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 合伙人页点人数打开的名单（"type"）：0 已邀请的小伙伴，1 小伙伴邀请的好友，2 培养的新合伙人。没有人时显示空页
 */
public class PartnerListActivity extends BaseActivity implements NetTaskCallback {

	/**
	 * LAYOUTS, RESPONSES and the request choice in onCreate must keep the same order: 0 invited, 1
	 * son, 2 grow.
	 */
	private static final int[] LAYOUTS = {R.layout.invited_partner_list, R.layout.son_partner_list, R.layout.grow_partner};
	private static final Class<?>[] RESPONSES = {InvitedPartnerListResponse.class, SonPartnerResponse.class, GrowPartnerResponse.class};

	private int type;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used directly as an index into LAYOUTS and RESPONSES, which hold entries for 0 to 2.
		type = getIntent().getIntExtra("type", 0);
		setContentView(LAYOUTS[type]);
		listView = (ListView) findViewById(R.id.partnerListView);
		listView.setEmptyView(findViewById(android.R.id.empty));
		String accountId = mApplication.getAccountId();
		// Any type other than 0 or 1 falls through to the grow request.
		BaseRequest<BaseResponse> request = type == 0 ? new InvitedPartnerListRequest(accountId)
				: type == 1 ? new SonPartnerRequest(accountId) : new GrowPartnerRequest(accountId);
		NetworkTask.executeNetwork(request, this);
		showloading(true);
	}

	@Override
	public void netCallback(BaseResponse result) {
		showloading(false);
		if (result == null) {
			ToastUtil.showToast(this, R.string.noNetwrorkHint);
		} else if (result.getStatus() != 1) {
			showToast(getResponMsg(result.getStatus()));
		} else {
			// The class picked by type decides what is decoded, and all three are cast to
			// ModelResponse for show.
			show((ModelResponse) JsonUtils.fromJson(result.getParams(), RESPONSES[type]));
		}
	}

	private void show(ModelResponse response) {
		if (!ResponseUtils.isOk(response, this)) {
			ToastUtil.showToast(this, response.getErrorMessage());
		} else if (response instanceof GrowPartnerResponse) {
			listView.setAdapter(new GrowPartnerAdapter(((GrowPartnerResponse) response).getInfos(), this));
		} else {
			List<?> infos = type == 0 ? ((InvitedPartnerListResponse) response).getInfos() : ((SonPartnerResponse) response).getInfos();
			// Copied into a list of Object so either partner model fits the single adapter. A null
			// list becomes empty, which shows the empty view.
			listView.setAdapter(new PartnerAdapter(infos == null ? new ArrayList<Object>() : new ArrayList<Object>(infos)));
		}
	}

	/** 已邀请的小伙伴和小伙伴邀请的好友的一行：头像、手机号、（邀请人、）时间、为我带来的积分 */
	private class PartnerAdapter extends ArrayAdapter<Object> {

		/**
		 * Resource id 0 is passed because getView inflates its own row layouts.
		 */
		PartnerAdapter(List<Object> partners) {
			super(PartnerListActivity.this, 0, partners);
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			// Rows are reused; type is fixed for the activity, so a recycled row always has the
			// right layout.
			if (row == null) {
				row = getLayoutInflater().inflate(type == 0 ? R.layout.invited_partner_item : R.layout.son_partner_item, parent, false);
			}
			String[] texts; // 头像、手机号、时间、积分
			if (type == 0) {
				InvitedPartner partner = (InvitedPartner) getItem(position);
				// Invited rows take the picture from getUrl and son rows from getImage; the other
				// three values sit in the same slots.
				texts = new String[] {partner.getUrl(), partner.getMobile(), partner.getTime(), partner.getTotalFather()};
			} else {
				SonPartner partner = (SonPartner) getItem(position);
				texts = new String[] {partner.getImage(), partner.getMobile(), partner.getTime(), partner.getTotalFather()};
				((TextView) row.findViewById(R.id.sonPartnerPhoneView)).setText("邀请人：" + partner.getSubMobile());
			}
			// Images load through the shared loader and options held on mApplication.
			mApplication.imgLoader.displayImage(texts[0], (ImageView) row.findViewById(R.id.partnerHeadView), mApplication.options);
			((TextView) row.findViewById(R.id.partnerPhoneView)).setText(texts[1]);
			((TextView) row.findViewById(R.id.invitedTimeView)).setText(texts[2]);
			((TextView) row.findViewById(R.id.scoreForMeView)).setText(texts[3]);
			return row;
		}
	}
}
