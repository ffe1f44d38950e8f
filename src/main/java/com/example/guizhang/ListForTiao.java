/*
 * Shows the entries under one zhang and jie of a named regulation, and lets the user search it by
 * keyword. onCreate wires the views, then starts a background thread that posts name_gz, zhang and
 * jie (taken from the incoming "rr" map) to the server. The reply comes back through a Handler on
 * the main thread. That Handler either opens the detail screen directly or lists the entries by
 * their "nr" text. Meanwhile a TextWatcher suggests matching keywords from the '&'-separated
 * key_search extra, and the query button hands the typed text on to the search result screen.
 */
package com.example.guizhang;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import androidx.annotation.NonNull;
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 这个Activity展示某一章节下的条目列表，并提供关键词联想搜索
 *
 * */
public class ListForTiao extends AppCompatActivity {

    /**
     * Hidden in onCreate and made visible by afterTextChanged, so the query button appears only
     * once the field has been edited.
     */
    private Button buttonGZ_query;

    private EditText editTextname;


    /**
     * Keywords joined by '&', read from the intent and forwarded unchanged to the result screen;
     * kept as "" rather than null so the watcher can compare and split it.
     */
    private String key_search = "";

    /**
     * Stays hidden until the watcher has keywords to match against, and is hidden again after a
     * suggestion is picked.
     */
    private ListView suggestionsList;

