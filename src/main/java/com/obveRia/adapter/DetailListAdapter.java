/*
 * Shows a product's detail content as rows that are each either a scaled image or a block of text,
 * chosen by the item's content type string. Images load through the application's image loader
 * with display options built once in the constructor, and clearn empties the list and refreshes
 * the view.
 */
package com.obveRia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveRia.R;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.ProductDetailInfo;

import java.util.List;

public class DetailListAdapter extends BaseAdapter {
    public DetailListAdapter(List<ProductDetailInfo> list, int imgWidth) {
        super();
        this.list = list;
        this.imgWidth = imgWidth;
        mApplication = KplusApplication.getInstance();
        // These options show the same default picture while loading, for empty URIs and on
        // failure, cache images in memory and on disk, and scale each bitmap exactly to its view.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_picture)
                .showImageForEmptyUri(R.drawable.default_picture)
                .showImageOnFail(R.drawable.default_picture).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    List<ProductDetailInfo> list;
    int imgWidth;
    DisplayImageOptions options;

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

    KplusApplication mApplication;

    /**
     * Inflates and tags a holder only when there is no view to recycle, because every row uses the
     * same layout. Type "1" makes the image imgWidth - 40 wide with its height scaled by the
     * item's ratio: imgWidth 720 and a 750x1000 image give 680 x 906. Type "2" shows text instead.
     * Any other type leaves the recycled row's earlier content and visibility unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mApplication).inflate(
                    R.layout.detail_item, null);
            ViewHolder holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.detail_text);
            holder.img = (ImageView) convertView.findViewById(R.id.detail_img);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        ProductDetailInfo item = list.get(position);
        if (item.getContentType().equals("1")) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth - 40, (imgWidth - 40)
                    * Integer.valueOf(item.getHeight())
                    / Integer.valueOf(item.getWidth()));
            holder.img.setLayoutParams(lp);
            mApplication.imgLoader.displayImage(item.getContent(), holder.img,
                    options);
            holder.img.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.GONE);
        } else if (item.getContentType().equals("2")) {
            holder.text.setText(item.getContent());
            holder.img.setVisibility(View.GONE);
            holder.text.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The list passed to the constructor is cleared in place, so the caller's list is emptied as
     * well; observers are notified before the reference is dropped.
     */
    public void clearn() {
        list.clear();
        notifyDataSetChanged();
        list = null;
    }

    static class ViewHolder {
        TextView text;
        ImageView img;
    }

}
