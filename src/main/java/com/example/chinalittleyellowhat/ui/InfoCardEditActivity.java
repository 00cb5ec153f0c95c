/*
 * Edits a student's information card and posts it back to the server. The intent must carry the
 * record id, the student id, name and gender labels, and the InfoCardData parcel; init stores
 * these and initData copies the parcel into the editors. Saving reads every editor at click time
 * into one JSON object and sends it with PublicPostTask. When the reply in onTaskCompleted is
 * "success", the static InfoCardActivity.isChanged flag is set so the card screen reloads when the
 * user returns. The date field is set through a time picker dialog and is sent as lasttime.
 */
package com.example.chinalittleyellowhat.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.custom.TimePickerAlertDialog;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.InfoCardData;
import com.example.chinalittleyellowhat.tasks.PublicPostTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoCardEditActivity extends BaseActivity implements
        OnTaskCompletedListener {
    @ViewInject(R.id.infocard_edit_student_height)
    private EditText student_height_edit;
    @ViewInject(R.id.infocard_edit_student_name)
    private TextView name_textview;
    @ViewInject(R.id.infocard_edit_student_age)
    private EditText student_age_edit;
    @ViewInject(R.id.infocard_edit_student_sex)
    private TextView gender_textview;
    @ViewInject(R.id.infocard_edit_data_time)
    private TextView data_textview;
    @ViewInject(R.id.infocard_edit_student_weight)
    private EditText student_weight_edit;
    @ViewInject(R.id.infocard_edit_heartrate)
    private EditText heartrate_edit;
    @ViewInject(R.id.infocard_edit_bloodpressure)
    private EditText bloodpressure_edit;
    @ViewInject(R.id.infocard_edit_bloodsugar)
    private EditText bloodsuger_edit;
    @ViewInject(R.id.infocard_edit_breath)
    private EditText breath_edit;
    @ViewInject(R.id.infocard_edit_medicine)
    private EditText medicine_edit;
    @ViewInject(R.id.infocard_edit_symptom)
    private EditText symptom_edit;
    @ViewInject(R.id.infocard_edit_medicine_take_method)
    private EditText medicine_take_method_edit;
    @ViewInject(R.id.infocard_edit_medicine_take_time)
    private EditText medicine_take_time_edit;
    @ViewInject(R.id.infocard_edit_allergic_history_symptom)
    private EditText allergic_history_symptom_edit;

    private String studentId;
    private InfoCardData infoCardData;
    private String id;
    /**
     * Holds this activity; it is passed as the context to the post task and to the time picker.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infocardedit);
        ViewUtils.inject(this);
        init();
        initData();
    }

    private void init() {
        mContext = this;
        // Server record id from the card screen; it is null if the card was opened for editing
        // before its data had loaded.
        id = getIntent().getStringExtra("id");
        studentId = getIntent().getStringExtra("studentid");
        name_textview.setText(getIntent().getStringExtra("name"));
        gender_textview.setText(getIntent().getStringExtra("gender"));
        // initData dereferences this right after init, so the screen cannot start without the
        // parcel.
        infoCardData = getIntent().getParcelableExtra("infoCardData");
    }

    @OnClick(R.id.infocard_edit_save)
    public void onSaveClick(View v) {
        // No validation is done: empty editors are sent as empty strings. The reply arrives in
        // onTaskCompleted.
        String url = APIs.getSetInfoCard();
        PublicPostTask publicPostTask = new PublicPostTask(
                packageInfocardData(), mContext, this);
        publicPostTask.execute(url);
    }

    @OnClick(R.id.infocard_edit_goback)
    public void onBackClick(View v) {
        finish();
    }

    @OnClick(R.id.infocard_edit_data_time)
    public void onDataClick(View v) {
        selectFinishTime();
    }

    private void initData() {
        student_age_edit.setText(infoCardData.getAge());
        student_height_edit.setText(infoCardData.getHeight());
        student_weight_edit.setText(infoCardData.getWeight());
        heartrate_edit.setText(infoCardData.getHeart_rate());
        bloodpressure_edit.setText(infoCardData.getBlood_pressure());
        bloodsuger_edit.setText(infoCardData.getBlood_sugar());
        breath_edit.setText(infoCardData.getBreathing());
        symptom_edit.setText(infoCardData.getSymptoms());
        medicine_edit.setText(infoCardData.getMedication());
        medicine_take_method_edit.setText(infoCardData.getMedication_mode());
        medicine_take_time_edit.setText(infoCardData.getMedication_time());
        allergic_history_symptom_edit.setText(infoCardData
                .getAllergic_history());
        // The date view is both the display and the source of the lasttime value on save, so what
        // it shows is exactly what gets posted.
        data_textview.setText(infoCardData.getLastTime());
    }

    private JSONObject packageInfocardData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The id identifies the existing record on the server, and studentid ties it to the
            // student.
            jsonObject.put("id", id);
            jsonObject.put("studentid", studentId);
            jsonObject.put("age", student_age_edit.getText().toString());
            jsonObject.put("height", student_height_edit.getText().toString());
            jsonObject.put("weight", student_weight_edit.getText().toString());
            jsonObject.put("heart_rate", heartrate_edit.getText().toString());
            jsonObject.put("blood_pressure", bloodpressure_edit.getText()
                    .toString());
            jsonObject.put("blood_sugar", bloodsuger_edit.getText().toString());
            jsonObject.put("breathing", breath_edit.getText().toString());
            jsonObject.put("symptoms", symptom_edit.getText().toString());
            jsonObject.put("medication", medicine_edit.getText().toString());
            jsonObject.put("medication_mode", medicine_take_method_edit
                    .getText().toString());
            jsonObject.put("medication_time", medicine_take_time_edit.getText()
                    .toString());
            jsonObject.put("allergic_history", allergic_history_symptom_edit
                    .getText().toString());
            jsonObject.put("lasttime", data_textview.getText());
            // Every save sends a fixed status of "0".
            jsonObject.put("status", "0");
            // With org.json, putting a null value removes the key, so the payload contains no mark
            // entry at all.
            jsonObject.put("mark", null);
        } catch (JSONException e) {
            // A JSONException is only printed, and whatever fields were already added are still
            // posted.
            e.printStackTrace();
        }
        return jsonObject;
    }

    // 定义函数，选择完成时间
    private void selectFinishTime() {
        TimePickerAlertDialog picker = new TimePickerAlertDialog(mContext);
        picker.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cast holds because this listener is registered on the
                        // TimePickerAlertDialog itself.
                        TimePickerAlertDialog timePickerAlertDialog = (TimePickerAlertDialog) dialog;
                        String finishTime = timePickerAlertDialog.getOutTime();
                        // The chosen time replaces the displayed date and is what the next save
                        // sends as lasttime.
                        data_textview.setText(finishTime);
                        dialog.dismiss();
                    }
                });

        picker.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the picker and leaves the date unchanged.
                        dialog.dismiss();
                    }

                });
        picker.show();
    }

    @Override
    public void onTaskCompleted(int which, String result) {
        switch (which) {
        case 101:
            // Any reply other than "success" is ignored without a message. The screen stays open
            // after a success, so the user may save again, and each success sets the flag again.
            if ("success".equals(result)) {
                toast("保存成功");
                // 当保存成功将其标志InfoCardActivity页面的isChanged表示为true
                // 从而在InfoCardActivity页面返回时会重新加载网络数据
                InfoCardActivity.isChanged = true;
            }
            break;
        default:
            break;
        }
    }
}
