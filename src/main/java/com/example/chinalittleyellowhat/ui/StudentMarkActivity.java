/*
 * Fetches the score sheet for one child and draws it as tables. onCreate picks the child from the
 * shared student list by the "position" extra. It builds the score URL from that child's school id
 * and id plus the teacher flag, then starts HttpScoretable with a reference back to this activity.
 * refreshActivity parses the JSON array in result. For each exam that has any students, it adds a
 * heading row and a nested table holding only this child's per-subject score, average and top
 * mark.
 */
package com.example.chinalittleyellowhat.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.Globals;
import com.example.chinalittleyellowhat.tasks.HttpScoretable;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the chosen child's scores. HttpScoretable receives this activity through its activity
 * field. refreshActivity builds the tables from whatever JSON text is in result.
 */
public class StudentMarkActivity extends BaseActivity {
	private MyApp myApp;
	private Map<String,String> map;
	/**
	 * Starts empty. An empty string fails JSONArray parsing, so calling refreshActivity before a
	 * response is stored here only shows the error toast.
	 */
	public String result="";
	/**
	 * Public so the task can reach it; made visible as soon as the request starts.
	 */
	public ProgressBar pb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_mark);
		myApp=(MyApp)getApplication();
		Intent it = getIntent();
		// Defaults to index 0, the first child, when the extra is missing. The index must match
		// the order StudentListActivity displayed.
		int position = it.getIntExtra("position", 0);
		map = myApp.getStudentList().get(position);
		TextView title_content=(TextView)findViewById(R.id.title_content);
		pb=(ProgressBar)findViewById(R.id.progressBar1);
		pb.setVisibility(View.VISIBLE);
		title_content.setText("学生成绩");

		// The query takes schoolid and userid from the chosen child and isteacher from the app.
		// For example, child 17 at school 3 viewed by a parent gives
		// "...score&schoolid=3&userid=17&isteacher=0".
		String url=Globals.DOMAIN+"index.php?r=webInterface/score"
				+"&schoolid="+map.get("schoolid")
				+"&userid="+map.get("id")
				+"&isteacher="+myApp.getIsTeacher();
		HttpScoretable task=new HttpScoretable();
		task.activity=this;
		task.execute(url);
	}
	
    public void onGoBackClick(View view){
    	this.finish();
    }

	// Builds one score table per exam from the JSON held in result.
	@SuppressLint("RtlHardcoded")
	public void refreshActivity() {
		try {
			JSONArray jArray = new JSONArray(result);
			TableLayout tableLayout=(TableLayout)findViewById(R.id.score_table);
			// Clearing first lets a repeat call rebuild the tables instead of appending a second
			// copy.
			tableLayout.removeAllViewsInLayout();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json_data = jArray.getJSONObject(i);
				// Exams whose studentlist is empty are left out entirely, heading included.
				if(json_data.getJSONArray("studentlist").length() == 0){
									continue;
				}
				TableRow tablerow = new TableRow(this);
				tablerow.setBackgroundResource(R.color.greendan);
				tablerow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				TextView title = new TextView(this);
				String str_title=String.valueOf(json_data.getString("title"));
				title.setText(str_title);
				title.setPadding(20, 5, 10, 5);
				title.setTextColor(Color.BLACK);
				title.setTextSize(17);
				tablerow.addView(title);
				TextView school= new TextView(this);
				String school_str=json_data.getString("school");
				String class_str=json_data.getString("class");
				// Two spaces separate the school and class names in the grey right-aligned label.
				String school_class=new StringBuilder().append(school_str).append("  ").append(class_str).toString();
				school.setText(school_class);
				school.setPadding(20, 5, 10, 20);
				school.setTextColor(Color.GRAY);
				school.setGravity(Gravity.RIGHT);
				school.setTextSize(14);
				tablerow.addView(school);
				tableLayout.addView(tablerow);
				
				TableLayout child_table=new TableLayout(this);
				// Stretching all columns spreads the four columns (subject, score, average, top)
				// across the width so header and data cells line up.
				child_table.setStretchAllColumns(true);
				
				TableRow child_table_row=new TableRow(this);
				TextView textview1=new TextView(this);
				textview1.setText("科目");
				textview1.setPadding(20, 25, 0, 25);
				textview1.setTextColor(Color.DKGRAY);
				textview1.setTextSize(16);
				child_table_row.addView(textview1);
				TextView score1=new TextView(this);
				score1.setTextSize(16);
				score1.setText("分数");
				score1.setTextColor(Color.DKGRAY);

				child_table_row.addView(score1);
				TextView avg1=new TextView(this);
				avg1.setText("平均分");
				avg1.setTextColor(Color.DKGRAY);
				avg1.setTextSize(16);
				child_table_row.addView(avg1);
				TextView top1=new TextView(this);
				top1.setText("最高分");
				top1.setTextColor(Color.DKGRAY);
				top1.setTextSize(16);
				child_table_row.addView(top1);
				
				child_table.addView(child_table_row);
				View line = new View(this);
				// A one-pixel-high view added as a table child acts as the divider under the
				// column headers.
				line.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.MATCH_PARENT, 1));
				line.setBackgroundResource(R.color.graybg1);
				child_table.addView(line);
				
				JSONArray jarray = json_data.getJSONArray("studentlist");
				JSONArray arraylist=new JSONArray();
				JSONObject childrow_data;
				// Scans every student entry for the one whose studentid equals this child's id. If
				// several match, the last wins; if none match, arraylist stays empty and only the
				// headers appear for that exam.
				for(int j=0;j<jarray.length();j++)
				{
					String id=jarray.getJSONObject(j).getString("studentid");
					String localid=map.get("id");
					if(id.equals(localid))
					{
						arraylist=jarray.getJSONObject(j).getJSONArray("scorelist");
					}
				}
				for(int j=0;j<arraylist.length();j++)
				{
					childrow_data=arraylist.getJSONObject(j);
					TableRow childrow=new TableRow(this);
					childrow.setPadding(20, 25, 0, 25);
					TextView course=new TextView(this);
					
					course.setText(childrow_data.getString("course"));
					course.setTextColor(Color.GRAY);
					course.setTextSize(16);
					childrow.addView(course);
					TextView score=new TextView(this);
					score.setTextSize(16);
					score.setText(childrow_data.getString("score"));
					score.setTextColor(Color.GRAY);
					childrow.addView(score);
					TextView avg=new TextView(this);
					// "###.00" always keeps two decimals but forces no integer digit, so an avg of
					// "85.5" shows as "85.50" and "0.5" as ".50".
					DecimalFormat df =new DecimalFormat("###.00"); 
					avg.setText(df.format(Double.parseDouble(childrow_data.getString("avg"))));
					avg.setTextColor(Color.GRAY);
					avg.setTextSize(16);
					childrow.addView(avg);
					TextView top=new TextView(this);
					top.setText(childrow_data.getString("top"));
					top.setTextColor(Color.GRAY);
					top.setTextSize(16);
					childrow.addView(top);
					child_table.addView(childrow);
				}
				tableLayout.addView(child_table);
			}
		} catch (JSONException e) {
			// Any missing key or malformed JSON stops the whole build here. Tables already added
			// before the failure stay on screen.
			Toast.makeText(getApplicationContext()," 课程未上传！", Toast.LENGTH_SHORT).show();
		}
	}
}
