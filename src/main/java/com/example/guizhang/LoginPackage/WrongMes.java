/*
 * Shows a fixed page from the activity_wrong_mes layout and has no logic beyond inflating it.
 */
package com.example.guizhang.LoginPackage;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.R;

/*
网络错误提示页面
 */
public class WrongMes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_mes);
    }
}
