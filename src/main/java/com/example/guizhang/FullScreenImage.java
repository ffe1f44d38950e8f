/*
 * Shows an image passed as encoded bytes in the "photo" extra, scaled to cover the screen. The
 * activity closes itself when a ZooBus event is posted on EventBus.
 */
package com.example.guizhang;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenImage extends AppCompatActivity {

    private ZoomImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_full_screen_image);
        Bitmap bitmap;
        // If the extra is missing, the exception returns early, before registration and view
        // setup, leaving the layout empty.
        try {
            byte[] bytes = getIntent().getByteArrayExtra("photo");
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            EventBus.getDefault().register(FullScreenImage.this);
        } catch (Exception e) {
            return;
        }
        imageView = findViewById(R.id.imageurl);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // Taking the larger ratio makes the image cover both dimensions. A 540x1280 bitmap on a
        // 1080x1920 screen gets max(2.0, 1.5) = 2.0 and becomes 1080x2560, overflowing vertically.
        float scale = Math.max((float) screenWidth / bitmap.getWidth(), (float) screenHeight / bitmap.getHeight());
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * scale),
                (int) (bitmap.getHeight() * scale),
                true);

        imageView.setImageBitmap(scaledBitmap);
    }
    /**
     * Delivered on the main thread, so finish is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ZooBus event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
