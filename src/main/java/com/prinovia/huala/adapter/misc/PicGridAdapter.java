/*
 * Feeds a picture grid with one cell per file path, each loaded from disk with Picasso. While the
 * cell count stays under maxCount, one extra cell showing a bundled drawable follows the paths.
 * getCount decides whether that extra cell exists. getView picks the path or the drawable by
 * comparing the position with the list size.
 */
package com.prinovia.huala.adapter.misc;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicGridAdapter extends BaseAdapter{
    private List<String> paths;
    private Context context;
    private int maxCount=7;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public PicGridAdapter(List<String> paths, Context context) {
        this.context = context;
        this.paths = paths;
        this.inflater=LayoutInflater.from(context);
    }

    // 末尾多一个添加按钮，达到上限时不再显示
    @Override
    public int getCount() {
       // Example with maxCount 7: three paths give 4 cells, the last being the extra one; six give
       // 7; seven give 8, which exceeds 7, so the count drops to 7 and no extra cell appears. A
       // null list gives only the extra cell.
       int count=paths==null?1:paths.size()+1;
        if (count > maxCount) {
          count=paths.size();
        }
		return count;
    }

    public String getItemAt(int position) { 
        return paths.get(position);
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
            convertView=LayoutInflater.from(context).inflate(R.layout.pic_item,parent, false);
            
            holder.image=(ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }
        // Positions past the last path, and every position when paths is null, take the drawable
        // branch.
        if (paths!=null&&position<paths.size()) {
            String path=paths.get(position);
            Picasso.with(context).load(new File(path)).into(holder.image);
           
            Log.d("PIC11", "图片路径"+position+": "+path+"\n");
        } else {
            Picasso.with(context).load(R.drawable.pl_map_2).into(holder.image);
        }
       
        
        return convertView;
    }
    private LayoutInflater inflater;
    class ViewHolder{
        ImageView image;
        
    }
    /**
     * Swaps the backing list; callers need notifyDataSetChanged for the grid to redraw with the
     * new count.
     */
    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

}
