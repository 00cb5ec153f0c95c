/*
 * Lets a teacher publish a notice to a chosen class with a title, a body and optional pictures,
 * and lists the teacher's notices below the form. The class comes back from ClassSelectActivity
 * through onActivityResult. Pictures are added through the grid's last "add" cell and a
 * SelectPicturePopWindow, and tapping an existing picture opens ImageViewDetail, which can report
 * it as deleted. The grid's bitmap list and imgs_pathList are kept in step, so a grid index also
 * indexes the picture path. onSubmitNoticeClick validates the form and starts NoticePostTask; when
 * it finishes, GetNoticeListTask reloads noticeList for the list adapter.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.NoticePostListAdapter;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.core.CameraFile;
import com.example.chinalittleyellowhat.custom.MeasuredListView;
import com.example.chinalittleyellowhat.custom.SelectPicturePopWindow;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Notice;
import com.example.chinalittleyellowhat.tasks.GetNoticeListTask;
import com.example.chinalittleyellowhat.tasks.NoticePostTask;
import com.example.chinalittleyellowhat.utils.FileUtils;
import com.example.chinalittleyellowhat.utils.PhotoUtils;
import com.example.chinalittleyellowhat.utils.UtilsToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知发布
 */
public class NoticePostActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, OnTaskCompletedListener {
    private NoticePostListAdapter postListAdapter;
    private GridView gridView;

    /**
     * Empty until a class is picked; onSubmitNoticeClick refuses to post while it is empty.
     */
    String classid = "";
    String classname = "";
    String teachername = "";
    String teacherid = "";
    /**
     * Grid position of the last tapped grid cell; stays -1 until a cell is tapped. getAndShowImage
     * inserts new bitmaps at this index.
     */
    int pos = -1;

    SharedPreferences sharedPreferences_teacher;

    //记录是否为第一次进入班级通知发布
    private Boolean isFirst;

    private List<Notice> noticeList = new ArrayList<>();
    private SimpleAdapter adapter;
    /**
     * Path reserved for the next camera picture when the add cell is tapped; the camera branch of
     * onActivityResult compresses and shows this file.
     */
    String fileName = "";

    /**
     * Data for the picture grid: one map per cell, with the bitmap under "imageView". New pictures
     * are inserted before the add-picture cell, so each index i below the last cell matches
     * imgs_pathList.get(i).
     */
    private List<Map<String, Bitmap>> list = new ArrayList<>();
    private List<String> imgs_pathList = new ArrayList<>();   //存储图片的路径

