/*
 * Searches regulation content by keyword for the user's industry and lists the matching chapters
 * with their hit counts. On start, a worker thread fetches an "&"-joined keyword list into
 * key_search. As the user types, the text watcher on the main thread filters that list into at
 * most ten suggestions. Pressing the search button posts the query, the stored industry and the
 * specialty on another worker thread, and a main-thread Handler parses the JSON reply into the
 * chapter list. Tapping a chapter opens Find_InAll_1 with that chapter's detail entries, its name
 * and the query text.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Find_InAll extends AppCompatActivity {
    private Button button1;
    private EditText editTextname;
    private LinearLayout biaoti;
    private TextView tishi;
    private ListView suggestionsList;
    /**
     * Query text taken from the box at each button press. The worker thread reads it for the
     * request body, and it is read again when a chapter is tapped, so it always carries the most
     * recent search.
     */
    private  String data="";
    /**
     * Keyword list joined by "&". The startup worker thread writes it and onTextChanged reads it
     * on the main thread; volatile makes that write visible there. It stays empty until the fetch
     * succeeds, and while it is empty no suggestions appear.
     */
    private volatile String key_search="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_in_all);
        // Industry and specialty saved under "Login_Token". Missing keys fall back to empty
        // strings, which are then sent as they are in the requests.
        SharedPreferences prefs_token = getSharedPreferences("Login_Token", Context.MODE_PRIVATE);
        String hangye  = prefs_token.getString("hangye", "");
        String zhuanye = prefs_token.getString("zhuanye", "");
        button1 = findViewById(R.id.button1);
        editTextname = findViewById(R.id.key_seek);
        biaoti = findViewById(R.id.biaoti);
        tishi = findViewById(R.id.tishi);
        suggestionsList = findViewById(R.id.suggestions_list);
        // The results header, suggestion list and search button start hidden. The button appears
        // after the first edit, and the header appears after a non-empty result.
        biaoti.setVisibility(View.GONE);
        suggestionsList.setVisibility(View.GONE);
        button1.setVisibility(View.GONE);
        editTextname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 当EditText获取到焦点时清空hint内容
                    ((EditText) v).setHint("");
                    // Shows the multi-keyword hint in red while the box has focus.
                    tishi.setText("多个关键词,用逗号或空格隔开");
                    tishi.setTextColor(Color.RED);
                } else {
                    // 当EditText失去焦点时恢复hint内容
                    EditText editText = (EditText) v;
                    if (editText.getText().length() == 0) {
                        editText.setHint("请输入搜索内容");
                    }
                }
            }
        });

        editTextname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input that is empty or exactly one space hides the suggestion list. Anything
                // else goes on to matching, including two spaces.
                if (!"".equals(s.toString()) & !" ".equals(s.toString())) {
                    tishi.setVisibility(View.GONE);
                    String content = s.toString();
                    // The ASCII period, ASCII space, ideographic full stop, full-width comma and
                    // ideographic space all become commas. Only this local copy used for matching
                    // changes, not the text in the box.
                    String[] symbols = {".", " ", "。", "，", "　"};
                    // 将各种分隔符统一替换为逗号
                    for (String symbol : symbols) {
                        if (content.contains(symbol)) {
                            content = content.replace(symbol, ",");
                        }
                    }
                    // 根据用户输入获取搜索建议
                    if (!"".equals(key_search)) {
                        // Suggestions are compared against the whole normalized input, not against
                        // each comma-separated word.
                        String[] rule_key = key_search.split("&");
                        // 完全匹配的排在前面,部分匹配的排在后面,最多取10条
                        String[] match_exact = {};
                        String[] match_partial = {};
                        // matchCount counts matches, not scanned entries. After 10 exact or partial
                        // hits the scan stops, and later keywords are not examined even if they
                        // match exactly.
                        int matchCount = 1;
                        for (String element : rule_key) {
                            if (matchCount > 10) {
                                break;
                            }
                            // Example: with key_search "ab&abc&xy" and input "ab", "ab" lands in
                            // match_exact and "abc" in match_partial. "xy" is skipped without
                            // counting.
                            if (element.equals(content)) {
                                match_exact = Arrays.copyOf(match_exact, match_exact.length + 1);
                                match_exact[match_exact.length - 1] = element;
                            } else if (element.contains(content)) {
                                match_partial = Arrays.copyOf(match_partial, match_partial.length + 1);
                                match_partial[match_partial.length - 1] = element;
                            } else {
                                continue;
                            }
                            matchCount++;
                        }

                        // Partial matches are appended after the exact ones, so the example above
                        // yields the list ["ab", "abc"].
                        for (String element : match_partial) {
                            match_exact = Arrays.copyOf(match_exact, match_exact.length + 1);
                            match_exact[match_exact.length - 1] = element;
                        }
                        // The adapter and click listener are rebuilt on every keystroke from the
                        // freshly filtered array.
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(Find_InAll.this, R.layout.simple_list_item_new, match_exact);
                        suggestionsList.setAdapter(adapter);
                        suggestionsList.setVisibility(View.VISIBLE);

                        suggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String selectedItem = (String) parent.getItemAtPosition(position);
                                // setText fires onTextChanged again, which shows the list for the
                                // chosen word. The hide on the next line must stay after setText,
                                // or the list would reopen.
                                editTextname.setText(selectedItem);
                                suggestionsList.setVisibility(View.GONE);
                            }
                        });
                    }


                } else {
                    suggestionsList.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Reveals the button on any text change, including one that clears the box.
                button1.setVisibility(View.VISIBLE);
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data = editTextname.getText().toString();
                // Only an empty box is rejected here; whitespace-only text is sent to the server.
                if ("".equals(data) ){
                    tishi.setVisibility(View.VISIBLE);
                    TanChuang.MesWrong("注意:","您没有录入任何查询条件!!", Find_InAll.this);
                }else {
                    // Created inside the click handler on the main thread, so it delivers on the
                    // main looper and may touch views. A new Handler is made for each search.
                    Handler handler=new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            // what 1 carries the raw JSON body in obj. Any other value means the
                            // request did not return a usable body.
                            if( msg.what ==1) {
                                String responseData = (String) msg.obj;
                                Gson gson = new Gson();
                                Type type = new TypeToken<Map<String, Object>>() {}.getType();
                                Map<String, Object> result = gson.fromJson(responseData, type);
                                // "章数量" is a list of maps with "zhang" and "num" keys. "章细节" is a
                                // map keyed by those same "zhang" values.
                                List<Map<String,String>> name_num= (List<Map<String,String>>)result.get("章数量");
                                Map<String, Object> zhang_xj= (Map<String, Object>)result.get("章细节");

                                // A missing or empty chapter list shows the guidance dialog and
                                // leaves any earlier results on screen.
                                if(name_num == null || name_num.isEmpty()){
                                    TanChuang.MesWrong("注意:","没有查询到任何内容,请检查确认条件是否准确"
                                            +"\n1.条件必须是准确的;"
                                            +"\n2.尽量字数要少,这样会减少出错的可能;"
                                            +"\n3.精确查询多个条件时,如果没有把握,可以先查询一个条件,根据结果再增加条件进行精确查询",Find_InAll.this);
                                }else {//可以在列表中展示
                                    biaoti.setVisibility(View.VISIBLE);
                                    tishi.setVisibility(View.GONE);
                                    suggestionsList.setVisibility(View.GONE);

                                    ListView listView = findViewById(R.id.listview_t);
                                    // Each row binds its "zhang" and "num" values to R.id.zhang
                                    // and R.id.num.
                                    SimpleAdapter adapter = new SimpleAdapter(Find_InAll.this,
                                            name_num,
                                            R.layout.list_guizhangall,
                                            new String[]{"zhang","num"},
                                            new int[]{R.id.zhang,R.id.num});
                                    listView.setAdapter(adapter);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // 获取被点击的数据
                                            // 创建新的Activity
                                            Intent intent = new Intent(Find_InAll.this, Find_InAll_1.class);
                                            // The detail entry is looked up by the tapped row's
                                            // "zhang" value. That value must be a key of "章细节", or
                                            // the extra is null.
                                            intent.putExtra("rr", (Serializable) zhang_xj.get(name_num.get(position).get("zhang")));
                                            // data is read at tap time, so this is the text of the
                                            // latest search.
                                            intent.putExtra("keys",data);
                                            intent.putExtra("name_gz",name_num.get(position).get("zhang"));
                                            startActivity(intent);
                                        }
                                    });

                                }
                            } else {
                                TanChuang.MesWrong("错误:","网络查询出现问题,请检查网络",Find_InAll.this);
                            }
                        }

                    };
                    // Network work runs off the main thread. The result returns through handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpClient client = new OkHttpClient();
                            // name_gz is sent empty; key is the raw query text.
                            FormBody formBody = new FormBody.Builder()
                                    .add("name_gz","")
                                    .add("key", data)
                                    .add("hangye", hangye )
                                    .add("zhuanye",zhuanye)
                                    .build();

                            Request request = new Request.Builder()
                                    .url("https://search-host.example/Find_InAll_Q_New/")
                                    .post(formBody)
                                    .build();

                            Response response = null;
                            String return_msg = null;
                            // execute blocks this worker thread until the reply arrives or an
                            // IOException is thrown.
                            try {
                                response = client.newCall(request).execute();
                                try {
                                    // If reading the body fails, return_msg stays null and the
                                    // handler shows the network message.
                                    return_msg = response.body().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Message msg = Message.obtain();
                                // Non-2xx responses go to what 0 even when they have a body.
                                if (return_msg != null && response.isSuccessful()) {
                                    msg.what =1;
                                    msg.obj = return_msg;
                                    handler.sendMessage(msg);
                                } else {
                                    msg.what =0;
                                    handler.sendMessage(msg);
                                }
                            } catch (IOException e) {
                                // Connect failures, timeouts and other IO errors open the error
                                // screen.
                                Intent intent = new Intent(Find_InAll.this, WrongMes.class);
                                startActivity(intent);
                            }
                            // A response exists only if execute returned. After it is closed, the
                            // client's dispatcher threads and pooled connections are released,
                            // since each request builds its own client.
                            if (response != null) {
                                response.close();
                            }
                            // 关闭线程池
                            client.dispatcher().executorService().shutdown();
                            // 清除连接池
                            client.connectionPool().evictAll();
                        }
                    }).start();
                }
            }
        });
        // Runs once per onCreate without waiting for any user action, fetching the keyword list
        // for the stored industry into key_search.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                // Only name_gz (empty) and hangye are sent; the specialty is not part of this
                // request.
                FormBody formBody = new FormBody.Builder()
                        .add("name_gz","")
                        .add("hangye", hangye )
                        .build();
                Request request = new Request.Builder()
                        .url("https://search-host.example/Find_InAll_QGJ/")
                        .post(formBody)
                        .build();
                Response response = null;
                String return_msg = null;
                try {
                    response = client.newCall(request).execute();
                    try {
                        return_msg = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (return_msg != null && response.isSuccessful()) {
                        Gson gson = new Gson();
                        // The body must be a JSON string literal, which Gson unwraps into the
                        // plain "&"-joined text.
                        Type type = new TypeToken<String>() {}.getType();
                        // A non-2xx response or an unread body leaves key_search at its previous
                        // value, which is empty.
                        key_search = gson.fromJson(return_msg, type);
                    }
                } catch (IOException e) {
                    // Only connect failures and timeouts open the error screen. Other IO errors
                    // are swallowed and leave suggestions off.
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
                        Intent intent = new Intent(Find_InAll.this, WrongMes.class);
                        startActivity(intent);
                    }
                } catch (JsonParseException e) {
                    // A body that is not a JSON string leaves key_search empty: no suggestions.
                    e.printStackTrace();
                }
                if (response != null) {
                    response.close();
                }
                // 关闭线程池
                client.dispatcher().executorService().shutdown();
                // 清除连接池
                client.connectionPool().evictAll();
            }
        }).start();

    }
}
