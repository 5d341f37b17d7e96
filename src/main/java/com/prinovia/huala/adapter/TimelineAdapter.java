/*
 * RecyclerView adapter that draws a vertical timeline of logistics records, one row per
 * LogistRecord with a dot, a connecting line, a title and a time. The first row is styled as the
 * current step with a black title and its own dot, middle rows are gray, and the last row ends the
 * line at its title with a bottom margin and moves the dot. All layout choices are made in
 * TimelineViewHolder.bind, which onBindViewHolder calls with the adapter position.
 */
package com.prinovia.huala.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovia.huala.R;
import com.prinovia.huala.adapter.bean.LogistRecord;
import com.prinovia.huala.utils.CommonUtils;

import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LogistRecord> steps;
    private Context context;

    public TimelineAdapter(Context context, List<LogistRecord> steps ) {
        this.context = context;
        this.steps = steps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimelineViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.time_item, parent, false));
    }

    /**
     * The cast holds because onCreateViewHolder only creates TimelineViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TimelineViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    class TimelineViewHolder extends RecyclerView.ViewHolder {
        private ImageView dot;
        private View line;
        private TextView titleView;
        private RelativeLayout titleLayout;
        private TextView timeView;
        private int position;
        private LogistRecord step;
        /**
         * The dot's params as inflated; bind puts them back on first and middle rows because the
         * last-row branch replaces them.
         */
        private ViewGroup.LayoutParams dotParams;

        public TimelineViewHolder(View itemView) {
            super(itemView);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            line = itemView.findViewById(R.id.v_line);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_logistTime);
            dot = (ImageView) itemView.findViewById(R.id.iv_jd);
            dotParams = dot.getLayoutParams();
        }

        /**
         * Recycled rows keep the line's and dot's previous params and the title colour, so each
         * branch resets the margins, both alignment rules, the dot's params and the title colour.
         * A single-step list takes the first-row branch.
         */
        public void bind(int position) {
            this.position = position;
            step = steps.get(position);

            // The line's params are changed in place and set back at the end, so settings from an
            // earlier bind stay unless a branch overwrites them.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line.getLayoutParams();

            // Row 0: the line gets left 16 and top 15 through dimensionToPx and spans from the top
            // of the title block to the bottom of the time text.
            if (position == 0) {
                layoutParams.setMargins(CommonUtils.dimensionToPx(line.getContext(),16), CommonUtils.dimensionToPx(line.getContext(),15)
                        , 0, 0);
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setTextColor(context.getResources().getColor(R.color.black1));
                dot.setImageResource(R.drawable.cir);
                dot.setLayoutParams(dotParams);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_logistTime);
            }else if(position < steps.size() -1){
                layoutParams.setMargins(CommonUtils.dimensionToPx(line.getContext(),16),CommonUtils.dimensionToPx(line.getContext(),0)
                        ,0,0);
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setTextColor(context.getResources().getColor(R.color.gray));
                dot.setImageResource(R.drawable.cir_1);
                dot.setLayoutParams(dotParams);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_logistTime);
            }else {
                titleView.setTextColor(context.getResources().getColor(R.color.gray));
                dot.setImageResource(R.drawable.cir_1);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(CommonUtils.dimensionToPx(context, 3), CommonUtils.dimensionToPx(context, 10), 0, 0);
                dot.setLayoutParams(params);
                layoutParams.setMargins(CommonUtils.dimensionToPx(line.getContext(),16),CommonUtils.dimensionToPx(line.getContext(),0),0,CommonUtils.dimensionToPx(line.getContext(), 15));
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_title);
            }
            // Setting the params again makes the in-place changes take effect.
            line.setLayoutParams(layoutParams);

            titleView.setText(step.getTitle());
            timeView.setText(step.getTime());
        }
    }
}
