/*
 * Shows the logged-in student's attendance records as a list, loaded from the school server.
 * onCreateView binds the views, reads the stored login id from the "MyPref" preferences and starts
 * the first load; a pull-to-refresh gesture repeats it. getViewAttendance posts that id, parses
 * the "Attendance_list" array into AttendanceSetget objects held in the shared arrayList, and
 * installs a new MyAdapter, which reads that same list to build each row. The progress dialog
 * opens before each request and is dismissed in the non-empty, empty, parse-error and
 * network-error branches.
 */
package tech.cydario.davschool.fragment.Student;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.model.AttendanceSetget;

public class StudentAttendance extends Fragment {
    /**
     * Server endpoint for the attendance list; the student id is not added to this string but sent
     * as a POST form field by getParams.
     */
    String viewAttendancelistUrl= "https://www.school-portal.example/webapp/attendance_list.php?";
    ListView lv_view_attendance;
    ProgressDialog progressDialog;
    private String userId;
    /**
     * Replaced by a fresh list on every response, so a refresh replaces the rows instead of
     * appending; MyAdapter reads this field directly rather than keeping its own copy.
     */
    ArrayList<AttendanceSetget> arrayList;
    /**
     * Index of the row most recently built by getView, used to pick the row animation; starting at
     * -1 makes the first row (index 0) count as moving downward.
     */
    private int lastPosition = -1;

    public StudentAttendance() {
        // Required empty public constructor
    }
    private LinearLayout layout;
    private SwipeRefreshLayout pullToRefresh;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle("Attendance");
        View view = inflater.inflate(R.layout.fragment_student_attendance, container, false);
        lv_view_attendance = (ListView) view.findViewById(R.id.lv_view_attendance);
        // Clearing the divider removes the separator lines between rows.
        lv_view_attendance.setDivider(null);

