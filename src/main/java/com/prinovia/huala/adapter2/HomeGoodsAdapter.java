/*
 * Fills a grid of home navigation cells from NavItem records, one image per cell, reusing inflated
 * rows through a ViewHolder. The item type picks the image size and placeholder. A click routes by
 * the item's flag, jump type and page to ZwActivity, a web page, the task screen or a goods list.
 */
package com.prinovia.huala.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.activities.fl.GoodsListActivity;
import com.prinovia.huala.activities.home.ZwActivity;
import com.prinovia.huala.activities.my.task.TaskActivity;
import com.prinovia.huala.activities.webview.WvForUrlActivity;
import com.prinovia.huala.bean.home.NavItem;
import com.prinovia.huala.fragment.SyFragment;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.CommonUtils;

import java.util.List;

/**
 *
 * 首页-->分类商品格子item
 *
 */
public class HomeGoodsAdapter extends BaseAdapter {
    /**
     * Held by reference: getCount and getView read it directly, so changes to the list show once
     * the adapter is notified.
     */
    private List<NavItem> items;
    private Context context;

    public HomeGoodsAdapter(List<NavItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public NavItem getEntry(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when no recycled view is offered. Otherwise the holder stored
        // in the view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sygv_item, parent, false);

            holder.image = (ImageView) convertView.findViewById(R.id.iv);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        final NavItem item = items.get(position);
        int type=item.getType();

        // Type 0 loads the image resized to 58 by 63 dp with the zwt_s1 placeholder, and type 1
        // resizes to 52 by 59 dp with zwt_s2. Any other type starts no load, so the view keeps its
        // current drawable.
        if(type==0){
            try {
                Picasso.with(context).load(item.getImageUrl())
                        .resize(CommonUtils.dimensionToPx(context,58),CommonUtils.dimensionToPx(context,63))
                        .placeholder(R.drawable.zwt_s1).config(Bitmap.Config.RGB_565)
                        .into(holder.image);
            }catch (Exception e){
                Picasso.with(context).load(R.drawable.zwt_s1).into(holder.image);
            }

        }else if(type==1){
            try {
                Picasso.with(context).load(item.getImageUrl())
                        .resize(CommonUtils.dimensionToPx(context,52),CommonUtils.dimensionToPx(context,59))
                        .placeholder(R.drawable.zwt_s2).config(Bitmap.Config.RGB_565)
                        .into(holder.image);
            }catch (Exception e){
                Picasso.with(context).load(R.drawable.zwt_s2).into(holder.image);
            }

        }





        // A new listener is set on every bind, so a recycled view always acts on the item now at
        // this position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jumpType = item.getJumpType();
                String url=item.getUrl();

                // A flag of "0" takes precedence over every other field and opens ZwActivity.
                if(item.getFlag().equals("0")){
                    Intent intent=new Intent(context, ZwActivity.class);
                    context.startActivity(intent);
                    return;
                }

                // 跳转类型为1时进入h5页面
                // 否则进入任务页面或商品列表页面
                if (jumpType.equals("1")) {
                    Intent intent = new Intent(context, WvForUrlActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);

                } else {
                    if(item.getPage().equals("task")){
                        Intent intent = new Intent(context, TaskActivity.class);
                        context.startActivity(intent);

                    }else {
                        // The goods list receives the item's id, plus the home fragment flag under
                        // GOODLIST_JUMP_TYPE_KEY to mark where it was opened from.
                        Intent intent = new Intent(context, GoodsListActivity.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra(ApiConstants.GOODLIST_JUMP_TYPE_KEY, SyFragment.SY_FRAGMENT_FLAG);
                        context.startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }


    class ViewHolder {
        ImageView image;
    }
}
