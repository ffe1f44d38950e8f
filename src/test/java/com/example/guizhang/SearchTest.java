/*
 * Exercises the keyword search screens: List_Zhang searches inside one regulation, and Find_InAll
 * searches across all of them, then drills down through Find_InAll_1 to GuiZhangDetailsNew. The
 * tests also cover the empty-query, no-match and server-error dialogs. Screens are either built
 * directly from an intent carrying name_gz and mes, or reached through next(), which waits for the
 * app to start them. Keyword suggestions load in the background, so suggest() keeps retyping until
 * the list shows. Every test begins with start to reseed the backend, and one test drops tables to
 * force the errors.
 */
package com.example.guizhang;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.example.guizhang.TestBackend.click;
import static com.example.guizhang.TestBackend.dialog;
import static com.example.guizhang.TestBackend.main;
import static com.example.guizhang.TestBackend.next;
import static com.example.guizhang.TestBackend.rows;
import static com.example.guizhang.TestBackend.sql;
import static com.example.guizhang.TestBackend.start;
import static com.example.guizhang.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * This is the same five-part ## layout that Banbexinxi is fed in ScreensTest, shared by the
     * tests that build List_Zhang.
     */
    private static final String MES = "民用航空安全管理规定##R1##1##2018-03-16##CCAR-398";

    @Test
    public void searchInsideOneRegulation() throws Exception {
        start("device-1");
        List_Zhang zhang = Robolectric.buildActivity(List_Zhang.class,
                new Intent().putExtra("name_gz", "民用航空安全管理规定").putExtra("mes", MES)).setup().get();
        // Typing a prefix of a keyword is expected to suggest just the one full keyword.
        assertEquals(Arrays.asList("安全信息\n"), suggest(zhang, "安全信"));
        ((EditText) zhang.findViewById(R.id.key_seek)).setText("安全 信息");
        zhang.findViewById(R.id.buttonGZ_query).performClick();
        FindResultList result = next(FindResultList.class);
        assertEquals(Arrays.asList("本规定适用于民用航空安全管理活动,包括安全信息的收集与分析。\n", "运行单位应当及时报告安全信息,不得隐瞒。\n"),
                rows(result.findViewById(R.id.listview_t), 1));
        // the regulation's keywords came along for the next query
        assertEquals(Arrays.asList("安全管理\n", "安全管理体系\n"), suggest(result, "管理"));
    }

    @Test
    public void searchAllRegulations() throws Exception {
        start("device-1");
        // main()'s button1 leads to Find_InAll, which searches every regulation rather than one.
        main().findViewById(R.id.button1).performClick();
        Find_InAll all = next(Find_InAll.class);
        assertEquals(Arrays.asList("车辆\n", "车辆维护\n"), suggest(all, "车辆"));
        ((EditText) all.findViewById(R.id.key_seek)).setText("安全。信息");
        all.findViewById(R.id.button1).performClick();
        ListView chapters = all.findViewById(R.id.listview_t);
        // Each chapter row has two lines: the chapter name, then the number of matching articles
        // in it, 1 for both here.
        assertEquals(Arrays.asList("第一章 总则\n1\n", "第二章 安全管理体系\n1\n"), rows(chapters, 1));
        // Row 1 is the second chapter; tapping it starts Find_InAll_1 with that chapter's matching
        // articles.
        click(chapters, 1);
        ListView articles = next(Find_InAll_1.class).findViewById(R.id.listview_t);
        click(articles, 0);
        TextView nr = next(GuiZhangDetailsNew.class).findViewById(R.id.textView);
        Spanned text = (Spanned) nr.getText();
        assertEquals("运行单位应当及时报告安全信息,不得隐瞒。", text.toString());
        // One background span is expected per highlighted term: 安全 and 信息 each occur once in this
        // text.
        assertEquals(2, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
    }

    @Test
    public void emptyBoxAndNoMatchShowTheirDialogs() throws Exception {
        start("device-1");
        List_Zhang zhang = Robolectric.buildActivity(List_Zhang.class,
                new Intent().putExtra("name_gz", "民用航空安全管理规定").putExtra("mes", MES)).setup().get();
        EditText box = zhang.findViewById(R.id.key_seek);
        // The box first holds text and is then cleared, so the click is made with a box that went
        // back to empty.
        box.setText("x");
        box.setText("");
        zhang.findViewById(R.id.buttonGZ_query).performClick();
        assertTrue(dialog().contains("您没有录入任何查询条件"));

        // FindResultList is built with an rr query that matches nothing in that regulation. The
        // dialog follows the background answer, hence the waitFor.
        Robolectric.buildActivity(FindResultList.class,
                new Intent().putExtra("rr", "跑道").putExtra("name_gz", "民用航空安全管理规定")).setup();
        waitFor(() -> dialog().contains("没有查询到任何内容"));

        // Find_InAll is built directly here rather than through main(), so no tabs are waited for.
        Find_InAll all = Robolectric.buildActivity(Find_InAll.class).setup().get();
        EditText allBox = all.findViewById(R.id.key_seek);
        allBox.setText("");
        all.findViewById(R.id.button1).performClick();
        assertTrue(dialog().contains("您没有录入任何查询条件"));
        allBox.setText("潜水艇");
        all.findViewById(R.id.button1).performClick();
        waitFor(() -> dialog().contains("没有查询到任何内容"));
    }

    @Test
    public void serverErrorsLeaveTheSearchScreensUsable() throws Exception {
        start("device-1");
        // Only guanjianci is dropped at first, so the keyword load fails while the chapter list of
        // this regulation still loads.
        sql("drop table guanjianci");
        List_Zhang zhang = Robolectric.buildActivity(List_Zhang.class,
                new Intent().putExtra("name_gz", "民用航空安全管理规定").putExtra("mes", MES)).setup().get();
        // rows(…, 2) waits for at least three chapter rows, which proves the screen is up before
        // typing.
        rows(zhang.findViewById(R.id.listview_onlyzhang), 2);
        // the keywords failed to load: typing shows no suggestions and does not crash
        ((EditText) zhang.findViewById(R.id.key_seek)).setText("安全");
        assertEquals(View.GONE, zhang.findViewById(R.id.suggestions_list).getVisibility());

        // With tiaomu dropped as well, the search request itself fails and is expected to show the
        // network error dialog. Typing afterwards must still leave the suggestions hidden.
        sql("drop table tiaomu");
        Find_InAll all = Robolectric.buildActivity(Find_InAll.class).setup().get();
        EditText box = all.findViewById(R.id.key_seek);
        box.setText("安全");
        all.findViewById(R.id.button1).performClick();
        waitFor(() -> dialog().contains("网络查询出现问题"));
        box.setText("车辆");
        assertEquals(View.GONE, all.findViewById(R.id.suggestions_list).getVisibility());
    }

    /** Types into the screen's search box until the keyword suggestions (loaded in the background) show. */
    private static java.util.List<String> suggest(android.app.Activity screen, String typed) throws InterruptedException {
        EditText box = screen.findViewById(R.id.key_seek);
        ListView suggestions = screen.findViewById(R.id.suggestions_list);
        // setText runs again on every poll, so a keystroke always comes after the keywords may
        // have arrived. The poll ends only when the list is visible and non-empty.
        waitFor(() -> {
            box.setText(typed);
            return suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() > 0;
        });
        // rows(…, 0) needs at least one row and gives each suggestion's text with a trailing
        // newline.
        return rows(suggestions, 0);
    }
}
