/*
 * Shows the detail entries of one chapter passed from Find_InAll, with the chapter name as the
 * title on button1. Each entry's "nr" value fills one row. Tapping a row opens GuiZhangDetailsNew
 * with the whole entry list, the row index as a string, and the search keywords forwarded under
 * "bb".
 */
package com.example.guizhang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.List;

public class Find_InAll_1 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_in_all1);
        Button button1=findViewById(R.id.button1);
        // "rr" holds the list of maps chosen in Find_InAll. The same list is passed on unchanged
        // when a row is tapped.
        List pp = (List) getIntent().getSerializableExtra("rr");
        String name_gz_k= (String) getIntent().getSerializableExtra("name_gz");
        button1.setText(name_gz_k);
        ListView listView_gui = findViewById(R.id.listview_t);
        SimpleAdapter adapter_t = new SimpleAdapter(this,
                pp,
                R.layout.list_item_find,
                new String[]{"nr"},
                new int[]{R.id.内容});

        listView_gui.setAdapter(adapter_t);
        listView_gui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Find_InAll_1.this, GuiZhangDetailsNew.class);
                intent.putExtra("rr", (Serializable) pp);
                // The position is sent as text, so the third row goes as "2".
                intent.putExtra("position1", position+"");
                intent.putExtra("bb",getIntent().getStringExtra("keys"));
                startActivity(intent);
            }
        });
    }
}
