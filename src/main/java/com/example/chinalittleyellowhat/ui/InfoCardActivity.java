/*
 * Shows a student's health information card. Name and gender come from the launching intent; every
 * other field comes from a server response handled in onTaskCompleted. Each response is parsed
 * into an InfoCardData, kept as the screen's current record, and copied into the views by setData.
 * The edit button passes that record, its id and the displayed labels to InfoCardEditActivity.
 * When the user comes back, the static isChanged flag, which the editor sets after a successful
 * save, triggers a single reload in onResume.
 */
package com.example.chinalittleyellowhat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.InfoCardData;
import com.example.chinalittleyellowhat.tasks.GetMainPageInfoTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoCardActivity extends BaseActivity implements
        OnTaskCompletedListener {
    @ViewInject(R.id.infocard_student_height)
    private TextView height;
    @ViewInject(R.id.infocard_student_name)
    private TextView student_name;
    @ViewInject(R.id.infocard_student_age)
    private TextView age;
    @ViewInject(R.id.infocard_student_sex)
    private TextView student_sex;
    @ViewInject(R.id.infocard_data_time)
    private TextView data_time;
    @ViewInject(R.id.infocard_headsculpture)
    private ImageView headImageView;
    @ViewInject(R.id.infocard_student_weight)
    private TextView weight;
    @ViewInject(R.id.infocard_heartrate)
    private TextView heartRate;
    @ViewInject(R.id.infocard_bloodpressure)
    private TextView bloodPressure;
    @ViewInject(R.id.infocard_bloodsugar)
    private TextView bloodSuger;
    @ViewInject(R.id.infocard_breath)
    private TextView breathing;
    @ViewInject(R.id.infocard_medicine)
    private TextView medication;
    @ViewInject(R.id.infocard_symptom)
    private TextView symptom;
    @ViewInject(R.id.infocard_medicine_take_method)
    private TextView medication_mode;
    @ViewInject(R.id.infocard_medicine_take_time)
    private TextView medication_time;
    @ViewInject(R.id.infocard_allergic_history_symptom)
    private TextView allergic_history;

    /**
     * Student whose card is shown; it is the only argument of every fetch, in onCreate and in
     * onResume.
     */
    private String student_id;
    private String name;
    private String gender;
    /**
     * Last successfully parsed record; it stays null, and so does id, until the first response has
     * been handled.
     */
    private InfoCardData infoCardData;
    private String id;

    // 标志是否更改过(true 表示更改过)
    public static boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infocard);
        ViewUtils.inject(this);
        init();
        getNetData(student_id);
    }

    private void init() {
        student_id = getIntent().getStringExtra("studentid");
        name = getIntent().getStringExtra("studentname");
        gender = getIntent().getStringExtra("studentgender");
        // The raw code "0" becomes 男 and any other value becomes 女; the field keeps the converted
        // label, which is also what the edit screen receives.
        gender = gender.equals("0") ? "男" : "女";
        student_name.setText(name);
        student_sex.setText(gender);
    }

    private void getNetData(String id) {
        String url = APIs.getInfoCard(id);
        GetMainPageInfoTask getMainPageInfoTask = new GetMainPageInfoTask(this,
                this);
        getMainPageInfoTask.execute(url);
    }

    @OnClick(R.id.infocard_edit)
    public void onEditClick(View v) {
        // Sends the values from the most recent load; tapping before any data has arrived passes a
        // null id and a null infoCardData.
        Bundle bundle = new Bundle();
        bundle.putString("studentid", student_id);
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("gender", gender);
        bundle.putParcelable("infoCardData", infoCardData);
        gotoActivity(InfoCardEditActivity.class, bundle);
    }

    @OnClick(R.id.infocard_goback)
    public void onInfoCardBackClick(View v) {
        finish();
    }

    @Override
    public void onTaskCompleted(int which, String result) {
        switch (which) {
        // All fifteen keys are read with getString, which throws on any missing key. In that case
        // the whole update is abandoned and the views keep their earlier values.
        case 100:
            try {
                JSONObject jsonObject = new JSONObject(result);
                infoCardData = new InfoCardData(jsonObject.getString("age"),
                        jsonObject.getString("height"),
                        jsonObject.getString("weight"),
                        jsonObject.getString("heart_rate"),
                        jsonObject.getString("blood_pressure"),
                        jsonObject.getString("blood_sugar"),
                        jsonObject.getString("breathing"),
                        jsonObject.getString("symptoms"),
                        jsonObject.getString("medication"),
                        jsonObject.getString("medication_mode"),
                        jsonObject.getString("medication_time"),
                        jsonObject.getString("allergic_history"),
                        jsonObject.getString("mark"),
                        jsonObject.getString("lasttime"),
                        jsonObject.getString("id"));
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;

        default:
            break;
        }
    }

    // 将数据展示到布局中
    private void setData() {
        age.setText(infoCardData.getAge());
        height.setText(infoCardData.getHeight());
        weight.setText(infoCardData.getWeight());
        heartRate.setText(infoCardData.getHeart_rate());
        bloodPressure.setText(infoCardData.getBlood_pressure());
        bloodSuger.setText(infoCardData.getBlood_sugar());
        breathing.setText(infoCardData.getBreathing());
        symptom.setText(infoCardData.getSymptoms());
        medication.setText(infoCardData.getMedication());
        medication_mode.setText(infoCardData.getMedication_mode());
        medication_time.setText(infoCardData.getMedication_time());
        allergic_history.setText(infoCardData.getAllergic_history());
        // A lasttime of X is shown as "（更新时间：X）".
        data_time.setText("（更新时间：" + infoCardData.getLastTime() + "）");
        // Refreshed on each load, so an edit opened after a reload targets the record id the
        // server last returned.
        id = infoCardData.getId();
        String headImageUrl = infoCardData.getHeadImageUrl();
        // A null URL, an empty URL, or the literal text "null" (how a JSON null reads back as a
        // string) shows the bundled placeholder image instead.
        if (headImageUrl == null || headImageUrl.equals("")
                || headImageUrl.equals("null")) {
            headImageView.setImageResource(R.mipmap.infocard_test);
        } else {
            try {
                ImageLoader.getInstance().displayImage(headImageUrl,
                        headImageView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 当在infocard编辑页面更改后返回到infocard页面时重新获取服务器数据
        if (isChanged) {
            getNetData(student_id);
            // Cleared only after the fetch has started, so one save leads to exactly one reload,
            // on the next resume.
            isChanged = false;
        }
    }
}
