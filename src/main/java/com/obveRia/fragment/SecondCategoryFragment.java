/*
 * Shows one first-level category: a left list of every first-level category with the current one
 * highlighted, and a right list headed by up to two banners, where each row is a second-level
 * category with a grid of its third-level categories. onCreateView chooses between fetching and
 * reusing. load() sends FirstCategoryDetailRequest for firstId, and its callback stores the parsed
 * response in data and calls show(). show() rebuilds both adapters from data. firstId and data
 * live on the fragment instance, so they survive a view recreation. Banner, back and search taps
 * go to onClick, and third-level cell taps go to ThirCateAdapter.onClick.
 */
package com.obveRia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.CustomActivityActivity;
import com.obveRia.activity.SearchActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.ActInfo;
import com.obveRia.model.SecCateInfo;
import com.obveRia.model.ThirCateInfo;
import com.obveRia.model.TopCateSimpleInfo;
import com.obveRia.request.FirstCategoryDetailRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.FirstCategoryDetailResponse;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类页（tab 11，参数id为一级分类id）：左边一级分类列表，右边横幅和二级分类（各带三级分类）。
 * 点三级分类进入商城页（tab 12，带id=二级分类id、subId=三级分类id、name=二级分类名）。
 * 从tab 12返回时参数为空，显示上次的数据。
 */
public class SecondCategoryFragment extends Fragment implements View.OnClickListener {

