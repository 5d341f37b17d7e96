/*
 * Abstract looping banner adapter that shows a list of items as a long virtual page range on a
 * BannerViewPager. attachToPager makes it the pager's adapter and page listener, jumps to a page
 * in the middle of the range and starts the pager's loop. Each virtual position maps to a real
 * item by position modulo the item count. Subclasses draw each page through fillImage, and page
 * selection and clicks are reported with the real index.
 */
package com.prinovia.huala.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinovia.huala.R;
import com.prinovia.huala.views.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告栏适配类
 */
public abstract class BannerPagerAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * Set only by attachToPager; addItem and onPageSelected use it, so attachToPager must run
     * before either of them.
     */
    private BannerViewPager pager;
    private Context context;
    private List<T> items = new ArrayList<>();
    private BannerItemClickListener listener;

    public BannerPagerAdapter(Context context, List<T> items, BannerItemClickListener listener) {
        this.context = context;
        // The list is kept by reference, so addItem adds to the caller's own list.
        this.items = items;
        this.listener = listener;
    }
    public BannerPagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 绑定到viewpager，初始化并开始循环动画
     *
     * @param pager
     * @param adapter
     */
    public void attachToPager(BannerViewPager pager, BannerPagerAdapter adapter) {
        this.pager = pager;
        this.pager.setAdapter(this);
        this.pager.addOnPageChangeListener(this);
        // With no items the pager is attached but neither positioned nor looped, and getCount then
        // reports 0 pages.
        if (this.items == null || this.items.size() == 0)
            return;

        // start in the middle of the virtual range, aligned to the first real item
        int initPos = getRealCount() * 60 / 2;

        // With 5 items: 5 * 60 / 2 = 150 and 150 % 5 = 0, so the pager starts on virtual page 150
        // of 500, which shows item 0 and leaves room to swipe both ways.
        initPos -= initPos % getRealCount();

        this.pager.setCurrentItem(initPos);

        this.pager.startLoop();
        this.pager.setPageCount(getRealCount());
    }

    public void setOnItemClickListener(BannerItemClickListener listener) {
        this.listener = listener;
    }

    public void addItem(T item){
        this.items.add(item);
        this.notifyDataSetChanged();
        // Needs a non-null list and an attached pager; the pager's page count is refreshed after
        // the adapter change.
        this.pager.setPageCount(getRealCount());
    }

    @Override
    public int getCount() {
        // Reports 100 virtual pages per real item so swiping seems endless; the real index is
        // position % getRealCount().
        return items == null ? 0 : getRealCount() * 100;
    }

    public int getRealCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are the ImageViews returned by instantiateItem, so the object can be removed from
        // the container directly.
        container.removeView((ImageView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView iv = (ImageView)LayoutInflater.from(context).inflate(R.layout.imageview, container, false);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the virtual one captured when the page was created, so it is reduced
                // modulo the item count before reaching the listener.
                if (listener != null)
                    listener.onItemClick(position % getRealCount(), items.get(position % getRealCount()));
            }
        });
        // fillImage receives the virtual position, not the real index, together with the real
        // item.
        this.fillImage(iv,position,items.get(position % getRealCount()));
        container.addView(iv);
        return iv;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Passes the real index to the pager, e.g. virtual page 152 with 5 items selects 2.
        pager.selectPage(position % getRealCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface BannerItemClickListener<T> {
        void onItemClick(int i, T t);
    }

    public abstract void fillImage(ImageView iv,int i ,T t );
}
