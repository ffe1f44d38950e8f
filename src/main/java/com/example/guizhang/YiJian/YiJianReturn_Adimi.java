/*
 * An administrator variant of the feedback screen. It shows an entry's text and its reply from the
 * "rr" HashMap extra (keys id, nr and re_nr), then appends the typed text and today's date to the
 * reply rather than to the entry. The update is posted on a background thread while MainActivity
 * is started at once. Back finishes the activity, and so does every pause, which includes being
 * covered by MainActivity or the error page.
 */
package com.example.guizhang.YiJian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.LoginPackage.WrongMes;
import com.example.guizhang.MainActivity;
import com.example.guizhang.R;
import com.example.guizhang.Tools.TanChuang;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YiJianReturn_Adimi extends AppCompatActivity {
    Button button1;
    private TextView nry;
    private EditText nr_new;
    private TextView re_nr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载页面布局
        setContentView(R.layout.activity_yi_jian_return_adimi);

        nry = findViewById(R.id.nry);
        nr_new = findViewById(R.id.nr_new);
        button1 = findViewById(R.id.button1);

        re_nr = findViewById(R.id.re_nr);

        Intent intent = getIntent();
        // The sender must put a HashMap under "rr". Only id feeds the request; nr and re_nr go
        // straight into the two TextViews.
        HashMap<String, String> rr = (HashMap<String, String>) intent.getSerializableExtra("rr");
        String id = rr.get("id");
        String nr = rr.get("nr");
        String re_nr1 = rr.get("re_nr");
        nry.setText(nr);
        re_nr.setText(re_nr1);


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check compares against the exact empty string, so whitespace-only input is
                // still sent.
                if("".equals(nr_new.getText().toString())){
                    TanChuang.MesWrong("注意:","如需要回复,请录入意见,否则请返回其他页面",YiJianReturn_Adimi.this);
                    return;
                }
                // 获取当前时间
                Date currentDate = new Date();
                // 定义日期格式
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // 格式化日期
                String formattedDate = dateFormat.format(currentDate);
                List<String> key = new ArrayList<>();
                // The literal backslash-n pairs (not real newlines) and the yyyy-MM-dd date are
                // joined to the typed text. The list is ordered text first, then id, to line up
                // with the two %s placeholders in the re_nr update below.
                key.add("\\n"+nr_new.getText().toString()+"\\n"+formattedDate);
                key.add(id);


                Gson gson = new Gson();
                // 将列表转换为 JSON 字符串
                String keyJson = gson.toJson(key);



                // 在新线程中执行网络请求
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 发起网络请求，追加回复内容

                        Response response = null;

                        // A fresh client per submit. It runs on a separate thread because
                        // execute() is synchronous and Android does not allow network access on
                        // the main thread.
                        OkHttpClient okHttpClient = new OkHttpClient();

                        FormBody formBody = new FormBody.Builder()
                                .add("sql","update yijianjianyi set re_nr=CONCAT(re_nr,%s) where id=%s")
                                .add("key",keyJson)
                                .build();

                        Request request = new Request.Builder()
                                .url("http://app-server.example/UpdateOnly/")
                                .post(formBody)
                                .build();

                        try {
                            response = okHttpClient.newCall(request).execute();
                        } catch (IOException e) {
                            Intent intent = new Intent(YiJianReturn_Adimi.this, WrongMes.class);
                            startActivity(intent);
                        }
                        // The IOException path has already opened the error page and response is
                        // still null here, so only the client is released.
                        if (response == null) {
                            okHttpClient.dispatcher().executorService().shutdown();
                            okHttpClient.connectionPool().evictAll();
                            return;
                        }
                        // A non-success status opens the error page, yet execution falls through
                        // to read and close the body.
                        if (!response.isSuccessful()) {
                            // 服务器没有保存,转到错误页面
                            Intent intent = new Intent(YiJianReturn_Adimi.this, WrongMes.class);
                            startActivity(intent);
                        }
                        // 解析数据
                        try {

                            response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //去除不必要的资源占用
                        response.close();
                        // The executor shutdown and pool eviction free the threads and connections
                        // of this one-off client.
                        okHttpClient.dispatcher().executorService().shutdown();
                        okHttpClient.connectionPool().evictAll();


                    }
                }).start();

                // 跳转到主页面
                Intent intent = new Intent(YiJianReturn_Adimi.this, MainActivity.class);

                // No finish() is called before this start, but onPause runs once MainActivity
                // covers this screen, and that finishes it.
                startActivity(intent);

            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 退出当前Activity
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在 onPause() 中关闭当前页面
        finish();
    }
}
