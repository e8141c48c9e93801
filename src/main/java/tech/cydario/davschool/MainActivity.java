/*
 * Hosts each app screen as a fragment in one container. The list of SCREENS picks which screen to
 * open; tapping a row saves the typed login id to preferences and then swaps that screen in on the
 * back stack. A back-stack listener hides the list while a screen is open and shows it again once
 * the stack is empty. The activity owns one Volley queue that screens reach through send, which
 * tags each request with its fragment. A lifecycle callback cancels a fragment's tagged requests
 * when that fragment is destroyed, and the queue stops with the activity.
 */
package tech.cydario.davschool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import tech.cydario.davschool.fragment.Accountant.CollectFeesInput;
import tech.cydario.davschool.fragment.Accountant.CollectFeesList;
import tech.cydario.davschool.fragment.Accountant.FeesGroupInput;
import tech.cydario.davschool.fragment.Accountant.FeesGroupList;
import tech.cydario.davschool.fragment.Accountant.FeesTypeInput;
import tech.cydario.davschool.fragment.Accountant.FeesTypeList;
import tech.cydario.davschool.fragment.Accountant.SearchDueFees;
import tech.cydario.davschool.fragment.Receptionist.AdmissionEnquiryInput;
import tech.cydario.davschool.fragment.Receptionist.ComplainInput;
import tech.cydario.davschool.fragment.Receptionist.HolidayRecep;
import tech.cydario.davschool.fragment.Receptionist.PhoneLogInput;
import tech.cydario.davschool.fragment.Receptionist.PhoneLogList;
import tech.cydario.davschool.fragment.Receptionist.PostalDisInput;
import tech.cydario.davschool.fragment.Receptionist.PostalDisList;
import tech.cydario.davschool.fragment.Receptionist.PostalRecInput;
import tech.cydario.davschool.fragment.Receptionist.PostalRecList;
import tech.cydario.davschool.fragment.Receptionist.PurposeInput;
import tech.cydario.davschool.fragment.Receptionist.SourceList;
import tech.cydario.davschool.fragment.Receptionist.VisitorBookInput;
import tech.cydario.davschool.fragment.Receptionist.VisitorBookList;
import tech.cydario.davschool.fragment.Student.Academics;
import tech.cydario.davschool.fragment.Student.ApplyLeave;
import tech.cydario.davschool.fragment.Student.ApplyLeaveInput;
import tech.cydario.davschool.fragment.Student.Attendance;
import tech.cydario.davschool.fragment.Student.StudentAttendance;
import tech.cydario.davschool.fragment.Student.StudentCourseWork;
import tech.cydario.davschool.fragment.Student.StudentProfileFrag;
import tech.cydario.davschool.fragment.Student.TimeTable;
import tech.cydario.davschool.fragment.Teacher.AcadeInput;

/**
 * A row's position in the list is its index into SCREENS, so reordering the array changes both the
 * list order and what each row opens.
 */
public class MainActivity extends AppCompatActivity {

    // Every screen of the app: receptionist, accountant, student, teacher
    public static final Class<?>[] SCREENS = {
            PurposeInput.class, VisitorBookInput.class, VisitorBookList.class, SourceList.class,
            ComplainInput.class, AdmissionEnquiryInput.class, PostalRecInput.class, PostalRecList.class,
            PostalDisInput.class, PostalDisList.class, PhoneLogInput.class, PhoneLogList.class,
            HolidayRecep.class,
            FeesGroupInput.class, FeesGroupList.class, FeesTypeInput.class, FeesTypeList.class,
            SearchDueFees.class, CollectFeesInput.class, CollectFeesList.class,
            StudentProfileFrag.class, Attendance.class, StudentAttendance.class, ApplyLeaveInput.class,
            ApplyLeave.class, StudentCourseWork.class, Academics.class, TimeTable.class,
            AcadeInput.class};

    /**
     * Visible only while the fragment back stack is empty, and gone while a screen is open.
     */
    private LinearLayout menu;
    /**
     * Filled from the stored LogId at start and written back on every row tap, before the screen
     * opens.
     */
    private EditText et_log_id;
    /**
     * Created in onCreate and stopped in onDestroy; screens add to it only through send.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        menu = findViewById(R.id.menu);
        et_log_id = findViewById(R.id.et_log_id);
        ListView lv_screens = findViewById(R.id.lv_screens);

        // One request queue serves every screen; a screen's requests are cancelled when it is destroyed
        requestQueue = Volley.newRequestQueue(this);
        // Registered with recursive set to true, so fragments nested inside a screen also have
        // their requests cancelled; cancelAll matches on the tag that send sets.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                requestQueue.cancelAll(f);
            }
        }, true);

        // The signed-in user's id, which every student and teacher screen reads
        final SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Empty when no id has been stored yet.
        et_log_id.setText(pref.getString("LogId", ""));

        lv_screens.setAdapter(new ScreenAdapter());
        lv_screens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved before the transaction so the opening screen reads the trimmed id; apply
                // updates the in-memory preferences at once and writes to disk later.
                pref.edit().putString("LogId", et_log_id.getText().toString().trim()).apply();
                // replace removes the current screen and addToBackStack lets Back pop it; the
                // unchecked cast relies on each SCREENS entry being a Fragment subclass.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, (Class<? extends Fragment>) SCREENS[position], null)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // The list shows only while no screen is open; Back closes the screen
        FragmentManager.OnBackStackChangedListener showMenu = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // For example, opening one screen makes the count 1 and hides the menu; Back pops
                // the count to 0 and shows it again.
                boolean noScreen = getSupportFragmentManager().getBackStackEntryCount() == 0;
                menu.setVisibility(noScreen ? View.VISIBLE : View.GONE);
            }
        };
        getSupportFragmentManager().addOnBackStackChangedListener(showMenu);
        // a recreated activity gets its back stack back without a change to hear of
        showMenu.onBackStackChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the cache and network dispatchers the queue started in onCreate.
        requestQueue.stop();
    }

    /** Sends a screen's request on the app's queue, tagged with the screen so that it ends with it. */
    public static void send(Fragment screen, Request<?> request) {
        // The cast expects the fragment to be attached to a MainActivity when this is called.
        request.setTag(screen);
        ((MainActivity) screen.getActivity()).requestQueue.add(request);
    }

    /**
     * Lists SCREENS by simple class name, one row per entry; getCount is the array length.
     */
    public class ScreenAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return SCREENS.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row shows the screen's simple class name, which is also the name the tests pass
            // when they open a screen.
            View v = getLayoutInflater().inflate(R.layout.cls_sec_row, null);
            TextView tv_cls_sec = (TextView) v.findViewById(R.id.tv_cls_sec);
            tv_cls_sec.setText(SCREENS[i].getSimpleName());
            return v;
        }
    }
}