    /**
     * Red guidance line, shown when the field gains focus; afterTextChanged hides it again on any
     * edit.
     */
    private TextView tishi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_for_tiao);
        //取消Activity过场动画
        overridePendingTransition(0,0);


        buttonGZ_query = findViewById(R.id.buttonGZ_query);
        editTextname = findViewById(R.id.key_seek);
        buttonGZ_query.setVisibility(View.GONE);
        tishi = findViewById(R.id.tishi);
        tishi.setVisibility(View.GONE);

        //焦点提示语
        editTextname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the field's own hint and moves the guidance into tishi
                // instead.
                if (hasFocus) {
                    EditText edit = (EditText) v;//将view类型强制转为EditText类型
                    edit.setHint("");
                    tishi.setVisibility(View.VISIBLE);
                    tishi.setText("\n" + "多个关键词,用逗号或空格隔开" + "\n");//设置提示

                    //红色
                    tishi.setTextColor(Color.RED);
                }else {
                    EditText edit1 = (EditText) v;//将view类型强制转为EditText类型
                    // The hint comes back only when no text is left.
                    if (edit1.getText().length() == 0) {  //为空就赋值为提示值
                        edit1.setHint("请输入搜索内容");
                    }
                }
            }
        });
        //规章名称，传给查询结果页面
        String name_gz = (String) getIntent().getSerializableExtra("name_gz");
        //获取关键词
        key_search = (String) getIntent().getSerializableExtra("key_search");
        // A missing extra turns suggestions off, because the watcher only builds them when
        // key_search is non-empty.
        if(key_search == null){
            key_search = "";
        }

        suggestionsList = findViewById(R.id.suggestions_list);
        suggestionsList.setVisibility(View.GONE);
        //根据输入内容，从关键词中生成联想列表
        editTextname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在这里获取文本框内容并进行搜索
                String query = s.toString();
                //替换搜索内容
                String[] stringsToReplace = {".", " ","。","，","　"};

                String replacement = ",";

                // For example, "安全 生产" becomes "安全,生产", while "安全" is left as typed.
                for(String str : stringsToReplace)
                {
                    if(query.contains(str)){
                        query = query.replace(str,replacement);
                    }
                }
                if(!"".equals(key_search)){
                    tishi.setVisibility(View.GONE);
                    // With key_search "安全&安全生产&消防" and query "安全", the exact match "安全" goes into
                    // selectedSuggestion and "安全生产" into selectedSuggestion1, while "消防" is
                    // dropped. An empty query matches every key, since every string contains "".
                    String[] key_search_sp = key_search.split("&");
                    String[] selectedSuggestion = new String[0];
                    String[] selectedSuggestion1 = new String[0];
                    for (String s1 : key_search_sp) {
                        if(s1.equals(query)){
                            // Each array grows by one per hit; exact matches are gathered apart
                            // from partial ones so they can be listed first.
                            selectedSuggestion = Arrays.copyOf(selectedSuggestion,selectedSuggestion.length +1);
                            selectedSuggestion[selectedSuggestion.length - 1] = s1;
                        }else{
                            if(s1.contains(query)){
                                selectedSuggestion1 = Arrays.copyOf(selectedSuggestion1,selectedSuggestion1.length +1);
                                selectedSuggestion1[selectedSuggestion1.length - 1] = s1;
                            }
                        }
                    }
                    // Appending the partial matches after the exact ones gives the shown order,
                    // e.g. [安全, 安全生产] for the example above.
                    for (String s1 : selectedSuggestion1) {
                        selectedSuggestion = Arrays.copyOf(selectedSuggestion,selectedSuggestion.length +1);
                        selectedSuggestion[selectedSuggestion.length - 1] = s1;
                    }
                    // 根据搜索结果更新关键词联想
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(ListForTiao.this,
                            R.layout.simple_list_item_new, selectedSuggestion);
                    // A new adapter replaces the list on every keystroke, and the list is shown
                    // even when no key matches.
                    suggestionsList.setAdapter(adapter);
                    suggestionsList.setVisibility(View.VISIBLE);
                    //关键词联想单击事件
                    suggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // 获取点击的联想关键词;
                            //根据index获取item项
                            String selectedSuggestion = (String) adapterView.getItemAtPosition(i);
                            // setText runs the watcher again, which rebuilds and reshows the list,
                            // so the hiding on the next line must come after it.
                            editTextname.setText(selectedSuggestion);
                            suggestionsList.setVisibility(View.GONE);
                        }
                    });

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged follows onTextChanged on every edit, so tishi is hidden even
                // when key_search is empty and the suggestion branch did not run.
                buttonGZ_query.setVisibility(View.VISIBLE);
                tishi.setVisibility(View.GONE);
            }
        });
        //关键词联想查询按钮点击事件
        buttonGZ_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rr = editTextname.getText().toString();
                // Only an empty field is refused; text made only of spaces still goes through.
                if("".equals(rr)){
                    TanChuang.MesWrong("注意:","您没有录入任何查询条件!!",ListForTiao.this);
                }else{
                    // The result screen gets the raw typed text as "rr", along with the regulation
                    // name and the keyword string.
                    Intent intent = new Intent(ListForTiao.this, FindResultList.class);
                    intent.putExtra("rr",rr);
                    intent.putExtra("name_gz",name_gz);
                    intent.putExtra("key_search",key_search);
                    startActivity(intent);
                }
            }
        });

        // 使用 Handler 更新 UI
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            // The Handler is created on the main thread in onCreate, so handleMessage runs on the
            // main looper and may touch views; the worker thread only sends messages to it.
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                // what == 1 carries the body text in obj; any other value means no body could be
                // read.
                if (msg.what == 1) {
                    // 请求成功
                    String responseData = (String) msg.obj;

                    try {
                        // Each entry becomes a map of eight string fields. getString throws
                        // JSONException when a key is absent, and that lands in the catch below.
                        List<Map<String, String>> list = new ArrayList<>();

                        // 获取服务器返回的 JSON 对象
                        JSONObject jsonResponse = new JSONObject(responseData);

                        //解析jg_data条目数组
                        JSONArray jg_data = jsonResponse.getJSONArray("jg_data");
                        // A single entry skips the list and opens the detail screen at position
                        // "0"; zero entries take the else branch and show an empty list.
                        if(jg_data.length() == 1){
                            JSONObject jg_data_object = jg_data.getJSONObject(0);
                            Map<String, String> p = new HashMap<>();
                            p.put("zhang", jg_data_object.getString("zhang"));
                            p.put("jie", jg_data_object.getString("jie"));
                            p.put("tiao", jg_data_object.getString("tiao"));
                            p.put("id", jg_data_object.getString("id"));
                            p.put("nr",  jg_data_object.getString("nr"));
                            p.put("photo",  jg_data_object.getString("photo"));
                            p.put("name_gz",  jg_data_object.getString("name_gz"));
                            p.put("num_photo",  jg_data_object.getString("num_photo"));
                            list.add(p);
                            Intent intent = new Intent(ListForTiao.this, GuiZhangDetailsNew.class);
                            intent.putExtra("rr",(Serializable) list);
                            intent.putExtra("position1","0");
                            // The detail screen receives the caller's "keys" extra under "bb", not
                            // key_search.
                            intent.putExtra("bb",getIntent().getStringExtra("keys"));
                            startActivity(intent);
                        }else{
                            for (int i = 0; i < jg_data.length(); i++) {
                                JSONObject jg_data_object = jg_data.getJSONObject(i);
                                Map<String, String> p = new HashMap<>();
                                p.put("zhang", jg_data_object.getString("zhang"));
                                p.put("jie", jg_data_object.getString("jie"));
                                p.put("tiao", jg_data_object.getString("tiao"));
                                p.put("id", jg_data_object.getString("id"));
                                p.put("nr",  jg_data_object.getString("nr"));
                                p.put("photo",  jg_data_object.getString("photo"));
                                p.put("name_gz",  jg_data_object.getString("name_gz"));
                                p.put("num_photo",  jg_data_object.getString("num_photo"));
                                list.add(p);
                            }

                            // 使用 ListView 展示数据
                            ListView listview_r = findViewById(R.id.listview_r);
                            // Each row shows only the "nr" field; the other fields travel in the
                            // list for the detail screen.
                            SimpleAdapter simpleAdapter = new SimpleAdapter(ListForTiao.this, list, R.layout.list_item_find, new String[]{"nr"}, new int[]{R.id.内容});
                            listview_r.setAdapter(simpleAdapter);

                            listview_r.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Intent intent = new Intent(ListForTiao.this, GuiZhangDetailsNew.class);
                                    intent.putExtra("rr",(Serializable) list);
                                    // The detail screen receives the whole list plus the tapped
                                    // index as a string, so it gets every entry and knows which
                                    // one was chosen.
                                    intent.putExtra("position1",i + "");
                                    intent.putExtra("bb",getIntent().getStringExtra("keys"));
                                    startActivity(intent);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not JSON or lacks one of the expected keys gets the same
                        // network error dialog as a failed read, but the activity stays open.
                        TanChuang.MesWrong("错误:","网络查询出现问题,请检查网络",ListForTiao.this);
                    }

                } else {
                    // 请求失败
                    // 提示查询失败
                    TanChuang.MesWrong("错误:","网络查询出现问题,请检查网络",ListForTiao.this);
                    // Unlike a parse error, an unread body also closes the activity after the
                    // dialog is raised.
                    finish();
                }
            }
        };

        // 创建新线程，请求网络
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs on its own thread because execute() blocks until the server
                // answers.
                Message msg = new Message();

                //从前面的activity传递过来的约定好的K-V值
                HashMap<String,String> rr = (HashMap<String, String>) getIntent().getSerializableExtra("rr");

                String nameGuiZhang = (String) getIntent().getSerializableExtra("name_gz");
                // The incoming "rr" map supplies zhang and jie; together with name_gz they are the
                // three form fields of the POST.
                String zhangNum = rr.get("zhang");
                String jieNum = rr.get("jie");

                // 创建 OkHttpClient 对象
                OkHttpClient client = new OkHttpClient();

                RequestBody formBody = new FormBody.Builder()
                        .add("name_gz", nameGuiZhang)
                        .add("zhang", zhangNum)
                        .add("jie", jieNum)
                        .build();

                Request request = new Request.Builder()
                        .url("http://rules.example/getInfoZhangJie/")
                        .post(formBody)//将请求体添加到请求对象中
                        .build();

                Response response = null;
                String resp = null;
                try {
                    // execute() throws IOException when the call fails. That skips the handler
                    // entirely and opens the WrongMes screen instead.
                    response = client.newCall(request).execute();//使用newCall()来发送请求
                    try {
                        resp = response.body().string();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    // A body goes to the Handler as what = 1; an unread body as what = 0.
                    if (resp != null) {
                        msg.what = 1;
                        msg.obj = resp;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    // Connection and timeout failures, like any other IOException, open WrongMes.
                    Intent intent = new Intent(ListForTiao.this, WrongMes.class);
                    startActivity(intent);
                }
                // 请求失败时没有响应对象
                if (response != null) {
                    response.close();
                }

                // A new client is built on each run, so its dispatcher threads and pooled
                // connections are released here rather than left idle.
                client.dispatcher().executorService().shutdown();
                client.connectionPool().evictAll();
            }
        }).start();



    }
}
