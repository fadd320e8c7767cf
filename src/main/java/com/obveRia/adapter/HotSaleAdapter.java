/*
 * Binds hot-sale entries to rows and routes taps on them. getView inflates a fresh row on every
 * call, picks a separate layout for the final position, fills in the image, title and price, and
 * attaches a click listener bound to that entry. Images load through the activity's application
 * image loader; once loaded, each one is replaced by a copy with rounded corners. A tap on type
 * "1" starts the product detail screen, a tap on type "2" swaps a MallFragment into the main tab
 * container, and other types do nothing.
 */
package com.obveRia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.fragment.MallFragment;
import com.obveRia.model.HotSaleInfo;
import com.obveRia.util.BitmapUtil;
import com.obveRia.util.ScreenUtils;

import java.util.List;

public class HotSaleAdapter extends BaseAdapter{
	
	private LoadDisplayListener loadImageListener;
	private BaseActivity baseActivity;
	private List<HotSaleInfo> dataList;
	private LayoutInflater inflater;
	private DisplayImageOptions bitmapOption;

	public HotSaleAdapter(List<HotSaleInfo> hotSaleList, Activity mContext) {
		this.dataList = hotSaleList;
		inflater = LayoutInflater.from(mContext);
		// The cast throws ClassCastException for any Activity that is not a BaseActivity; the
		// activity's image loader and fragment manager are used later.
		this.baseActivity = (BaseActivity) mContext;
		initBitmapOption();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean isLastValue = false;
		// Only the final position gets last_hot_sale_item; an empty list never reaches this point
		// because getCount is then 0.
		if(position == dataList.size()-1){
			isLastValue = true;
		}
		Holder holder = null;
		View view = null;
		// convertView is never reused, so a row inflated for the last position cannot be rebound
		// to another position with the wrong layout, at the cost of inflating on every bind.
		if(isLastValue){
			holder = new Holder();
			view = inflater.inflate(R.layout.last_hot_sale_item, null); 
			holder.hotImageView = (ImageView) view.findViewById(R.id.hotImageView);
			holder.hotSaleNameView = (TextView) view.findViewById(R.id.hotSaleNameView);
			holder.integerPriceView = (TextView) view.findViewById(R.id.integerPriceView);
			holder.decimalsPriceView = (TextView) view.findViewById(R.id.decimalsPriceView);
		}else{
			view = inflater.inflate(R.layout.hot_sale_item, null);
			holder = new Holder();
			holder.hotImageView = (ImageView) view.findViewById(R.id.hotImageView);
			holder.hotSaleNameView = (TextView) view.findViewById(R.id.hotSaleNameView);
			holder.integerPriceView = (TextView) view.findViewById(R.id.integerPriceView);
			holder.decimalsPriceView = (TextView) view.findViewById(R.id.decimalsPriceView);
		}
		HotSaleInfo hotSaleInfo = (HotSaleInfo) getItem(position);
		holder.hotImageView = (ImageView) view.findViewById(R.id.hotImageView);
		
		baseActivity.mApplication.imgLoader.displayImage(hotSaleInfo.getImage(), holder.hotImageView, bitmapOption, loadImageListener);
		
		holder.hotSaleNameView = (TextView) view.findViewById(R.id.hotSaleNameView);
		holder.hotSaleNameView.setText(hotSaleInfo.getTitle());
		
		// The whole price string goes into the integer view and the decimals view is hidden, so
		// the price is not split into whole and fractional parts here.
		String price = hotSaleInfo.getPrice();
		holder.integerPriceView = (TextView) view.findViewById(R.id.integerPriceView);
		holder.integerPriceView.setText(price);
		
		holder.decimalsPriceView = (TextView) view.findViewById(R.id.decimalsPriceView);
		holder.decimalsPriceView.setVisibility(View.GONE);
		
		// Each bind creates a listener that captures this entry, so a tap always acts on the entry
		// shown in the row.
		view.setOnClickListener(new HotSaleViewListener(hotSaleInfo));
		view.setTag(holder);
		return view;
	}
	
	private void initBitmapOption() {
		bitmapOption = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.default_picture_two)
				.showImageForEmptyUri(R.drawable.default_picture_two)
				.showImageOnFail(R.drawable.default_picture_two)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
		// Created once and shared by every row's image load.
		loadImageListener = new LoadDisplayListener();
	}
	

	// Rounds the corners of each loaded image
	private class LoadDisplayListener extends SimpleImageLoadingListener{

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The 2 dp radius is converted to pixels on each load; the rounded copy then replaces
			// the bitmap the loader already set.
			int round = ScreenUtils.dip2px(baseActivity, 2);
			Bitmap bitmap = BitmapUtil.getCornerBitmap(loadedImage, round);
			((ImageView) view).setImageBitmap(bitmap);
		}
		
	}
		

	private class HotSaleViewListener implements View.OnClickListener {
		
		private HotSaleInfo hotSaleInfo;
		
		public HotSaleViewListener(HotSaleInfo hotSaleInfo) {
			this.hotSaleInfo = hotSaleInfo;
		}

		@Override
		public void onClick(View view) {
			
			String hotSaleType = hotSaleInfo.getType();
			// equals is called on the type itself, so a null type throws NullPointerException.
			if (hotSaleType.equals("1")) {
				
				Intent intent = new Intent(baseActivity, ProductDetailActivity.class);
				intent.putExtra("id", hotSaleInfo.getId());
				baseActivity.startActivity(intent);
				
			} else if (hotSaleType.equals("2")) {
				
				MallFragment mallFragment = new MallFragment();
				Bundle bundle = new Bundle();
				bundle.putString("id", hotSaleInfo.getId());
				bundle.putString("name", hotSaleInfo.getTitle());
				mallFragment.setArguments(bundle);
				// The fragment replaces whatever the tab container holds; the transaction is not
				// added to the back stack.
				FragmentTransaction transaction = baseActivity.getSupportFragmentManager().beginTransaction();
				// setCustomAnimations applies only to operations added after it, so it must come
				// before replace.
				transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out);
				transaction.replace(R.id.tabMian_container, mallFragment);
				transaction.commit();
			}
		}
		
	}
		
	
	private class Holder{
		
		ImageView hotImageView;
		TextView hotSaleNameView;
		TextView integerPriceView;
		TextView decimalsPriceView;
	}

}
