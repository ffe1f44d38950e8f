/*
 * Lists feedback entries and accepts a new one, sending SQL templates with JSON parameter lists to
 * the server. load() picks the query by role: administrators (kind_user 管理员) get every entry, and
 * other users only the entries with their own id. post() runs each request on a new thread and
 * hands the body to the shared handler with a what code chosen by the caller. Code 1 fills the
 * list, 2 clears the input and calls load() again, and anything else shows a network error.
 * Tapping a row opens the reply screen for the user's role with that row's map.
 */
package com.example.guizhang.YiJian;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.guizhang.LoginPackage.WrongMes;
import com.example.guizhang.R;
import com.example.guizhang.Tools.TanChuang;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
意见建议:列出本人的意见(管理员列出全部),录入新的意见
 */
public class YijianJianyi extends AppCompatActivity {
    private EditText nr_new;
    /**
     * Set once from the stored user kind; it decides both the query in load() and which reply
     * screen a row opens.
     */
    private boolean admin;
    private String id;
    /**
     * A field, because post() sends to it from background threads started outside onCreate.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijian_jianyi);
        nr_new = findViewById(R.id.nr_new);
        Button button1 = findViewById(R.id.button1);
        ListView list1 = findViewById(R.id.list1);

        SharedPreferences p = getSharedPreferences("Login_Token", MODE_PRIVATE);
        id = p.getString("id", "");
        admin = "管理员".equals(p.getString("kind_user", ""));

        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) { //意见列表
                    try {
                        List<HashMap<String, String>> list = new ArrayList<>();
                        // The body must be a JSON object whose jg_data array holds objects with
                        // id, kind, nr and re_nr; a missing key throws JSONException and shows the
                        // error dialog.
                        JSONArray jg_data = new JSONObject((String) msg.obj).getJSONArray("jg_data");
                        for (int i = 0; i < jg_data.length(); i++) {
                            JSONObject row = jg_data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", row.getString("id"));
                            map.put("kind", row.getString("kind"));
                            map.put("nr", row.getString("nr"));
                            map.put("re_nr", row.getString("re_nr"));
                            list.add(map);
                        }
                        // Only the nr text appears in each row; the other keys travel with the map
                        // to the reply screen.
                        list1.setAdapter(new SimpleAdapter(YijianJianyi.this, list, R.layout.list_item_find,
                                new String[]{"nr"}, new int[]{R.id.内容}));
                        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                                Intent intent = new Intent(YijianJianyi.this, admin ? YiJianReturn_Adimi.class : YiJianReturn.class);
                                // list is the same list given to the adapter, so position selects
                                // the tapped row's map.
                                intent.putExtra("rr", list.get(position));
                                startActivity(intent);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TanChuang.MesWrong("错误:", "网络查询出现问题,请检查网络", YijianJianyi.this);
                    }
                } else if (msg.what == 2) { //录入完成,重新加载
                    // The input is cleared before the reload, so the same text isn't sent twice by
                    // a second tap.
                    nr_new.setText("");
                    load();
                } else {
                    TanChuang.MesWrong("错误:", "网络查询出现问题,请检查网络", YijianJianyi.this);
                }
            }
        };

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nr = nr_new.getText().toString();
                // Only an exactly empty string is refused, and no request is made for it.
                if ("".equals(nr)) {
                    TanChuang.MesWrong("注意:", "请录入意见", YijianJianyi.this);
                    return;
                }
                // id then text, matching the order of the two %s in the insert template.
                List<String> key = new ArrayList<>();
                key.add(id);
                key.add(nr);
                // what 2 makes the handler clear the field and reload the list after a successful
                // insert.
                post("UpdateOnly", "insert into yijianjianyi(user_id,kind,nr,re_nr) values(%s,'意见建议',%s,'')", key, 2);
            }
        });
        load();
    }

    private void load() {
        // Left empty for administrators because their query has no placeholder.
        List<String> key = new ArrayList<>();
        if (admin) {
            post("SelectOnly", "select id,kind,nr,re_nr from yijianjianyi order by id", key, 1);
        } else {
            key.add(id);
            post("SelectOnly", "select id,kind,nr,re_nr from yijianjianyi where user_id=%s order by id", key, 1);
        }
    }

    //发送请求,回复交给handler,what为成功时的消息
    private void post(String path, String sql, List<String> key, int what) {
        String keyJson = new Gson().toJson(key);
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                FormBody requestBody = new FormBody.Builder()
                        .add("sql", sql)
                        .add("key", keyJson)
                        .build();
                Request request = new Request.Builder()
                        .url("http://app-server.example/" + path + "/")
                        .post(requestBody)
                        .build();
                Response response = null;
                try {
                    response = client.newCall(request).execute();
                    Message message = Message.obtain();
                    // An unsuccessful HTTP status sends what 0, so the handler shows the error
                    // dialog whatever code the caller passed.
                    message.what = response.isSuccessful() ? what : 0;
                    // The body is read here on the background thread, before close() below
                    // releases the response.
                    message.obj = response.body().string();
                    handler.sendMessage(message);
                } catch (IOException e) {
                    // On IOException no message reaches the handler; the error screen is started
                    // from this thread instead.
                    Intent intent = new Intent(YijianJianyi.this, WrongMes.class);
                    startActivity(intent);
                }
                if (response != null) {
                    response.close();
                }
                // Each call builds its own client, so its executor and pool are shut down after
                // its one request.
                client.dispatcher().executorService().shutdown();
                client.connectionPool().evictAll();
            }
        }).start();
    }
}
