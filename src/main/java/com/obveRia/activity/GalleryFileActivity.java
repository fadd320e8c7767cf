/*
 * Pages through local image files in a ViewPager, creating one ImageView per page and loading it
 * through the application's image loader, and keeps a position counter in the title.
 */
package com.obveRia.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveRia.R;

import java.util.ArrayList;

/**
 * 商品图片预览：extra "item" 为本地图片文件路径（图片磁盘缓存），"index" 为开始的位置，左右翻页
 */
public class GalleryFileActivity extends BaseActivity {

	private ArrayList<String> paths;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_img);
		paths = getIntent().getStringArrayListExtra("item");
		if (paths == null) {
			// A missing extra becomes an empty list, so the adapter reports zero pages instead of
			// failing.
			paths = new ArrayList<String>();
		}
		titleView = (TextView) findViewById(R.id.previewImg_tittle);
		ViewPager pager = (ViewPager) findViewById(R.id.previewImg_views);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(GalleryFileActivity.this);
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The paths are plain file paths, so the file scheme is prefixed for the loader.
				mApplication.imgLoader.displayImage("file://" + paths.get(position), img, mApplication.options);
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		int index = getIntent().getIntExtra("index", 0);
		pager.setCurrentItem(index);
		// Called directly because selecting the page that is already current, as with index 0,
		// does not reach onPageSelected; with index 2 of five paths the title reads 3/5.
		showTitle(index);
	}

	/** 标题显示 "当前/总数" */
	private void showTitle(int position) {
		titleView.setText((position + 1) + "/" + paths.size());
	}
}
