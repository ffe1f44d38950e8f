/*
 * Robolectric tests that walk the regulation browsing screens: chapter list, edition info,
 * sections, articles and the details screen, checking the rows and text each one shows. They also
 * cover two shortcuts: a chapter without sections lists its articles directly, and a single
 * article opens at once. A further test checks that a connection dropped by the peer leads to
 * WrongMes. Each test begins with start("device-1") from TestBackend.
 */
package com.example.guizhang;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.guizhang.LoginPackage.WrongMes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;

import stubs.BackendServer;

import static com.example.guizhang.TestBackend.click;
import static com.example.guizhang.TestBackend.main;
import static com.example.guizhang.TestBackend.next;
import static com.example.guizhang.TestBackend.page;
import static com.example.guizhang.TestBackend.rows;
import static com.example.guizhang.TestBackend.start;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Test
    public void browseFromTheTabToAnArticle() throws Exception {
        start("device-1");
        page(main(), 0).findViewById(1).performClick();
        List_Zhang zhang = next(List_Zhang.class);
        ListView chapters = zhang.findViewById(R.id.listview_onlyzhang);
        // The three chapters expected in the list, each row text ending in a newline.
        assertEquals(Arrays.asList("第一章 总则\n", "第二章 安全管理体系\n", "第三章 附则\n"), rows(chapters, 2));
        zhang.findViewById(R.id.button1).performClick();
        // The edition screen opened from the chapter list is expected to show this document
        // number.
        assertEquals("CCAR-398", ((TextView) next(Banbexinxi.class).findViewById(R.id.wenhao)).getText().toString());

        // Opens the second chapter, which is expected to hold two sections.
        click(chapters, 1);
        ListView sections = next(List_Jie_From_Zhang.class).findViewById(R.id.listview_onlyjie);
        assertEquals(Arrays.asList("第一节 一般规定\n", "第二节 安全信息\n"), rows(sections, 1));
        click(sections, 0);
        ListView articles = next(ListForTiao.class).findViewById(R.id.listview_r);
        // That section holds two articles; the second one is opened and its full text checked.
        assertEquals(2, rows(articles, 1).size());
        click(articles, 1);
        GuiZhangDetailsNew details = next(GuiZhangDetailsNew.class);
        assertEquals("安全管理体系应当包括安全政策、风险管理和安全保证。",
                ((TextView) details.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void chaptersWithoutSectionsAndSingleArticles() throws Exception {
        start("device-1");
        // a chapter without sections lists its articles
        ListView list = jie("第一章 总则").findViewById(R.id.listview_onlyjie);
        // The first chapter has no sections, so the section screen lists its two articles instead.
        assertEquals(Arrays.asList("为了加强民用航空安全管理,保障民用航空安全,制定本规定。\n",
                "本规定适用于民用航空安全管理活动,包括安全信息的收集与分析。\n"), rows(list, 1));
        click(list, 1);
        // The empty section between chapter and article leaves two spaces in the title, because
        // the details screen joins the parts with single spaces.
        assertEquals("民用航空安全管理规定 第一章 总则  第二条",
                ((TextView) next(GuiZhangDetailsNew.class).findViewById(R.id.name_gz)).getText().toString());

        // a chapter without sections and with a single article opens it at once
        jie("第三章 附则");
        // The third chapter has one article, so the details screen is expected right after the
        // section screen opens.
        assertEquals("本规定自2018年3月16日起施行。",
                ((TextView) next(GuiZhangDetailsNew.class).findViewById(R.id.textView)).getText().toString());

        // so does a section with a single article
        HashMap<String, String> section = new HashMap<>();
        section.put("zhang", "第二章 安全管理体系");
        section.put("jie", "第二节 安全信息");
        // Built directly from a section map, without going through the section list.
        Robolectric.buildActivity(ListForTiao.class,
                new Intent().putExtra("rr", section).putExtra("name_gz", "民用航空安全管理规定")).setup();
        assertEquals("运行单位应当及时报告安全信息,不得隐瞒。",
                ((TextView) next(GuiZhangDetailsNew.class).findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void aDroppedConnectionOpensWrongMes() throws Exception {
        start("device-1");
        // With the stub backend stopped, the socket below accepts each connection and closes it at
        // once, so a request sees the connection drop.
        BackendServer.stop();
        try (ServerSocket dropping = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try {
                    while (true) {
                        // Loops until try-with-resources closes the socket; accept then throws and
                        // the thread ends.
                        dropping.accept().close();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            HashMap<String, String> section = new HashMap<>();
            section.put("zhang", "第二章 安全管理体系");
            section.put("jie", "第一节 一般规定");
            Robolectric.buildActivity(ListForTiao.class,
                    new Intent().putExtra("rr", section).putExtra("name_gz", "民用航空安全管理规定")).setup();
            // The article query fails on the dropped connection, so the error screen is expected
            // next.
            next(WrongMes.class);
        }
    }

    /** Opens a chapter of the first regulation as List_Zhang does. */
    private static List_Jie_From_Zhang jie(String zhang) {
        // Only the chapter name is set in the row map; the regulation name and id travel as
        // separate extras.
        HashMap<String, Object> rr = new HashMap<>();
        rr.put("zhang", zhang);
        Intent intent = new Intent().putExtra("rr", rr).putExtra("name_gz", "民用航空安全管理规定").putExtra("id_guizhang", "1");
        return Robolectric.buildActivity(List_Jie_From_Zhang.class, intent).setup().get();
    }
}
