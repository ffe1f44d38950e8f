/*
 * The start launcher: runs the app the way its host does, against the backend replacement
 * (BackendServer, which stands in for GuiZhang's server). Robolectric is the host here: the device
 * gets its ANDROID_ID (-Ddevice=..., default the seed data's device-1), MainActivity is launched,
 * and what its screen shows is printed: the tab names and the texts of each tab.
 * Run it with the README's start command; it is not one of the tests.
 */
package stubs;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.guizhang.MainActivity;
import com.example.guizhang.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        BackendServer.start(80, 443);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, System.getProperty("device", "device-1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        for (int i = 0; i < 1000 && tabs.getTabCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("Tabs of MainActivity: " + tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("[" + tabs.getTabAt(i).getText() + "]");
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("f" + i);
            print((ViewGroup) page.getView());
        }
    }

    private static void print(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                System.out.println("  " + ((TextView) child).getText());
            } else if (child instanceof ViewGroup) {
                print((ViewGroup) child);
            }
        }
    }
}
