/*
 * Robolectric tests of MainActivity itself. The first opens every SCREENS entry from the list and
 * goes back, checking which fragment the container holds, the menu's visibility and that the login
 * id was saved. It also checks that the screens start no Volley network threads of their own. The
 * second recreates the activity with a screen open, then checks that the menu stays hidden and
 * that the restored date picker still writes into the screen's field.
 */
package tech.cydario.davschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void everyScreenOpensFromTheListAndBackReturnsToIt() throws Exception {
        // no stand-in started here: where no other test has started it, the screens' requests fail
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_log_id)).setText("7");
        ListView screens = activity.findViewById(R.id.lv_screens);
        // Must equal the length of SCREENS.
        assertEquals(29, screens.getAdapter().getCount());
        // Counted before any screen opens, so the final check shows whether the screens started
        // dispatchers beyond the activity's own.
        long requestThreads = requestThreads();

        for (Class<?> screen : MainActivity.SCREENS) {
            Screens.open(activity, screen.getSimpleName());
            // Gives each screen's loads time to be sent or fail before the screen is closed.
            Screens.settleFor(1500);
            assertEquals(screen, activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());

            Screens.back(activity);
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
        }
        assertEquals("7", activity.getSharedPreferences("MyPref", 0).getString("LogId", ""));
        // the screens send on the activity's one request queue: their loads start no threads
        assertEquals(requestThreads, requestThreads());
    }

    private static long requestThreads() {
        // Volley's NetworkDispatcher is a Thread subclass, so each live queue's dispatchers appear
        // among the JVM's threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void aRecreatedActivityShowsTheOpenScreenAloneAndItsDatePickerStillFillsTheField() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Focusing the start-date field opens its date picker, which is then found by the
        // DatePicker tag after recreation.
        Screens.open(controller.get(), "ApplyLeaveInput").findViewById(R.id.et_start_date).requestFocus();
        Screens.settle();

        controller.recreate();
        MainActivity activity = controller.get();
        Screens.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("DatePicker")).getDialog();
        // Month 11 is December in DatePicker's 0-based months, giving 2026-12-16 in the field.
        picker.updateDate(2026, 11, 16);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("2026-12-16", Screens.typed(activity.findViewById(R.id.container), R.id.et_start_date));
    }
}
