package tech.cydario.davschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void everyScreenOpensFromTheListAndBackReturnsToIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_log_id)).setText("7");
        ListView screens = activity.findViewById(R.id.lv_screens);
        assertEquals(29, screens.getAdapter().getCount());

        for (int i = 0; i < MainActivity.SCREENS.length; i++) {
            screens.performItemClick(null, i, 0);
            settle(1000);
            assertEquals(MainActivity.SCREENS[i],
                    activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());

            activity.onBackPressed();
            settle(0);
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
        }
        assertEquals("7", activity.getSharedPreferences("MyPref", 0).getString("LogId", ""));
    }

    // Runs the main looper while the screen's requests come back
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
