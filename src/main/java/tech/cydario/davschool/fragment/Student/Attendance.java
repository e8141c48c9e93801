/*
 * Fetches the logged-in student's attendance records and shows each one as a row marked Present or
 * Absent, with a slide-in animation. onCreateView binds the views, reads the stored login id and
 * starts the first load, and pull-to-refresh reruns the same load. getViewAttendance posts the id,
 * checks the reply's "flug" value, turns the "arr_attendance" array into arrayList and attaches a
 * new MyAdapter only when the list has rows. No progress dialog is shown while the request runs.
 */
package tech.cydario.davschool.fragment.Student;

import android.content.Context;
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

public class Attendance extends Fragment {

    ListView lv_view_attendance;
    private LinearLayout layout;
    private SwipeRefreshLayout pullToRefresh;
    private String userId;
    /**
     * Starting at -1 makes the first row built, position 0, count as moving down the list, so it
     * slides up from the bottom.
     */
    private int lastPosition=-1;
    /**
     * Replaced on every response and read by MyAdapter on each call.
     */
    ArrayList<AttendanceSetget> arrayList;

    /**
     * The action is fixed in the query string; getParams adds the student id as a POST form field.
     */
    String viewAttendancelistUrl = "https://www.school-portal.example/webapp/attendance_list.php?action=attendance_list";

