/*
 * Lists class timetable periods in a ListView with pull-to-refresh. onCreateView sets up the list,
 * the dialog and the refresh listener, then calls getTimeTableList. That method shows a progress
 * dialog and hands a GET request to MainActivity.send. The success listener rebuilds arrayList as
 * TimeSetget objects from the "Class_Period_list" array. When that list is non-empty it attaches a
 * fresh MyAdapter that reads the list on demand. An empty result shows a snackbar and a parse or
 * network failure shows a toast; each of these paths dismisses the dialog.
 */
package tech.cydario.davschool.fragment.Student;

import android.app.ProgressDialog;
import android.graphics.Color;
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
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.model.TimeSetget;

public class TimeTable extends Fragment {
    ListView list_time_table;
    private SwipeRefreshLayout pullToRefresh;
    ProgressDialog progressDialog;
    private LinearLayout layout;
    /**
     * A fixed URL with no query parameters: the request carries no user or class id, so the server
     * alone decides which periods come back.
     */
    String timeTableListUrl = "https://portal.sample.example/webapp/class_time_table_list.php";
    /**
     * Replaced by a new list on each response. MyAdapter reads this field directly, so an adapter
     * shows whatever list the field holds when it is asked.
     */
    ArrayList<TimeSetget> arrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getActivity().setTitle("Time Table");
        View view = inflater.inflate(R.layout.fragment_time_table, container, false);
        list_time_table = view.findViewById(R.id.list_time_table);
        progressDialog = new ProgressDialog(getContext());
        // A null divider removes the separator lines between rows.
        list_time_table.setDivider(null);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setColorSchemeResources(R.color.colorBase);
        // The swipe indicator is cleared as soon as the request is handed off, not when it
        // finishes; the progress dialog shows the load instead.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                pullToRefresh.setRefreshing(false);
            }
        });

        // The first load runs as soon as the view is built; later loads come only from a pull.
        getTimeTableList();

        return view;
    }
    private void refreshData() {
        getTimeTableList();
    }

    private void getTimeTableList() {
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, timeTableListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A fresh list per response, so a refresh replaces the earlier entries instead
                    // of appending to them.
                    arrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Class_Period_list");
                    // getString throws on any missing key, so one malformed entry aborts the whole
                    // parse into the catch, and no adapter is set for that response.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String room_name = obj.getString("cls_period_room_name");
                        // The weekday is stored on each item, but getView does not put it on the
                        // row.
                        String day_name = obj.getString("cls_period_weekdays_name");
                        String time_name = obj.getString("cls_period_classtime_name");
                        String sub_name = obj.getString("cls_period_subject_name");
                        String teacher_name = obj.getString("cls_period_teacher_name");
                        String cdrt = obj.getString("cls_period_crdt");

                        TimeSetget tsget = new TimeSetget();
                        tsget.setCls_period_room_name(room_name);
                        tsget.setCls_period_weekdays_name(day_name);
                        tsget.setCls_period_classtime_name(time_name);
                        tsget.setCls_period_subject_name(sub_name);
                        tsget.setCls_period_teacher_name(teacher_name);
                        tsget.setCls_period_crdt(cdrt);
                        arrayList.add(tsget);
                    }
                    // A new MyAdapter is attached on every non-empty response rather than
                    // notifying the existing one.
                    if (arrayList.size() > 0) {
                        list_time_table.setAdapter(new MyAdapter());
                        progressDialog.dismiss();
                    } else if (arrayList == null || arrayList.size() == 0) {
                        Snackbar snackbar = Snackbar.make(layout, "No Data Available", Snackbar.LENGTH_LONG).setAction("Ok", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        snackbar.setActionTextColor(Color.GREEN);
                        snackbar.show();
                        progressDialog.dismiss();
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
                // Runs for every VolleyError, not only lost connectivity.
                progressDialog.dismiss();
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        });

        MainActivity.send(this, request);
    }

    /**
     * Builds rows from arrayList by position. getItem returns null and getItemId returns 0, so
     * items can't be looked up through the adapter.
     */
    public class MyAdapter extends BaseAdapter {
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
            // A new row is inflated on every call and convertView is not reused. Because the
            // parent passed is null, the layout params on the row root in the XML are dropped.
            View view = getLayoutInflater().inflate(R.layout.time_list_row, null);
            TextView tv_cls_period_room_name = view.findViewById(R.id.tv_cls_period_room_name);
            tv_cls_period_room_name.setText(arrayList.get(position).getCls_period_room_name());
            TextView tv_cls_period_time_table = view.findViewById(R.id.tv_cls_period_time_table);
            tv_cls_period_time_table.setText(arrayList.get(position).getCls_period_classtime_name());
            TextView tv_cls_period_subject = view.findViewById(R.id.tv_cls_period_subject);
            tv_cls_period_subject.setText(arrayList.get(position).getCls_period_subject_name());
            TextView tv_cls_period_teacher_name = view.findViewById(R.id.tv_cls_period_teacher_name);
            tv_cls_period_teacher_name.setText(arrayList.get(position).getCls_period_teacher_name());
            TextView tv_cls_period_crdt = view.findViewById(R.id.tv_cls_period_crdt);
            tv_cls_period_crdt.setText(arrayList.get(position).getCls_period_crdt());
            return view;
        }
    }
}
