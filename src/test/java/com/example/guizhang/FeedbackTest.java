/*
 * Runs the feedback flow against the backend replacement. feedback() opens YijianJianyi from
 * MainActivity's tab 2, and each test checks the listed rows and sends text through button1 on the
 * list screen and then on a row's screen. nr() then confirms the result directly in the
 * yijianjianyi table. start must come first, because it reseeds the database and sets the device
 * id.
 */
package com.example.guizhang;

import android.widget.EditText;
import android.widget.ListView;

import com.example.guizhang.YiJian.YiJianReturn;
import com.example.guizhang.YiJian.YiJianReturn_Adimi;
import com.example.guizhang.YiJian.YijianJianyi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.example.guizhang.TestBackend.click;
import static com.example.guizhang.TestBackend.dialog;
import static com.example.guizhang.TestBackend.main;
import static com.example.guizhang.TestBackend.next;
import static com.example.guizhang.TestBackend.page;
import static com.example.guizhang.TestBackend.rows;
import static com.example.guizhang.TestBackend.sql;
import static com.example.guizhang.TestBackend.start;
import static com.example.guizhang.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Test
    public void userSendsFeedbackSeesItAndFollowsItUp() throws Exception {
        start("device-1");
        YijianJianyi feedback = feedback();
        ListView list = feedback.findViewById(R.id.list1);
        assertEquals(Arrays.asList("希望增加收藏功能\n"), rows(list, 0));
        // Clicking button1 while nr_new is still empty is expected to show only the prompt dialog;
        // the second click, after setText, is the one that should add a row.
        feedback.findViewById(R.id.button1).performClick();
        assertTrue(dialog().contains("请录入意见"));
        ((EditText) feedback.findViewById(R.id.nr_new)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.button1).performClick();
        // rows(list, 1) waits until the adapter holds at least two rows, so it returns only after
        // the new entry is listed.
        assertEquals(Arrays.asList("希望增加收藏功能\n", "希望增加夜间模式\n"), rows(list, 1));

        click(list, 0);
        YiJianReturn followUp = next(YiJianReturn.class);
        followUp.findViewById(R.id.button1).performClick();
        assertTrue(dialog().contains("如需要回复,请录入意见"));
        ((EditText) followUp.findViewById(R.id.nr_new)).setText("最好能分组");
        followUp.findViewById(R.id.button1).performClick();
        // The sent text is checked in the nr column of row id 1, polled until it appears, rather
        // than on the screen.
        waitFor(() -> nr("nr", 1).contains("最好能分组"));
    }

    @Test
    public void adminSeesAllFeedbackAndReplies() throws Exception {
        start("admin-1");
        // The row is added after start has reseeded, for user_id 9, so only a list showing every
        // user's rows can hold it.
        sql("insert into yijianjianyi(user_id, kind, nr) values ('9', '意见建议', '别的用户的意见')");
        ListView list = feedback().findViewById(R.id.list1);
        assertEquals(Arrays.asList("希望增加收藏功能\n", "别的用户的意见\n"), rows(list, 1));
        click(list, 1);
        YiJianReturn_Adimi reply = next(YiJianReturn_Adimi.class);
        reply.findViewById(R.id.button1).performClick();
        assertTrue(dialog().contains("如需要回复,请录入意见"));
        ((EditText) reply.findViewById(R.id.nr_new)).setText("已收到");
        reply.findViewById(R.id.button1).performClick();
        // The reply is expected in re_nr, not nr, of row id 2, which the test takes to be the row
        // inserted above.
        waitFor(() -> nr("re_nr", 2).contains("已收到"));
    }

    /** The feedback screen, opened from the settings tab. */
    private static YijianJianyi feedback() throws Exception {
        page(main(), 2).findViewById(R.id.yijian).performClick();
        return next(YijianJianyi.class);
    }

    /**
     * Failures are wrapped in AssertionError because this runs inside waitFor's BooleanSupplier,
     * which cannot throw checked exceptions.
     */
    private static String nr(String column, int id) {
        try {
            return sql("select " + column + " from yijianjianyi where id = " + id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
