/*
 * Lists the user's children from the application-wide student list. On a tap, it opens whichever
 * screen the "activityname" extra names, passing that child's id, school id, device number or list
 * index as the target expects. The extra is compared against each target's full class name, so
 * callers must pass Class.getName() of the wanted screen. For the child-settings target it also
 * shows an add-child link. The tracking and emergency branches check the child's bound device
 * first, and the tracking branch may hand off to an external app or web page instead of an in-app
 * screen.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.utils.UtilStatic;
import com.example.chinalittleyellowhat.utils.UtilsToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudentListActivity extends BaseActivity {
	private ListView studentList;
	
	/*
	 * Class name of the screen to open for the chosen student.
	 */
	private String activityName;
	private TextView addChild;
	private MyApp myApp;
	private Intent it = null;
	private SimpleAdapter adapter = null;
	private List<Map<String,String>> list = new ArrayList<Map<String,String>>();
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_list);
		myApp = (MyApp)getApplication();
		it = getIntent();
		mContext = this;
		// Must be present: equals is called on this value before any branch is chosen, here and in
		// every row tap.
		activityName =it.getStringExtra("activityname");
		TextView title_content=(TextView)findViewById(R.id.title_content);
		title_content.setText("您的孩子列表");
		// The add-child link appears only when this list was opened for child settings.
		if(activityName.equals(ChildInfoSettingActivity.class.getName())){
			addChild=(TextView)findViewById(R.id.add_child);
			addChild.setVisibility(View.VISIBLE);
			addChild.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the settings screen with no student id, unlike the row-tap branch for
					// the same screen.
					Intent intent = new Intent(getApplicationContext(),
							ChildInfoSettingActivity.class);
					startActivity(intent);
				}
			});
		}

		studentList=(ListView)findViewById(R.id.student_list);
		// The adapter shows the "name" key of each map in R.id.student_name. Item clicks index
		// into this same list, so a tapped position is a row of myApp.getStudentList().
		list=myApp.getStudentList();
		adapter=new SimpleAdapter(getApplicationContext(),
				list, R.layout.list_student, new String[]{"name"},
				new int[]{R.id.student_name});
		
		studentList.setAdapter(adapter);
		
		studentList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent it= new Intent();
				// Row maps carry keys such as id, name, gender, schoolid, imei, appurl_ios and
				// apppackage, which the branches below copy into extras.
				Map<String,String> studenInfoMap = list.get(position);
				
				if(activityName.equals(HomeworkListActivity.class.getName())){
					it.setClass(getApplicationContext(), HomeworkListActivity.class);
					it.putExtra("studentid", studenInfoMap.get("id"));
				}else if(activityName.equals(TrajectoryPlaybackActivity.class.getName())){
					// An empty or missing imei means no device is bound yet, so a toast asks the
					// user to bind one and nothing opens.
					if(TextUtils.isEmpty(studenInfoMap.get("imei"))){
						UtilsToast.showShortToast(getApplicationContext(), "请先给孩子绑定设备");
						return;
					}else{
						String phoneTypeUrl = studenInfoMap.get("appurl_ios");
						// A non-empty appurl_ios selects an external app. If apppackage is
						// installed it is launched; otherwise the URL is opened with ACTION_VIEW.
						// Either way the in-app playback screen is skipped.
						if(!TextUtils.isEmpty(phoneTypeUrl)){
							String packageName = studenInfoMap.get("apppackage");
							if(UtilStatic.isAppInstalled(getApplicationContext(), packageName)){
								UtilStatic.startAppWithPackageName(getApplicationContext(), packageName);
								return;
							}else{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(phoneTypeUrl));
								startActivity(intent);
								return;
							}
						}else{
							it.setClass(mContext, TrajectoryPlaybackActivity.class);
							// The target receives an index rather than an id and looks the child
							// up again in the shared student list (StudentMarkActivity calls
							// get(position)), so that list must keep the same order between
							// screens.
							it.putExtra("position", position);
						}
					}
				}else if(activityName.equals(StudentMarkActivity.class.getName())){
					it.setClass(getApplicationContext(), StudentMarkActivity.class);
					it.putExtra("position", position);
				}else if(activityName.equals(StudentAttendanceActivity.class.getName())){
					it.setClass(getApplicationContext(), StudentAttendanceActivity.class);
					it.putExtra("studentid", studenInfoMap.get("id"));
				}else if(activityName.equals(SyllabusActivity.class.getName())){
					it.setClass(getApplicationContext(), SyllabusActivity.class);
					it.putExtra("studentid", studenInfoMap.get("id"));
					it.putExtra("schoolid", studenInfoMap.get("schoolid"));
				}else if(activityName.equals(CommentListActivity.class.getName())){
					it.setClass(getApplicationContext(), CommentListActivity.class);
					it.putExtra("studentid", studenInfoMap.get("id"));
				}else if(activityName.equals(NoticeListActivity.class.getName())){
					it.setClass(getApplicationContext(), NoticeListActivity.class);
					it.putExtra("studentid", studenInfoMap.get("id"));
				}else if(activityName.equals(ChildInfoSettingActivity.class.getName())){
					it.setClass(getApplicationContext(), ChildInfoSettingActivity.class);
					it.putExtra("studentid", list.get(position).get("id"));
				}else if(activityName.equals(ImeiActivity.class.getName())){
					it.setClass(getApplicationContext(), ImeiActivity.class);
					it.putExtra("imei", studenInfoMap.get("imei"));
					it.putExtra("studentid", studenInfoMap.get("id"));
				}else if(activityName.equals(AidActity.class.getName())){
					// Same device check as the tracking branch, but here a non-empty appurl_ios is
					// refused with a "not supported" toast instead of opening an external app.
					if(TextUtils.isEmpty(studenInfoMap.get("imei"))){
						UtilsToast.showShortToast(getApplicationContext(), "请先给孩子绑定设备");
						return;
					}else{
						String phoneTypeUrl = studenInfoMap.get("appurl_ios");
						if(TextUtils.isEmpty(phoneTypeUrl)){
							it.setClass(mContext, AidActity.class);
							it.putExtra("position", position);
						}else{
							UtilsToast.showShortToast(getApplicationContext(), "该种设备暂不支持");
							return;
						}
					}
				}else if(activityName.equals(InfoCardActivity.class.getName())){
					it.setClass(getApplicationContext(), InfoCardActivity.class);
					it.putExtra("studentid", studenInfoMap.get("id"));
					it.putExtra("studentname", studenInfoMap.get("name"));
					it.putExtra("studentgender", studenInfoMap.get("gender"));
				}else if(activityName.equals(SchoolNoticeActivity.class.getName())){
					it.setClass(getApplicationContext(), SchoolNoticeActivity.class);
					it.putExtra("schoolid", studenInfoMap.get("schoolid"));
				}
				
				// Branches that show a toast or hand off to another app return before this point,
				// so only in-app targets reach it.
				startActivity(it);
			}
		});
	}
	
    /**
     * Closes this list and returns to the screen that opened it.
     */
    public void onGoBackClick(View view){
    	this.finish();
    }
}
