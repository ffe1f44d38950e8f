/*
 * Builds two screens directly with Robolectric, without the backend. Banbexinxi is fed a mes
 * string of five parts joined by ##, and VerMes shows the app's version name.
 */
package com.example.guizhang;

import android.content.Intent;
import android.widget.TextView;

import com.example.guizhang.LoginPackage.VerMes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void banbexinxiShowsTheFourPartsOfMes() {
        // Only the first, second, fourth and fifth parts are asserted; the third part, 1, is
        // expected on none of the four views.
        Intent intent = new Intent().putExtra("mes", "民用航空安全管理规定##R1##1##2018-03-16##CCAR-398");
        Banbexinxi b = Robolectric.buildActivity(Banbexinxi.class, intent).setup().get();
        assertEquals("民用航空安全管理规定", ((TextView) b.findViewById(R.id.name_gz)).getText().toString());
        assertEquals("R1", ((TextView) b.findViewById(R.id.banben)).getText().toString());
        assertEquals("2018-03-16", ((TextView) b.findViewById(R.id.end)).getText().toString());
        assertEquals("CCAR-398", ((TextView) b.findViewById(R.id.wenhao)).getText().toString());
    }

    @Test
    public void verMesShowsTheManifestsVersionName() {
        VerMes v = Robolectric.buildActivity(VerMes.class).setup().get();
        // The expected text follows the versionName that the test build reports.
        assertEquals("当前版本: 1.0", ((TextView) v.findViewById(R.id.Version1)).getText().toString());
    }
}