    private String schoolid;
    private MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.notice_post);
        super.onCreate(savedInstanceState);

        ScrollView sv = (ScrollView) findViewById(R.id.notice_post_scrollview);
        // Starts the form scrolled to the top.
        sv.smoothScrollTo(0, 0);

        myApp = (MyApp) getApplication();
        //获取教师信息
        sharedPreferences_teacher = getSharedPreferences("teacherinfo", MODE_PRIVATE);
        teacherid = sharedPreferences_teacher.getString("teacherid", "");
        schoolid = sharedPreferences_teacher.getString("schoolid", "");
        teachername = sharedPreferences_teacher.getString("teachername", "");
        // teacherid and schoolid default to "" when no teacher data is stored; onSubmitNoticeClick
        // then refuses to post.
        isFirst = sharedPreferences_teacher.getBoolean("isFirst", false);

        MeasuredListView mListView = (MeasuredListView) findViewById(R.id.notice_post_lv);
        postListAdapter = new NoticePostListAdapter(this, R.layout.list_item_post, noticeList);
        mListView.setAdapter(postListAdapter);
        mListView.setOnItemClickListener(this);

        //存储在文件中的图片重命名的编号
        sharedPreferences = getSharedPreferences("cameraimage",MODE_PRIVATE);
        if (isFirst) {
            //首次进入时获取通知列表
            String url = APIs.getNoticeList(schoolid, teacherid, myApp.getIsTeacher());
            new GetNoticeListTask(noticeList, this, NoticePostActivity.this).execute(url);
            SharedPreferences.Editor editor_te = sharedPreferences_teacher.edit();
            editor_te.putBoolean("isFirst", false);
            editor_te.commit();
        }

        gridView = (GridView) findViewById(R.id.add_pic);

        // The grid starts with a single cell: the add-picture icon decoded from resources.
        Map<String, Bitmap> map = new HashMap<>();
        Resources r = getResources();
        Bitmap bmp = BitmapFactory.decodeResource(r,R.mipmap.add_pic);
        map.put("imageView", bmp);
        list.add(map);

        adapter = new SimpleAdapter(
                this,
                list,
                R.layout.pic_list,
                new String[]{"imageView"},
                new int[]{R.id.pic_item});

        //运用SetViewBinder函数直接将adapter传的值是bitmap映射到imageview中。
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                if (data instanceof Bitmap) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
                    Bitmap bitmap = (Bitmap) data;
                    imageView.setImageBitmap(bitmap);
                }
                return true;
            }
        });

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
    }

    //处理界面上的点击请求
    //发布班级通知

    /**
     * 页面跳转
     * onClick:  选择班级
     */
    public void onSelectClassClick(View view) {
        Intent it = new Intent(this, ClassSelectActivity.class);
        it.putExtra("activityname", NoticePostActivity.class.getName());
        // Request code 1; the chosen class comes back with result code 1 in onActivityResult.
        startActivityForResult(it, 1);
    }

    /**
     * 发布通知的点击方法
     * OnClick: 提交
     */
    public void onSubmitNoticeClick(View view) {
        // The checks run in order (class, title, content, teacher data), and the first failure
        // shows a toast and stops.
        if(TextUtils.isEmpty(classid)){
            UtilsToast.showShortToast(this, "请选择班级");
        }else{
            String title = ((EditText) findViewById(R.id.notice_post_title))
                    .getText().toString();
            if(TextUtils.isEmpty(title)){
                UtilsToast.showShortToast(this, "请输入标题");
            }else{
                String content = ((EditText) findViewById(R.id.notice_post_content))
                        .getText().toString();
                if(TextUtils.isEmpty(content)){
                    UtilsToast.showShortToast(this, "请输入内容");
                }else{
                    if (!TextUtils.isEmpty(schoolid)
                            && !TextUtils.isEmpty(teacherid)) {
                        // The last argument is "1" when at least one picture is attached and "0"
                        // otherwise; for example, two pictures give count 2 and "1".
                        int count = imgs_pathList.size();
                        // 参数格式化包装
                        HashMap<String, String> hs = APIs.postNotice(title, content, schoolid,
                                classid, teacherid, count > 0 ? "1" : "0");
                        // 触发请求
                        new NoticePostTask(this, imgs_pathList, hs, this).execute();

                    } else {
                        UtilsToast.showShortToast(this, "weijiaxiaoapp variable is empty");
                    }
                }
            }
        }
    }

    /**
     * OnClick:触发返回按钮
     */
    public void onGoBackClick(View view) {
        this.finish();
    }

    /**
     * 接收页面跳转返回值
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Result code 1 is treated as a class choice whatever the request code, and the class name
        // is shown in the form field.
        if (resultCode == 1) {
            if (data == null) {
                return;
            }
            classid = data.getStringExtra("classid");
            this.classname = data.getStringExtra("classname");
            TextView classWidget = (TextView) findViewById(R.id.notice_post_class);
            classWidget.setText(classname);
        }

        // With RESULT_OK, request code 123 is the album pick, and any other request code is
        // treated as a camera shot already written to fileName.
        if (resultCode == RESULT_OK) {
            //从相册选取
            if (requestCode == 123) {
                if (!FileUtils.isSdcardExist()) {
                    Toast.makeText(NoticePostActivity.this, "缺少SD卡", Toast.LENGTH_LONG).show();
                    return;
                }
                Uri uri = data.getData();
                mImagePath = CameraFile.getPath();
                String[] proj = {MediaStore.Images.Media.DATA};
                // The DATA column gives the picked image's file path; if the cursor is null or
                // empty, no picture is added.
                Cursor cursor = managedQuery(uri, proj, null, null, null);
                if(cursor!=null){
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        mImagePath = cursor.getString(column_index);

                        // Reserves the next file number for the compressed copy: with count 5 the
                        // target is /sdcard/myImage/5.jpg, and 6 is stored for the next picture.
                        count = sharedPreferences.getInt("count", 0);
                        String dirPath = "/sdcard/myImage/" + count + ".jpg";
                        count =count+1;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("count", count);
                        editor.commit();

                        // The path returned by compressAlbum, not the album original, is the one
                        // that gets shown and posted.
                        mImagePath = PhotoUtils.compressAlbum(mImagePath, dirPath, NoticePostActivity.this);
                        getAndShowImage(mImagePath);
                    }
                }
            }
            //打开相机
            else{
                PhotoUtils.compress(fileName, NoticePostActivity.this);
                getAndShowImage(fileName);
            }
        }
        // Result code 3 comes from ImageViewDetail with the position of a picture to delete. The
        // file, its path and its grid cell are removed at the same index, so the two lists stay
        // aligned.
        if (resultCode == 3) {
            if(data!= null){
                int position = data.getIntExtra("position", 0);
                File file = new File(imgs_pathList.get(position));
                if (file.exists()) {
                    file.delete();
                }
                imgs_pathList.remove(position);
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private String mImagePath;
    SelectPicturePopWindow menuWindow; // 自定义弹出框

    SharedPreferences sharedPreferences ;
    int count;

    /**
     * Only a file that decodes to a bitmap is added. Its path goes to the end of imgs_pathList,
     * and its bitmap is inserted at pos, which for an add is the add cell's index, so both lists
     * grow at the same index. For example, with one picture shown, pos is 1, the new bitmap goes
     * to index 1 and the add cell moves to 2.
     */
    private void getAndShowImage(String path){
        Bitmap mImageBitmap = BitmapFactory.decodeFile(path);
        if(mImageBitmap != null){
            imgs_pathList.add(path);

            HashMap<String, Bitmap> imageMap = new HashMap<>();
            imageMap.put("imageView", mImageBitmap);
            if (pos != -1)
                list.add(pos, imageMap);

            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The same listener serves the notice list and the picture grid; the adapter type tells
        // them apart.
        if(parent.getAdapter() instanceof  NoticePostListAdapter){
            Intent intent = new Intent(this, NoticeDetailActivity.class);
            intent.putExtra("noticeitem", noticeList.get(position));
            startActivity(intent);
        }else {
            pos = position;
            //最后一个添加图片按钮
            if(pos == list.size()-1){
                if (!FileUtils.isSdcardExist()) {
                    Toast.makeText(NoticePostActivity.this, "缺少SD卡", Toast.LENGTH_LONG).show();
                } else{
                    // Reserves a numbered file name before the popup opens: with count 4, fileName
                    // is /sdcard/myImage/4.jpg and 5 is stored. Each tap uses up a number, even if
                    // no picture is taken.
                    File saveDir = new File("/sdcard/myImage/");
                    saveDir.mkdirs();

                    count = sharedPreferences.getInt("count", 0);
                    fileName = "/sdcard/myImage/" + count + ".jpg";
                    count =count+1;
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("count", count);
                    editor.commit();
                    // 创建自定义Popupwindow
                    menuWindow = new SelectPicturePopWindow(
                            NoticePostActivity.this, R.layout.img_select_popup, fileName);
                    // 显示弹出窗口
                    menuWindow.showAtLocation(findViewById(R.id.post_notice_main),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

            }else{
                Intent intent = new Intent(this, ImageViewDetail.class);
                // The grid index doubles as the index into imgs_pathList. ImageViewDetail is
                // started with request 3 so that a deletion can come back.
                intent.putExtra("image_path", imgs_pathList.get(pos));
                intent.putExtra("position", pos);
                startActivityForResult(intent, 3);
            }
        }

    }

    @Override
    public void onTaskCompleted(int which, String result) {
        // Code 14 means GetNoticeListTask filled noticeList. Code 15 means the post finished, so
        // the list is emptied and fetched again for this teacher.
        switch (which) {
            // 取得班级通知数据
            case 14:
                postListAdapter.notifyDataSetChanged();
                break;
            // 通知发布完成后重新获取列表
            case 15:
                noticeList.clear();
                postListAdapter.notifyDataSetChanged();
                String url = APIs.getNoticeList(schoolid, teacherid, myApp.getIsTeacher());
                new GetNoticeListTask(noticeList, this, NoticePostActivity.this).execute(url);
                break;
        }
    }
}
