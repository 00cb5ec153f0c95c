/*
 * Lists comment templates loaded by TemplateHttpTask and returns the tapped one to the comment
 * editor. The task receives this activity, and list, adapter and progressBar are public so it can
 * reach them. Rows tagged with type "title" act as group headings. A pick finishes the screen with
 * result code 2 and the template text in the "template" extra.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.TemplateAdapter;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.core.Globals;
import com.example.chinalittleyellowhat.tasks.TemplateHttpTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateListActivity extends BaseActivity {
	/**
	 * Each map is read for "type" and "content". It starts empty so the adapter can be attached
	 * before any data exists.
	 */
	public List<HashMap<String, String>> list;
	private ListView templateList;
	public TemplateAdapter adapter = null;
	public ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_list);
		
		list = new ArrayList<HashMap<String,String>>();
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		
		TextView title_content=(TextView)findViewById(R.id.title_content);
    	title_content.setText("点评模版");
    	
    	ImageView goBack= (ImageView)findViewById(R.id.goBack);
    	templateList = (ListView)findViewById(R.id.template_list);
    	goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
    	// Reuses the student row layout, putting each template's text into its student_name view.
    	adapter = new TemplateAdapter(getApplicationContext(),
    			R.layout.list_student, R.id.student_name, list);
		templateList.setAdapter(adapter);
		
		templateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Title rows only group the templates and cannot be picked
				if(!list.get(position).get("type").equals("title")){
					Intent it = new Intent(TemplateListActivity.this ,CommentPostActivity.class);
					it.putExtra("template", list.get(position).get("content"));
					// Result code 2 rather than RESULT_OK, so the caller must check for 2 to read
					// the template.
					setResult(2, it);
					finish();
				}
			}
		});
		
    	// Started last, after the adapter and click handler are set, so the list view is ready
    	// when the task's data arrives.
    	TemplateHttpTask task = new TemplateHttpTask(this);
		String url=Globals.DOMAIN+"index.php?r=webInterface/Commentmodel";
		
		task.execute(url);
	}

}
