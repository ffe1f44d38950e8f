/*
 * Shows the usage instructions screen by inflating its fixed layout and does nothing more.
 */
package com.example.guizhang.LoginPackage;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.R;

/*
使用说明
 */
public class Manuals extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuoming);
    }
}
