/*
 * Robolectric tests for the details screen: keyword highlighting, the stops at both ends of
 * previous and next, and the path from a picture into FullScreenImage and out again with a tap.
 * Most cases build the screen from three hand-made rows of one section without pictures. The
 * picture test instead calls start and reaches the screen through a search result list. It also
 * checks that FullScreenImage is registered on the default EventBus while alive and unregistered
 * once destroyed.
 */
package com.example.guizhang;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;

import static com.example.guizhang.TestBackend.click;
import static com.example.guizhang.TestBackend.dialog;
import static com.example.guizhang.TestBackend.next;
import static com.example.guizhang.TestBackend.sql;
import static com.example.guizhang.TestBackend.start;
import static com.example.guizhang.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    @Test
    public void keywordsAreHighlightedWhereverTheyOccur() {
        // The fullwidth comma splits this into 信息 and 安全; the second row's text holds 信息 once and
        // 安全 twice, giving three spans.
        GuiZhangDetailsNew d = details("1", "信息，安全");
        assertEquals("规章甲 第一章 总则 第一节 第二条", ((TextView) d.findViewById(R.id.name_gz)).getText().toString());
        Spanned nr = (Spanned) ((TextView) d.findViewById(R.id.textView)).getText();
        BackgroundColorSpan[] spans = nr.getSpans(0, nr.length(), BackgroundColorSpan.class);
        StringBuilder marked = new StringBuilder();
        for (BackgroundColorSpan span : spans) {
            marked.append(nr, nr.getSpanStart(span), nr.getSpanEnd(span)).append(' ');
        }
        assertEquals("信息 安全 安全 ", marked.toString());
        // num_photo is "0" in every hand-made row, so the grid is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.recyclerView).getVisibility());

        // Without a bb extra the keyword array stays empty and no span is added.
        Spanned plain = (Spanned) ((TextView) details("1", null).findViewById(R.id.textView)).getText();
        assertEquals(0, plain.getSpans(0, plain.length(), BackgroundColorSpan.class).length);
    }

    @Test
    public void previousAndNextStopAtTheEnds() {
        GuiZhangDetailsNew d = details("0", null);
        TextView tiao = d.findViewById(R.id.name_gz);
        // At index 0 previous only shows a notice, and the title still ends with the first
        // article.
        d.findViewById(R.id.button1).performClick();
        assertTrue(dialog().contains("已经是第一条"));
        assertTrue(tiao.getText().toString().endsWith("第一条"));
        d.findViewById(R.id.button2).performClick();
        // Two taps of next move from index 0 to 2, the last row.
        d.findViewById(R.id.button2).performClick();
        assertTrue(tiao.getText().toString().endsWith("第三条"));
        d.findViewById(R.id.button2).performClick();
        assertTrue(dialog().contains("已经是最后一条"));
        assertTrue(tiao.getText().toString().endsWith("第三条"));
        d.findViewById(R.id.button1).performClick();
        assertTrue(tiao.getText().toString().endsWith("第二条"));
    }

    @Test
    public void aPictureOpensFullScreenAndATapClosesIt() throws Exception {
        start("device-1");
        // A search for 标志 in this regulation; its first result is expected to carry one picture.
        FindResultList result = Robolectric.buildActivity(FindResultList.class,
                new Intent().putExtra("rr", "标志").putExtra("name_gz", "民用机场运行安全管理规定")).setup().get();
        click(result.findViewById(R.id.listview_t), 0);
        RecyclerView photos = next(GuiZhangDetailsNew.class).findViewById(R.id.recyclerView);
        // The test waits until the grid holds its one cell before clicking it.
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        FullScreenImage full = next(FullScreenImage.class);
        assertNull(full.getSupportActionBar());
        ZoomImageView image = full.findViewById(R.id.imageurl);
        assertNotNull(image.getDrawable());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a single tap, which ZoomImageView
        // turns into a ZooBus event; the screen is then expected to finish.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(full::isFinishing);

        // once destroyed, the screen is off the event bus
        byte[] png = Base64.decode(sql("select photo from tiaomu where id = 8"), Base64.DEFAULT);
        ActivityController<FullScreenImage> again = Robolectric.buildActivity(FullScreenImage.class,
                new Intent().putExtra("photo", png)).setup();
        assertTrue(EventBus.getDefault().isRegistered(again.get()));
        again.destroy();
        assertFalse(EventBus.getDefault().isRegistered(again.get()));
    }

    /** The details of three rows of one section, as the list screens open them. */
    private static GuiZhangDetailsNew details(String position, String bb) {
        ArrayList<HashMap<String, String>> rr = new ArrayList<>();
        // Only the second row contains the keywords used by the highlight test.
        String[] nr = {"第一条内容。", "安全第一,安全信息及时报告。", "第三条内容。"};
        for (int i = 0; i < 3; i++) {
            HashMap<String, String> row = new HashMap<>();
            row.put("name_gz", "规章甲");
            row.put("zhang", "第一章 总则");
            row.put("jie", "第一节");
            row.put("tiao", new String[]{"第一条", "第二条", "第三条"}[i]);
            row.put("nr", nr[i]);
            row.put("photo", "");
            row.put("num_photo", "0");
            rr.add(row);
        }
        // position is passed as a string because the screen reads position1 with getStringExtra
        // and parses it.
        Intent intent = new Intent().putExtra("rr", rr).putExtra("position1", position).putExtra("bb", bb);
        return Robolectric.buildActivity(GuiZhangDetailsNew.class, intent).setup().get();
    }
}
