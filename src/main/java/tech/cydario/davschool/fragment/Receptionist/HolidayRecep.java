/*
 * Shows the school holiday list in a ListView, fetched as JSON with a GET request when the view is
 * created and again on each pull-to-refresh. showHolidays opens a blocking progress dialog, builds
 * a Volley StringRequest and passes it to MainActivity.send. Its response listener parses the
 * "Holiday_list" array into modelHolidayArrayList and attaches a new HolidayAdapter, which reads
 * that field by position and formats each date through convertTime. Every request outcome
 * dismisses the shared progressDialog, so the dialog must exist before the first call: rows found,
 * an empty list, a parse failure or a network error.
 */
package tech.cydario.davschool.fragment.Receptionist;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.model.HolidaysSetget;

public class HolidayRecep extends Fragment {

    private ListView mHolidaysLv;
    private SwipeRefreshLayout mPullToRefresh;

    ProgressDialog progressDialog;
    String holidayUrl = "https://www.school-portal.example/webapp/holiday_list.php";

    /**
     * Replaced by a new list on every response, before any adapter is set; HolidayAdapter reads
     * this field each time it is asked, not a copy.
     */
    ArrayList<HolidaysSetget> modelHolidayArrayList;
    /**
     * Scratch reference; a new object is made for each array element, so every list item is a
     * distinct instance.
     */
    HolidaysSetget modelHoliday;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_holiday_recep, container, false);

        getActivity().setTitle("Holidays");

        //Get All the required Field

        mHolidaysLv = (ListView) view.findViewById(R.id.holidays_lv);
        mPullToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.pulltorefresh1);

        // Created once and reused by every load, because showHolidays only resets its message and
        // shows it again.
        progressDialog = new ProgressDialog(getContext());


        // The swipe spinner is stopped as soon as the request has been started, so it does not
        // wait for the reply; the progress dialog shows the load instead.
        mPullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                mPullToRefresh.setRefreshing(false);
            }
        });
        showHolidays(holidayUrl);
        return view;
    }

    private void refreshData() {
        showHolidays(holidayUrl);
    }

    private void showHolidays(String url) {


        // Blocking outside taps keeps the dialog up while the request is in flight; it is
        // dismissed only from the response or error callbacks.
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject holidayJson = new JSONObject(response);

                    modelHolidayArrayList = new ArrayList<>();

                    // getJSONArray and the getString calls below throw JSONException on a missing
                    // key, so one bad entry abandons the whole list and goes to the catch block,
                    // leaving any earlier adapter on screen.
                    JSONArray jsonArray = holidayJson.getJSONArray("Holiday_list");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        modelHoliday = new HolidaysSetget();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String holidayDate = jsonObject.getString("holidays_date");
                        String holidayReason = jsonObject.getString("holidays_reason");

                        modelHoliday.setHolidays_date(holidayDate);
                        modelHoliday.setHolidays_reason(holidayReason);

                        modelHolidayArrayList.add(modelHoliday);

                    }
                    // An empty array gives size zero, which takes the snackbar branch instead of
                    // setting an adapter.
                    if (modelHolidayArrayList.size() > 0) {
                        mHolidaysLv.setAdapter(new HolidayAdapter());
                        progressDialog.dismiss();
                    } else if (modelHolidayArrayList == null || modelHolidayArrayList.size() == 0) {
                        // Anchored on the fragment's root view; tapping Ok runs the empty listener
                        // and the snackbar closes.
                        Snackbar snackbar = Snackbar.make(getView(), "No Data Available", Snackbar.LENGTH_LONG)
                                .setAction("Ok", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                        snackbar.setActionTextColor(Color.RED);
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
                // Any Volley error, such as a timeout or an HTTP error status, is reported with
                // this one message.
                Snackbar snackbar = Snackbar.make(getView(), "No Internet Connection", Snackbar.LENGTH_LONG)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                snackbar.setActionTextColor(Color.MAGENTA);
                snackbar.show();
                progressDialog.dismiss();
            }
        });

        MainActivity.send(this, request);

    }

    /**
     * Serves rows by index from modelHolidayArrayList; getCount reads the field on each call, so
     * it reflects whichever list the field holds at that moment.
     */
    private class HolidayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return modelHolidayArrayList.size();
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
            // A fresh row is inflated for every position with attachToRoot false, because the
            // ListView attaches the returned row itself.
            View row = getLayoutInflater().inflate(R.layout.row3, viewGroup, false);

            TextView holiday_date = (TextView) row.findViewById(R.id.hDate_tv);
            TextView holiday_reason = (TextView) row.findViewById(R.id.hReason_tv);

            holiday_date.setText(convertTime(modelHolidayArrayList.get(i).getHolidays_date()));
            holiday_reason.setText(modelHolidayArrayList.get(i).getHolidays_reason());

            return row;
        }
    }

    /**
     * Rewrites a "yyyy-MM-dd" server date as "dd MMM yyyy", with the month abbreviated in the
     * device's default locale. parse reads only a leading match, so trailing text such as a time
     * is ignored. Text that does not start with a date, e.g. an empty string, throws
     * ParseException, leaves date null and is returned unchanged.
     */
    private String convertTime(String oldDate) {
        SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM yyyy");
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
