/*
 * Shows the mall home: a column of activity images and a two-per-row grid of first-level
 * categories from HomeMallRequest. The data is fetched once, and later view recreations redraw it
 * from the cached field. load()'s callback stores the parsed response and calls show(), which
 * clears and refills both containers. Tapping an image opens its activity through
 * CustomActivityActivity, and tapping a category starts tab 11 with that category's id. The static
 * parse helper turns a raw BaseResponse into a typed model, or into null after showing a message;
 * SecondCategoryFragment uses it as well.
 */
package com.obveRia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.CustomActivityActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.ActInfo;
import com.obveRia.model.TopCateInfo;
import com.obveRia.request.HomeMallRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.HomeMallResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

import java.util.List;

/**
 * 分类（tab 1）：商城活动图和一级分类（mall/home）。点分类进入二级分类页（tab 11，带id）。
 */
public class TopCategoryFragment extends Fragment implements View.OnClickListener {

	private KplusApplication mApplication = KplusApplication.getInstance();
	private LinearLayout actLayout, cateLayout;
	/** 已加载的数据，再次切到本页时直接显示 */
	private HomeMallResponse data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.top_cate, container, false);
		actLayout = (LinearLayout) rootView.findViewById(R.id.topCate_gridImg);
		cateLayout = (LinearLayout) rootView.findViewById(R.id.topCate_gridItem);
		if (data == null) {
			load();
		} else {
			show(inflater);
		}
		return rootView;
	}

	private void load() {
		// The activity is captured up front because the callback may arrive after detaching;
		// isAdded() then prevents drawing into a detached fragment.
		final BaseActivity activity = (BaseActivity) getActivity();
		NetworkTask.executeNetwork(new HomeMallRequest(mApplication.getAccountId()), new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				activity.showloading(false);
				HomeMallResponse response = parse(activity, result, HomeMallResponse.class);
				if (response != null && isAdded()) {
					data = response;
					// The captured activity's inflater is used because the onCreateView inflater
					// is no longer at hand in the callback.
					show(activity.getLayoutInflater());
				}
			}
		});
		activity.showloading(true);
	}

	private void show(LayoutInflater inflater) {
		// Clearing first makes show() repeatable, so redrawing never duplicates rows.
		actLayout.removeAllViews();
		cateLayout.removeAllViews();
		List<ActInfo> acts = data.getActivityList();
		for (int i = 0; acts != null && i < acts.size(); i++) {
			View view = inflater.inflate(R.layout.top_cate_img_grid, actLayout, false);
			ImageView img = (ImageView) view.findViewById(R.id.topCateImg_img);
			mApplication.imgLoader.displayImage(acts.get(i).getImage(), img, mApplication.options);
			img.setTag(acts.get(i));
			img.setOnClickListener(this);
			actLayout.addView(view);
		}
		// 每行两个分类
		List<TopCateInfo> cates = data.getFirstCategoryList();
		// The loop steps by two, and each row takes items i and i+1. Example: 5 categories give
		// rows (0,1), (2,3) and (4, hidden).
		for (int i = 0; cates != null && i < cates.size(); i += 2) {
			View row = inflater.inflate(R.layout.top_cate_grid_item, cateLayout, false);
			setCate(row.findViewById(R.id.topCateGrid_item1), row.findViewById(R.id.topCateGrid_name),
					row.findViewById(R.id.topCateGrid_img), cates.get(i));
			if (i + 1 < cates.size()) {
				setCate(row.findViewById(R.id.topCateGrid_item2), row.findViewById(R.id.topCateGrid_name2),
						row.findViewById(R.id.topCateGrid_img2), cates.get(i + 1));
			} else {
				// INVISIBLE rather than GONE keeps the lone item at half width, aligned with the
				// rows above.
				row.findViewById(R.id.topCateGrid_item2).setVisibility(View.INVISIBLE);
			}
			cateLayout.addView(row);
		}
	}

	/**
	 * Fills one grid cell; the TopCateInfo tag is what onClick uses to route the tap.
	 */
	private void setCate(View item, View name, View img, TopCateInfo cate) {
		((TextView) name).setText(cate.getName());
		mApplication.imgLoader.displayImage(cate.getImage(), (ImageView) img, mApplication.options);
		item.setTag(cate);
		item.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routing is by tag type, not view id: ActInfo tags mean activity images, TopCateInfo tags
		// mean category cells, and anything else does nothing.
		Object tag = v.getTag();
		if (tag instanceof ActInfo) {
			ActInfo act = (ActInfo) tag;
			CustomActivityActivity.open(getActivity(), act.getType(), act.getId(), act.getName());
		} else if (tag instanceof TopCateInfo) {
			Intent intent = new Intent(getActivity(), TabMainActivity.class);
			intent.putExtra("tab", TabMainActivityConfig.SEC_CATE_TAG);
			intent.putExtra("id", ((TopCateInfo) tag).getId());
			intent.putExtra("anim", TabMainActivityConfig.ANIM_ENTER);
			startActivity(intent);
		}
	}

	/** 网络失败、状态不为1或业务失败时提示并返回null（分类、商城、搜索页共用） */
	public static <T extends ModelResponse> T parse(BaseActivity activity, BaseResponse result, Class<T> cls) {
		// A null result means the network call itself failed.
		if (result == null) {
			ToastUtil.showToast(activity, R.string.noNetwrorkHint);
			return null;
		}
		// Status must be exactly 1; a null status is reported to getResponMsg as code 0.
		if (result.getStatus() == null || result.getStatus() != 1) {
			activity.showToast(activity.getResponMsg(result.getStatus() == null ? 0 : result.getStatus()));
			return null;
		}
		// Params are parsed only after the status check. ResponseUtils.isOk then judges the body,
		// and a null body or an empty error message falls back to a generic text.
		T response = JsonUtils.fromJson(result.getParams(), cls);
		if (!ResponseUtils.isOk(response, activity)) {
			activity.showToast(response == null || StringUtils.isEmpty(response.getErrorMessage()) ? "服务器未知错误"
					: response.getErrorMessage());
			return null;
		}
		return response;
	}
}
