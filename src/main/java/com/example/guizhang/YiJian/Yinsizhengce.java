/*
 * Shows the privacy policy and, when the user agrees, records the agreement on the server against
 * the device's ANDROID_ID in a background request. The result goes as a message to a main-thread
 * handler. Success closes this screen and starts MainActivity, and any failure opens WrongMes.
 * Unlike the other request screens, a message is sent for both outcomes, with IOException mapped
 * to what 0.
 */
package com.example.guizhang.YiJian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.LoginPackage.WrongMes;
import com.example.guizhang.MainActivity;
import com.example.guizhang.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
隐私政策:同意后记录到服务器,重新进入主页面
 */
public class Yinsizhengce extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsizhengce);
        Button button1 = findViewById(R.id.button1);
        // ANDROID_ID fills the single %s of the update, matching rows by ip_ad.
        String ipAd = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Intent intent = new Intent(Yinsizhengce.this, MainActivity.class);
                    // finish() removes this screen, so Back from the main screen doesn't return to
                    // the policy.
                    finish();
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Yinsizhengce.this, WrongMes.class);
                    startActivity(intent);
                }
            }
        };

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                list.add(ipAd);
                String keyJson = new Gson().toJson(list);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient client = new OkHttpClient();
                        FormBody requestBody = new FormBody.Builder()
                                .add("sql", "update user set isYS='是' where ip_ad=%s")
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
                        } catch (IOException e) {
                            // A connection failure takes the same path as an unsuccessful status,
                            // so the handler alone decides what to show.
                            message.what = 0;
                        }
                        // Sent after the try, so both outcomes reach the handler.
                        handler.sendMessage(message);
                        if (response != null) {
                            response.close();
                        }
                        // The client built for this tap is shut down once its request is finished.
                        client.dispatcher().executorService().shutdown();
                        client.connectionPool().evictAll();
                    }
                }).start();
            }
        });
    }
}
