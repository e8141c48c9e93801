package tech.cydario.davschool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import webapp.SchoolServer;

/** Drives the app as a user does: MainActivity's list, its screens, the school server's stand-in. */
public final class Screens {

    private Screens() {
    }

    /** Starts the stand-in and the app, with the given user signed in. */
    public static MainActivity start(String logId) throws Exception {
        SchoolServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_log_id)).setText(logId);
        return activity;
    }

    /** Taps the screen's name in MainActivity's list; the screen then shown. */
    public static Fragment open(MainActivity activity, String screen) {
        List<String> names = new ArrayList<>();
        for (Class<?> c : MainActivity.SCREENS) {
            names.add(c.getSimpleName());
        }
        ListView list = activity.findViewById(R.id.lv_screens);
        list.performItemClick(null, names.indexOf(screen), 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the main looper, where Volley delivers the replies, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Each row the list shows, its texts joined by " | ". */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" | ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    /** The texts a view shows, with every row of its lists. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof ListView) {
            texts.addAll(rows((ListView) view));
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                texts.add(tv.getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
