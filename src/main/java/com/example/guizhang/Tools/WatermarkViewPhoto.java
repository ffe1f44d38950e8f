/*
 * Tiles a bitmap, decoded once in the constructor, over the whole view starting from the top-left
 * corner. Only the two-argument constructor exists, so this view is created from a layout.
 */
package com.example.guizhang.Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.guizhang.R;

public class WatermarkViewPhoto  extends View{
    private Bitmap watermarkBitmap;
    private Paint paint;
    public WatermarkViewPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        // 加载水印图像资源
        watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_foreground);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取控件的宽度和高度
        int width = getWidth();
        int height = getHeight();
        // 获取水印图像的宽度和高度
        int watermarkWidth = watermarkBitmap.getWidth();
        int watermarkHeight = watermarkBitmap.getHeight();
        // 平铺绘制水印图像
        for (int y = 0; y <= height; y += watermarkHeight) {
            for (int x = 0; x <= width; x += watermarkWidth) {
                canvas.drawBitmap(watermarkBitmap, x, y, paint);
            }
        }
    }
}
