/*
 * Shows the notice list for one child, chosen by the "studentid" extra from the cached student
 * list, and lets the user pull to refresh or tap a notice for details. onCreate first clears the
 * notice badge and then finds the child's map. It builds the request URL from that map's schoolid
 * and id. It then either reuses the list cached in NoticeModel.noticeMap or starts
 * GetNoticeListTask to fill a fresh list. The adapter, the task and the cache share one noticeList
 * object, so the task fills it in place and onTaskCompleted only notifies the adapter and stops
 * the spinner.
 */
package com.example.chinalittleyellowhat.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.NoticeListAdapter;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Notice;
import com.example.chinalittleyellowhat.model.NoticeModel;
import com.example.chinalittleyellowhat.tasks.GetNoticeListTask;
import com.example.chinalittleyellowhat.utils.UtilStatic;
import com.example.chinalittleyellowhat.utils.UtilsSP;
import com.example.chinalittleyellowhat.utils.UtilsToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通知列表页
 *
 */

public class NoticeListActivity extends BaseActivity implements
        OnTaskCompletedListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The one list object that the adapter displays, GetNoticeListTask fills and
     * NoticeModel.noticeMap stores; onRefresh clears and refills it in place rather than creating
     * a new one.
     */
    private ArrayList<Notice> noticeList;
    private NoticeListAdapter adapter;
    private List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
    private Map<String, String> map = null;
    private MyApp myApp;
    private String url, studentid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice);

        // 清除小红点
        NotificationManager notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the status-bar notification that was posted with id 0.
        notiManager.cancel(0);
        clearMark();

        myApp = (MyApp) getApplication();
        Intent it = getIntent();
        studentid = null;
        // studentid stays null when the extra is missing; then no entry matches below and the
        // activity closes at the map check.
        if(it.hasExtra("studentid")){
            studentid = it.getStringExtra("studentid");
        }

        //本地获取数据
        if(!myApp.isStudentListEmpty()){
            maps = myApp.getStudentList();
        }else {
            String studentsInfo = UtilsSP.get(getApplicationContext(), "studentsinfo", "").toString();
            if(!studentsInfo.equals("")){
                maps = UtilStatic.convertStudenInfoListToHashList(studentsInfo);
                myApp.setStudentList(maps);
            }
        }

        //获取choose的学生数据
        for(Map<String,String> temp : maps){
            if(temp.get("id").equals(studentid)){
                map = temp;
            }
        }

        TextView tv1 = (TextView) findViewById(R.id.title_content);
        tv1.setText("通知公告");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        // 设置下拉圆圈上的颜色，蓝色、绿色、橙色、红色
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_blue,
                R.color.swipe_refresh_green, R.color.swipe_refresh_orange,
                R.color.swipe_refresh_red);

        // Without a matching child there is no school id for the URL, so the page closes with a
        // toast before anything reads map.
        if (map == null) {
            toast("获取孩子信息错误。");
            finish();
            return;
        }
        url = APIs.getNoticeList(map.get("schoolid"), map.get("id"), myApp.getIsTeacher());

        //判断当前用户数据是否已更新并已缓存
        if (NoticeModel.getIsNoticeUpdated() && NoticeModel.noticeMap.containsKey(studentid)){
            noticeList = NoticeModel.noticeMap.get(studentid);
        }else{   //重新从网络获取数据
            noticeList = new ArrayList<Notice>();
            new GetNoticeListTask(noticeList, this, this).execute(url);
        }

        adapter = new NoticeListAdapter(NoticeListActivity.this,
                R.layout.list_item_notice_list, noticeList);
        ListView list = (ListView) findViewById(R.id.notice_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    /**
     *
     * @方法名 onGoBackClick
     * @功能 返回按钮
     * @参数 @param view
     * @return void
     */
    public void onGoBackClick(View view) {
        this.finish();
    }

    //清除红点
    private void clearMark() {
        // Writes 0 to "notice_notif_mark" in the "message_mark" preferences; commit writes
        // synchronously, so the reset is stored before the method returns.
        SharedPreferences sharedPreferences = getSharedPreferences("message_mark", MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        //置为0
        e.putInt("notice_notif_mark", 0);
        e.commit();
    }

    // 点击响应按钮时处理方法
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this new intent. Only the badge counter is
        // reset here; the child and list chosen in onCreate stay as they were.
        setIntent(intent);
        //清除小红点
        clearMark();

        super.onNewIntent(intent);
    }

    /**
     * Callback from GetNoticeListTask: code 14 means the list was filled, code 32 means the server
     * data could not be parsed, and any other code is ignored.
     */
    public void onTaskCompleted(int which, String result) {
        switch (which) {
            // 取得班级通知数据
            case 14:
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);

                //保存用户通知数据
                NoticeModel.noticeMap.put(studentid,noticeList);
                // The cache holds the very list the adapter shows, so the clear in onRefresh
                // empties the cached entry too until the reload finishes; a failed reload drops it.
                NoticeModel.setIsNoticeUpdated(true);
                break;
            // 服务器解析数据错误
            case 32:
                swipeRefreshLayout.setRefreshing(false);
                // Removing the cache entry makes the next onCreate for this child fetch from the
                // network instead of reusing the list.
                NoticeModel.noticeMap.remove(studentid);
                UtilsToast.showShortToast(this, "analysis server data error");
                break;
        }
    }

    // 成员项选择
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        // The tapped Notice is passed to NoticeDetailActivity as an extra under "noticeitem";
        // position indexes noticeList directly.
        intent.putExtra("noticeitem", noticeList.get(position));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // url is null until onCreate builds it, and TextUtils.isEmpty covers that case. The list
        // is cleared and shown empty before the task refills the same object.
        if(!TextUtils.isEmpty(url)){
            noticeList.clear();
            adapter.notifyDataSetChanged();
            new GetNoticeListTask(noticeList, this, this).execute(url);
        }
    }
}
