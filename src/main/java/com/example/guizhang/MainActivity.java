/*
 * Home screen. It checks cached VIP data for annual members, then posts the device's ANDROID_ID
 * and the app version name to a login endpoint on a worker thread. A main-thread Handler reads the
 * JSON reply. It may show a forced-upgrade dialog or open the privacy screen, copies the user
 * fields into the "Login_Token" preferences, and builds one FragmentMain tab per category named in
 * "kkeys", plus a final "我的设置" tab, in a ViewPager2 tied to a TabLayout. button1 opens Find_InAll.
 */
package com.example.guizhang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.example.guizhang.LoginPackage.WrongMes;
import com.example.guizhang.Tools.APK_DOWNLOAD_WAP;
import com.example.guizhang.Tools.TanChuang;
import com.example.guizhang.YiJian.Yinsizhengce;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity {
    private Button button1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);
        // ANDROID_ID serves as the device identifier. It is sent to the login endpoint and is used
        // as the key in the VIP update.
        String ipAd = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        //声明 SharedPreferences
        SharedPreferences preferences = getSharedPreferences("Login_Token", Context.MODE_PRIVATE);
        String isvip = preferences.getString("isvip","");
        String date_z = preferences.getString("date_z","");
        String zhuanye = preferences.getString("zhuanye","");
        button1=findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,Find_InAll.class);
                startActivity(intent);
            }
        });

        // The expiry check runs only when the stored isvip is exactly "年".
        if(!"否".equals(isvip) && "年".equals(isvip)){
            // 日期格式

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            // 今天
            Date today = new Date();

            // 以今天为基准计算比较日期。
            Calendar calendar = new GregorianCalendar();
            // The window is built around today: minDate is seven days back, and adding ten days to
            // that gives maxDate three days ahead. If today is day 20 of a month, minDate is day
            // 13 and maxDate is day 23.
            calendar.setTime(today);
            // 将日期减去7天
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            Date minDate = calendar.getTime();

            calendar.add(Calendar.DAY_OF_MONTH, 10);
            Date maxDate = calendar.getTime();

            Date inputDate = null;
            try {
                // date_z is expected in yyyy-MM-dd form.
                inputDate = sdf.parse(date_z);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // 检查日期是否晚于7天前
            if (inputDate.after(minDate)) {
                TanChuang.MesWrong("注意","尊敬的用户,您的VIP期限不足7天,请及时续费.",this);
                return;
            }
            // 检查日期是否晚于3天后
            if (inputDate.after(maxDate)) {
                List<String> list = new ArrayList<>();
                list.add(ipAd);
                // The device id is wrapped in a one-element JSON list, such as ["abc"], and sent
                // as "key" along with the update statement.
                String keyJson = new Gson().toJson(list);
                preferences.edit().putString("isvip","否");

                // The reply body is read and discarded. Any IO failure opens WrongMes, whichever
                // exception type it was.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient client = new OkHttpClient();
                        FormBody requestBody = new FormBody.Builder()
                                .add("sql", "update user set usenum=usenum+1,isvip='"+"否"+"' where ip_ad=%s")
                                .add("key",keyJson)
                                .build();
                        Request request = new Request.Builder()
                                .url("http://server.example/UpdateOnly/")
                                .post(requestBody)
                                .build();
                        Response response=null;

                        try {
                            response = client.newCall(request).execute();
                            try {
                                response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            if(e instanceof ConnectException || e instanceof SocketTimeoutException ){
                                Intent intent = new Intent(MainActivity.this,WrongMes.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(MainActivity.this,WrongMes.class);
                                startActivity(intent);
                            }
                        }
                        if (response != null) {
                            response.close();
                        }
                        client.dispatcher().executorService().shutdown();
                        client.connectionPool().evictAll();
                    }
                }).start();
            }
        }

        // Created on the main thread, so its handleMessage runs there. A what 1 reply is read as a
        // Gson Map with the keys "qiangzhi", "jg_data", "jg_list_gz" and "kkeys". Any exception
        // while handling it opens WrongMes.
        @SuppressLint("HandlerLeak") Handler handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if(msg.what==1){//加载成功
                    String data = (String) msg.obj;
                    try {
                        Gson gson = new Gson();
                        Type dataType = new TypeToken<Map<String,Object>>() {}.getType();
                        Map<String,Object> listGzS = gson.fromJson(data, dataType);
                        // When "qiangzhi" is "YES", confirming opens APK_DOWNLOAD_WAP in a cleared
                        // task, while the cancel button or dismissing with back finishes this
                        // screen. Code after show() still runs, so the tabs are built behind the
                        // dialog.
                        if("YES".equals(listGzS.get("qiangzhi"))){
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle("升级警告:");
                            builder.setMessage("当前软件处于强制升级阶段,请您下载最新版本;否则不能使用.");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(MainActivity.this, APK_DOWNLOAD_WAP.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 取消按钮点击事件处理代码
                                    dialog.dismiss(); // 对话框消失
                                    finish();//主界面也消失；
                                }
                            });
                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    finish();//主界面也消失；
                                }
                            });
                            AlertDialog dialog = builder.create();
                            //设置对话框大小
                            // 获取当前对话框的Window实例
                            Window window = dialog.getWindow();
                            // 判断是否为null并设置大小
                            if (window != null) {
                                // A fresh LayoutParams replaces the window's attributes and fixes
                                // the dialog at 600 by 800 pixels.
                                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                params.width = 600;  // 设置弹出框的宽度
                                params.height = 800; // 设置弹出框的高度
                                window.setAttributes(params);
                            }
                            dialog.show();
                        }

                        //取出其他信息与数据。
                        Map<String,Object> jg_data = (Map<String, Object>) listGzS.get("jg_data");
                        //储存
                        if("否".equals(jg_data.get("isYS"))){  //没通过隐私政策验证。
                            Intent intent =new Intent(MainActivity.this,Yinsizhengce.class);
                            finish();
                            startActivity(intent);
                        }
                        SharedPreferences p = (MainActivity.this).getSharedPreferences("Login_Token", Context.MODE_PRIVATE);
                        // Every field is copied from jg_data into the same preferences read at
                        // startup. commit() writes them synchronously before the tabs are built.
                        SharedPreferences.Editor editor = p.edit();
                        editor.putString("name", (String) jg_data.get("name"));
                        editor.putString("id", (String) jg_data.get("id"));
                        editor.putString("ip_ad", (String) jg_data.get("ip_ad"));
                        editor.putString("isvip", (String) jg_data.get("isvip"));
                        editor.putString("zhuanye", (String) jg_data.get("zhuanye"));
                        editor.putString("date_z", (String) jg_data.get("date_z"));
                        editor.putString("hangye", (String) jg_data.get("hangye"));
                        editor.putString("user_name", (String) jg_data.get("user_name"));
                        editor.putString("passwd", (String) jg_data.get("passwd"));
                        editor.putString("isYS", (String) jg_data.get("isYS"));
                        editor.putString("kind_user", (String) jg_data.get("kind_user"));
                        // 使用 commit 提交数据
                        editor.commit();
                        //储存完成。

                        Map<String,Object> listGzS1 = (Map<String, Object>) listGzS.get("jg_list_gz");
                        // kkeys is a comma-separated list, and "我的设置" is appended as the last tab,
                        // so "A,B" gives ["A","B","我的设置"]. Every other key must map to a list of
                        // strings in jg_list_gz.
                        String[] keys = ((String) listGzS.get("kkeys")+",我的设置").split(",");

                        // 创建一个包含 FragmentMain 对象的列表
                        final List<Fragment> fragmentList = new ArrayList<>();

                        for (String key:keys) {
                            ArrayList<String> values = new ArrayList<>();
                            if("我的设置".equals(key)){
                                // The settings tab gets the single value "设置" in place of server
                                // data.
                                values.add("设置");
                            }else{
                                List<String> vv = (List<String>) listGzS1.get(key);
                                // 将各项逐个加入值列表
                                for(int i = 0; i < vv.size(); i++) {
                                    values.add(vv.get(i));
                                }
                            }
                            FragmentMain fragment = FragmentMain.newInstance(key, values);
                            fragmentList.add(fragment);
                        }

                        // 创建滑动
                        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
                            @NonNull
                            @Override
                            public Fragment createFragment(int position) {
                                return fragmentList.get(position);
                            }

                            @Override
                            public int getItemCount() {
                                return fragmentList.size();
                            }
                        };
                        ViewPager2 viewPager = findViewById(R.id.viewPager2);
                        viewPager.setAdapter(adapter);


                        // 创建 TabLayout 组件
                        TabLayout tabLayout = findViewById(R.id.tabLayout);

                        // Auto-refresh and smooth scrolling are both off. Each tab's label is the
                        // key at the same position, styled with TabLayoutTextStyle over its whole
                        // length.
                        new TabLayoutMediator(tabLayout, viewPager, false, false, (tab, position) -> {

                            String tabText = keys[position];

                            // 设置 Tab 文本
                            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(MainActivity.this, R.style.TabLayoutTextStyle);
                            SpannableString spannableString = new SpannableString(tabText);
                            spannableString.setSpan(textAppearanceSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tab.setText(spannableString);
                        }).attach();


                    } catch (Exception e) {
                        Intent intent = new Intent(MainActivity.this,WrongMes.class);
                        startActivity(intent);
                    }
                }else{  //加载失败。
                    Intent intent = new Intent(MainActivity.this,WrongMes.class);
                    startActivity(intent);
                }
            }
        };

        // The version name is sent with the device id in the login request.
        String versionN=APKVersionCodeUtils.getVerName(this);

        //加载列表；
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                FormBody requestBody = new FormBody.Builder()
                        .add("ipAd",ipAd)
                        .add("versionName",versionN)
                        .build();
                Request request = new Request.Builder()
                        .url("http://server.example/loginFirst/")
                        .post(requestBody)
                        .build();
                Response response=null;

                try {
                    // Runs off the main thread because execute() blocks. Only a non-null body is
                    // handed to the Handler as what 1.
                    response = client.newCall(request).execute();
                    String responseData = null;
                    try {
                        responseData = response.body().string();
                        Message message=Message.obtain();
                        if(responseData!=null){
                            message.what=1;
                            message.obj=responseData;
                            handler.sendMessage(message);
                        }else{
                            message.what=0;
                        }
                    } catch (IOException e) {
                        // A failure while reading the body or making the call opens WrongMes
                        // directly from this thread.
                        Intent intent = new Intent(MainActivity.this,WrongMes.class);
                        startActivity(intent);
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    Intent intent = new Intent(MainActivity.this,WrongMes.class);
                    startActivity(intent);
                }
                if (response != null) {
                    response.close();
                }
                // The client is built per request, so its dispatcher threads and pooled
                // connections are released after the request.
                client.dispatcher().executorService().shutdown();
                client.connectionPool().evictAll();
            }
        }).start();
    }

    /**
     * Returns the content frame (android.R.id.content), which excludes the title bar.
     */
    private ViewGroup getRootView() {
        // 不获取标题栏。
        return findViewById(android.R.id.content);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the home screen and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
