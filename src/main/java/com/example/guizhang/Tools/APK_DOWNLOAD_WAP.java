/*
 * Shows a page whose one button opens a fixed download address in another app through an
 * ACTION_VIEW intent; the activity does nothing else.
 */
package com.example.guizhang.Tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.R;

/*
强制升级:打开下载页面
 */
public class APK_DOWNLOAD_WAP extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_download_wap);
        Button button1 = findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an http Uri, the system picks an app that can open web links; if there is
                // none, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://server.example/APK_DOWNLOAD/"));
                startActivity(intent);
            }
        });
    }
}
