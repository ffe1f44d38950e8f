package com.example.guizhang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.sql.ResultSet;
import java.time.Duration;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The tests' one helper: starts the backend replacement (stubs/) and drives the screens as the host would. */
public final class TestBackend {
    private TestBackend() {
    }

    /** Starts the backend replacement unless it runs, seeds it anew, and gives the device its id. */
    public static void start(String device) throws Exception {
        BackendServer.start(80, 443);
        BackendServer.seed();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
    }

    /** Runs a statement on the backend's database; gives the first value of a query. */
    public static String sql(String sql) throws Exception {
        try (Statement st = BackendServer.start(80, 443).createStatement()) {
            if (!st.execute(sql)) {
                return null;
            }
            ResultSet rs = st.getResultSet();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Runs the main looper (frames included), where the app's threads answer through Handlers, until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 1000) {
                throw new AssertionError("the app did not get there in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Waits until the app starts an activity of class c, and opens it with that intent. */
    public static <T extends Activity> T next(Class<T> c) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                started[0] = i;
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(c, started[0]).setup().get();
    }

    /** Launches MainActivity and waits for its tabs. */
    public static MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() > 0);
        return main;
    }

    /** Selects tab i of MainActivity and gives its page. */
    public static View page(MainActivity main, int i) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(i).select();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("f" + i) != null);
        return main.getSupportFragmentManager().findFragmentByTag("f" + i).getView();
    }

    /** Waits until the list holds more than n rows; gives the text of each row. */
    public static List<String> rows(ListView list, int n) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > n);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** Waits for the list's row and taps it. */
    public static void click(ListView list, int row) throws InterruptedException {
        rows(list, row);
        list.performItemClick(null, row, row);
    }

    /** The texts of the dialog shown last. */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : text(d.getWindow().getDecorView());
    }

    /** Every text in a view, one a line. */
    public static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
