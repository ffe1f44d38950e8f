/*
 * Shows the account rules page by inflating a fixed layout; the screen has no other behaviour.
 */
package com.example.guizhang.YiJian;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.R;

/*
账号规范
 */
public class ZhanghaoGuifan extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanghao_guifan);
    }
}
