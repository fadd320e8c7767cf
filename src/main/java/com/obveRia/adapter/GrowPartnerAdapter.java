/*
 * Lists partner records; each row shows a rounded avatar loaded through the activity's application
 * image loader, plus mobile, time and score text from the GrowPartner. Count and item lookups go
 * through Verifier.isEffectiveList, so a list it rejects yields zero rows and a null item. Rows
 * reuse the recycled view but look up their children with findViewById on every bind.
 */
package com.obveRia.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.model.GrowPartner;
import com.obveRia.util.ScreenUtils;
import com.obveRia.util.Verifier;

import java.util.List;

public class GrowPartnerAdapter extends BaseAdapter{
	
	private List<GrowPartner> partnerList;
	private LayoutInflater inflater;
	private BaseActivity baseActivity;
	private DisplayImageOptions bitmapOption;
	
	public GrowPartnerAdapter(List<GrowPartner> partnerList,BaseActivity mContext) {
		this.baseActivity = mContext;
		inflater = LayoutInflater.from(mContext);
		this.partnerList = partnerList;
		initBitmapOption();
	}

	private void initBitmapOption() {
		// The radius is given in dp and converted to pixels by ScreenUtils, so the corners keep
		// the same size across screen densities.
		int round = ScreenUtils.dip2px(baseActivity, 19);
		
		bitmapOption = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.default_picture_two)
				.showImageForEmptyUri(R.drawable.default_picture_two)
				.showImageOnFail(R.drawable.default_picture_two)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(round))
				.build();
	}

	@Override
	public int getCount() {
		int count = 0;
		if(Verifier.isEffectiveList(partnerList)){
			count = partnerList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int positon) {
		// Null comes back only when the list is rejected, and then getCount is 0, so a list view
		// does not call getView with it.
		GrowPartner growPartner = null;
		if(Verifier.isEffectiveList(partnerList)){
			growPartner = partnerList.get(positon);
		}
		return growPartner;
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public View getView(int positon, View currentView, ViewGroup viewGroup) {
		if(currentView == null){
			currentView = inflater.inflate(R.layout.grow_partner_item, null);
		}
		GrowPartner partner = (GrowPartner) getItem(positon);
		
		ImageView partnerHeadView = (ImageView) currentView.findViewById(R.id.partnerHeadView);
		// The loader fills this ImageView asynchronously; the bitmapOption placeholders show until
		// loading ends or fails.
		baseActivity.mApplication.imgLoader.displayImage(partner.getImage(), partnerHeadView, bitmapOption);
		
		TextView partnerPhoneView = (TextView) currentView.findViewById(R.id.partnerPhoneView);
		partnerPhoneView.setText(partner.getMobile());
		
		TextView invitedTimeView = (TextView) currentView.findViewById(R.id.invitedTimeView);
		invitedTimeView.setText(partner.getTime());
		
		TextView scoreForMeView = (TextView) currentView.findViewById(R.id.scoreForMeView);
		scoreForMeView.setText(partner.getTotalFather());
		return currentView;
	}

}
