/*
 * Collects up to seven photos for a comment in a grid, letting the user add pictures through a
 * picker or open the current set in a preview screen. Both screens answer through
 * onActivityResult: picker results append compressed file paths to imagePaths, and preview results
 * replace imagePaths wholesale. imagePaths is the same list the grid adapter was built over, so
 * each change to it is followed by notifyDataSetChanged. The picture library's cache directory is
 * cleared when the activity is destroyed.
 */
package com.prinovia.huala.activities.my.myOrder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.my.PlusImageActivity;
import com.prinovia.huala.adapter.misc.PicGridAdapter;
import com.prinovia.huala.utils.ImagePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.gv_pic)
    GridView gvPic;


    /**
     * Upper limit on photos; it sets how many the picker may return and when a tap on the last
     * cell opens the preview instead.
     */
    private static int MAX_PIC_COUNT = 7;// 默认最多7张
    /**
     * Shared with the adapter and sent to the preview screen; holds compressed file paths in the
     * order they were added.
     */
    private ArrayList<String> imagePaths;
    private PicGridAdapter adapter;
    private int clickedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);


        // 需要处理运行时权限的情况
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so initData below runs whether or not the permission is
            // granted; 99 is the request code its result arrives under.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    99);
        }

        initData();

    }

    private void initData(){
        imagePaths = new ArrayList<>();
        initGridView();
    }

    /**
     * 初始化GridView
     */
    private void initGridView(){
        adapter = new PicGridAdapter(imagePaths,this);
        gvPic.setAdapter(adapter);
        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the adapter's last position asks for more photos, unless the limit has
                // been reached, in which case it opens the preview like any other cell.
                if (position == parent.getCount()-1) {// 点击了最后一张,跳转添加照片页面
                    if (imagePaths.size()==MAX_PIC_COUNT) {// 当照片数量等于最大值,进入预览页面
                        openPreview(position);
                        return;
                    }
                    // Asks only for the remaining room: with 3 photos already held, the picker is
                    // opened for 7 - 3 = 4.
                    selectPictures(MAX_PIC_COUNT-imagePaths.size());
                }else {
                    openPreview(position);
                }
            }
        });
    }

    /**
     * 预览界面
     * @param position 点击的位置
     */
    private void openPreview(int position){
        Intent intent=new Intent(CommentActivity.this,PlusImageActivity.class);
        // The preview receives the current list and the tapped index; it is expected to return an
        // edited list under the same key with result code 11.
        intent.putStringArrayListExtra("img_list",imagePaths);
        intent.putExtra("position",position);
        startActivityForResult(intent,10);
    }

    /**
     * 选择图片
     * @param num 最多能选择多少照片
     */
    private void selectPictures(int num){
        ImagePicker.openMultiImagePicker(this,num);
    }

    /**
     * 添加选择的图片,多张
     */
    private void addSelectedPictures(List<LocalMedia> selectList){
        for (LocalMedia media : selectList) {
            // Only compressed media are kept, so fewer paths than were selected can be added.
            if (media.isCompressed()) {
                String path= media.getCompressPath();
                imagePaths.add(path);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK gates only the picker case; the preview result below uses its own result code
        // 11 and is checked outside this block.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // 图片选择结果回调
                case 188:{
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    addSelectedPictures(selectList);
                }break;
            }
        }

        // 图片预览页面的返回结果,更新适配器
        if (requestCode==10&&resultCode== 11) {
            // The current paths are replaced in place rather than by a new list, so the adapter
            // keeps reading the same instance.
            ArrayList<String> newImagePaths = data.getStringArrayListExtra("img_list");
            imagePaths.clear();
            imagePaths.addAll(newImagePaths);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the picture library's cache files once the screen goes away.
        super.onDestroy();
        // 清空图片缓存
        PictureFileUtils.deleteCacheDirFile(this);
    }

}