	private KplusApplication mApplication = KplusApplication.getInstance();
	/**
	 * Id sent with each request and compared against left-list items to pick the highlighted row;
	 * it is always assigned before load() so the request and the highlight agree.
	 */
	private String firstId;
	/**
	 * Last successful response; it is null until the first load succeeds, and a failed load leaves
	 * it unchanged, so the previous content stays on screen.
	 */
	private FirstCategoryDetailResponse data;
	private ListView leftLv, rightLv;
	private View bannerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sec_cate, container, false);
		rootView.findViewById(R.id.secCate_back).setOnClickListener(this);
		rootView.findViewById(R.id.secCate_search).setOnClickListener(this);
		leftLv = (ListView) rootView.findViewById(R.id.secCate_leftLv);
		rightLv = (ListView) rootView.findViewById(R.id.secCate_rightLv);
		// The header is inflated against rightLv only for layout params, then added before any
		// adapter is set, which older ListView versions require; show() later finds the banner
		// images inside it.
		bannerView = inflater.inflate(R.layout.cate_banner, rightLv, false);
		rightLv.addHeaderView(bannerView);

		// Reload when nothing is cached or a different id was passed; an absent or identical id
		// reuses data. Example: cached firstId "5" with argument "7" sets firstId to "7" and
		// loads, while a null argument just calls show() with the old data.
		String id = getArguments() == null ? null : getArguments().getString("id");
		if (data == null || (id != null && !id.equals(firstId))) {
			if (id != null) {
				firstId = id;
			}
			load();
		} else {
			show();
		}
		return rootView;
	}

	private void load() {
		// The activity is captured now because the callback may run after the fragment detaches,
		// when getActivity() returns null; isAdded() then keeps show() from touching a detached
		// fragment.
		final BaseActivity activity = (BaseActivity) getActivity();
		NetworkTask.executeNetwork(new FirstCategoryDetailRequest(mApplication.getAccountId(), firstId),
				new NetTaskCallback() {
					@Override
					public void netCallback(BaseResponse result) {
						// The indicator is hidden on every outcome; on failure parse has already
						// shown a message and returns null, so nothing is redrawn.
						activity.showloading(false);
						FirstCategoryDetailResponse response = TopCategoryFragment.parse(activity, result,
								FirstCategoryDetailResponse.class);
						if (response != null && isAdded()) {
							data = response;
							show();
						}
					}
				});
		// Shows the loading indicator; netCallback is where it is hidden again.
		activity.showloading(true);
	}

	/**
	 * Requires data to be non-null. Each call replaces both adapters and rebinds the banner slots,
	 * so it runs after every successful load and on view recreation.
	 */
	private void show() {
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		// 左边：一级分类，当前的标红
		List<TopCateSimpleInfo> tops = data.getFirstCategoryList() == null ? new ArrayList<TopCateSimpleInfo>()
				: data.getFirstCategoryList();
		leftLv.setAdapter(new ArrayAdapter<TopCateSimpleInfo>(getActivity(), 0, tops) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.fst_cate_item, parent, false);
				}
				// An item is current when its id equals firstId. It then gets the highlight color
				// and a visible separator, while the other rows use INVISIBLE so each row keeps
				// the same layout.
				boolean current = getItem(position).getId().equals(firstId);
				TextView name = (TextView) convertView.findViewById(R.id.fstCate_name);
				name.setText(getItem(position).getName());
				name.setTextColor(current ? Color.parseColor("#F24839") : Color.parseColor("#333333"));
				convertView.findViewById(R.id.fstCate_colorSep).setVisibility(current ? View.VISIBLE : View.INVISIBLE);
				return convertView;
			}
		});
		leftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switching category only sets firstId and reloads; the list is redrawn with the
				// new highlight when the response arrives, and on failure nothing is redrawn.
				firstId = ((TopCateSimpleInfo) parent.getItemAtPosition(position)).getId();
				load();
			}
		});

		// 右边：横幅（最多两张）+ 二级分类
		List<ActInfo> banners = data.getBannerList();
		int[] bannerIds = {R.id.cateBanner_img1, R.id.cateBanner_img2};
		// There are two fixed slots: banner i fills slot i, banners past the second are ignored,
		// and empty slots are GONE. Example: one banner makes img1 visible and img2 gone.
		for (int i = 0; i < bannerIds.length; i++) {
			ImageView img = (ImageView) bannerView.findViewById(bannerIds[i]);
			boolean has = banners != null && i < banners.size();
			img.setVisibility(has ? View.VISIBLE : View.GONE);
			if (has) {
				mApplication.imgLoader.displayImage(banners.get(i).getImage(), img, mApplication.options);
				// The ActInfo tag is how onClick tells a banner from the buttons and knows which
				// activity to open.
				img.setTag(banners.get(i));
				img.setOnClickListener(this);
			}
		}
		// The whole banner container hides when the list is null or empty, so the header takes no
		// space.
		bannerView.findViewById(R.id.cateBanner).setVisibility(
				banners == null || banners.isEmpty() ? View.GONE : View.VISIBLE);
		List<SecCateInfo> items = data.getItemList() == null ? new ArrayList<SecCateInfo>() : data.getItemList();
		rightLv.setAdapter(new ArrayAdapter<SecCateInfo>(getActivity(), 0, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.sec_cate_detail_item, parent, false);
				}
				SecCateInfo sec = getItem(position);
				((TextView) convertView.findViewById(R.id.cateDetail_name)).setText(sec.getTwoCategoryName());
				GridView grid = (GridView) convertView.findViewById(R.id.cateDetail_itemGrid);
				// A new grid adapter is made on each bind because convertView may be a recycled
				// row that showed another second-level category.
				grid.setAdapter(new ThirCateAdapter(inflater, sec));
				return convertView;
			}
		});
	}

	/** 三级分类格子：热门显示标志，特价名字标红；点击进入商城页 */
	private class ThirCateAdapter extends ArrayAdapter<ThirCateInfo> implements View.OnClickListener {
		private LayoutInflater inflater;
		private SecCateInfo sec;

		ThirCateAdapter(LayoutInflater inflater, SecCateInfo sec) {
			// A null third-level list becomes an empty one, so the grid shows no cells instead of
			// failing.
			super(inflater.getContext(), 0, sec.getThreeCategoryList() == null ? new ArrayList<ThirCateInfo>()
					: sec.getThreeCategoryList());
			this.inflater = inflater;
			this.sec = sec;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.thir_cate_grid_item, parent, false);
			}
			ThirCateInfo thir = getItem(position);
			TextView name = (TextView) convertView.findViewById(R.id.thirCateGrid_name);
			name.setText(thir.getName());
			name.setTextColor("1".equals(thir.getIsRed()) ? Color.parseColor("#F24839") : Color.parseColor("#333333"));
			convertView.findViewById(R.id.thirCateGrid_hotImg).setVisibility(
					"1".equals(thir.getIsHot()) ? View.VISIBLE : View.GONE);
			// The tag is reset on every bind because cells are recycled; the shared click listener
			// reads it to know which third-level category was tapped.
			convertView.setTag(thir);
			convertView.setOnClickListener(this);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The second-level id and name come from this adapter's sec, and subId comes from the
			// tapped cell's tag.
			Intent intent = new Intent(getActivity(), TabMainActivity.class);
			intent.putExtra("tab", TabMainActivityConfig.THIRD_CATE_TAG);
			intent.putExtra("id", sec.getTwoCategoryId());
			intent.putExtra("subId", ((ThirCateInfo) v.getTag()).getThreeCategoryId());
			intent.putExtra("name", sec.getTwoCategoryName());
			intent.putExtra("anim", TabMainActivityConfig.ANIM_ENTER);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Back does not pop the stack; it starts TabMainActivity on the category tab with the exit
		// animation. Any other view carrying an ActInfo tag is a banner.
		if (v.getId() == R.id.secCate_back) {
			Intent intent = new Intent(getActivity(), TabMainActivity.class);
			intent.putExtra("tab", TabMainActivityConfig.CATE_TAG);
			intent.putExtra("anim", TabMainActivityConfig.ANIM_EXIT);
			startActivity(intent);
		} else if (v.getId() == R.id.secCate_search) {
			startActivity(new Intent(getActivity(), SearchActivity.class));
		} else if (v.getTag() instanceof ActInfo) {
			ActInfo act = (ActInfo) v.getTag();
			CustomActivityActivity.open(getActivity(), act.getType(), act.getId(), act.getName());
		}
	}
}
