/*
 * Shows the third-party information sharing list by inflating a fixed layout; nothing else happens
 * on this screen.
 */
package com.example.guizhang.YiJian;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.R;

/*
第三方信息共享清单
 */
public class Yinsi3APK extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsi3_apk);
    }
}
