/*
 * Feeds a product grid from the paged item list and adds one or two extra rows after the real
 * products. An odd product count gets an empty filler row plus a closing row; an even count gets
 * only the closing row. getCount and getItemViewType share this parity rule. getView uses the view
 * type to choose between the two padding layouts and a product card, whose overlay and cart icon
 * depend on the product's activity type. Cart clicks go to the owning fragment.
 */
package com.obveRia.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obveRia.R;
import com.obveRia.common.KplusApplication;
import com.obveRia.fragment.MallFragment;
import com.obveRia.model.ActivitiesProductInfo;
import com.obveRia.view.pagegridview.PagingBaseAdapter;

public class MallAdapter extends PagingBaseAdapter<ActivitiesProductInfo> {
	/**
	 * Owning fragment: it supplies the activity for inflation and resources, and it is the click
	 * listener for every cart icon.
	 */
	MallFragment mContext;
	private DisplayImageOptions options;
	private KplusApplication mApplication;
	static class ViewHolder {
		ImageView img;
		TextView sellingPointView;
		TextView name;
		TextView highPri;
		TextView lowPri;
		ImageView cartImg;
		ImageView overImg;
	}

	/**
	 * 正常item
	 */
	final int NORMAL_ITEM = 0;
	/**
	 * 空item
	 */
	final int EMPTY_ITEM = 1;
	/**
	 * 奇数的最后一个item
	 */
	final int LAST_ITEM = 2;


	public MallAdapter(MallFragment fragment) {
		this.mContext = fragment;
		this.mApplication = (KplusApplication)fragment.getActivity().getApplicationContext();

		// Built once and shared by every product image: RGB_565 bitmaps, one placeholder for
		// loading, empty URI and failure, memory and disk caching, and integer subsampling.
		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.default_picture_360px)
		.showImageForEmptyUri(R.drawable.default_picture_360px)
		.showImageOnFail(R.drawable.default_picture_360px)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new SimpleBitmapDisplayer())
		.build();
	}

	@Override
	public int getCount() {
		// Example: 4 products give 5 rows, with position 4 as LAST_ITEM; 5 products give 7 rows,
		// with position 5 as EMPTY_ITEM and position 6 as LAST_ITEM.
		if(items.size() % 2 == 0){
			return items.size()+1;
		}
		
		return items.size()+2;
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover NORMAL_ITEM, EMPTY_ITEM and LAST_ITEM, so the list only ever hands back a
		// recycled row of the same kind.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Mirrors getCount, so any position below items.size() is a product row.
		if(items.size() % 2 != 0){
			if(position == items.size())
				return EMPTY_ITEM;
			else if(position == items.size() + 1)
				return LAST_ITEM;
		}
		else if(position == items.size())
			return LAST_ITEM;

		return NORMAL_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Padding rows carry no data, so a recycled view of the same type is returned unchanged.
		if(getItemViewType(position) == EMPTY_ITEM){
			if(convertView == null){
				convertView = mContext.getActivity().getLayoutInflater().inflate(R.layout.empty_item, null);
				convertView.findViewById(R.id.emptyItem_last2).setVisibility(View.GONE);
			}
			return convertView;
		}
		else if(getItemViewType(position) == LAST_ITEM){
			if(convertView == null){
				//布局是一样的，采用不同的显示方式。
				convertView = mContext.getActivity().getLayoutInflater().inflate(R.layout.empty_item, null);
				// Both padding rows use the shared empty_item layout; this branch shows only its
				// last-row part, while the EMPTY_ITEM branch hides last2 instead.
				convertView.findViewById(R.id.emptyItem_empty).setVisibility(View.GONE);
				convertView.findViewById(R.id.emptyItem_last2).setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		ViewHolder holder;
		if (convertView == null) {
			convertView = mContext.getActivity().getLayoutInflater().inflate(R.layout.brand_item, null);
			holder = new ViewHolder();

			holder.img = (ImageView) convertView.findViewById(R.id.brandItem_img);
			holder.sellingPointView = (TextView) convertView.findViewById(R.id.sellingPointView);
			holder.highPri = (TextView) convertView.findViewById(R.id.brandItem_initialPrice);
			// Strike-through is set once at inflation, because the flag stays on the recycled
			// view.
			holder.highPri.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
			holder.lowPri = (TextView) convertView.findViewById(R.id.brandItem_salePrice);
			holder.name = (TextView) convertView.findViewById(R.id.brandItem_name);
			holder.cartImg = (ImageView) convertView.findViewById(R.id.brandItem_cart);

			holder.overImg = (ImageView) convertView.findViewById(R.id.brandItem_overImg);

			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}

		ActivitiesProductInfo item = items.get(position);
		mApplication.imgLoader.displayImage(item.getImage(), holder.img, options);
		holder.name.setText(item.getName());
		holder.sellingPointView.setText(item.getSellingPoint());
		holder.highPri.setText("￥" + item.getHighPrice());
		holder.lowPri.setText("￥" + item.getLowPrice());

		// The position travels as a string tag, so the fragment's click handler can tell which
		// product was tapped.
		holder.cartImg.setTag(String.valueOf(position));
		holder.cartImg.setOnClickListener(mContext);

		//1.开团中 2.机会性活动 3.即将开始 4.已结束
		if(item.getType().equals("2")){//机会
			holder.overImg.setVisibility(View.VISIBLE);
			holder.overImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.chance));
			holder.cartImg.setVisibility(View.GONE);
		}else if(item.getType().equals("3")){//即将开始
			holder.overImg.setVisibility(View.VISIBLE);
			holder.overImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.begin));
			holder.cartImg.setVisibility(View.GONE);
		}else if(item.getType().equals("4")){
			holder.overImg.setVisibility(View.VISIBLE);
			holder.overImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.over2));
			holder.cartImg.setVisibility(View.GONE);
		}else{
			holder.overImg.setVisibility(View.GONE);
			holder.cartImg.setVisibility(View.VISIBLE);

		}

		return convertView;
	}

}
