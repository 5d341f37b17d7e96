/*
 * Shows a delivery timeline in a vertical list: four identical LogistRecord entries are built in
 * memory and handed to TimelineAdapter. ButterKnife binds the views before initView runs, which
 * initView relies on because it uses recycleView.
 */
package com.prinovia.huala.activities.my.myOrder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.adapter.TimelineAdapter;
import com.prinovia.huala.adapter.bean.LogistRecord;

import java.util.ArrayList;
import java.util.List;

public class LogistInfoActivity extends BaseActivity {
    private TimelineAdapter adapter;
    private List<LogistRecord> logistList;
    @BindView(R.id.tv_logistCompany)
    TextView tvLogistCompany;
    @BindView(R.id.tv_logistNumb)
    TextView tvLogistNumb;
    @BindView(R.id.tv_logistPhone)
    TextView tvLogistPhone;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logist_info);
        ButterKnife.bind(this);

        initView();
    }

    private void initView(){
        // The records are created locally, not loaded, so every row shows the same text and date.
        logistList =new ArrayList<>();
        logistList.add(new LogistRecord("快件已经从杭州发出","2018-07-09"));
        logistList.add(new LogistRecord("快件已经从杭州发出","2018-07-09"));
        logistList.add(new LogistRecord("快件已经从杭州发出","2018-07-09"));
        logistList.add(new LogistRecord("快件已经从杭州发出","2018-07-09"));

        // A LinearLayoutManager stacks the records vertically, one per row, in list order.
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new TimelineAdapter(this, logistList);
        recycleView.setAdapter(adapter);
    }
}
