/*
 * Fills one product grid cell per ShareItem, taking the title text from getCover() and the image
 * address from getContent(). Views are cached in a ViewHolder and reused. Picasso loads each image
 * through the transformation that DialogUtils2 builds for that view, and the same drawable stands
 * in while the image loads and when the load fails. CategoryListAdapter creates one of these for
 * each category row.
 */
package com.prinovia.huala.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.adapter.share.ShareItem;
import com.prinovia.huala.utils.DialogUtils2;

import java.util.List;

public class ProductGridAdapter extends BaseAdapter{
    private List<ShareItem> items;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ProductGridAdapter(List<ShareItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ShareItem getItemAt(int position) { 
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null) {
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.fl_home_gvitem,parent, false);
            
            holder.image=(ImageView) convertView.findViewById(R.id.iv);
            holder.title=(TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }
        ShareItem item=items.get(position);
        // The text is set on every bind, so a recycled cell never keeps the previous item's title.
        holder.title.setText(item.getCover());
        
        // Any exception while starting the load is swallowed so the cell still shows its title.
        try {
            Picasso.with(context).load(item.getContent()).placeholder(R.drawable.zw_goods).error(R.drawable.zw_goods)
            .transform(new DialogUtils2().createDesiredWidthTransformation(holder.image))
            .into(holder.image);
        } catch (Exception e) {
        }
        
        return convertView;
    }

    /**
     * The new list is used from the next getCount or getView call; callers need
     * notifyDataSetChanged to redraw.
     */
    public void setItems(List<ShareItem> items) {
        this.items = items;
    }

    
    class ViewHolder{
        ImageView image;
        TextView title;
    }

}