         // Created once and reused by every load, so it must exist before the first
         // getViewAttendance call below.
         progressDialog = new ProgressDialog(getContext());
         layout = (LinearLayout) view.findViewById(R.id.layout);
        pullToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setColorSchemeResources(R.color.colorBase);

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // Runs right after the request is started, not when it finishes, so the swipe
                // spinner stops at once and the progress dialog covers the load instead.
                pullToRefresh.setRefreshing(false);
            }
        });


        SharedPreferences prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // userId must be set before the request is sent, because getParams reads this field at
        // send time.
        userId = prefs.getString("LogId", "");

        getViewAttendance();


        return view;
    }

    private void refreshData() {

        getViewAttendance();

    }

    /**
     * Shows the progress dialog, then posts the student id; the response listener rebuilds
     * arrayList and either installs the adapter or reports no data, and the error listener reports
     * a connection problem.
     */
    private void getViewAttendance() {

        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, viewAttendancelistUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {

                            arrayList = new ArrayList<>();

                            JSONObject obj = new JSONObject(response);
                            // getJSONArray throws JSONException when the key is missing or not an
                            // array, which leads to the catch block and its "error" toast.
                            JSONArray jsonArray = obj.getJSONArray("Attendance_list");

                            for (int i = 0; i < jsonArray.length(); i++) {


                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each getString throws when its key is absent, so a single
                                // incomplete record sends the whole response to the catch block
                                // and no adapter is set.
                                String attendance_teacher_name = jsonObject.getString("attendance_teacher_name");
                                String attendance_student_name = jsonObject.getString("attendance_student_name");
                                String attendance_class_name = jsonObject.getString("attendance_class_name");
                                String attendance_section_name = jsonObject.getString("attendance_section_name");
                                String attendance_status = jsonObject.getString("attendance_status");
                                String attendance_crdt = jsonObject.getString("attendance_crdt");

                                AttendanceSetget attendanceSetget = new AttendanceSetget();

                                attendanceSetget.setAttendance_teacher_name(attendance_teacher_name);
                                attendanceSetget.setAttendance_student_name(attendance_student_name);
                                attendanceSetget.setAttendance_class_name(attendance_class_name);
                                attendanceSetget.setAttendance_section_name(attendance_section_name);
                                attendanceSetget.setAttendance_status(attendance_status);
                                attendanceSetget.setAttendance_crdt(attendance_crdt);


                                arrayList.add(attendanceSetget);

                            }

                            // Only a non-empty list gets an adapter; with zero records the list
                            // view keeps whatever adapter it already had.
                            if (arrayList.size() > 0) {

                                lv_view_attendance.setAdapter(new MyAdapter());
                                progressDialog.dismiss();
                            }

                            else if (arrayList==null || arrayList.size()==0)
                            {


                                // Empty result: the Ok action has an empty handler, so tapping it
                                // only closes the snackbar.
                                Snackbar snackbar = Snackbar
                                        .make(layout, "No Data Available", Snackbar.LENGTH_LONG)
                                        .setAction("Ok", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        });

                                snackbar.setActionTextColor(Color.GREEN);

                                snackbar.show();
                                progressDialog.dismiss();

                            }



                        } catch (JSONException e) {
                            // Parse failure: the dialog is dismissed here too so it does not stay
                            // on screen.
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Any Volley failure, whatever its cause, produces the same "No Internet
                // Connection" message.
                Snackbar snackbar = Snackbar
                        .make(layout, "No Internet Connection", Snackbar.LENGTH_LONG)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                            }
                        });

                snackbar.setActionTextColor(Color.parseColor("#f11e33"));

                snackbar.show();
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                params.put("attendance_student_id", userId);
                return params;
            }
        };
        // The request is handed to MainActivity.send together with this fragment rather than being
        // queued here.
        MainActivity.send(this, stringRequest);
    }

    /**
     * Builds one row per entry in arrayList; getItem and getItemId are not used by the
     * row-building code.
     */
    public class MyAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            // Count follows the current arrayList, so the list shows exactly the records parsed by
            // the latest response.
            return arrayList.size();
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

            View v = getLayoutInflater().inflate(R.layout.attendance_row,null);

            TextView tv_attendance_teacher_name = (TextView)v.findViewById(R.id.tv_attendance_teacher_name);
            tv_attendance_teacher_name.setText(arrayList.get(i).getAttendance_teacher_name());

            TextView tv_attendance_student_name = (TextView)v.findViewById(R.id.tv_attendance_student_name);
            tv_attendance_student_name.setText(arrayList.get(i).getAttendance_student_name());

            TextView tv_attendance_class_name = (TextView)v.findViewById(R.id.tv_attendance_class_name);
            tv_attendance_class_name.setText(arrayList.get(i).getAttendance_class_name());

            TextView tv_attendance_section_name = (TextView)v.findViewById(R.id.tv_attendance_section_name);
            tv_attendance_section_name.setText(arrayList.get(i).getAttendance_section_name());

            TextView tv_attendance_status = (TextView)v.findViewById(R.id.tv_attendance_status);


            // Only the exact string "Y" shows Present; any other value, such as "N", lower-case
            // "y" or an empty string, shows Absent.
            if (arrayList.get(i).getAttendance_status().equals("Y"))
            {
                tv_attendance_status.setText("Present");
                tv_attendance_status.setTextColor(Color.parseColor("#0f9110"));
            }

            else
            {
                tv_attendance_status.setText("Absent");
                tv_attendance_status.setTextColor(Color.parseColor("#f11e33"));
            }


            TextView tv_attendance_crdt = (TextView)v.findViewById(R.id.tv_attendance_crdt);
            tv_attendance_crdt.setText(convertTime(arrayList.get(i).getAttendance_crdt()));

            // A row with a higher index than the last one built uses up_from_bottomm, otherwise
            // down_from_top; for example, building row 4 after row 3 slides up, while building row
            // 2 after row 4 slides down.
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    (i > lastPosition) ? R.anim.up_from_bottomm
                            : R.anim.down_from_top);
            v.startAnimation(animation);
            lastPosition = i;

            return v;
        }
        /**
         * Reformats a year-month-day string as day, abbreviated month name (default locale) and
         * year. Because DateFormat.parse(String) may stop before the end of the text, a value with
         * a time appended still converts and the time is dropped.
         */
        private String convertTime (String date)
        {
            SimpleDateFormat sourceFormat   = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat targetFormat   = new SimpleDateFormat("dd MMM yyyy");
            Date newDate = null;
            try {
                // A ParseException leaves newDate null, which the check below turns into returning
                // the input unchanged.
                newDate = sourceFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Unparseable dates are shown as received
            if (newDate == null) {
                return date;
            }

            return targetFormat.format(newDate);
        }
    }

}
