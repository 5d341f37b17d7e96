/*
 * Hosts the app's five bottom tabs, each a TextView paired by index with a fragment in an array of
 * the same size. initTabs fills both arrays and adds only the first fragment to the container.
 * Later tab clicks hide the previous fragment and add or show the chosen one, with currentTab and
 * previousTab tracking which is shown. Back opens an exit confirmation that finishes all collected
 * activities and kills the process.
 */
package com.prinovia.huala.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.callback.DialogCallback;
import com.prinovia.huala.fragment.FlFragment;
import com.prinovia.huala.fragment.HfFragment;
import com.prinovia.huala.fragment.MyFragment;
import com.prinovia.huala.fragment.SyFragment;
import com.prinovia.huala.fragment.XyFragment;
import com.prinovia.huala.utils.ActivityCollector;
import com.prinovia.huala.utils.DialogUtils2;

public class MainActivity extends BaseActivity {

    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.tv_shouye)
    TextView tvShouye;
    @BindView(R.id.tv_fl)
    TextView tvFl;
    @BindView(R.id.tv_xy)
    TextView tvXy;
    @BindView(R.id.tv_hf)
    TextView tvHf;
    @BindView(R.id.tv_my)
    TextView tvMy;
    /**
     * Index i of tabViews and of fragments refers to the same tab, from tvShouye with SyFragment
     * at 0 to tvMy with MyFragment at 4.
     */
    private TextView[] tabViews = new TextView[5];
    private Fragment[] fragments = new Fragment[5];


    public int currentTab=0; //当前fragment索引
    /**
     * Index of the fragment currently shown. onViewClicked hides it before showing the newly
     * chosen one.
     */
    public int previousTab=0; //上一个fragment索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        initTabs();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    public void initTabs() {
        tabViews[0] = tvShouye;
        tabViews[1] = tvFl;
        tabViews[2] = tvXy;
        tabViews[3] = tvHf;
        tabViews[4] = tvMy;
        // Marks tab 0 as selected. Only fragment 0 is added now, and the other fragments are added
        // on their first click.
        selectTab(0);
        fragments[0] = SyFragment.newInstance("", "");
        fragments[1] = FlFragment.newInstance("", "");
        fragments[2] = XyFragment.newInstance("", "");
        fragments[3] = HfFragment.newInstance("", "");
        fragments[4] = MyFragment.newInstance("", "");

        getFragmentManager().beginTransaction()
                .add(R.id.fl_container, fragments[0])
                .commit();

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the last tab is refreshed on return, and only when it is attached and currently
        // visible.
        MyFragment myFragment = (MyFragment) fragments[4];
        if(myFragment.isAdded()&&myFragment.isVisible()){
            myFragment.refresh();
        }

    }

    @OnClick({R.id.tv_shouye, R.id.tv_fl, R.id.tv_xy, R.id.tv_hf, R.id.tv_my})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_shouye:
                currentTab = 0;
                selectTab(0);
                break;
            case R.id.tv_fl:
                currentTab = 1;
                selectTab(1);
                break;
            case R.id.tv_xy:
                currentTab = 2;
                selectTab(2);
                break;
            case R.id.tv_hf:
                currentTab = 3;
                selectTab(3);
                break;
            case R.id.tv_my:
                currentTab = 4;
                selectTab(4);
                break;
        }

        // For example, switching from 0 to 2 for the first time hides fragment 0 and adds fragment
        // 2, and going back hides 2 and shows the already added 0. Clicking the tab already shown
        // does nothing to the fragments.
        if(previousTab!=currentTab){
            FragmentTransaction transaction=getFragmentManager().beginTransaction();
            transaction.hide(fragments[previousTab]);
            if(!fragments[currentTab].isAdded()){
                transaction.add(R.id.fl_container,fragments[currentTab]);
            }else {
                transaction.show(fragments[currentTab]);
            }
            transaction.commit();
        }
        previousTab=currentTab;
    }

    public void selectTab(int i) {
        // Clears every tab before selecting one, so exactly one tab is selected. i must be 0 to 4.
        for (int j = 0; j < tabViews.length; j++) {
            tabViews[j].setSelected(false);
        }

        tabViews[i].setSelected(true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            // Back never runs the default handling and always asks for confirmation first.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void confirmExit( ) {
        DialogUtils2.showConfirmDialog(this,  "确认退出吗？", new DialogCallback() {
            @Override
            public void onPositiveClick(View view, AlertDialog dialog) {
                // Finishes every activity ActivityCollector holds, then ends the process.
                ActivityCollector.finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onNegativeClick(View view, AlertDialog dialog) {

            }

            @Override
            public void onDialogShown(View okView, View cancelView, AlertDialog dialog) {

            }
        });
    }

}