    public Attendance() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_attendance, container, false);
        lv_view_attendance = (ListView) view.findViewById(R.id.lv_view_attendance);
        lv_view_attendance.setDivider(null);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        pullToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setColorSchemeResources(R.color.colorBase);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshData();
                // Stops the spinner as soon as the request is queued instead of waiting for the
                // reply.
                pullToRefresh.setRefreshing(false);
            }
        });

        // Read once per view creation from "MyPref" under "LogId" and sent with every request this
        // fragment makes.
        userId = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("LogId", "");

        // lv_view_attendance and layout must already be set because the response callbacks use
        // them.
        getViewAttendance();
        return view;

    }
    /**
     * A refresh reruns the whole load.
     */
    private void refreshData() {
        getViewAttendance();
    }

    /**
     * Builds a POST whose listener parses the reply and whose getParams adds the student id, then
     * hands it to MainActivity.send.
     */
    private void getViewAttendance() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, viewAttendancelistUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        try {
                            // A fresh list is made for each response, so old rows never carry
                            // over. A JSON error partway through leaves only the entries parsed so
                            // far, and no new adapter is set.
                            arrayList = new ArrayList<>();
                            JSONObject jo = new JSONObject(response);

                            // The reply's "flug" value must be exactly the string "true". If the
                            // key is missing, JSONException is thrown and the catch block shows
                            // the "error" toast.
                            if(jo.getString("flug").equals("true")){

                                JSONArray ja = jo.getJSONArray("arr_attendance");
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jsonObject = ja.getJSONObject(i);

                                    String attendance_teacher_name = jsonObject.getString("attendance_teacher_name");
                                    String attendance_student_name = jsonObject.getString("attendance_student_name");
                                    String attendance_class_name = jsonObject.getString("attendance_class_name");
                                    String attendance_section_name = jsonObject.getString("attendance_section_name");
                                    String attendance_status = jsonObject.getString("attendance_status");
                                    String attendance_crdt = jsonObject.getString("attendance_crdt");

                                    AttendanceSetget listSetget = new AttendanceSetget();

                                    listSetget.setAttendance_teacher_name(attendance_teacher_name);
                                    listSetget.setAttendance_student_name(attendance_student_name);
                                    listSetget.setAttendance_class_name(attendance_class_name);
                                    listSetget.setAttendance_section_name(attendance_section_name);
                                    listSetget.setAttendance_status(attendance_status);
                                    listSetget.setAttendance_crdt(attendance_crdt);
                                    arrayList.add(listSetget);
                                }
                                // A "true" reply with an empty array sets no adapter and shows no
                                // snackbar; the snackbar below is reached only when the flag is
                                // not "true".
                                if (arrayList.size() > 0) {
                                    lv_view_attendance.setAdapter(new MyAdapter());

                                }
                            }
                            else {
                                    // When the flag is not "true", the list was just created and
                                    // never filled, so this test passes and the "No Data
                                    // Available" snackbar is shown.
                                    if (arrayList == null || arrayList.size() == 0) {
                                        Snackbar snackbar = Snackbar
                                                .make(layout, "No Data Available", Snackbar.LENGTH_LONG)
                                                .setAction("Ok", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                    }
                                                });
                                        snackbar.setActionTextColor(Color.GREEN);
                                        snackbar.show();
                                    }
                                }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures print the stack trace and show a short "error" toast.
                            Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener()
                {
                    // Every Volley failure, whatever its cause, is reported with the same "No
                    // Internet Connection" snackbar.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Snackbar snackbar = Snackbar
                                .make(layout, "No Internet Connection", Snackbar.LENGTH_LONG)
                                .setAction("Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                        snackbar.setActionTextColor(Color.parseColor("#f11e33"));
                        snackbar.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // The form body holds the single field attendance_student_id.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("attendance_student_id", userId);
                return params;
            }
        };
        // Add the request to the RequestQueue.
        MainActivity.send(this, postRequest);
    }

    /**
     * Builds one row for each entry of the fragment's arrayList, so the list must be assigned
     * before this adapter is set.
     */
    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.attendance_row,null);

            TextView tv_attendance_teacher_name= (TextView) view.findViewById(R.id.tv_attendance_teacher_name);
            tv_attendance_teacher_name.setText(arrayList.get(position).getAttendance_teacher_name());

            TextView tv_attendance_student_name= (TextView) view.findViewById(R.id.tv_attendance_student_name);
            tv_attendance_student_name.setText(arrayList.get(position).getAttendance_student_name());

            TextView tv_attendance_class_name= (TextView) view.findViewById(R.id.tv_attendance_class_name);
            tv_attendance_class_name.setText(arrayList.get(position).getAttendance_class_name());

            TextView tv_attendance_section_name= (TextView) view.findViewById(R.id.tv_attendance_section_name);
            tv_attendance_section_name.setText(arrayList.get(position).getAttendance_section_name());

            TextView tv_attendance_status = (TextView) view.findViewById(R.id.tv_attendance_status);
            // Only the exact string "Y" shows Present; any other value shows Absent.
            if(arrayList.get(position).getAttendance_status().equals("Y"))
            {
                tv_attendance_status.setText("Present");
                tv_attendance_status.setTextColor(Color.parseColor("#0f9110"));
            }
            else{
                tv_attendance_status.setText("Absent");
                tv_attendance_status.setTextColor(Color.parseColor("#f11e33"));
            }

            TextView tv_attendance_crdt= (TextView) view.findViewById(R.id.tv_attendance_crdt);
            // attendance_crdt is shown as a date only. DateFormat.parse reads the leading
            // yyyy-MM-dd and ignores any text after it, and the result is shown as dd MMM yyyy.
            tv_attendance_crdt.setText(convertTime(arrayList.get(position).getAttendance_crdt()));

            // A row further down than the last one built slides up from the bottom, and a row
            // above it drops in from the top.
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    (position > lastPosition) ? R.anim.up_from_bottomm : R.anim.down_from_top);
            view.startAnimation(animation);
            // Recorded after each row so that the next getView call can compare against it.
            lastPosition = position;
            return view;
        }
        /**
         * Both formats use the device's default locale, so the month abbreviation follows the
         * device language.
         */
        private String convertTime(String _date) {
            SimpleDateFormat simpleDateFormatUTC = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat parsed_simpleDateFormatUTC = new SimpleDateFormat("dd MMM yyyy");
            Date date = null;
            try {
                date = simpleDateFormatUTC.parse(_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return parsed_simpleDateFormatUTC.format(date);
        }
    }
}
