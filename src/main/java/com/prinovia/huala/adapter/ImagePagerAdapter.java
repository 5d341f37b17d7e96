/*
 * Pager adapter that shows one zoomable PhotoView page per image URL. Glide loads each URL when
 * its page is created, and the page's view is removed when the pager destroys it.
 */
package com.prinovia.huala.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinovia.huala.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;

    public ImagePagerAdapter(Context context, List<String> urls){
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getItemPosition(Object object)   {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so changes
        // to the URL list are shown.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the view is added to the container by hand below.
        View view = inflate(R.layout.view_pager_img);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.img_iv);
        com.bumptech.glide.Glide.with(context)
                .load(urls.get(position))
                .into(photoView);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private View inflate(int layoutId){
        return LayoutInflater.from(context).inflate(layoutId,null,false);
    }
}
