/*
 * An image view that scales itself with a two-finger pinch and reports a single tap by posting a
 * ZooBus event to the default EventBus. Every touch event goes to both a scale detector and a tap
 * detector.
 */
package com.example.guizhang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 可用双指缩放的图片;单击时发出 ZooBus 事件,全屏页面收到后关闭。
 */
public class ZoomImageView extends AppCompatImageView {
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // 缩放限制在1到5倍之间
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                EventBus.getDefault().post(new ZooBus());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the detectors also receive the move and up
        // events that follow the first down.
        return true;
    }
}
