/*
 * Runs a keyword search inside one regulation and lists the matching clauses. In onCreate a
 * background thread posts the regulation name, the search text from the "rr" extra and the stored
 * hangye value to the server. A Handler on the main thread then turns the JSON "jg_data" array
 * into a clickable list. Typing in the box suggests entries from the '&'-separated key_search
 * history. The query button starts a fresh instance of this same screen with the new text, so each
 * search runs as its own activity. Tapping a result opens GuiZhangDetailsNew with the whole result
 * list and the chosen position.
 */
package com.example.guizhang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.LoginPackage.WrongMes;
import com.example.guizhang.Tools.TanChuang;

import java.io.IOException;
import java.io.Serializable;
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

/*
查找结果列表页面
 */
public class FindResultList extends AppCompatActivity {
    private Button buttonGZ_query;
    private TextView tishi;
    private EditText editTextname;
    private ListView suggestionsList;
    /**
     * Earlier keywords joined by '&', passed in by the caller. It is never null, because onCreate
     * replaces a missing extra with "", which turns off suggestions.
     */
    private String key_search = "";//关键词

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_result_list);

        //绑定控件
        buttonGZ_query = findViewById(R.id.buttonGZ_query);
        tishi = findViewById(R.id.tishi);
        editTextname = findViewById(R.id.key_seek);
        // The red tip stays hidden until the input box gains focus.
        tishi.setVisibility(View.GONE);//提示隐藏

        //输入框焦点监听
        editTextname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                // Gaining focus clears the hint and shows the multi-keyword tip. Losing focus
                // restores the placeholder hint only when the box is still empty.
                if (hasFocus) {
                    editText.setHint("");
                    tishi.setVisibility(View.VISIBLE);
                    tishi.setText("\n多个关键词,用逗号或空格隔开\n");
                    tishi.setTextColor(Color.RED);
                } else {
                    if (editText.getText().length() == 0) {
                        editText.setHint("请输入搜索内容");
                    }
                }
            }
        });

        //获取规章名称和关键词
        final String name_gz = (String) getIntent().getSerializableExtra("name_gz");
        String key = (String) getIntent().getSerializableExtra("key_search");
        // Null becomes "" so the later split and equals checks never see null.
        if (key == null) {
            this.key_search = "";
        } else {
            this.key_search = key;
        }
        suggestionsList = findViewById(R.id.suggestions_list);
        // Suggestions stay hidden until the user types and some history exists.
        suggestionsList.setVisibility(View.GONE);
        //输入监听
        editTextname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tishi.setVisibility(View.GONE);
                String temp = s.toString();
                //标点符号替换
                String[] temp_fuhao = {".", " ", "。", "，", "　"};
                for (String value : temp_fuhao) {
                    if (temp.contains(value)) {
                        temp = temp.replace(value, ",");
                    }
                }
                if (!"".equals(key_search)) {
                    // Exact matches are listed first, then entries that contain the typed text.
                    // For example, history "检查&安全检查&检" with input "检查" gives ["检查", "安全检查"]. When
                    // the input is empty, every entry contains "", so the whole history is shown.
                    String[] box_key = key_search.split("&");
                    String[] arr_deng = new String[]{};
                    String[] arr_fen = new String[]{};
                    for (String s1 : box_key) {
                        if (s1.equals(temp)) {
                            // Arrays.copyOf grows the array by one slot for each match.
                            arr_deng = Arrays.copyOf(arr_deng, arr_deng.length + 1);
                            arr_deng[arr_deng.length - 1] = s1;
                        } else if (s1.contains(temp)) {
                            arr_fen = Arrays.copyOf(arr_fen, arr_fen.length + 1);
                            arr_fen[arr_fen.length - 1] = s1;
                        }
                    }
                    // Partial matches are appended after the exact ones, keeping their original
                    // history order.
                    for (String s1 : arr_fen) {
                        arr_deng = Arrays.copyOf(arr_deng, arr_deng.length + 1);
                        arr_deng[arr_deng.length - 1] = s1;
                    }
                    //适配器设置
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(FindResultList.this, R.layout.simple_list_item_new, arr_deng);
                    suggestionsList.setAdapter(adapter);
                    suggestionsList.setVisibility(View.VISIBLE);
                    // 设置点击事件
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
            public void afterTextChanged(Editable s) {
                tishi.setVisibility(View.GONE);
            }
        });

        buttonGZ_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rr = editTextname.getText().toString();
                // Only an empty box is refused here, and it is checked on the raw text. Input made
                // only of spaces still starts a search.
                if("".equals(rr)){
                    TanChuang.MesWrong("注意:","您没有录入任何查询条件!!",FindResultList.this);
                }else {
                    // Starts a new copy of this screen rather than reloading this one. The same
                    // key_search history is forwarded unchanged.
                    Intent intent = new Intent(FindResultList.this, FindResultList.class);
                    intent.putExtra("rr", rr);
                    intent.putExtra("name_gz", name_gz);
                    intent.putExtra("key_search", key_search);
                    FindResultList.this.startActivity(intent);
                }
            }
        });

        // Created in onCreate, so it runs on the main thread and may touch views. what 1 carries
        // the response body, and any other value means no body was read.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    String responseData = (String) msg.obj;
                    try {
                        List<Map<String, String>> list = new ArrayList<>();
                        //json读取数组
                        JSONArray jsonArray = new JSONObject(responseData).getJSONArray("jg_data");
                        if (jsonArray.length() == 0) {
                            TanChuang.MesWrong("注意:","没有查询到任何内容,请检查确认条件是否准确\n1.条件必须是准确的;\n2.尽量字数要少,这样会减少出错的可能;\n3.精确查询多个条件时,如果没有把握,可以先查询一个条件,根据结果再增加条件进行精确查询", FindResultList.this);
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Map<String, String> map = new HashMap<>();// 创建一个键值对对象
                                map.put("zhang", jsonObject.getString("zhang"));
                                map.put("jie", jsonObject.getString("jie"));
                                map.put("tiao", jsonObject.getString("tiao"));
                                map.put("id", jsonObject.getString("id"));
                                map.put("nr", jsonObject.getString("nr"));
                                map.put("photo", jsonObject.getString("photo"));
                                map.put("name_gz", jsonObject.getString("name_gz"));
                                map.put("num_photo", jsonObject.getString("num_photo"));
                                list.add(map);
                            }
                            ListView listView = findViewById(R.id.listview_t);
                            //制作适配器
                            SimpleAdapter adapter = new SimpleAdapter(FindResultList.this, list, R.layout.list_item_find,
                                    new String[]{"nr"},
                                    new int[]{R.id.内容});
                            listView.setAdapter(adapter);
                            //ListView点击
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(FindResultList.this, GuiZhangDetailsNew.class);
                                    // The whole result list goes as one Serializable extra, and
                                    // the tapped index goes as a String.
                                    intent.putExtra("rr", (Serializable) list);
                                    intent.putExtra("position1", "" + position);
                                    //获取list的搜索内容
                                    String rr = getIntent().getStringExtra("rr");
                                    intent.putExtra("bb", rr);
                                    intent.putExtra("name_gz", name_gz);
                                    startActivity(intent);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TanChuang.MesWrong("错误:","网络查询出现问题,请检查网络",FindResultList.this);
                    }
                } else {
                    // Reached when what is not 1, meaning the response body could not be read.
                    TanChuang.MesWrong("注意:","没有查询到任何内容,请检查确认条件是否准确\n1.条件必须是准确的;\n2.尽量字数要少,这样会减少出错的可能;\n3.精确查询多个条件时,如果没有把握,可以先查询一个条件,根据结果再增加条件进行精确查询", FindResultList.this);
                }
            }
        };
        //网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                //当前条件
                String rr = getIntent().getStringExtra("rr");
                //行业信息获取
                SharedPreferences sharedPreferences = getSharedPreferences("Login_Token", Context.MODE_PRIVATE); // 文件存储模式为私有
                String hangye = sharedPreferences.getString("hangye", ""); // 第一个参数为key，第二个参数为默认值
                OkHttpClient httpClient = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("name_gz", name_gz)
                        .add("key", rr)
                        .add("hangye", hangye)
                        .build();
                Request request = new Request.Builder()
                        .url("http://guizhang.example/getInfoDetailes_new/")
                        .post(formBody)
                        .build();
                String json = null;
                Response response = null;
                try {
                    // execute() blocks, which is why this runs on a worker thread and not the main
                    // thread.
                    response = httpClient.newCall(request).execute();
                    try {
                        // If reading the body fails, json stays null and the Handler receives what
                        // 0.
                        json = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The Message is taken from the shared pool, and its result is delivered to
                    // the main thread through the Handler.
                    Message message = Message.obtain();
                    if (json != null) {
                        message.what = 1;
                        message.obj = json;
                        handler.sendMessage(message);
                    } else {
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    // A failed request opens the WrongMes screen instead of sending any message to
                    // the Handler.
                    Intent intent = new Intent(FindResultList.this, WrongMes.class);
                    startActivity(intent);
                } finally {
                    // Closing the response releases its connection whether or not the body was
                    // read.
                    if (response != null) {
                        response.close();
                    }
                }
                // A client is built for each search, so its dispatcher threads and pooled
                // connections are shut down once this one request is done.
                httpClient.dispatcher().executorService().shutdown();
                httpClient.connectionPool().evictAll();
            }
        }).start();
    }
}
