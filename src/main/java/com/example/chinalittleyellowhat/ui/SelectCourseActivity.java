/*
 * Lets the user edit a list of course-and-class entries and hand it back to the caller. onCreate
 * starts GetCourseListTask to fetch course ids and titles into courseList, and shows the
 * TCourseAClass list from the "courses" extra through TCourseClassAdapter. Tapping an entry opens
 * a TeacherSelectClassAlertDialog to change or delete it. The add view opens the same dialog with
 * no entry, and confirming appends a new one. Each change alters courses in place and calls
 * notifyDataSetChanged. Leaving by the back view or the Back key returns the whole list in the
 * "courses" extra.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.TCourseClassAdapter;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.core.Globals;
import com.example.chinalittleyellowhat.custom.TeacherSelectClassAlertDialog;
import com.example.chinalittleyellowhat.model.TCourseAClass;
import com.example.chinalittleyellowhat.utils.HttpRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCourseActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    private ListView listView;
    private ImageView goBack;
    private TextView addCourse;
    /**
     * The adapter wraps this list directly, so edits, removals and additions made here are what
     * goBack returns.
     */
    private ArrayList<TCourseAClass> courses;
    private TCourseClassAdapter tCourseClassAdapter;

    /**
     * Each map holds "id" and "coursename"; the background task fills it, and it is handed to
     * every dialog along with the entry being edited or null.
     */
    private ArrayList<HashMap<String, String>> courseList = new ArrayList<HashMap<String, String>>();
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_select_course);

        listView = (ListView) findViewById(R.id.select_list);
        listView.setOnItemClickListener(this);
        addCourse = (TextView) findViewById(R.id.add_course);
        addCourse.setOnClickListener(this);
        goBack = (ImageView) findViewById(R.id.goBack);
        goBack.setOnClickListener(this);

        String url = Globals.DOMAIN + "/index.php?r=webInterface/getcourse";
        GetCourseListTask getCourseListTask = new GetCourseListTask();
        // Started before the adapter is set; the two are independent because the task fills
        // courseList, not courses.
        getCourseListTask.execute(url);

        // Without this extra the list starts empty.
        courses = getIntent().getParcelableArrayListExtra("courses");
        if(courses == null){
            courses = new ArrayList<TCourseAClass>();
        }
        tCourseClassAdapter = new TCourseClassAdapter(this,android.R.layout.simple_list_item_1,courses);
        listView.setAdapter(tCourseClassAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The dialog is given the tapped entry, while the add path passes null; position is final
        // so both button listeners can use it.
        TeacherSelectClassAlertDialog selectClassAlertDialog = new TeacherSelectClassAlertDialog(mContext,courseList,courses.get(position));
        selectClassAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"修改",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                // The dialog passed to the callback is the one built above, so the cast holds; its
                // four getters return the chosen year, class, course name and course id.
                TeacherSelectClassAlertDialog s = (TeacherSelectClassAlertDialog)dialog;
                String classGrade = s.getYearN();
                String clazz = s.getClassN();
                String course =s.getCourseName();
                String courseid = s.getCourseId();
                // The existing object is updated rather than replaced, so the list keeps the same
                // instance at this position.
                TCourseAClass tCourseAClass = courses.get(position);
                tCourseAClass.setClassGrade(classGrade);
                tCourseAClass.setClazz(clazz);
                tCourseAClass.setCourseName(course);
                tCourseAClass.setCourseId(courseid);
                tCourseClassAdapter.notifyDataSetChanged();
            }
        });
        selectClassAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Removes by the position captured at tap time; notifyDataSetChanged then drops
                // the row from view.
                courses.remove(position);
                tCourseClassAdapter.notifyDataSetChanged();
            }
        });
        selectClassAlertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // goBack sets the result and finishes first, so the Back key returns the list the same way
        // the back view does.
        goBack();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goBack:
                goBack();
                break;
            case R.id.add_course:
                addCourseAndClass();
                break;
        }
    }

    private void goBack(){
        Intent it = new Intent();
        // The whole list, with every edit, goes back under the same key it arrived on.
        it.putExtra("courses",courses);
        // The caller has to read the "courses" extra whatever the result code is.
        setResult(RESULT_CANCELED,it);
        finish();
    }

    private void addCourseAndClass(){
        // Passing null instead of an entry makes this a new selection rather than an edit.
        TeacherSelectClassAlertDialog selectClassAlertDialog = new TeacherSelectClassAlertDialog(mContext,courseList,null);
        selectClassAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TeacherSelectClassAlertDialog s = (TeacherSelectClassAlertDialog)dialog;
                String classGrade = s.getYearN();
                String clazz = s.getClassN();
                String course =s.getCourseName();
                String courseid = s.getCourseId();
                // The constructor takes id, name, grade and class in that order, unlike the setter
                // order used in the edit path.
                TCourseAClass tCourseAClass = new TCourseAClass(courseid,course,classGrade,clazz);
                courses.add(tCourseAClass);
                tCourseClassAdapter.notifyDataSetChanged();
            }
        });
        // Cancel does nothing, so the list stays as it was.
        selectClassAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        selectClassAlertDialog.show();
    }

    /**
     * Only fills courseList and returns null, or an error text for a bad answer, which is shown.
     * The progress bar is hidden when loading finishes.
     */
    class GetCourseListTask extends AsyncTask<String, Intent, String> {
        /**
         * It is never made visible here, so whether it shows during loading depends on the layout.
         */
        ProgressBar progressBar;
        @Override
        protected void onPreExecute() {
            progressBar = (ProgressBar)findViewById(R.id.prog);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread; any answer that is not a JSON array throws JSONException and
            // yields the error text.
            String result = HttpRequestUtil.getRequest(params[0]);
            try {
                JSONArray jsonArray = new JSONArray(result);
                // Each element's "id" and "title" become one map; a missing key stops the loop,
                // and the maps added before it stay in courseList.
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String coursename = jsonObject.getString("title");
                    HashMap<String,String> hs = new HashMap<String, String>();
                    hs.put("id",id);
                    hs.put("coursename",coursename);
                    courseList.add(hs);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "analysis server data error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // A null result means the parse succeeded, so only a failure shows a toast.
            if (result != null) {
                toast(result);
            }
        }
    }
}
