/*
 * Shows the logged-in account from the Login_Token preferences and lets the user edit the industry
 * and speciality fields. Tapping the button first writes both values to the preferences. It then
 * posts an update template and its JSON parameter list to the server on a background thread. The
 * result goes as a message to a main-thread handler, which shows a success or failure dialog; a
 * connection failure opens WrongMes instead.
 */
package com.example.guizhang.LoginPackage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.R;
import com.example.guizhang.Tools.TanChuang;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
账号设置:显示账号信息,修改行业与专业
 */
public class SettingAll extends AppCompatActivity {
    private EditText hangye, zhuanye;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_all);

        SharedPreferences p = getSharedPreferences("Login_Token", MODE_PRIVATE);
        TextView textView = findViewById(R.id.textView);
        hangye = findViewById(R.id.hangye);
        zhuanye = findViewById(R.id.zhuanye);
        Button button1 = findViewById(R.id.button1);
        // Each field falls back to "" when the preferences hold no value for it.
        textView.setText("用户: " + p.getString("name", "") + "\nID: " + p.getString("id", "")
                + "\nVIP: " + p.getString("isvip", "") + "\n到期: " + p.getString("date_z", ""));
        hangye.setText(p.getString("hangye", ""));
        zhuanye.setText(p.getString("zhuanye", ""));

        // Created in onCreate on the main thread, so the no-argument constructor ties it to the
        // main looper and its dialogs run on the UI thread.
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // what is 1 only for a successful HTTP status; any other response arrives as 0.
                if (msg.what == 1) {
                    TanChuang.MesWrong("注意:", "保存成功", SettingAll.this);
                } else {
                    TanChuang.MesWrong("错误:", "网络查询出现问题,请检查网络", SettingAll.this);
                }
            }
        };

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hy = hangye.getText().toString();
                String zy = zhuanye.getText().toString();
                // commit writes synchronously, so the local values are kept even if the request
                // later fails.
                p.edit().putString("hangye", hy).putString("zhuanye", zy).commit();
                // The order hangye, zhuanye, ip_ad matches the order of the three %s in the update
                // template.
                List<String> list = new ArrayList<>();
                list.add(hy);
                list.add(zy);
                list.add(p.getString("ip_ad", ""));
                String keyJson = new Gson().toJson(list);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient client = new OkHttpClient();
                        FormBody requestBody = new FormBody.Builder()
                                .add("sql", "update user set hangye=%s,zhuanye=%s where ip_ad=%s")
                                .add("key", keyJson)
                                .build();
                        Request request = new Request.Builder()
                                .url("http://server.example/UpdateOnly/")
                                .post(requestBody)
                                .build();
                        Response response = null;
                        Message message = Message.obtain();
                        try {
                            response = client.newCall(request).execute();
                            message.what = response.isSuccessful() ? 1 : 0;
                            handler.sendMessage(message);
                        } catch (IOException e) {
                            // No message is sent on IOException, so the handler shows nothing and
                            // the error screen is the only feedback.
                            Intent intent = new Intent(SettingAll.this, WrongMes.class);
                            startActivity(intent);
                        }
                        // response is still null when execute threw, hence the check before
                        // closing.
                        if (response != null) {
                            response.close();
                        }
                        // A new client is built for each tap, so its threads and pooled
                        // connections are released once this request ends.
                        client.dispatcher().executorService().shutdown();
                        client.connectionPool().evictAll();
                    }
                }).start();
            }
        });
    }
}
