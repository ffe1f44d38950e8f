/*
 * Shows one row of a serialized list of row maps passed in the intent, starting at an index given
 * as a string extra, and lets the user step backwards and forwards through that list. show()
 * redraws the row at position: the title line, the text with a yellow background on every
 * occurrence of each search keyword, and a three-column grid of Base64-decoded pictures. The two
 * button listeners only change position and call show() again. Tapping a picture starts
 * FullScreenImage with that picture's bytes.
 */
package com.example.guizhang;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.guizhang.Tools.TanChuang;
import com.example.guizhang.Tools.WatermarkView;

import java.util.List;
import java.util.Map;

/*
条目详情:显示"rr"中第"position1"条的位置与内容,"bb"中的关键词高亮,可上一条、下一条翻阅,图片可全屏查看。
 */
public class GuiZhangDetailsNew extends AppCompatActivity {
    /**
     * Row maps read by show() under the keys name_gz, zhang, jie, tiao, nr, photo and num_photo.
     */
    private List<Map<String, String>> rr;
    /**
     * Index into rr of the row on screen; the button checks keep it within 0 to rr.size() - 1.
     */
    private int position;
    /**
     * Empty by default, so without a "bb" extra the highlight loop adds no spans.
     */
    private String[] keys = {};
    private TextView name_gz, nr;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gui_zhang_details_new);

        name_gz = findViewById(R.id.name_gz);
        nr = findViewById(R.id.textView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        Button button1 = findViewById(R.id.button1);
        Button button2 = findViewById(R.id.button2);

        // Unchecked cast; the extra must be a serializable list of maps, such as an ArrayList of
        // HashMaps.
        rr = (List<Map<String, String>>) getIntent().getSerializableExtra("rr");
        // The index arrives as a string and is parsed here, so "1" shows the second row.
        position = Integer.parseInt(getIntent().getStringExtra("position1"));
        // 查询条件与搜索框一样,以逗号、句点、句号、全角逗号和空格分隔
        String bb = getIntent().getStringExtra("bb");
        if (bb != null) {
            // A run of separators splits as one, so "信息，安全" gives the keys 信息 and 安全; a leading
            // separator yields an empty first key, which show() skips.
            keys = bb.split("[,.。，\\s\u3000]+");
        }

        //水印:用户名与id
        SharedPreferences p = getSharedPreferences("Login_Token", MODE_PRIVATE);
        WatermarkView watermark = findViewById(R.id.watermark);
        watermark.setWatermarkText(p.getString("name", ""), p.getString("id", ""), p.getString("name", ""));

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 the tap only shows a notice and position is left unchanged.
                if (position == 0) {
                    TanChuang.MesWrong("注意:", "已经是第一条", GuiZhangDetailsNew.this);
                } else {
                    position--;
                    show();
                }
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the last index the tap only shows a notice, so rr.get is never called past
                // the end.
                if (position == rr.size() - 1) {
                    TanChuang.MesWrong("注意:", "已经是最后一条", GuiZhangDetailsNew.this);
                } else {
                    position++;
                    show();
                }
            }
        });
        show();
    }

    private void show() {
        Map<String, String> row = rr.get(position);
        // The parts are joined with single spaces, so an empty jie leaves two spaces between
        // chapter and article.
        name_gz.setText(row.get("name_gz") + " " + row.get("zhang") + " " + row.get("jie") + " " + row.get("tiao"));

        //关键词高亮
        String text = row.get("nr");
        SpannableString spannable = new SpannableString(text);
        for (String key : keys) {
            // indexOf("") matches at every index without advancing, so an empty key would never
            // leave the loop below.
            if ("".equals(key)) {
                continue;
            }
            // Each search resumes after the end of the previous match, so matches don't overlap;
            // in "安全第一,安全信息" the key 安全 is marked at 0 and at 5.
            for (int i = text.indexOf(key); i >= 0; i = text.indexOf(key, i + key.length())) {
                spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        nr.setText(spannable);

        //图片:photo为Base64以逗号连接,num_photo为图片数量
        byte[][] photos = new byte[Integer.parseInt(row.get("num_photo"))][];
        String[] parts = row.get("photo").split(",");
        for (int i = 0; i < photos.length; i++) {
            photos[i] = Base64.decode(parts[i], Base64.DEFAULT);
        }
        GridViewAdapter adapter = new GridViewAdapter(photos);
        adapter.setOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(GuiZhangDetailsNew.this, FullScreenImage.class);
                // The listener reads the array built for this row, so it opens the picture in the
                // tapped cell.
                intent.putExtra("photo", photos[pos]);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // The adapter is replaced even for a row without pictures, so the previous row's pictures
        // can't stay; the empty grid is then hidden.
        recyclerView.setVisibility(photos.length == 0 ? View.GONE : View.VISIBLE);
    }
}
