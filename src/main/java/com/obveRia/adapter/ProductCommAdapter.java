/*
 * Binds a page of product reviews: the reviewer's mobile, the time, the text and up to three
 * pictures. Rows come from the items list inherited from PagingBaseAdapter. Each picture click
 * goes to ProductDetailActivity, which is set as the listener. The picture's tag holds the row
 * position as a string so the activity can find the review to preview.
 */
package com.obveRia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obveRia.R;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.model.CommentsInfo;
import com.obveRia.util.BitmapUtil;
import com.obveRia.view.pagegridview.PagingBaseAdapter;

import java.util.List;

/**
 * 商品评价分页列表。晒图最多显示三张，点击交给ProductDetailActivity.onClick，
 * 图片的tag为该行的序号（字符串），用于预览。
 */
public class ProductCommAdapter extends PagingBaseAdapter<CommentsInfo> {

	/**
	 * There are only three image slots. Pictures after the third are not shown.
	 */
	private static final int[] IMG_IDS = { R.id.prodCommItem_img1,
			R.id.prodCommItem_img2, R.id.prodCommItem_img3 };

	private ProductDetailActivity activity;
	private DisplayImageOptions options;

	public ProductCommAdapter(ProductDetailActivity activity) {
		this.activity = activity;
		// The image options use default_picture. They are created once in the constructor and
		// shared by all rows.
		options = BitmapUtil.getBitmapConfig(R.drawable.default_picture, false);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.prod_comm_item, null);
		}
		CommentsInfo item = items.get(position);
		((TextView) convertView.findViewById(R.id.prodCommItem_name)).setText(item.getMobile());
		((TextView) convertView.findViewById(R.id.prodCommItem_date)).setText(item.getTime());
		((TextView) convertView.findViewById(R.id.prodCommItem_text)).setText(item.getContent());

		List<String> images = item.getContentImage();
		int count = images == null ? 0 : images.size();
		// The picture row is removed entirely when the review has no images. Null counts as zero
		// images.
		convertView.findViewById(R.id.prodCommItem_imgLo).setVisibility(
				count > 0 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < IMG_IDS.length; i++) {
			ImageView img = (ImageView) convertView.findViewById(IMG_IDS[i]);
			if (i < count) {
				img.setVisibility(View.VISIBLE);
				// The tag is reset on every bind, so a recycled row never reports an earlier
				// position.
				img.setTag(String.valueOf(position));
				img.setOnClickListener(activity);
				activity.mApplication.imgLoader.displayImage(images.get(i), img, options);
			} else {
				// Unused slots are made INVISIBLE rather than GONE, so the visible pictures keep
				// their positions.
				img.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
}
