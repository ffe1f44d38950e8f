/*
 * Renders one page of the main screen, chosen by the name passed to newInstance. The page named
 * "我的设置" inflates a settings layout whose eight text entries each open a fixed activity. Any other
 * name builds a vertical list of clickable titles from the message strings. Both values travel in
 * the fragment arguments, so they are restored when the system recreates the fragment. Tapping a
 * title opens List_Zhang with the title and its whole source string.
 */
package com.example.guizhang;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.guizhang.LoginPackage.Manuals;
import com.example.guizhang.LoginPackage.SettingAll;
import com.example.guizhang.LoginPackage.VerMes;
import com.example.guizhang.YiJian.YijianJianyi;
import com.example.guizhang.YiJian.Yinsi3APK;
import com.example.guizhang.YiJian.Yinsizhengce;
import com.example.guizhang.YiJian.YonghuFuwu;
import com.example.guizhang.YiJian.ZhanghaoGuifan;

import java.util.ArrayList;

public class FragmentMain extends Fragment {
    private static final String ARG_NAME = "name";
    private static final String ARG_MESSAGE = "message";
    private String mName;
    private ArrayList<String> mMessage;

    /**
     * The public no-arg constructor lets the framework recreate the fragment. Its state comes only
     * from the arguments set in newInstance.
     */
    public FragmentMain() {
        // Required empty public constructor
    }
    /**
     * Creates the fragment: name selects the page, and message supplies the list entries for
     * non-settings pages.
     */
    public static FragmentMain newInstance(String name, ArrayList<String> message) {
        FragmentMain fragment = new FragmentMain();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putStringArrayList(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null. A null name selects the list branch, which then
        // needs mMessage.
        if (getArguments() != null) {
            mName = getArguments().getString(ARG_NAME);
            mMessage = getArguments().getStringArrayList(ARG_MESSAGE);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Exact string match; any other name, including null, takes the list branch.
        if ("我的设置".equals(mName)){
            View view = inflater.inflate(R.layout.fragment_main_shezhi, container, false);
             TextView setting=view.findViewById(R.id.setting);
             TextView yinsi=view.findViewById(R.id.yinsi);
             TextView yijian=view.findViewById(R.id.yijian);
             TextView banben=view.findViewById(R.id.banben);
             TextView shuoming=view.findViewById(R.id.shuoming);
            TextView yinsi_APK3=view.findViewById(R.id.yinsi_APK3);
            TextView zhanghao=view.findViewById(R.id.zhanghao);
            TextView yonghu=view.findViewById(R.id.yonghu);
            // Each entry launches its activity from the fragment's context and passes no data.
            setting.setClickable(true);
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SettingAll.class);
                    startActivity(intent);
                }
            });
            shuoming.setClickable(true);
            shuoming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), Manuals.class);
                    startActivity(intent);
                }
            });
            yinsi.setClickable(true);
            yinsi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), Yinsizhengce.class);
                    startActivity(intent);
                }
            });
            banben.setClickable(true);
            banben.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), VerMes.class);
                    startActivity(intent);
                }
            });
            yijian.setClickable(true);
            yijian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), YijianJianyi.class);
                    startActivity(intent);
                }
            });
            yinsi_APK3.setClickable(true);
            yinsi_APK3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), Yinsi3APK.class);
                    startActivity(intent);
                }
            });
            zhanghao.setClickable(true);
            zhanghao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ZhanghaoGuifan.class);
                    startActivity(intent);
                }
            });
            yonghu.setClickable(true);
            yonghu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), YonghuFuwu.class);
                    startActivity(intent);
                }
            });


            return view;
        }else {
            View view = inflater.inflate(R.layout.fragment_main, container, false);
            LinearLayout linearLayout = view.findViewById(R.id.linearLayout);

            // 动态添加 TextView
            boolean isBlue = false;
            // mMessage must be non-null here. Each entry is split on "##" and needs at least three
            // parts: part[0] is the visible text, and part[2] must parse as an int and becomes the
            // view id. part[1] is not used on this page. Example: "X##a##12" shows "X" with id 12.
            for (String mes : mMessage) {
                String[] part = mes.split("##");
                TextView textView = new TextView(getActivity());
                textView.setText(part[0]);
                textView.setId(Integer.parseInt(part[2]));
                // The size is in raw pixels, not scaled sp, so it looks different across screen
                // densities.
                int textSizeInPixels = 72;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPixels);
                // 设置TextView的文本加粗
                textView.setTypeface(null, Typeface.BOLD);
                // 设置TextView的文本颜色
                if (isBlue) {
                    textView.setTextColor(getResources().getColor(R.color.darkgoldenrod));
                    isBlue = false;
                } else {
                    textView.setTextColor(getResources().getColor(R.color.cornflowerblue));
                    isBlue = true;
                }
                // Adds 10 px between lines with a multiplier of 1.
                textView.setLineSpacing(10, 1); // 设置TextView的行距
                // part and mes are per-iteration locals, so each listener keeps its own entry.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), List_Zhang.class);
                        intent.putExtra("name_gz",  part[0]);
                        intent.putExtra("mes",  mes);
                        startActivity(intent);
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 25 px top margin, unscaled like the text size.
                layoutParams.setMargins(0, 25, 0, 0); // 设置上边距为25像素
                textView.setLayoutParams(layoutParams); // 设置TextView的布局参数
                linearLayout.addView(textView);
            }
            return view;
        }
    }
}
