/*
 * Shows the version details of one regulation. It splits the "mes" Intent string on "##" and puts
 * four of its fields into the name, document number, version and end views. The screen closes
 * itself whenever it is paused or the back key is pressed.
 */
package com.example.guizhang;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/*
规章版本信息查询
规章日期
规章编号
规章版次
 */
public class Banbexinxi extends AppCompatActivity {
    private TextView name_gz, wenhao, end, banben;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banbexinxi);

        //绑定控件
        name_gz = findViewById(R.id.name_gz);
        wenhao = findViewById(R.id.wenhao);
        end = findViewById(R.id.end);
        banben = findViewById(R.id.banben);

        //获取传递的值
        String str = (String) getIntent().getSerializableExtra("mes");
        // The string needs at least five "##" fields. For example, "A##B##C##D##E" shows A as the
        // name, B as the version, D as the end text and E as the document number, and C is not
        // displayed.
        String[] two_arr = str.split("##");
        //控件显示
        name_gz.setText(two_arr[0]);
        wenhao.setText(two_arr[4]);
        banben.setText(two_arr[1]);
        end.setText(two_arr[3]);
    }
    //返回键处理
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //页面暂停
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
