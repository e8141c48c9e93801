/*
 * Fetches the logged-in student's leave applications from the server and shows them as animated
 * rows in a list. onCreateView binds the views, reads the stored login id into userId and starts
 * the first load, and pull-to-refresh reruns the same load through refreshData. getApplyLeaveList
 * posts the id, parses the "Leave_list" array into arrayList and attaches a new MyAdapter, which
 * reads that shared list for every row. A progress dialog is shown before each request and
 * dismissed in each response path the code handles: rows, no rows, bad JSON or a Volley error.
 */
package tech.cydario.davschool.fragment.Student;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import tech.cydario.davschool.model.ApplyLeaveSetget;

public class ApplyLeave extends Fragment {

    /**
     * Base endpoint for the leave list. The student id is not added to this query string;
     * getParams sends it as a POST form field.
     */
    String applyLeaveUrl = "https://www.school-portal.example/webapp/leave_list.php?";
    ListView list_leave;
    ProgressDialog progressDialog;
    private LinearLayout layout;
    private SwipeRefreshLayout pullToRefresh;
    private String userId;
    /**
     * Filled by each response and read by MyAdapter on every call. It is replaced with a new list
     * on each response, so rows never pile up across refreshes.
     */
    ArrayList<ApplyLeaveSetget> arrayList;
    /**
     * Index of the last row built by getView, used to pick the slide-in direction. Starting at -1
     * makes row 0 count as moving down the list, so it gets the up_from_bottomm animation.
     */
    private int lastPosition = -1;

