/*
 * Loads the phone call log from the server and lists it, once when the view is created and again
 * on each pull-to-refresh. getPhoneLogList shows a progress dialog and posts a request with no
 * body fields through MainActivity.send. On reply it parses each entry of "phone_call_log_list"
 * into a PhoneLogSetget kept in arrayList_phoneLog. A new MyPhoneLogAdapter then reads that shared
 * list by position, showing name, call type, phone, duration and a reformatted creation time per
 * row. Each reply path dismisses the dialog: success, empty list, parse failure and network error.
 */
package tech.cydario.davschool.fragment.Receptionist;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.model.PhoneLogSetget;

public class PhoneLogList extends Fragment {

    private ListView lv_phoneLog;
    private SwipeRefreshLayout pullToRefresh;

    ProgressDialog progressDialog;
    private String phoneLogUrl = "https://www.school-portal.example/webapp/phone_call_log_list.php?";
    /**
     * Shared between the response listener, which rebuilds it on each reply, and
     * MyPhoneLogAdapter, which reads it by index.
     */
    ArrayList<PhoneLogSetget> arrayList_phoneLog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_phone_log_list, container, false);

        lv_phoneLog = v.findViewById(R.id.lv_phoneLog);
        // Created once and reused for every load, since getPhoneLogList only resets its message
        // and shows it.
        progressDialog = new ProgressDialog(getContext());

        lv_phoneLog.setDivider(null);

        layout = v.findViewById(R.id.layout);

        pullToRefresh = v.findViewById(R.id.pullToRefresh);
        pullToRefresh.setColorSchemeResources(R.color.colorBase);

        // The swipe spinner is stopped right after the request starts; the progress dialog, not
        // the spinner, tracks the load.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                pullToRefresh.setRefreshing(false);
            }
        });
        getPhoneLogList();
        return v;
    }

    private void refreshData() {
        getPhoneLogList();
    }

    private void getPhoneLogList() {
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // POST is used, but no getParams override is given, so the body carries no fields.
        StringRequest request = new StringRequest(Request.Method.POST, phoneLogUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list is made before the JSON is parsed, so a refresh starts empty
                    // instead of adding to the previous entries.
                    arrayList_phoneLog = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("phone_call_log_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // All eleven keys must be present, since getString throws JSONException on
                        // a missing key and the whole reply then falls to the catch block with an
                        // "error" toast. Values of other JSON types come back in their string
                        // form.
                        String call_log_id = jsonObject1.getString("call_log_id");
                        String call_log_name = jsonObject1.getString("call_log_name");
                        String call_log_phone = jsonObject1.getString("call_log_phone");
                        String call_log_date = jsonObject1.getString("call_log_date");
                        String call_log_description = jsonObject1.getString("call_log_description");
                        String call_log_next_followup_date = jsonObject1.getString("call_log_next_followup_date");
                        String call_log_call_duration = jsonObject1.getString("call_log_call_duration");
                        String call_log_notes = jsonObject1.getString("call_log_notes");
                        String call_log_call_type = jsonObject1.getString("call_log_call_type");
                        String call_log_crdt = jsonObject1.getString("call_log_crdt");
                        String call_log_status = jsonObject1.getString("call_log_status");

                        // All eleven values are stored even though a row shows only five of them.
                        PhoneLogSetget phoneLog = new PhoneLogSetget();
                        phoneLog.setCall_log_id(call_log_id);
                        phoneLog.setCall_log_name(call_log_name);
                        phoneLog.setCall_log_phone(call_log_phone);
                        phoneLog.setCall_log_date(call_log_date);
                        phoneLog.setCall_log_description(call_log_description);
                        phoneLog.setCall_log_next_followup_date(call_log_next_followup_date);
                        phoneLog.setCall_log_call_duration(call_log_call_duration);
                        phoneLog.setCall_log_notes(call_log_notes);
                        phoneLog.setCall_log_call_type(call_log_call_type);
                        phoneLog.setCall_log_crdt(call_log_crdt);
                        phoneLog.setCall_log_status(call_log_status);

                        arrayList_phoneLog.add(phoneLog);
                    }
                    // A non-empty list gets a new adapter each time, so getCount and getView read
                    // the list just built.
                    if (arrayList_phoneLog.size() > 0) {
                        lv_phoneLog.setAdapter(new MyPhoneLogAdapter());

                        progressDialog.dismiss();
                    } else {
                        // an empty log shows no rows, not the last ones
                        lv_phoneLog.setAdapter(null);
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "No data found..", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed first so it does not stay up after a timeout or error
                // status.
                progressDialog.dismiss();
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        });

        MainActivity.send(this, request);
    }

    /**
     * Builds one row per entry of arrayList_phoneLog by position, reading the field live on each
     * call.
     */
    public class MyPhoneLogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayList_phoneLog.size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = getLayoutInflater();
            // Inflated with a null parent, so a fresh row is built for every position and the root
            // layout params of the row are not resolved against the list.
            view = inflater.inflate(R.layout.phonelog_list_row, null);

            TextView tv_call_log_name = (TextView) view.findViewById(R.id.tv_call_log_name);
            TextView tv_call_log_call_type = (TextView) view.findViewById(R.id.tv_call_log_call_type);
            TextView tv_call_log_phone = (TextView) view.findViewById(R.id.tv_call_log_phone);
            TextView tv_call_log_call_duration = (TextView) view.findViewById(R.id.tv_call_log_call_duration);
            TextView tv_call_log_crdt = (TextView) view.findViewById(R.id.tv_call_log_crdt);

            tv_call_log_name.setText(arrayList_phoneLog.get(i).getCall_log_name());
            tv_call_log_call_type.setText(arrayList_phoneLog.get(i).getCall_log_call_type());
            tv_call_log_phone.setText(arrayList_phoneLog.get(i).getCall_log_phone());
            tv_call_log_call_duration.setText(arrayList_phoneLog.get(i).getCall_log_call_duration());
            // Only the creation time is reformatted; the other values are shown exactly as
            // received.
            tv_call_log_crdt.setText(convertTime(arrayList_phoneLog.get(i).getCall_log_crdt()));

            return view;
        }

        /**
         * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into "dd MMM yy, hh:mmaa". A 24-hour time of
         * 14:05:00 becomes 02:05PM, the year drops to two digits, and the month name and AM/PM
         * marker follow the device locale. A string that does not start with the full pattern,
         * such as a date alone, fails to parse and is returned unchanged.
         */
        private String convertTime(String oldDate) {
            SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM yy, hh:mmaa");
            Date date = null;
            try {
                date = oldDateFormat.parse(oldDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date == null) {
                return oldDate;
            }
            return myFormat.format(date);

        }

    }

    private LinearLayout layout;
}
