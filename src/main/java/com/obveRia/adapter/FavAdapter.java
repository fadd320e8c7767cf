/*
 * Shows a favourites list that mixes section titles and product entries in one list: String
 * elements become title rows, and every other element is treated as a FavItemInfo. getItemViewType
 * and getViewTypeCount tell the list view there are two row layouts, so getView can trust that a
 * recycled view carries the holder for its own type. Item rows load their picture through the
 * application's shared image loader with fixed options. They switch which price, description and
 * time views are visible by the item's type code. The constructor also records the screen width on
 * the application object.
 */
package com.obveRia.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveRia.R;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.FavItemInfo;
import com.obveRia.util.ScreenUtils;
import com.obveRia.util.TimeUtils;

import java.util.List;

public class FavAdapter extends BaseAdapter {

	public static final int TYPE_TITLE = 0;

	public static final int TYPE_ITEM = 1;

	private Activity context;

	/**
	 * The list is held by reference, not copied, so callers that change it must notify the adapter
	 * before the list view sees the change.
	 */
	public List<Object> list;

	KplusApplication mApplication;

	private boolean isNow;

	private int imgWidth;

	private DisplayImageOptions options;

	private boolean isTimeUpdate;

	public FavAdapter(List<Object> list, Activity context) {
		super();
		this.list = list;
		this.context = context;
		mApplication = (KplusApplication) context.getApplicationContext();

		// RGB_565 uses half the bitmap memory of ARGB_8888 and drops alpha; one placeholder
		// drawable covers loading, an empty URI and a failure.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.default_picture)
				.showImageForEmptyUri(R.drawable.default_picture)
				.showImageOnFail(R.drawable.default_picture)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		int screenWidth = ScreenUtils.getScreenWidth(context);

		// Stores the measured width on the application object, where it becomes shared state for
		// other code.
		mApplication.setScreenWidth(screenWidth);

		imgWidth = ScreenUtils.getScreenWidth(context);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (list.get(position) instanceof String) {
			return TYPE_TITLE;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two codes returned by getItemViewType (0 and 1); the list view keeps a
		// separate recycle pool for each type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolderTitle holderTitle = null;
		ViewHolderItem holderItem = null;
		if (convertView == null) {
			switch (type) {
			case TYPE_TITLE:
				convertView = context.getLayoutInflater().inflate(
						R.layout.fav_title, null);
				holderTitle = new ViewHolderTitle();
				holderTitle.title = (TextView) convertView
						.findViewById(R.id.favItem_title);
				convertView.setTag(holderTitle);
				break;
			case TYPE_ITEM:
				convertView = context.getLayoutInflater().inflate(
						R.layout.fav_item, null);
				holderItem = new ViewHolderItem();
				holderItem.img = (ImageView) convertView
						.findViewById(R.id.favItem_img);
				holderItem.overImg = (ImageView) convertView
						.findViewById(R.id.favItem_overImg);
				holderItem.time = (TextView) convertView
						.findViewById(R.id.favItem_time);
				holderItem.desc = (TextView) convertView
						.findViewById(R.id.favItem_desc);
				holderItem.highPri = (TextView) convertView
						.findViewById(R.id.favItem_highPri);
				// Strike-through draws the higher price crossed out; anti-alias keeps the struck
				// text smooth.
				holderItem.highPri.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG
						| Paint.ANTI_ALIAS_FLAG);
				holderItem.lowPri = (TextView) convertView
						.findViewById(R.id.favItem_lowPri);
				holderItem.name = (TextView) convertView
						.findViewById(R.id.favItem_name);
				holderItem.spec = (TextView) convertView
						.findViewById(R.id.favItem_spec);
				convertView.setTag(holderItem);
				break;
			}

		} else {
			switch (type) {
			case TYPE_TITLE:
				holderTitle = (ViewHolderTitle) convertView.getTag();
				break;
			case TYPE_ITEM:
				holderItem = (ViewHolderItem) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_TITLE:
			holderTitle.title.setText((String) list.get(position));
			break;
		case TYPE_ITEM:
			// Any non-String element is cast here, so an element of some other type throws
			// ClassCastException.
			FavItemInfo info = (FavItemInfo) list.get(position);
			mApplication.imgLoader.displayImage(info.getImage(), holderItem.img,
					options);
			holderItem.img.setScaleType(ScaleType.CENTER_CROP);
			// Type "3" skips the time label here and hides it further down; every other type shows
			// it.
			if (!info.getType().equals("3")) {
				holderItem.time.setVisibility(View.VISIBLE);
				// The second count is multiplied by 1000 before formatting, so 90 becomes 90000.
				// isNow puts one label before the formatted time; otherwise a different label is
				// appended after it.
				if (info.getIsNow()) {
					holderItem.time.setText("剩"
							+ TimeUtils
									.getDataTime2(Long.valueOf(info.getSecond()) * 1000));
				} else {
					holderItem.time.setText(TimeUtils.getDataTime2(Long.valueOf(info.getSecond()) * 1000) + "后开抢");
				}
			}
			holderItem.name.setText(info.getName());
			// Status "2" and status "3" each overlay a different badge; any other status hides the
			// overlay, so a recycled row does not keep an old badge.
			if (info.getStatus().equals("2")) {
				holderItem.overImg.setVisibility(View.VISIBLE);
				holderItem.overImg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.chance));
			} else if (info.getStatus().equals("3")) {
				holderItem.overImg.setVisibility(View.VISIBLE);
				holderItem.overImg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.over2));
			} else {

				holderItem.overImg.setVisibility(View.GONE);
			}
			// Each branch sets the visibility of every view it uses, so recycled rows are reset.
			// Types "1" and "3" show both prices with a two-line name; type "2" shows a one-line
			// name with the description and spec views. A type outside these three leaves the
			// views as the recycled row had them.
			if (info.getType().equals("1")) {
				holderItem.name.setLines(2);
				holderItem.highPri.setVisibility(View.VISIBLE);
				holderItem.lowPri.setVisibility(View.VISIBLE);
				holderItem.spec.setVisibility(View.GONE);
				holderItem.desc.setVisibility(View.GONE);
				holderItem.highPri.setText("￥" + info.getHighPrice());
				holderItem.lowPri.setText("￥" + info.getLowPrice());
			} else if (info.getType().equals("2")) {
				holderItem.name.setLines(1);
				holderItem.highPri.setVisibility(View.GONE);
				holderItem.lowPri.setVisibility(View.GONE);
				holderItem.spec.setVisibility(View.VISIBLE);
				holderItem.desc.setVisibility(View.VISIBLE);
				holderItem.desc.setText(info.getDesc());
			} else if (info.getType().equals("3")) {
				holderItem.name.setLines(2);
				holderItem.highPri.setVisibility(View.VISIBLE);
				holderItem.lowPri.setVisibility(View.VISIBLE);
				holderItem.spec.setVisibility(View.GONE);
				holderItem.desc.setVisibility(View.GONE);
				holderItem.time.setVisibility(View.GONE);
				holderItem.highPri.setText("￥" + info.getHighPrice());
				holderItem.lowPri.setText("￥" + info.getLowPrice());
			}
			break;

		default:
			break;
		}
		return convertView;
	}

	/**
	 * Holders cache child views so that rebinding a row skips findViewById; there is one holder
	 * class for each row type.
	 */
	static class ViewHolderTitle {
		TextView title;
	}

	static class ViewHolderItem {
		ImageView img;
		ImageView overImg;
		TextView time;
		TextView desc;
		TextView highPri;
		TextView lowPri;
		TextView name;
		TextView spec;
	}

	public void setTimeUpdate(boolean isTimeUpdate) {
		this.isTimeUpdate = isTimeUpdate;
	}

}