    public ApplyLeave() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_apply_leave, container, false);
        list_leave = (ListView) view.findViewById(R.id.list_leave);
        // The dialog is created once here and reused by every load, so each refresh shows and
        // dismisses the same instance.
        progressDialog = new ProgressDialog(getContext());
        list_leave.setDivider(null);
        layout = (LinearLayout) view.findViewById(R.id.layout);

        pullToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setColorSchemeResources(R.color.colorBase);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshData();
                // The swipe spinner stops as soon as the request is queued, not when the reply
                // arrives; the progress dialog is what shows that the load is still running.
                pullToRefresh.setRefreshing(false);
            }
        });

        // The id stored under "LogId" in the "MyPref" preferences is read once per view creation
        // and sent with every request this fragment makes.
        userId = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("LogId", "");

        // list_leave and layout must be assigned before this call because the response callbacks
        // use them.
        getApplyLeaveList();
        return view;

    }

    /**
     * A refresh reruns the whole load; nothing is updated in place.
     */
    private void refreshData() {
        getApplyLeaveList();
    }


    /**
     * Shows the progress dialog, then builds a POST whose listener parses the reply and whose
     * getParams supplies the student id, and hands it to MainActivity.send.
     */
    private void getApplyLeaveList() {
        progressDialog.setMessage("Loading...");
        // Touching outside the dialog does not close it, so it stays up until one of the callbacks
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, applyLeaveUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list is made before parsing starts, so a reply that fails partway
                    // leaves arrayList holding only the entries parsed before the failure.
                    arrayList = new ArrayList<>();
                    JSONObject jo = new JSONObject(response);

                    // getJSONArray and each getString throw JSONException when a key is missing,
                    // so one incomplete entry sends the whole reply to the catch block and the
                    // adapter is not replaced.
                    JSONArray ja = jo.getJSONArray("Leave_list");
                    for (int i = 0; i < ja.length(); i++) {

                        JSONObject jsonObject = ja.getJSONObject(i);
                        String apply_leave_std_name = jsonObject.getString("apply_leave_std_name");
                        String apply_leave_start_date = jsonObject.getString("apply_leave_start_date");
                        String apply_leave_end_date = jsonObject.getString("apply_leave_end_date");
                        String apply_leave_reason = jsonObject.getString("apply_leave_reason");
                        String apply_leave_reason_reply = jsonObject.getString("apply_leave_reason_reply");
                        String apply_leave_notes = jsonObject.getString("apply_leave_notes");
                        String apply_leave_crdt = jsonObject.getString("apply_leave_crdt");
                        String apply_leave_status = jsonObject.getString("apply_leave_status");

                        ApplyLeaveSetget listSetget = new ApplyLeaveSetget();

                        listSetget.setApply_leave_std_name(apply_leave_std_name);
                        listSetget.setApply_leave_start_date(apply_leave_start_date);
                        listSetget.setApply_leave_end_date(apply_leave_end_date);
                        listSetget.setApply_leave_reason(apply_leave_reason);
                        listSetget.setApply_leave_reason_reply(apply_leave_reason_reply);
                        listSetget.setApply_leave_notes(apply_leave_notes);
                        listSetget.setApply_leave_status(apply_leave_status);
                        listSetget.setApply_leave_crdt(apply_leave_crdt);
                        arrayList.add(listSetget);
                    }

                    // A new adapter is attached only when at least one entry was parsed.
                    if (arrayList.size() > 0) {
                        list_leave.setAdapter(new MyAdapter());
                        progressDialog.dismiss();

                    } else {

                        // This branch is reached when the "Leave_list" array was empty.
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
                            progressDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    // On a JSON error the stack trace is printed, the dialog is dismissed and a
                    // short "error" toast is shown.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every VolleyError, whatever its cause, gets the same "No Internet Connection"
                // snackbar.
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
                // The form body carries a single field, leave_student_id, which holds the id read
                // in onCreateView.
                Map<String, String> params = new HashMap<>();
                params.put("leave_student_id", userId);
                return params;
            }
        };

        // Add the request to the RequestQueue.
        MainActivity.send(this, stringRequest);
    }

    /**
     * Builds one row for each entry in the fragment's arrayList and reads that list directly, so
     * the list must be assigned before this adapter is set.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the field on every call, so a newly assigned list is seen at once.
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
            View view = getLayoutInflater().inflate(R.layout.applyleave_stu_list_row, null);

            TextView tv_apply_leave_std_name = (TextView) view.findViewById(R.id.tv_apply_leave_std_name);
            tv_apply_leave_std_name.setText(arrayList.get(position).getApply_leave_std_name());

            TextView tv_apply_leave_start_date = (TextView) view.findViewById(R.id.tv_apply_leave_start_date);
            // Start and end dates arrive in the form yyyy-MM-dd and convertDate shows them as dd
            // MMM yyyy.
            tv_apply_leave_start_date.setText(convertDate(arrayList.get(position).getApply_leave_start_date()));

            TextView tv_apply_leave_end_date = (TextView) view.findViewById(R.id.tv_apply_leave_end_date);
            tv_apply_leave_end_date.setText(convertDate(arrayList.get(position).getApply_leave_end_date()));

            TextView tv_apply_leave_reason = (TextView) view.findViewById(R.id.tv_apply_leave_reason);
            tv_apply_leave_reason.setText(arrayList.get(position).getApply_leave_reason());

            TextView tv_apply_leave_reason_reply = (TextView) view.findViewById(R.id.tv_apply_leave_reason_reply);
            tv_apply_leave_reason_reply.setText(arrayList.get(position).getApply_leave_reason_reply());

            TextView tv_apply_leave_notes = (TextView) view.findViewById(R.id.tv_apply_leave_notes);
            tv_apply_leave_notes.setText(arrayList.get(position).getApply_leave_notes());

            TextView tv_apply_leave_crdt = (TextView) view.findViewById(R.id.tv_apply_leave_crdt);
            // The creation timestamp includes a time of day, so it goes through convertTime, which
            // shows the hour on a 12-hour clock with an AM/PM marker.
            tv_apply_leave_crdt.setText(convertTime(arrayList.get(position).getApply_leave_crdt()));

            TextView tv_apply_leave_status = (TextView) view.findViewById(R.id.apply_leave_status);
            ImageView iv_apply_leave_status = (ImageView) view.findViewById(R.id.iv_apply_leave_status);
            // Only the exact string "Y" counts as approved; any other status value shows "Not
            // Approve" with the cross image.
            if (arrayList.get(position).getApply_leave_status().equals("Y")) {
                tv_apply_leave_status.setText("Approve");
                tv_apply_leave_status.setTextColor(Color.parseColor("#0f9110"));
                iv_apply_leave_status.setImageDrawable(getResources().getDrawable(R.drawable.right));
            } else {
                tv_apply_leave_status.setText("Not Approve");
                tv_apply_leave_status.setTextColor(Color.parseColor("#f11e33"));
                iv_apply_leave_status.setImageDrawable(getResources().getDrawable(R.drawable.cross1));

            }

            // A row further down than the last one built slides up from the bottom, while a row
            // above it, as when scrolling back, drops in from the top.
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    (position > lastPosition) ? R.anim.up_from_bottomm : R.anim.down_from_top);
            view.startAnimation(animation);
            // Updated after every row so that the next call compares against it.
            lastPosition = position;

            return view;
        }

        /**
         * Parses a "yyyy-MM-dd HH:mm:ss" timestamp and formats it with "dd MMM yy, hh:mmaa". Both
         * formats use the device's default locale and time zone, so the clock time is kept as
         * given, while the month name and the AM/PM marker follow the device language.
         */
        private String convertTime(String _date) {
            SimpleDateFormat simpleDateFormatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat parsed_simpleDateFormatUTC = new SimpleDateFormat("dd MMM yy, hh:mmaa");
            Date date = null;
            try {
                date = simpleDateFormatUTC.parse(_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return parsed_simpleDateFormatUTC.format(date);
        }

        /**
         * Date-only counterpart of convertTime: it parses the leading yyyy-MM-dd and formats the
         * result as dd MMM yyyy in the default locale.
         */
        private String convertDate(String _date) {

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
