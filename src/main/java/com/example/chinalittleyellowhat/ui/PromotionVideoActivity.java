/*
 * Shows the page given by the "url" extra in a JavaScript-enabled WebView, titled with the "name"
 * extra. The WebView follows the activity lifecycle: it is resumed and paused with the activity
 * and destroyed when the activity is destroyed.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;

public class PromotionVideoActivity extends BaseActivity {
    private WebView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_video);


        Intent it = getIntent();
        String url = it.getStringExtra("url");
        String name = it.getStringExtra("name");

        //页面布署
        TextView tv1 = (TextView) findViewById(R.id.title_content);
        tv1.setText(name);
        //返回
        ImageView goBack = (ImageView) findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoView = (WebView) findViewById(R.id.web_view_video);
        //支持js
        videoView.getSettings().setJavaScriptEnabled(true);
        videoView.loadUrl(url);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void onResume() {
        videoView.onResume();
        // Forces landscape on every resume; the check avoids asking again once landscape is
        // already requested.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Here super.onPause runs first and the WebView is paused after it; onResume uses the reverse
     * order.
     */
    public void onPause() {
        super.onPause();
        videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        videoView.loadUrl("");
        videoView.destroyDrawingCache();
        // After destroy the WebView must not be used again, so this is the last call on it before
        // super.onDestroy.
        videoView.destroy();
        super.onDestroy();
    }

}
