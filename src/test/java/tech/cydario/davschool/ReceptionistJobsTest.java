package tech.cydario.davschool;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceptionistJobsTest {

    @Test
    public void sourceListShowsTheSeededSourcesServedOverHttps() throws Exception {
        MainActivity activity = Screens.start("");
        final ListView list = Screens.open(activity, "SourceList").getView().findViewById(R.id.lv_source_rece);
        Screens.waitFor("sources", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList(
                "Newspaper | Advertisement in the city paper | 01 Jun 26, 10:15AM",
                "Website | The school's admission page | 02 Jun 26, 11:30AM",
                "Parent referral | Recommended by a parent | 03 Jun 26, 09:00AM"), Screens.rows(list));
    }
}
