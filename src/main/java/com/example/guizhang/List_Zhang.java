/*
 * Shows the chapter list of one regulation, plus a keyword search box with suggestions. onCreate
 * reads the regulation name and a "##"-separated message string from the intent, then starts two
 * background threads. The first posts the regulation id to get the chapters and passes the raw
 * JSON to a main-thread Handler, which fills the chapter ListView. The second posts the regulation
 * name and the stored "hangye" value to get a keyword table, which it writes into key_search. The
 * text watcher reads key_search to offer suggestions, and it is passed on when a chapter or the
 * query button opens the next screen.
 */
package com.example.guizhang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.LoginPackage.WrongMes;
import com.example.guizhang.Tools.TanChuang;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class List_Zhang extends AppCompatActivity {
    private EditText editTextname;
    private ListView suggestionsList;
    private Button button1,buttonGZ_query;
    private TextView tishi;
    /**
     * Holds the keyword table as one "&"-separated string. It is written by the keyword thread and
     * read on the main thread by the text watcher and click handlers, and volatile makes that
     * write visible there. While it is still "" (not loaded yet, or the request failed) no
     * suggestions are built.
     */
    private volatile String key_search="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_zhang);
        // Passing 0,0 turns off the transition animation when this screen opens.
        overridePendingTransition(0,0);

        // mes must hold at least three "##"-separated fields, because both the chapter request and
        // the chapter click read index 2 as the regulation id.
        String name_gz = (String) getIntent().getSerializableExtra("name_gz");
        String mes = (String) getIntent().getSerializableExtra("mes");
        // 获取Button实例
        buttonGZ_query = findViewById(R.id.buttonGZ_query);


        button1 = findViewById(R.id.button1);
        tishi=findViewById(R.id.tishi);
        editTextname = findViewById(R.id.key_seek);

        // The red usage hint stays hidden until the search box gains focus.
        tishi.setVisibility(View.GONE);
        //编辑框取得焦点时显示输入提示；

        editTextname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus clears the placeholder and shows the red hint about separators.
                // Losing focus restores the placeholder only when the box is empty, so typed text
                // is never covered.
                if(hasFocus){
                    ((EditText)view).setHint("");
                    tishi.setVisibility(View.VISIBLE);
                    tishi.setText("\n多个关键词,用逗号或空格隔开\n");
                    tishi.setTextColor(Color.RED);
                }else{
                    EditText editText = (EditText) view;
                    if (editText.getText().length() == 0) {
                        editText.setHint("请输入搜索内容");
                    }
                }
            }
        });


        // 默认不显示
        buttonGZ_query.setVisibility(View.GONE);

        // The button shows the regulation name, and tapping it opens Banbexinxi with the same mes
        // string.
        button1.setText(name_gz);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(List_Zhang.this, Banbexinxi.class);
                intent.putExtra("mes",mes);
                startActivity(intent);
            }
        });

        suggestionsList = findViewById(R.id.suggestions_list);
        // Stays hidden until the first text change after the keyword table has arrived.
        suggestionsList.setVisibility(View.GONE);

        // 添加搜索框输入事件监听器
        editTextname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text change hides the usage hint again.
                tishi.setVisibility(View.GONE);
                // 获取用户输入的文本
                String userInput = charSequence.toString();

                //将句点、空格、句号、全角逗号和全角空格替换为逗号
                String[] errorMark =  { ".", " ", "。","，","\u3000"};
                // Each listed separator becomes a comma, so "安全 管理" and "安全。管理" both become
                // "安全,管理". This normalised copy is used only for matching; the text in the box is
                // unchanged.
                for (String str:errorMark) {
                    if(userInput.contains(str)){
                        userInput = userInput.replace(str, ",");
                    }
                }



                // Before the keyword thread finishes, typing builds nothing, and a list shown
                // earlier keeps its old contents.
                if(!"".equals(key_search)){

                    // 从数据源中过滤出符合用户输入的字符串列表
                    String[] keywords = key_search.split("&");
                    // There are two passes. Exact matches go first, and keywords that only contain
                    // the input are appended after them; each array grows by one slot per hit
                    // through Arrays.copyOf. For the table "消防&消防安全&安全" and input "消防", the result
                    // is ["消防","消防安全"]. Empty input matches every keyword, since contains("") is
                    // true.
                    String[] filteredList = new String[0];
                    String[] filteredList2 = new String[0];
                    for (String keyword:keywords) {
                        if (keyword.equals(userInput)) {
                            filteredList = Arrays.copyOf(filteredList, filteredList.length + 1);
                            filteredList[filteredList.length - 1] = keyword;
                        }else if (keyword.contains(userInput)) {
                            filteredList2 = Arrays.copyOf(filteredList2, filteredList2.length + 1);
                            filteredList2[filteredList2.length - 1] = keyword;
                        }
                    }
                    for (String keyword:filteredList2) {
                        filteredList = Arrays.copyOf(filteredList, filteredList.length + 1);
                        filteredList[filteredList.length - 1] = keyword;
                    }

                    // 使用过滤后的数据列表创建适配器对象
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(List_Zhang.this, R.layout.simple_list_item_new, filteredList);
                    suggestionsList.setAdapter(adapter);
                    suggestionsList.setVisibility(View.VISIBLE);
                    // setText below fires onTextChanged synchronously, which rebuilds the list and
                    // makes it visible. The GONE call has to come after setText so that the list
                    // ends up hidden.
                    suggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String selectedItem = (String) parent.getItemAtPosition(position);
                            editTextname.setText(selectedItem);
                            suggestionsList.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //输入变化后显示查询按钮；
                    buttonGZ_query.setVisibility(View.VISIBLE);
                tishi.setVisibility(View.GONE);
            }
        });

        // 为按钮添加点击监听器
        buttonGZ_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rr = editTextname.getText().toString();
                // An empty box only shows a warning.
                if ("".equals(rr)) {
                    TanChuang.MesWrong("注意:", "您没有录入任何查询条件!!", List_Zhang.this);
                } else {

                    // FindResultList gets the raw box text (not the comma-normalised copy), the
                    // regulation name and the current keyword table. This screen is finished, so
                    // going back from the results does not return here.
                    Intent intent = new Intent(List_Zhang.this, FindResultList.class);
                    intent.putExtra("rr",rr);
                    intent.putExtra("name_gz",name_gz);
                    intent.putExtra("key_search",key_search);
                    finish();
                    startActivity(intent);
                }

            }
        });

        // 添加 Handler
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler(){
            // Created on the main thread, so handleMessage runs on the UI thread. Message what 1
            // carries the response body, shaped like {"jg_data":[{"zhang":"..."},...]}. A missing
            // key throws JSONException, which shows the error dialog and keeps this screen open.
            // Any other what value shows the same dialog and closes the screen.
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if(msg.what==1){//加载成功
                    String responseData = (String) msg.obj;
                    // 解析JSON响应
                    try {
                        List<Map<String, Object>> listMap = new ArrayList<>();
                        JSONObject jsonResponse = new JSONObject(responseData);
                        JSONArray jsonArray = jsonResponse.getJSONArray("jg_data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Map<String, Object> item = new HashMap<>();
                            // Each element's "zhang" string becomes one row map, which the
                            // SimpleAdapter binds to the 章节 view.
                            item.put("zhang",jsonObject.getString("zhang"));
                            listMap.add(item);
                        }

                        ListView listView = findViewById(R.id.listview_onlyzhang);
                        // 创建一个自定义适配器
                        SimpleAdapter adapter = new SimpleAdapter(List_Zhang.this, listMap,
                                R.layout.list_item_zhang,
                                new String[]{"zhang"},
                                new int[]{R.id.章节});

                        // 将适配器设置到 ListView 中
                        listView.setAdapter(adapter);

                        // 设置 ListView 点击事件监听器
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(List_Zhang.this, List_Jie_From_Zhang.class);
                                // The clicked row's HashMap is passed as "rr", together with the
                                // name and the regulation id from mes. key_search is sent as it is
                                // at click time, so it is still "" if the keyword thread has not
                                // finished.
                                intent.putExtra("rr",(Serializable)parent.getItemAtPosition(position));
                                intent.putExtra("name_gz",name_gz);
                                //取出当前规章id；
                                String[] split = mes.split("##");
                                String id_guizhang = split[2];
                                intent.putExtra("id_guizhang",id_guizhang);
                                intent.putExtra("key_search",key_search);
                                startActivity(intent);
                            }
                        });
                    }  catch (JSONException e) {
                        e.printStackTrace();
                        TanChuang.MesWrong("错误:","网络查询出现问题,请检查网络",List_Zhang.this);
                    }
                }else{
                    TanChuang.MesWrong("错误:","网络查询出现问题,请检查网络",List_Zhang.this);
                    finish();
                }
            }
        };

        //线程加载本规章章节；
        new Thread(new Runnable() {
            @Override
            public void run() {  //根据规章id返回章节
                // Runs on a worker thread because execute() blocks until the server answers.
                String[] split = mes.split("##");
                String id_guizhang = split[2];
                OkHttpClient client = new OkHttpClient();
                FormBody requestBody = new FormBody.Builder()
                        .add("id_guizhang",id_guizhang)
                        .build();
                Request request = new Request.Builder()
                        .url("http://server.example/ListZhang/")
                        .post(requestBody)
                        .build();
                Response response=null;
                try {
                    response = client.newCall(request).execute();
                    String responseData = null;
                    try {
                        // If reading the body fails, responseData stays null and a what 0 message
                        // is sent, which makes the Handler show the error and finish.
                        responseData = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Message message= Message.obtain();
                    if(responseData!=null){
                        message.what=1;
                        message.obj=responseData;
                        handler.sendMessage(message);
                    }else{
                        message.what=0;
                        handler.sendMessage(message);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed call never reaches the Handler; it opens WrongMes from the worker
                    // thread instead.
                    Intent intent = new Intent(List_Zhang.this,WrongMes.class);
                    startActivity(intent);
                }
                // Each request builds its own OkHttpClient, so its response, dispatcher threads
                // and pooled connections are released here once the request is done.
                if (response != null) {
                    response.close();
                }
                client.dispatcher().executorService().shutdown();
                client.connectionPool().evictAll();
            }
        }).start();


        //取出关键字匹配表:
        new Thread(new Runnable() {
            @Override
            public void run() {  //根据规章名与行业返回关键字
                // 声明 SharedPreferences
                SharedPreferences p = List_Zhang.this.getSharedPreferences("Login_Token", Context.MODE_PRIVATE);
                // The industry value saved at login in "Login_Token"; it defaults to "" when
                // absent.
                String hangye = p.getString("hangye","");
                OkHttpClient client = new OkHttpClient();
                FormBody requestBody = new FormBody.Builder()
                        .add("name_gz",name_gz)
                        .add("hangye",hangye)
                        .build();
                Request request = new Request.Builder()
                        .url("http://server.example/Find_InAll_QGJ/")
                        .post(requestBody)
                        .build();
                Response response=null;
                try {
                    response = client.newCall(request).execute();
                    String responseData = null;
                    try {
                        responseData = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The table is taken only from a 2xx response with a body. Gson reads it as a
                    // JSON string literal, so the body "\"消防&安全\"" becomes 消防&安全.
                    if(responseData!=null && response.isSuccessful()){
                        Gson gson = new Gson();
                        Type dataType = new TypeToken<String>() {}.getType();
                        key_search = gson.fromJson(responseData, dataType);

                    }

                } catch (IOException e) {
                    // Only connection and timeout failures open WrongMes. Other IO errors leave
                    // key_search as "", which keeps suggestions off.
                    if(e instanceof ConnectException || e instanceof SocketTimeoutException ){
                        Intent intent = new Intent(List_Zhang.this,WrongMes.class);
                        startActivity(intent);
                    }
                } catch (JsonParseException e) {
                    //关键字表无法解析时不显示联想
                    e.printStackTrace();
                }
                if (response != null) {
                    response.close();
                }
                client.dispatcher().executorService().shutdown();
                client.connectionPool().evictAll();
            }
        }).start();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen and consumes the key, so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
