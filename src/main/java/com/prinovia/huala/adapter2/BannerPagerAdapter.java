/*
 * Supplies a ViewPager with banner image views over a fixed count of 1000 pages. Each page is
 * mapped to a banner by position modulo the list size, so the banners repeat. Each page is a new
 * RecyclerImageView loaded through Picasso and added to the container, and destroyItem removes it
 * again. Clicks report the wrapped banner index to an optional listener.
 */
package com.prinovia.huala.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.bean.home.BannerItem;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.views.imageview.RecyclerImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {


    private List<BannerItem> banners;
    private OnBannerClickListener listener;
    private Context context;

    public BannerPagerAdapter(Context context, List<BannerItem> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the image view itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RecyclerImageView imageView = new RecyclerImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        try {
            // For example, with 3 banners page 7 shows banner 7 % 3 = 1. If building the request
            // throws, including on an empty list where the modulo divides by zero, the bundled
            // banner drawable is loaded instead.
            Picasso.with(context)
                    .load(banners.get(position % banners.size()).getImageUrl())
                    .placeholder(R.drawable.zw_goods)
                    .config(Bitmap.Config.RGB_565)
                    .transform(new DialogUtils2().createDesiredWidthTransformation(imageView))
                    .into(imageView);
        }catch (Exception e){
            Picasso.with(context)
                    .load(R.drawable.banner)
                    .placeholder(R.drawable.banner)
                    .config(Bitmap.Config.RGB_565)
                    .transform(new DialogUtils2().createDesiredWidthTransformation(imageView))
                    .into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before setListener is called is ignored. The index passed is the wrapped
                // one, from 0 to size minus 1.
                if (listener != null) {
                    listener.onBannerClick(position % banners.size());
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    public interface OnBannerClickListener {
        void onBannerClick(int index);
    }

    public void setListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count is fixed and independent of the banner list, so the pager can keep
        // advancing through repeated banners.
        return 1000;
    }
}
