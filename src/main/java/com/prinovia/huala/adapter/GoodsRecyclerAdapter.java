/*
 * RecyclerView adapter for goods rows that show an item's first image, its title and its coupon
 * price. onCreateViewHolder inflates a row and makes the adapter itself that row's click listener.
 * onBindViewHolder fills the row and stores its position as the view's tag, which onClick reads
 * back to notify the GoodsItemClickListener. Images are loaded with Picasso and scaled down to the
 * ImageView's width.
 */
package com.prinovia.huala.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.bean.home.GoodsItem;

import java.util.List;

/**
 * 商品Adapter
 */
public class GoodsRecyclerAdapter extends RecyclerView.Adapter<GoodsRecyclerAdapter.GoodsViewHolder> implements View.OnClickListener{
    Context context;
    List<GoodsItem> goods;
    private GoodsItemClickListener itemClickListener;

    public GoodsRecyclerAdapter(Context context, List<GoodsItem> goods) {
        this.context = context;
        this.goods = goods;
    }
    public void bindItem(GoodsViewHolder holder, int position) {
        GoodsItem item = goods.get(position);
        // The images field holds several URLs joined by "||" and only the first is shown; a value
        // with no separator yields a one-element array.
        String[] split = item.getImages().split("\\|\\|");
        try {
			Picasso.with(context)
					.load(split[0])
					.placeholder(R.drawable.zw_goods)
					.error(R.drawable.zw_goods)
					.transform(createWidthFitTransform(holder.image))
					.config(Bitmap.Config.RGB_565)
					.into(holder.image);

        } catch (Exception e) {
			// If building the first request throws, the placeholder drawable is loaded instead
			// with the same transform and config.
			Picasso.with(context)
					.load(R.drawable.zw_goods)
					.transform(createWidthFitTransform(holder.image))
					.config(Bitmap.Config.RGB_565)
					.into(holder.image);
        }
        holder.title.setText(item.getTitle());
        holder.price.setText("券后:\u00a5"+item.getCouponPrice());
		// onClick reads this tag back; it is set on every bind because rows are reused for other
		// positions.
		holder.itemView.setTag(position);
    }
	private Transformation createWidthFitTransform(final ImageView imageView){
		return new Transformation() {
            @Override public Bitmap transform(Bitmap source) {
                // The view's width is read when Picasso runs the transform; before layout it can
                // be 0.
                int targetWidth = imageView.getWidth();

				// Images already narrower than the view, or of zero width, are kept as they are;
				// only wider images are scaled down.
				if(source.getWidth() == 0 || source.getWidth() < targetWidth){
					return source;
				}

				double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
				// Keeps the aspect ratio: a 1000x500 source in a 400-wide view gives ratio 0.5 and
				// a 400x200 result. A target width of 0 gives height 0, and the source is returned
				// unchanged.
				int targetHeight = (int) (targetWidth * aspectRatio);
				if (targetHeight != 0 && targetWidth != 0) {
					Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
					// Picasso's Transformation contract asks for the source to be recycled
					// whenever a new bitmap is returned.
					if (result != source){
						// Same bitmap is returned if sizes are the same
						source.recycle();
					}
					return result;
				}

                 return source;
            }
            @Override public String key() {
                // The key is a fixed string, so it does not vary with the target width.
                return "transformation" + " desiredWidth";
            }
        };
    }
    public GoodsViewHolder createItemHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.sy_hotrecy_item, parent, false);
		// The adapter is the single listener for every row; rows are told apart by the tag set in
		// bindItem.
		view.setOnClickListener(this);
        return new GoodsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until setItemClickListener is called; the position is the tag set
        // during the last bind.
        if(itemClickListener != null){
			//注意这里使用getTag方法获取position
            itemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public void setItemClickListener(GoodsItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;
        private final TextView price;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            price = (TextView) itemView.findViewById(R.id.tv_curPrice);
        }
    }
    public interface GoodsItemClickListener{
        void onItemClick(View view, int position);
    }
	@Override
	public GoodsViewHolder onCreateViewHolder(ViewGroup p, int vt){
		return createItemHolder(p,vt);
	}
	@Override
	public void onBindViewHolder(GoodsViewHolder h, int i){
		bindItem(h,i);
	}

}
