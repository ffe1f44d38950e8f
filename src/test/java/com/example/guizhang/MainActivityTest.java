/*
 * Checks what MainActivity does at launch against the seeded backend. For a known device it checks
 * the account fields saved in the Login_Token preferences and one tab per regulation category with
 * its page text. For another device id it checks the Yinsizhengce screen and the isYS flag in the
 * user table. With the servers stopped it checks the WrongMes screen. Each test calls start first
 * to reseed the database and set the device id.
 */
package com.example.guizhang;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.guizhang.LoginPackage.WrongMes;
import com.example.guizhang.YiJian.Yinsizhengce;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.BackendServer;

import static com.example.guizhang.TestBackend.main;
import static com.example.guizhang.TestBackend.next;
import static com.example.guizhang.TestBackend.page;
import static com.example.guizhang.TestBackend.sql;
import static com.example.guizhang.TestBackend.start;
import static com.example.guizhang.TestBackend.text;
import static com.example.guizhang.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void agreedDeviceGetsItsAccountAndOneTabPerCategory() throws Exception {
        start("device-1");
        MainActivity main = main();
        SharedPreferences p = main.getSharedPreferences("Login_Token", Context.MODE_PRIVATE);
        // main() has already waited for the tabs, so the preferences are read only after the
        // launch answer was handled.
        assertEquals("张三", p.getString("name", null));
        assertEquals("1", p.getString("id", null));
        assertEquals("普通", p.getString("kind_user", null));
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("安全管理", tabs.getTabAt(0).getText().toString());
        assertEquals("运输管理", tabs.getTabAt(1).getText().toString());
        assertEquals("我的设置", tabs.getTabAt(2).getText().toString());
        // text() ends each TextView's text with a newline, so each regulation name on a page is
        // one line of the expected string.
        assertEquals("民用航空安全管理规定\n民用机场运行安全管理规定\n", text(page(main, 0)));
        assertEquals("道路运输车辆技术管理规定\n", text(page(main, 1)));
    }

    @Test
    public void newDeviceGetsAUserRowAgreesToThePolicyThenSeesTheTabs() throws Exception {
        // The test expects this launch to leave a user row for device-new with isYS still 否 and to
        // open Yinsizhengce.
        start("device-new");
        Robolectric.buildActivity(MainActivity.class).setup();
        Yinsizhengce policy = next(Yinsizhengce.class);
        assertEquals("否", sql("select isYS from user where ip_ad = 'device-new'"));
        policy.findViewById(R.id.button1).performClick();
        // Accepting must finish the policy screen and write 是 before the fresh MainActivity is
        // checked; its tab count is awaited because the tabs fill in later.
        waitFor(policy::isFinishing);
        assertEquals("是", sql("select isYS from user where ip_ad = 'device-new'"));
        MainActivity again = next(MainActivity.class);
        TabLayout tabs = again.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 3);
    }

    @Test
    public void serverDownOpensWrongMes() throws Exception {
        start("device-1");
        // stop closes only the two servers; the database and the device id stay, so the launch
        // fails only on the connection.
        BackendServer.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(text(next(WrongMes.class).getWindow().getDecorView()).contains("网络连接出现问题"));
    }
}
