/*
 * Covers the settings tab and MainActivity's launch-time dialogs. It saves hangye and zhuanye
 * through SettingAll and checks both the user row and their effect on the all-regulations search.
 * It presses both buttons of the forced-upgrade dialog, triggers the VIP notice from the
 * Login_Token preferences, and opens every settings link and text screen. Every test calls start
 * first to reseed the backend. upgradeDialog must wait until an AlertDialog is showing before any
 * of its buttons is pressed.
 */
package com.example.guizhang;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.example.guizhang.LoginPackage.Manuals;
import com.example.guizhang.LoginPackage.SettingAll;
import com.example.guizhang.LoginPackage.VerMes;
import com.example.guizhang.Tools.APK_DOWNLOAD_WAP;
import com.example.guizhang.YiJian.YijianJianyi;
import com.example.guizhang.YiJian.Yinsi3APK;
import com.example.guizhang.YiJian.Yinsizhengce;
import com.example.guizhang.YiJian.YonghuFuwu;
import com.example.guizhang.YiJian.ZhanghaoGuifan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static com.example.guizhang.TestBackend.dialog;
import static com.example.guizhang.TestBackend.main;
import static com.example.guizhang.TestBackend.next;
import static com.example.guizhang.TestBackend.page;
import static com.example.guizhang.TestBackend.rows;
import static com.example.guizhang.TestBackend.sql;
import static com.example.guizhang.TestBackend.start;
import static com.example.guizhang.TestBackend.text;
import static com.example.guizhang.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void savedHangyeReachesTheServerAndTheSearches() throws Exception {
        start("device-1");
        page(main(), 2).findViewById(R.id.setting).performClick();
        SettingAll setting = next(SettingAll.class);
        // The textView is expected to show device-1's account name.
        assertTrue(text(setting.findViewById(R.id.textView)).contains("张三"));
        ((EditText) setting.findViewById(R.id.hangye)).setText("交通");
        ((EditText) setting.findViewById(R.id.zhuanye)).setText("车辆");
        setting.findViewById(R.id.button1).performClick();
        // The save happens in the background, so the dialog is awaited before both columns are
        // read back from the user row.
        waitFor(() -> dialog().contains("保存成功"));
        assertEquals("交通", sql("select hangye from user where ip_ad = 'device-1'"));
        assertEquals("车辆", sql("select zhuanye from user where ip_ad = 'device-1'"));

        // "安全" is in all three regulations; the search now sends hangye 交通 and finds only that one's
        Find_InAll all = Robolectric.buildActivity(Find_InAll.class).setup().get();
        ((EditText) all.findViewById(R.id.key_seek)).setText("安全");
        all.findViewById(R.id.button1).performClick();
        // A single chapter row is expected, counting one matching article, because the saved
        // hangye now narrows the search.
        assertEquals(Arrays.asList("第一章 车辆总则\n1\n"), rows((ListView) all.findViewById(R.id.listview_t), 0));
    }

    @Test
    public void forcedUpgradeOpensTheDownloadPageOrClosesTheApp() throws Exception {
        start("device-1");
        // A version_app row with id 2, ver_name 2.0 and qiangzhi 是 is expected to make the launch
        // demand an upgrade, because the app reports 1.0 as shown in ScreensTest.
        sql("insert into version_app values (2, '2.0', '是')");
        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The negative button is expected to finish MainActivity; waitFor polls isFinishing until
        // it does.
        upgradeDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(refused::isFinishing);

        // The inserted row is still there, so this second launch shows the same dialog again.
        Robolectric.buildActivity(MainActivity.class).setup();
        upgradeDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(APK_DOWNLOAD_WAP.class).findViewById(R.id.button1).performClick();
        // next() has already removed the intents up to APK_DOWNLOAD_WAP from the started-activity
        // queue, so the next one read is the intent started by the download button.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
    }

    @Test
    public void yearVipNearItsDateSeesTheNotice() throws Exception {
        start("device-1");
        // Writing isvip 年 with today's date as date_z before launching puts the VIP end date
        // within the 7-day window that the notice mentions.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login_Token", Context.MODE_PRIVATE).edit()
                .putString("isvip", "年").putString("date_z", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(dialog().contains("您的VIP期限不足7天"));
    }

    @Test
    public void everySettingsLinkOpensItsScreen() throws Exception {
        start("device-1");
        View settings = page(main(), 2);
        // links and screens are parallel arrays, so link i must open screens[i]; reorder both
        // together.
        int[] links = {R.id.shuoming, R.id.yinsi, R.id.banben, R.id.yijian, R.id.yinsi_APK3, R.id.zhanghao, R.id.yonghu};
        Class<?>[] screens = {Manuals.class, Yinsizhengce.class, VerMes.class, YijianJianyi.class, Yinsi3APK.class,
                ZhanghaoGuifan.class, YonghuFuwu.class};
        for (int i = 0; i < links.length; i++) {
            settings.findViewById(links[i]).performClick();
            // getNextStartedActivity removes each intent as it reads it, so every click's intent
            // is checked right after that click.
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                    .getComponent().getClassName());
        }
        // titles and texts are also parallel; each screen's textView must start with the title at
        // the same index.
        String[] titles = {"使用说明", "第三方信息共享清单", "账号规范", "用户服务协议", "隐私政策"};
        Class<?>[] texts = {Manuals.class, Yinsi3APK.class, ZhanghaoGuifan.class, YonghuFuwu.class, Yinsizhengce.class};
        for (int i = 0; i < texts.length; i++) {
            android.app.Activity screen = Robolectric.buildActivity((Class<android.app.Activity>) texts[i]).setup().get();
            assertTrue(text(screen.findViewById(R.id.textView)).startsWith(titles[i]));
        }
    }

    private static AlertDialog upgradeDialog() throws InterruptedException {
        // Both conditions are needed: the latest dialog may be an earlier one or not yet showing,
        // and getButton is used only once an AlertDialog is actually showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
