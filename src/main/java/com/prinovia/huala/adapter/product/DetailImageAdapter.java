/*
 * Lists product-detail images and sizes each row so the image fills the screen width at its
 * original aspect ratio. getView reads the image width from getUrl(), its height from
 * getImageUrl() and the image address from getTitle(), then sets the row height. When scaleImages
 * is on, it then asks Picasso for a downscaled bitmap whose size depends on how tall the scaled
 * image is.
 */
package com.prinovia.huala.adapter.product;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.adapter3.ShareInfo;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.ScreenUtils;
import com.prinovia.huala.views.imageview.RecyclerImageView;

import java.util.List;

public class DetailImageAdapter extends BaseAdapter{
    private List<ShareInfo> items;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    private DetailImageAdapter(){}
    public DetailImageAdapter(List<ShareInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ShareInfo getItemAt(int position) { 
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * When false, rows still get their computed height but no image is loaded.
     */
    private boolean scaleImages=true;

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null) {
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.goods_detail_item,parent, false);
            
            holder.image=(RecyclerImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }
       ShareInfo item=items.get(position);
       int screenWidth=ScreenUtils.getScreenWidth(context);
       // A non-numeric width or height throws NumberFormatException inside this block, and the row
       // is returned without resizing or loading.
       try {
        // Example: on a screen 1080 wide, an image 540 wide and 800 high gets a row height of 800
        // × (1080 / 540) = 1600.
        int width=Integer.parseInt(item.getUrl());
        
        // 按屏幕宽度等比例计算图片高度
        int height=(int) (Integer.parseInt(item.getImageUrl())*((double)screenWidth/width));
        ViewGroup.LayoutParams lp=holder.image.getLayoutParams();
          lp.height=height;
          holder.image.setLayoutParams(lp);
       
       if (scaleImages) {
        int finalW=0;
        int finalH=0;
        // Taller images are decoded at smaller fractions: up to 1.5 screen widths at 3/4, up to 3
        // screen widths at 2/3, and above that at 1/2. A height of 1600 on a 1080 screen is under
        // the 1620 limit, so the request is 810 by 1200.
        if (height<=screenWidth*1.5) {
          finalW=(screenWidth/4)*3;
          finalH=(height/4)*3;
      } else if (height>screenWidth*1.5&&height<=screenWidth*3) {
          finalH=(height/3)*2;
          finalW=(screenWidth/3)*2;
      } else {
        finalH=height/2;
        finalW=screenWidth/2;
      }
        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory at the cost of any
        // alpha channel. The tag groups these requests so they can be paused or cancelled together
        // through Picasso.
        Picasso.with(context).load(item.getTitle())
        .resize(finalW, finalH)
        .transform(new DialogUtils2().createDesiredWidthTransformation(holder.image))
        .tag("LvTag")
        .config(Bitmap.Config.RGB_565).into(holder.image);
    }
      } catch (Exception e) {
      }
        return convertView;
    }

    /**
     * Affects only rows bound afterwards; callers need notifyDataSetChanged for existing rows to
     * change.
     */
    public void setScaleImages(boolean scaleImages) {
      this.scaleImages = scaleImages;
    }

    static class ViewHolder{
        RecyclerImageView image;
    }

}
