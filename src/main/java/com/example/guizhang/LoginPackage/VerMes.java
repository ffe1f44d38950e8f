/*
 * Shows the app's version name, from APKVersionCodeUtils.getVerName, after a fixed label in the
 * Version1 text view.
 */
package com.example.guizhang.LoginPackage;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.APKVersionCodeUtils;
import com.example.guizhang.R;

/*
版本信息
 */
public class VerMes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_mes);
        // This lookup works only because setContentView ran first; before that it would give null.
        TextView version1 = findViewById(R.id.Version1);
        version1.setText("当前版本: " + APKVersionCodeUtils.getVerName(this));
    }
}
