package tech.cydario.davschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        // no stand-in started here: where no other test has started it, the screens' requests fail
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_log_id)).setText("7");
        ListView screens = activity.findViewById(R.id.lv_screens);
        assertEquals(29, screens.getAdapter().getCount());

        for (Class<?> screen : MainActivity.SCREENS) {
            Screens.open(activity, screen.getSimpleName());
            Screens.settleFor(1500);
            assertEquals(screen, activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());

            Screens.back(activity);
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
        }
        assertEquals("7", activity.getSharedPreferences("MyPref", 0).getString("LogId", ""));
    }
}
