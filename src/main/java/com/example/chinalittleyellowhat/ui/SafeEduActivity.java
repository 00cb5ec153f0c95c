/*
 * Shows safety-education articles fetched from the server in a list, below a banner that
 * auto-scrolls through three local images. onCreate injects the annotated view and click handler,
 * starts GetMainPageInfoTask and sets up the banner. The task calls back with code 100 and a JSON
 * array; each element becomes a SafeEduData in mData, and only then is the list adapter created.
 * Tapping a row opens SafeEduDetailActivity with the article's title, author, date and text in a
 * bundle.
 */
package com.example.chinalittleyellowhat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.CommonAdapter;
import com.example.chinalittleyellowhat.adapter.ViewHolder;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.SafeEduData;
import com.example.chinalittleyellowhat.tasks.GetMainPageInfoTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全教育
 */
public class SafeEduActivity extends BaseActivity implements OnTaskCompletedListener{
    /**
     * Filled by ViewUtils.inject in onCreate, which runs before the network task is started and
     * before setAdapter uses this field.
     */
    @ViewInject(R.id.safeedu_listview)
    private ListView mListView;

    private List<SafeEduData> mData = new ArrayList<>();
    private CommonAdapter<SafeEduData> commonAdapter;

    private InfiniteIndicatorLayout mDefaultIndicator_main;    //无限轮播控件引用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safeedu);
        // Also binds onSafeEduBackClick to the back view through its @OnClick annotation.
        ViewUtils.inject(this);
        getNetData();
        initCircleIndicator();
    }

    //设置适配器
    private void setAdapter(){
        // Each call creates a new adapter over mData, and the field keeps the latest one.
        mListView.setAdapter(commonAdapter = new CommonAdapter<SafeEduData>(this, mData, R.layout.safeedu_item) {
            @Override
            public void convert(ViewHolder helper, SafeEduData item) {
                // An empty cover, or the text "null" that getString returns for a JSON null, falls
                // back to a bundled placeholder image; any other value is loaded as a URL.
                if (item.getBitmap().equals("") || item.getBitmap() == null || item.getBitmap().equals("null")) {

                    helper.setImageResource(R.id.safeedu_item_img, R.mipmap.safeedu_test);
                } else {
                    helper.setImageByUrl(R.id.safeedu_item_img, item.getBitmap());
                }
                helper.setText(R.id.safeedu_item_title, item.getTitle());
                helper.setText(R.id.safeedu_item_text, item.getText());
                helper.setText(R.id.safeedu_item_time, item.getDate());
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The cover is not passed on; the detail page gets only the title, author,
                        // date and text.
                        bundle.putString("title", item.getTitle());

                        bundle.putString("author", item.getAuthor());
                        bundle.putString("date", item.getDate());
                        bundle.putString("text", item.getText());
                        gotoActivity(SafeEduDetailActivity.class, bundle);
                    }
                });
            }
        });
    }

    //获取网络数据
    private void getNetData(){
        String url = APIs.getSafeEducation();
        GetMainPageInfoTask getMainPageInfoTask = new GetMainPageInfoTask(this,this);
        getMainPageInfoTask.execute(url);
    }

    /**
     * The list parameter shadows the field; the caller passes the field, so each parsed article is
     * appended to the data the list shows.
     */
    private void setmData(List<SafeEduData> mData,String bitmap,String title,String text,String date,String author){
        SafeEduData safeEduData = new SafeEduData(bitmap,title,text,date,author);
        mData.add(safeEduData);
    }

    @OnClick(R.id.et_safeedu_back)
    public void onSafeEduBackClick(View v){finish();}

    //无限轮播效果

    private void initCircleIndicator(){
        mDefaultIndicator_main = (InfiniteIndicatorLayout) findViewById(R.id.safeedu_banner);
        // The keys are only labels and the values are drawable ids. A HashMap has no fixed
        // iteration order, so the slides are not guaranteed to appear in the order A, B, C.
        HashMap<String, Integer> url_maps = new HashMap <String, Integer>();
        url_maps.put("Page A", R.mipmap.safeedu_test1);
        url_maps.put("Page B", R.mipmap.safeedu_test2);
        url_maps.put("Page C", R.mipmap.safeedu_test3);

        for (String name : url_maps.keySet()) {
            DefaultSliderView textSliderView = new DefaultSliderView(this);
            textSliderView.image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            mDefaultIndicator_main.addSlider(textSliderView);
        }
        mDefaultIndicator_main.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
        // Auto-scroll starts as soon as the three slides are added.
        mDefaultIndicator_main.startAutoScroll();
    }

    @Override
    public void onTaskCompleted(int which, String result) {
        // Only code 100 is handled; any other code is ignored.
        switch (which){
            case 100:
                try {
                    // A missing key makes getString throw. Items parsed before that stay in mData,
                    // but setAdapter is skipped, so nothing is shown but an error toast.
                    JSONArray jsonArray = new JSONArray(result);
                    int len = jsonArray.length();
                    for(int i = 0;i < len;i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The JSON fields map in order to the constructor: covers to bitmap, title
                        // to title, content to text, sendtime to date and senduser to author.
                        setmData(mData,jsonObject.getString("covers"),jsonObject.getString("title"),jsonObject.getString("content"),jsonObject.getString("sendtime"),jsonObject.getString("senduser"));
                    }
                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("analysis server data error");
                }
                break;
        }
    }
}
