/*
 * Supplies banner pages to a pager from a list of image URLs, optionally as an endless loop. In
 * loop mode the count is Integer.MAX_VALUE, and each pager position is folded back onto the URL
 * list by a modulo with the size captured at construction. When a banner list has been set, a tap
 * on a page looks up the matching BannerInfo and passes its type, id and name to the index
 * fragment's redirect.
 */
package com.obveRia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.fragment.IndexFragment;
import com.obveRia.model.BannerInfo;
import com.obveRia.util.BitmapUtil;
import com.obveRia.util.ListUtils;
import com.obveRia.util.Verifier;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private int imageWidth;
	private int imageHeight;

	private BaseActivity baseActivity;
	private List<String> imageUrlList;
	private List<BannerInfo> bannerList;

	/**
	 * Captured once from imageUrlList in the constructor; later changes to that list do not update
	 * it, yet the loop modulo still uses it.
	 */
	private int size;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(BaseActivity baseActivity,
			List<String> imageUrlList, int imageWidth, int imageHeight) {
		this.baseActivity = baseActivity;
		this.imageUrlList = imageUrlList;
		this.size = ListUtils.getSize(imageUrlList);
		isInfiniteLoop = false;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	public void setBannerList(List<BannerInfo> bannerList) {
		this.bannerList = bannerList;
	}

	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils
				.getSize(imageUrlList);
	}

	/**
	 * get real position
	 */
	private int getPosition(int position) {
		// With 3 URLs and the loop on, position 7 maps to 7 % 3 = 1; with the loop off the
		// position is used as it is.
		return isInfiniteLoop ? position % size : position;
	}
	
	private BannerInfo getBannerInfo(int position) {
		// bannerList is indexed the same way as imageUrlList, so it must be at least as long.
		return isInfiniteLoop ? bannerList.get(position % size) : bannerList.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(baseActivity).inflate(R.layout.viewpager_item, null);
			ImageView img = (ImageView) view.findViewById(R.id.viewPagerItem_img);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageWidth,imageWidth*imageHeight/imageWidth);
			img.setLayoutParams(lp);
			holder.imageView = img;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		if(Verifier.isEffectiveList(bannerList)){
			// The raw pager position is stored, and getBannerInfo folds it the same way as the URL
			// index when the loop is on.
			view.setOnClickListener(new PageListener(position));
		}

		String imageUrl = imageUrlList.get(getPosition(position));

		// The options are rebuilt on every bind, with default_picture as the placeholder.
		DisplayImageOptions option = BitmapUtil.getBitmapConfig(R.drawable.default_picture, false);
		
		baseActivity.mApplication.imgLoader.displayImage(imageUrl, holder.imageView, option);

		return view;
	}
	
    private class PageListener implements View.OnClickListener{
		
    	private int position;
    	
		public PageListener(int _position) {
			position = _position;
		}
		
		@Override
		public void onClick(View view) {
			BannerInfo banner = getBannerInfo(position);
			// The fragment held by TabMainActivity is cast to IndexFragment, so the cast throws if
			// it is any other type.
			IndexFragment homeFragment = (IndexFragment) TabMainActivity.getIndexFragment();
			homeFragment.redirect(banner.getType(),banner.getId(), banner.getCommonActivitiesName());
		}
		
	}

	private static class ViewHolder {

		ImageView imageView;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns this so the call can be chained after construction; the count and the position
	 * mapping both change with it, so it should be set before the pager reads the count.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

}
