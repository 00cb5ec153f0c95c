/*
 * Lets the user enter a child device's IMEI and checks it with the server, sending it together
 * with the student id and that student's devicetel. If the check succeeds, it asks for the
 * device's phone type and opens DeviceSettingActivity with the parsed type, app URL and package.
 * The two network calls run one after the other through onTaskCompleted. The imei and dialog
 * fields carry state across them: the loading dialog stays open from the first request until the
 * second one answers or the first one fails.
 */
package com.example.chinalittleyellowhat.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.core.Globals;
import com.example.chinalittleyellowhat.custom.DIYAlertDialogs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.tasks.CheckIMEIState;
import com.example.chinalittleyellowhat.tasks.GetPhoneTypeTask;
import com.example.chinalittleyellowhat.utils.UtilsToast;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImeiActivity extends BaseActivity implements
        OnTaskCompletedListener {
    /**
     * Entry from the application's student list whose "id" equals studentId; it supplies the
     * devicetel value sent with the check.
     */
    private Map<String, String> stuInfoMap;
    private MyApp wjxApp;
    private String studentId;
    private EditText imeiEt;
    /**
     * Prefilled from the intent, then replaced by the typed text on OK; later steps read it to
     * build the phone-type URL and the next screen's extras.
     */
    private String imei;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imei);
        wjxApp = (MyApp) getApplication();
        Intent it = getIntent();
        imei = it.getStringExtra("imei");
        studentId = it.getStringExtra("studentid");
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.rightBtn)).setText("下一步");
        ((TextView) findViewById(R.id.title_content)).setText("孩子设备号");
        imeiEt = (EditText) findViewById(R.id.imei_et);
        if (!TextUtils.isEmpty(imei))
            imeiEt.setText(imei);
        // The loop has no break, so if several entries share the id the last one wins; if none
        // matches, stuInfoMap stays null.
        List<Map<String, String>> list = wjxApp.getStudentList();
        for (Map<String, String> stuInfo : list) {
            if (stuInfo.get("id").equals(studentId)) {
                stuInfoMap = stuInfo;
            }
        }
    }

    public void onOkClick(View view) {
        imei = imeiEt.getText().toString();
        // Empty input only shows a toast: no dialog is opened and no request is sent.
        if (!TextUtils.isEmpty(imei)) {
            dialog = DIYAlertDialogs.createLoadingDialog(this, "数据效验中...");
            CheckIMEIState checkIMEIState = new CheckIMEIState(
                    packageSubmitDataNew(), this, this);
            String urlString = Globals.DOMAIN
                    + "index.php?r=webInterface/devicenew";
            checkIMEIState.execute(urlString);
        } else {
            UtilsToast.showShortToast(this, "请先设置IMEi号");
        }
    }

    public void onGoBackClick(View view) {
        finish();
    }

    @Override
    public void onTaskCompleted(int which, String result) {
        switch (which) {
        case 39:
            // Only the exact string "success" goes on; the dialog is deliberately left open while
            // the phone type is fetched. "dataerror" gets a toast, and any other value just closes
            // the dialog.
            if (result.equals("success")) {
                String url = APIs.getPhoneType(imei);
                GetPhoneTypeTask getPhoneTypeTask = new GetPhoneTypeTask(this,
                        this);
                getPhoneTypeTask.execute(url);
            } else {
                if (result.equals("dataerror")) {
                    toast("校验失败！返回结果类型错误");
                }
                dialog.dismiss();
            }

            break;

        case 33:
            // Dismissed before parsing, so the dialog closes whether the response is "fail", valid
            // JSON, or unparseable.
            dialog.dismiss();
            if (!result.equals("fail")) {
                // A missing devicetype, appurl_ios or apppackage key throws JSONException, which
                // shows a toast and keeps the user on this screen.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int phoneType = jsonObject.getInt("devicetype");
                    String phoneTypeUrl = jsonObject.getString("appurl_ios");
                    String phoneTypePackage = jsonObject
                            .getString("apppackage");
                    Intent it = new Intent(this, DeviceSettingActivity.class);
                    it.putExtra("imei", imei);
                    it.putExtra("phonetype", phoneType);
                    it.putExtra("phonetypeurl", phoneTypeUrl);
                    it.putExtra("phonetypepackage", phoneTypePackage);
                    it.putExtra("studentid", studentId);
                    startActivity(it);
                    // Finishing after the start removes this screen from the back stack, so Back
                    // from the device settings does not return here.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    UtilsToast.showShortToast(this, "analysis server data error");
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * 封装数据，转换成json格式
     * 
     * @return json数据
     */
    private JSONObject packageSubmitDataNew() {
        // Reads imei, studentId and stuInfoMap at call time; a JSONException is only printed, and
        // the partly filled object is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imei", imei);
            jsonObject.put("devicetel", stuInfoMap.get("devicetel"));
            jsonObject.put("studentid", studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
