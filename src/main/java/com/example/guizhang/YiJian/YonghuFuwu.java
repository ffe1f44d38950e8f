/*
 * Shows the user service agreement by inflating a fixed layout; the screen has no other behaviour.
 */
package com.example.guizhang.YiJian;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.R;

/*
用户服务协议
 */
public class YonghuFuwu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yonghu_fuwu);
    }
}
