/*
 * Loads the sections of one chapter of a regulation from a server and shows them as a list, with a
 * keyword search box above it. onCreate sets up a focus hint, a text watcher that suggests
 * keywords from the '&'-separated key_search extra, and a query button that opens FindResultList.
 * Then a worker thread posts the chapter and regulation id and passes the response to a Handler on
 * the main thread, as what 1 with the body or what 0. The handler lists sections (jg_data), which
 * lead to ListForTiao, or lists articles (jg_nojie), which lead to GuiZhangDetailsNew.
 */
package com.example.guizhang;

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

import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.LoginPackage.WrongMes;
import com.example.guizhang.Tools.TanChuang;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class List_Jie_From_Zhang  extends AppCompatActivity {
    private EditText editTextname;
    private ListView suggestionsList;
    private Button buttonGZ_query;
    private TextView tishi;
    /**
     * Keywords from the launching intent, separated by '&'. An empty value turns off the
     * suggestion list entirely.
     */
    private String key_search="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_jie_from_zhang);
        // Passing 0 for both animations makes this screen appear with no transition.
        overridePendingTransition(0, 0);

        buttonGZ_query=findViewById(R.id.buttonGZ_query);
        tishi=findViewById(R.id.tishi);
        editTextname = findViewById(R.id.key_seek);
        tishi.setVisibility(View.GONE);
        // On gaining focus, clears the hint and shows the red tip about separating several
        // keywords. On losing focus, the hint comes back only if the box is still empty, so typed
        // text is never hidden behind it.
        editTextname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {//提醒文字
                EditText textInputEditText = (EditText) v;
                if (hasFocus) { // EditText 获得焦点，隐藏 hint
                    textInputEditText.setHint("");
                    tishi.setVisibility(View.VISIBLE);
                    tishi.setText("\n多个关键词,用逗号或空格隔开\n");
                    tishi.setTextColor(Color.RED);

                } else { // EditText 失去焦点，显示 hint
                    // 检查输入框是否为空
                    if (textInputEditText.getText().length() == 0) {
                        textInputEditText.setHint("请输入搜索内容"); // 设置 hint 文字
                    }
                }
            }
        });

        // The button stays hidden until the first text change, because afterTextChanged is what
        // shows it.
        buttonGZ_query.setVisibility(View.GONE);

        Intent intent=getIntent();
        // These extras are read once here and captured by the button listener, the row listeners
        // and the worker thread.
        String name_gz=(String)intent.getSerializableExtra("name_gz");
        String id_guizhang=(String)intent.getSerializableExtra("id_guizhang");

        key_search=(String)intent.getSerializableExtra("key_search");
        if(key_search==null)
            key_search="";



        suggestionsList = findViewById(R.id.suggestions_list);
        suggestionsList.setVisibility(View.GONE); // 隐藏建议列表

        editTextname.addTextChangedListener(new TextWatcher() {  //TextWatcher 是一个接口，它的实现类可以被设置到 EditText 上，以监听输入框的文本变化事件。
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Any keystroke hides the tip that the focus listener showed.
               tishi.setVisibility(View.GONE);
                String sInput=s.toString();
                // 定义需要替换的符号
                String[] symbols = {".", " ", "。","，", "　"};
                for (String symbol : symbols) {
                    // 执行替换操作
                    if(sInput.contains(symbol)){
                        sInput = sInput.replace(symbol, ",");
                    }
                }


                // The suggestion list is rebuilt on every keystroke from the full key_search list,
                // not from the previous result.
                if(!"".equals(key_search)){
                    String[] afixed = {};// 用于存储与输入内容完全相同的关键词列表
                    String[] ascreen = {};// 用于存储含输入内容的关键词列表
                    // Example: with key_search "a&ab&b" and input "a", "a" goes to afixed and "ab"
                    // to ascreen, while "b" is dropped. The list then shows "a" followed by "ab".
                    // An empty input matches every keyword through contains(""), so clearing the
                    // box lists all keywords.
                    String[] akey_search=key_search.split("&");
                    for (String keyword : akey_search) {
                        if (keyword.equals(sInput)) { // 检查当前关键词是否与输入内容相同
                            afixed = Arrays.copyOf(afixed, afixed.length + 1); // 扩展完全匹配数组的大小
                            afixed[afixed.length - 1] = keyword; // 将匹配的关键词添加到完全匹配数组中
                        } else if (keyword.contains(sInput)) { // 检查当前关键词是否包含输入字符
                            ascreen = Arrays.copyOf(ascreen, ascreen.length + 1); // 扩展包含数组的大小
                            ascreen[ascreen.length - 1] = keyword; // 将匹配的关键词添加到包含数组中
                        }
                    }
                    // 连接完全匹配数组和包含数组
                    for (String keyword : ascreen) {
                        afixed = Arrays.copyOf(afixed, afixed.length + 1); // 扩展联合数组的大小
                        afixed[afixed.length - 1] = keyword; // 将匹配的关键词添加到联合数组中
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(List_Jie_From_Zhang.this, R.layout.simple_list_item_new, afixed);
                    suggestionsList.setAdapter(adapter);
                    suggestionsList.setVisibility(View.VISIBLE); // 显示建议列表
                    // The click listener is replaced on each change. It reads the tapped row
                    // straight from the adapter, so it always matches the list that is currently
                    // shown.
                    suggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String selectedItem = (String) parent.getItemAtPosition(position);    // 将选中的项目设置到输入框中
                            // setText fires onTextChanged at once, which makes the list visible
                            // again. Hiding it on the next line must therefore come after this
                            // call.
                            editTextname.setText(selectedItem);
                            suggestionsList.setVisibility(View.GONE); // 隐藏建议列表
                        }
                    });
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
               // This runs even when the text is deleted down to nothing, so the button can be
               // pressed while empty. The empty check in onClick covers that case.
               buttonGZ_query.setVisibility(View.VISIBLE);
                tishi.setVisibility(View.GONE);
            }
        });
        buttonGZ_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw box text is sent, not the comma-normalized form used for suggestions.
                String rr=editTextname.getText().toString();
                if("".equals(rr)){
                    TanChuang.MesWrong("注意:","您没有录入任何查询条件!!",List_Jie_From_Zhang.this);
                    return;
                }
                Intent intent=new Intent(List_Jie_From_Zhang.this,FindResultList.class);
                intent.putExtra("rr",rr);
                intent.putExtra("name_gz",name_gz);
                intent.putExtra("key_search",key_search);
                startActivity(intent);
            }
        });

        //接收服务器返回的数据
        Handler handler=new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 1 means the worker thread read a response body and put it in msg.obj.
                if(msg.what ==1)
                {
                    String strJson=(String) msg.obj;
                    try
                    {
                        List<HashMap<String, Object>> arrayList = new ArrayList<>();
                        JSONObject jsonObject =new JSONObject(strJson);
                        // Both branches below fill this same list view, using different row
                        // layouts.
                        ListView listView=findViewById(R.id.listview_onlyjie);
                        // isNull is true when the key is missing or holds JSON null. A reply with
                        // jg_data is therefore treated as a chapter that has sections.
                        if(!jsonObject.isNull("jg_data")){
                            JSONArray data=jsonObject.getJSONArray("jg_data");
                            for (int i=0 ;i<data.length();i++){
                                JSONObject jsonObject1=data.getJSONObject(i);
                                //开始解析data数组里的值
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("zhang", jsonObject1.getString("zhang"));
                                map.put("jie", jsonObject1.getString("jie"));
                                arrayList.add(map);

                            }
                            // Each row shows only the "jie" value, but the map also keeps "zhang"
                            // so the next screen receives both.
                            SimpleAdapter simpleAdapter=new SimpleAdapter(List_Jie_From_Zhang.this,
                                    arrayList, R.layout.list_item_zhang,new
                                    String[]{"jie"},new int[]{R.id.章节});
                            listView.setAdapter(simpleAdapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                public void onItemClick(AdapterView<?> parent, View view, int position,long id)
                                {
                                    Intent intent=new Intent(List_Jie_From_Zhang.this,ListForTiao.class);
                                    // The clicked item is the row's HashMap, which is
                                    // Serializable, holding that row's zhang and jie.
                                    intent.putExtra("rr", (Serializable) parent.getItemAtPosition(position));
                                    intent.putExtra("name_gz",name_gz);
                                    intent.putExtra("key_search",key_search);

                                    startActivity(intent);
                                }
                            });
                        }
                        else if(!jsonObject.isNull("jg_nojie")) {
                            JSONArray data=jsonObject.getJSONArray("jg_nojie");
                            // With exactly one article there is nothing to choose, so the details
                            // screen opens directly. finish() removes this screen, and Back then
                            // skips past it.
                            if(data.length() == 1) {
                                JSONObject jsonObject1=data.getJSONObject(0);
                                //开始解析data数组里的值
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("zhang", jsonObject1.getString("zhang"));
                                map.put("jie", jsonObject1.getString("jie"));
                                map.put("tiao", jsonObject1.getString("tiao"));
                                map.put("id", jsonObject1.getString("id"));
                                map.put("nr", jsonObject1.getString("nr"));
                                map.put("photo", jsonObject1.getString("photo"));
                                map.put("name_gz",jsonObject1.getString("name_gz"));
                                map.put("num_photo",jsonObject1.getString("num_photo"));
                                arrayList.add(map);
                                Intent intent=new Intent(List_Jie_From_Zhang.this,GuiZhangDetailsNew.class);
                                intent.putExtra("rr", (Serializable) arrayList);
                                intent.putExtra("position1","0");

                                // "keys" comes from this screen's own intent and is forwarded as
                                // "bb". getStringExtra gives null when it is absent.
                                String bb=getIntent().getStringExtra("keys");
                                intent.putExtra("bb",bb);
                                finish();
                                startActivity(intent);
                                } else {
                            // This branch also covers an empty array: the loop adds nothing and
                            // the list is left blank.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                //开始解析data数组里的值
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("zhang", jsonObject1.getString("zhang"));
                                map.put("jie", jsonObject1.getString("jie"));
                                map.put("tiao", jsonObject1.getString("tiao"));
                                map.put("id", jsonObject1.getString("id"));
                                map.put("nr", jsonObject1.getString("nr"));
                                map.put("photo", jsonObject1.getString("photo"));
                                map.put("name_gz",jsonObject1.getString("name_gz"));
                                map.put("num_photo",jsonObject1.getString("num_photo"));
                                arrayList.add(map);
                            }
                            // Rows show the article text "nr". The other fields stay in the map
                            // for the details screen.
                            SimpleAdapter simpleAdapter = new SimpleAdapter(List_Jie_From_Zhang.this,
                                    arrayList, R.layout.list_item_find, new
                                    String[]{"nr"}, new int[]{R.id.内容});
                            listView.setAdapter(simpleAdapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(List_Jie_From_Zhang.this, GuiZhangDetailsNew.class);
                                    // The whole article list is passed with the tapped index as a
                                    // string, for example "2" for the third row. This lets the
                                    // details screen page through neighbouring articles.
                                    intent.putExtra("rr", (Serializable) arrayList);
                                    intent.putExtra("position1",  position + "");
                                    String bb=getIntent().getStringExtra("keys");
                                    intent.putExtra("bb",bb);
                                    startActivity(intent);
                                }
                            });
                        }
                        }
                        else{
                            TanChuang.MesWrong("注意:","网络出现问题,请确认后再试",List_Jie_From_Zhang.this);
                        }



                    } catch (JSONException e)
                    {
                        // A malformed body or a row missing any key aborts the whole reply, and
                        // the network message is shown.
                        e.printStackTrace();
                        TanChuang.MesWrong("注意:","网络查询出现问题,请检查网络",List_Jie_From_Zhang.this);
                    }
                }
                else
                {
                    // what 0 means the body could not be read. The message is shown and this
                    // screen is closed.
                    TanChuang.MesWrong("注意:","网络查询出现问题,请检查网络",List_Jie_From_Zhang.this);
                    finish();
                }
            }
        };
        // The request runs off the main thread because Android forbids blocking network calls
        // there. Results come back only through the Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //先取要穿送的值。
                Intent intent=getIntent();
                // The "rr" extra must be a HashMap that has a "zhang" entry. Its value is the
                // chapter posted to the server.
                HashMap<String,String> rr=(HashMap<String,String>)intent.getSerializableExtra("rr");
                String zhang=rr.get("zhang");

                // Each run builds its own client, so shutting it down at the end affects only this
                // one request.
                OkHttpClient client = new OkHttpClient();
                String url="http://regulations.example/getZhangJie/";
                // The chapter and the regulation id are sent as form fields in a POST body.
                final FormBody formBody = new FormBody.Builder().add("zhang", zhang).add("id_guizhang", id_guizhang).build();
                Request request = new Request.Builder().url(url)
                        .post(formBody)
                        .build();//创建Request 对象
                Response response = null;
                try {
                    // execute blocks this thread until the server answers or an I/O error is
                    // thrown.
                    response = client.newCall(request).execute();//得到Response 对象
                    String responseData = null;
                    try {
                        // If reading the body fails, responseData stays null and the handler gets
                        // what 0.
                        responseData = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Message.obtain reuses a pooled message instead of allocating a new one.
                    Message message = Message.obtain();
                    if (responseData != null) {
                        message.what = 1;
                        message.obj = responseData;
                        handler.sendMessage(message);
                    } else {
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    // Connect failures, timeouts and other I/O errors open WrongMes.
                    Intent intent1= new Intent (List_Jie_From_Zhang.this, WrongMes.class);
                    startActivity(intent1);
                }


                // 请求失败时没有 Response 对象
                if (response != null) {
                    response.close();
                }
                // 关闭连接和释放资源
                client.dispatcher().executorService().shutdown();
                // Closing idle pooled connections together with the executor shutdown lets this
                // throwaway client release its threads and sockets.
                client.connectionPool().evictAll();
            }
        }).start();
    }
}
