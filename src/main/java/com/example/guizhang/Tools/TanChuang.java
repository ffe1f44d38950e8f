/*
 * Shows a modal alert with a styled title, a styled message and one confirm button, built on the
 * Context the caller passes in; the call returns as soon as the dialog is on screen.
 */
package com.example.guizhang.Tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.guizhang.R;

public class TanChuang {


    /**
     * Plain TextViews replace the builder's default title and message, so the sizes (in sp) and
     * color resources set here alone decide how the dialog text looks.
     */
    public static void MesWrong(String title, String mes, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // 创建自定义标题视图
        TextView titleTextView = new TextView(context);
        titleTextView.setText(title);
        titleTextView.setTextSize(24);
        titleTextView.setTextColor(ContextCompat.getColor(context, R.color.coral));
        titleTextView.setTypeface(null, Typeface.BOLD); // 粗体
        builder.setCustomTitle(titleTextView);
        TextView messageTextView = new TextView(context);
        messageTextView.setLineSpacing(10, 1.2f);
        messageTextView.setText(mes);
        messageTextView.setTextSize(22);
        messageTextView.setTextColor(ContextCompat.getColor(context, R.color.cadetblue));
        builder.setView(messageTextView);

        // 添加确认按钮
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            // An empty listener is enough, because an AlertDialog dismisses itself after any of
            // its buttons is clicked.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 不做操作，直接关闭对话框
            }
        });

        // 创建并显示对话框
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
