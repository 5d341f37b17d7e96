/*
 * Shows a full-screen pager over the image paths passed in "img_list", opened at the "position"
 * extra. Page changes keep the position field and the "n/total" label in step. The delete button
 * asks for confirmation and then removes the image at the current position from the list. The back
 * button and the back key both return the possibly shortened list under the same extra with result
 * code 11 and finish.
 */
package com.prinovia.huala.activities.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.adapter.ImagePagerAdapter;
import com.prinovia.huala.callback.DialogCallback;
import com.prinovia.huala.utils.DialogUtils2;

import java.util.ArrayList;

public class PlusImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{


    private ArrayList<String> imageList;
    private ViewPager viewPager;
    private TextView positionText;
    /**
     * This is the zero-based index of the visible page; the label shows it plus one.
     */
    private int position;
    private ImagePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_image);

        imageList = getIntent().getStringArrayListExtra("img_list");
        // If no position is passed, the pager opens at the first image.
        position = getIntent().getIntExtra("position", 0);

        initView();
    }


    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        positionText = (TextView) findViewById(R.id.position_tv);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.delete_iv).setOnClickListener(this);

        viewPager.addOnPageChangeListener(this);

        adapter = new ImagePagerAdapter(PlusImageActivity.this, imageList);
        viewPager.setAdapter(adapter);
        // For example, position 2 with five images shows "3/5".
        positionText.setText((position + 1) + "/" + imageList.size());
        viewPager.setCurrentItem(position);
    }

    private void confirmDelete() {
        DialogUtils2.showConfirmDialog(PlusImageActivity.this, "要删除这张图片吗？", new DialogCallback() {
            @Override
            public void onDialogShown(View okView, View cancelView, AlertDialog dialog) {

            }

            @Override
            public void onPositiveClick(View dialogView, AlertDialog dialog) {
                // Removes the entry at the current index. refreshPosition then redraws the label
                // and pager, so deleting at "3/5" leaves "3/4" showing the image that followed.
                imageList.remove(position);
                refreshPosition();
            }

            @Override
            public void onNegativeClick(View dialogView, AlertDialog dialog) {

            }
        });
    }

    private void refreshPosition() {
        positionText.setText((position + 1) + "/" + imageList.size());
        viewPager.setCurrentItem(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reuses the launching intent, so its other extras go back unchanged and only "img_list" is
     * replaced.
     */
    private void finishWithResult() {
        Intent intent = getIntent();
        intent.putStringArrayListExtra("img_list", imageList);
        // Callers must check for result code 11 to read the edited list.
        setResult(11, intent);
        finish();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeping position in step with the pager makes delete remove the image that is currently
        // visible.
        this.position = i;
        positionText.setText((position + 1) + "/" + imageList.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finishWithResult();
                break;
            case R.id.delete_iv:
                confirmDelete();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the edited list instead of the default cancel result; returning
        // true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
