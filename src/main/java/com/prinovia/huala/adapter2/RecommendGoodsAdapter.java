/*
 * Binds recommended goods to grid cells. Each row's holder caches eight views, and the text fields
 * are always set from the GoodsItem. The product, platform and rank images are loaded through
 * Picasso only while loadImages is true. Product images are resized to half the screen width less
 * 20 pixels by 180 dp, and each image passes through a transformation that scales it down to its
 * view's measured width. Sales counts longer than four characters are shown in units of 万.
 */
package com.prinovia.huala.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.bean.home.GoodsItem;
import com.prinovia.huala.utils.CommonUtils;
import com.prinovia.huala.utils.ScreenUtils;
import com.prinovia.huala.views.imageview.RecyclerImageView;

import java.util.List;

/**
 *
 * 为你推荐 --- >商品格子item
 *
 */
public class RecommendGoodsAdapter extends BaseAdapter {
    private List<GoodsItem> items;
    private Context context;
    /**
     * When false, getView updates the text only and leaves the image views as they are. Callers
     * change it with setLoadImages.
     */
    private boolean loadImages =true;
    public RecommendGoodsAdapter(List<GoodsItem> items, Context context) {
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

    public GoodsItem getEntry(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Looks up the row's views once per inflated row. Recycled rows take the holder from their
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sy_tuij_item, parent, false);

            holder.image = (ImageView) convertView.findViewById(R.id.iv);
            holder.platformIcon = (RecyclerImageView) convertView.findViewById(R.id.iv_plat);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_dianpu);
            holder.price = (TextView) convertView.findViewById(R.id.tv_curPrice);
            holder.rankIcon = (RecyclerImageView) convertView.findViewById(R.id.iv_rank);
            holder.rebate = (TextView) convertView.findViewById(R.id.tv_fanl);
            holder.sales = (TextView) convertView.findViewById(R.id.tv_xioal);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsItem item = items.get(position);

        //商品图片
        String[] images = item.getImages().split("\\|\\|");
        // Only images[0] of the "||"-separated list is shown, and a string without the separator
        // yields itself as the only element. The width is half the screen in pixels less 20, so a
        // 1080-pixel screen gives 520.
        int imageWidth= ScreenUtils.getScreenWidth(context)/2-20;
        if (loadImages) {
            Picasso loader = Picasso.with(context);
            //商品图片
            try {
                // The shared PhotoTag lets these requests be addressed together by tag through
                // Picasso.
                loader.load(images[0])
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.zw_goods)
                        .tag("PhotoTag")
                        .resize(imageWidth, CommonUtils.dimensionToPx(context,180))
                        .transform(createResizeTransformation(holder.image))
                        .into(holder.image);
            }catch (Exception e){
                // If building the request throws, the bundled zw_goods image is loaded instead.
                loader.load(R.drawable.zw_goods)
                        .config(Bitmap.Config.RGB_565)
                        .transform(createResizeTransformation(holder.image))
                        .into(holder.image);

            }


            // Each icon has its own try: a request that throws (e.g. an empty address) clears that
            // icon, so a recycled row shows no other product's icon.
            try {
                //平台图片
                loader.load(item.getPlatformIconUrl())
                        .config(Bitmap.Config.RGB_565)
                        .tag("PhotoTag")
                        .centerInside()
                        .resize(CommonUtils.dimensionToPx(context,20),
                                CommonUtils.dimensionToPx(context,15))
                        .transform(createResizeTransformation(holder.platformIcon))
                        .into(holder.platformIcon);
            }catch (Exception e){
                loader.load((String) null).into(holder.platformIcon);
            }
            try {
                //等级图片
                loader.load(item.getRankIconUrl())
                        .config(Bitmap.Config.RGB_565)
                        .tag("PhotoTag")
                        .resize(CommonUtils.dimensionToPx(context,10), CommonUtils.dimensionToPx(context,10))
                        .transform(createResizeTransformation(holder.rankIcon))
                        .into(holder.rankIcon);
            }catch (Exception e){
                loader.load((String) null).into(holder.rankIcon);
            }
        }
        //商品名
        holder.title.setText(item.getTitle());
        //店铺名
        holder.shopName.setText(item.getShopName());
        //商品价格
        holder.price.setText("¥"+item.getPrice());
        //返利金额
        holder.rebate.setText("返 ¥"+item.getRebate());
        //已售件数
        String sales = item.getSales();
        // Counts longer than four characters are divided by 10000 with integer truncation. For
        // example, "123456" becomes "12万" and "19999" becomes "1万". A value that does not parse as
        // a long is shown unchanged.
        if (sales.length() > 4) {
            try {
                long l = Long.parseLong(sales);
                l /= 10000;
                sales = l + "万";
            } catch (Exception e) {
            }
        }
        holder.sales.setText("已售" + sales + "件");
        return convertView;
    }

    /**
     * Takes effect at the next getView call. Rows already bound keep their images.
     */
    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }
    // 按控件宽度等比缩放图片
    private Transformation createResizeTransformation(final ImageView imageView) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // Uses the view's current width, which is 0 before layout.
                int desiredWidth = imageView.getWidth();
                // Never upscales: a source narrower than the view, or a source of zero width, is
                // returned as it is.
                if (source.getWidth() == 0 || source.getWidth() < desiredWidth) {
                    return source;
                }
                // Keeps the aspect ratio, so an 800x600 source for a 400-pixel-wide view gives
                // 400x300. With a view width of 0 the height is also 0, and the source is returned
                // unchanged.
                int desiredHeight = (int) (((double) source.getHeight()) / source.getWidth() * desiredWidth);
                if (desiredHeight == 0 || desiredWidth == 0) {
                    return source;
                }
                // createScaledBitmap may return the very same bitmap, so the source is recycled
                // only when a distinct bitmap replaces it.
                Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                return "transformation desiredWidth";
            }
        };
    }

    /**
     * Holds the row's views so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView image;//商品图片
        RecyclerImageView platformIcon;//平台图标
        TextView title;//商品名称
        TextView shopName;//店铺名称
        TextView price;//商品价格
        RecyclerImageView rankIcon;//等级图标
        TextView rebate;//返利
        TextView sales;//销量

    }
}
