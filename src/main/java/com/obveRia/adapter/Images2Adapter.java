/*
 * Shows a list of image URLs, one ImageView per row, loaded through the application's shared image
 * loader. The root of the inflated layout is discarded, and the ImageView found inside it becomes
 * the row view. A map tagged on that view under the key "image" serves as the holder for recycled
 * rows.
 */
package com.obveRia.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveRia.R;
import com.obveRia.common.KplusApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Images2Adapter extends BaseAdapter {

	public LayoutInflater mInflater;
	public List<String> imgs;
	public Activity context;
	KplusApplication mApplication;
	DisplayImageOptions options;

	public Images2Adapter(Activity context, List<String> imgs) {
		super();
		this.context = context;
		mApplication = (KplusApplication) context.getApplication();
		mInflater = LayoutInflater.from(context);
		this.imgs = imgs;
		// Unlike the other adapters, images skip the memory cache and use only the disk cache,
		// honour EXIF orientation, and are stretched to the exact target size.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.default_picture2)
				.showImageForEmptyUri(R.drawable.default_picture2)
				.showImageOnFail(R.drawable.default_picture2)
				.cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@Override
	public int getCount() {

		return imgs.size();
	}

	@Override
	public String getItem(int position) {
		return imgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> holder = null;
		if (convertView == null) {

			ImageView imageView = (ImageView) mInflater.inflate(R.layout.image_item2, null)
					.findViewById(R.id.imgView);
			convertView = imageView;
			holder = new HashMap<String, Object>();

			holder.put("image", imageView);
			convertView.setTag(holder);
		} else {
			// An unchecked cast that relies on every row view carrying the map set above.
			holder = (Map<String, Object>) convertView.getTag();
		}
		ImageView img = (ImageView) holder.get("image");
		// getItem returns the URL string directly, so it can go straight to the loader.
		mApplication.imgLoader
				.displayImage(getItem(position), img, options);

		return convertView;
	}

}
