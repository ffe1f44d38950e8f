/*
 * Draws a repeating diagonal text watermark over the whole view. Every constructor sets up the
 * paint and the three texts through init(). onDraw then lays ten rows of those texts in two
 * rotated frames, so the rows cross each other. setWatermarkText swaps the three texts and
 * requests a redraw.
 */
package com.example.guizhang.Tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WatermarkView extends View {
    private Paint mPaint;
    private String mWatermarkText1;
    private String mWatermarkText2;
    private String mWatermarkText3;
    public WatermarkView(Context context) {
        super(context);
        init();
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 191 of 255 keeps the text about three quarters opaque, so content under the view
        // still shows through. Text size 50 is in pixels, not sp.
        mPaint.setColor(Color.argb(191, 200, 215, 200)); // 半透明浅色
        mPaint.setTextSize(50);
        // With center alignment, each drawText x is the middle of a word, not its left edge.
        mPaint.setTextAlign(Paint.Align.CENTER);

        mWatermarkText1 = "Watermark"; // 设置水印文本
        mWatermarkText2= "Watermark";
        mWatermarkText3="Watermark";

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取画布宽高
        int width = getWidth();
        int height = getHeight();

        // 设置旋转中心点和角度
        canvas.save();
        // Rows are drawn in this -45 degree frame around the view center until the second
        // rotation. The save() above lets the restore() at the end undo both rotations.
        canvas.rotate(-45, width / 2, height / 2); // 旋转-45度

        // 计算水印间距
        int padding = 100;

        // 计算文本宽度
        int textWidth1 = (int) mPaint.measureText(mWatermarkText1);
        int textWidth2 = (int) mPaint.measureText(mWatermarkText2);
        int textWidth3 = (int) mPaint.measureText(mWatermarkText3);
        // 在旋转后的画布上添加多个水印
        for (int x = -width / 2 - textWidth1 / 2; x < width * 1.5; x += textWidth1 + padding) {
            canvas.drawText(mWatermarkText1, x, height / 2, mPaint);
        }
        // Rotating by 0 leaves the frame unchanged, so the rows at height/2 +300, -600, +600 and
        // -300 stay parallel to the first row.
        canvas.rotate(0, width / 2, height / 2);

        for (int x = -width / 2 - textWidth2 / 2; x < width * 1.5; x += textWidth2 + padding) {
            canvas.drawText(mWatermarkText2, x, height / 2 + 300, mPaint);
        }
        canvas.rotate(0, width / 2, height / 2);

        for (int x = -width / 2 - textWidth2 / 2; x < width * 1.5; x += textWidth2 + padding) {
            canvas.drawText(mWatermarkText2, x, height / 2 - 600, mPaint);
        }
        canvas.rotate(0, width / 2, height / 2);

        for (int x = -width / 2 - textWidth3 / 2; x < width * 1.5; x += textWidth3 + padding) {
            canvas.drawText(mWatermarkText3, x, height / 2 + 600, mPaint);
        }

        canvas.rotate(0, width / 2, height / 2);

        for (int x = -width / 2 - textWidth3 / 2; x < width * 1.5; x += textWidth3 + padding) {
            canvas.drawText(mWatermarkText3, x, height / 2 - 300, mPaint);
        }
        // 再旋转-90度，绘制另一方向的水印
        canvas.rotate(-90, width / 2, height / 2);

        for (int x = -width / 2 - textWidth1 / 2; x < width * 1.5; x += textWidth1 + padding) {
            canvas.drawText(mWatermarkText1, x, height / 2 + 300, mPaint);
        }
        canvas.rotate(0, width / 2, height / 2);

        for (int x = -width / 2 - textWidth2 / 2; x < width * 1.5; x += textWidth2 + padding) {
            canvas.drawText(mWatermarkText2, x, height / 2 - 300, mPaint);
        }
        canvas.rotate(0, width / 2, height / 2);

        for (int x = -width / 2 - textWidth2 / 2; x < width * 1.5; x += textWidth2 + padding) {
            canvas.drawText(mWatermarkText2, x, height / 2 + 600, mPaint);
        }

        canvas.rotate(0, width / 2, height / 2);

        for (int x = -width / 2 - textWidth1 / 2; x < width * 1.5; x += textWidth1 + padding) {
            canvas.drawText(mWatermarkText1, x, height / 2 - 600, mPaint);
        }
        canvas.rotate(0, width / 2, height / 2);

        for (int x = -width / 2 - textWidth3 / 2; x < width * 1.5; x += textWidth3 + padding) {
            canvas.drawText(mWatermarkText3, x, height / 2, mPaint);
        }

        canvas.restore();
    }

    public void setWatermarkText(String text1,String text2,String text3) {
        mWatermarkText1 = text1;
        mWatermarkText2 = text2;
        mWatermarkText3 = text3;
        invalidate();// 重新绘制水印文本
    }
}
