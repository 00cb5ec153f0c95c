/*
 * Offers a pick list fetched from a URL and returns the chosen item to the caller. onCreate reads
 * the "url" and "type" extras and runs RequestDataTask, which downloads the text off the UI
 * thread. The task turns each JSON object into a map with "id" and "name" and refreshes the
 * SimpleAdapter, which shows each "name". Tapping a row sets result code 1 with that row's "id"
 * and "name" extras and finishes. The back view finishes without setting a result.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.utils.HttpRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectListActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    private ImageView goBack;
    /**
     * The SimpleAdapter wraps this same list, so adding to it and calling notifyDataSetChanged
     * updates the rows.
     */
    private List<HashMap<String,String>> data = new ArrayList<HashMap<String, String>>();
    private ListView listView;
    private ProgressBar pBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        overridePendingTransition(R.anim.enter,R.anim.exit);
        goBack = (ImageView) findViewById(R.id.goBack);
        goBack.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.select_list);
        pBar = (ProgressBar) findViewById(R.id.prog);

        SimpleAdapter simpleAdapter = new SimpleAdapter(this,data,android.R.layout.simple_list_item_1,new String[]{"name"},new int[]{android.R.id.text1});
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(this);

        Intent it = getIntent();
        String type = it.getStringExtra("type");
        String url = it.getStringExtra("url");
        // Order matters: doInBackground reads params[0] as the URL and params[1] as the type.
        String[] params = new String[]{url,type};
        RequestDataTask requestDataTask = new RequestDataTask();
        requestDataTask.execute(params);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent it = new Intent(this,SelectSchoolActivity.class);
        HashMap<String ,String> hs = data.get(position);
        it.putExtra("id",hs.get("id"));
        it.putExtra("name",hs.get("name"));
        // The result code is 1, not RESULT_OK (which is -1), so the caller must test for 1.
        setResult(1,it);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                finish();
                break;
        }
    }

    class RequestDataTask extends AsyncTask<String,Integer,String>{
        /**
         * Filled in doInBackground and read in onPostExecute, which runs after it.
         */
        private String type  = "";
        @Override
        protected void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = HttpRequestUtil.getRequest(params[0]);
            type = params[1];
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            addDataToListView(result,type);
            ((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
            pBar.setVisibility(View.GONE);
        }

        private void addDataToListView(String result,String type){
            // type picks which JSON field becomes the item id; for example "c" reads "cityid", and
            // "name" is always the label. Any other type leaves key empty, so the first getString
            // normally throws and no rows are added.
            String key = "";
            switch (type){
                case "p":
                    key = "proviceid";
                    break;
                case "c":
                    key = "cityid";
                    break;
                case "s":
                    key = "areaid";
                    break;
                case "sc":
                    key = "id";
                    break;
            }
            try {
                JSONArray jsonArray = new JSONArray(result);
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String,String> hs = new HashMap<String, String>();
                    hs.put("id",jsonObject.getString(key));
                    hs.put("name",jsonObject.getString("name"));
                    data.add(hs);
                }
            } catch (JSONException e) {
                // Parse errors are only logged; rows added before the failure stay, and
                // onPostExecute still refreshes the list and hides the bar.
                e.printStackTrace();
            }
        }
    }
}
