/*
 * Shows the receptionist's visitor log as a list fetched from the server. On view creation, and
 * again on each pull-to-refresh, getVisitorBookList shows a modal loading dialog and passes a POST
 * request to MainActivity.send. The response handler parses the returned JSON array into
 * VisitorBookSetget objects held in arrayList_visitorBook, then binds a new MyVisitorBookAdapter,
 * which reads that field for every row. Empty results and network errors appear as snackbars on
 * the layout view and malformed JSON as a toast, and each of these paths dismisses the shared
 * dialog.
 */
package tech.cydario.davschool.fragment.Receptionist;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.model.VisitorBookSetget;

public class VisitorBookList extends Fragment {

    private ListView lv_visitorBook;

    /**
     * One dialog is created per view and reused by every load, so each show here is matched by a
     * dismiss in whichever callback runs.
     */
    ProgressDialog progressDialog;

    /**
     * Posted without form parameters, since the request built below overrides no getParams.
     */
    private String visitorBookUrl = "https://www.school-portal.example/webapp/visitor_detailsList.php?";

    /**
     * A new list is assigned after each response is parsed; the adapter reads this field directly
     * rather than keeping its own copy, so getCount and getView see whatever list it currently
     * holds.
     */
    ArrayList<VisitorBookSetget> arrayList_visitorBook;

    /**
     * Anchor view for every snackbar; it is assigned in onCreateView before the first load starts,
     * so it is set by the time a callback uses it.
     */
    private LinearLayout layout;

    private SwipeRefreshLayout pullToRefresh;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_visitor_book_list, container, false);

        lv_visitorBook = view.findViewById(R.id.lv_visitorBook);
        lv_visitorBook.setDivider(null);

        layout = view.findViewById(R.id.layout);
        // Created before the first load below, because getVisitorBookList calls show on it
        // straight away.
        progressDialog = new ProgressDialog(getContext());

        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setColorSchemeResources(R.color.colorBase);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // The swipe spinner is hidden as soon as the request is queued; from then on,
                // loading is shown only by the modal dialog.
                pullToRefresh.setRefreshing(false);
            }
        });
        // Initial load, run every time the view is created, so returning to this fragment fetches
        // the list again.
        getVisitorBookList();



        return view;
    }
    /**
     * Entry point for pull-to-refresh; it reloads in exactly the same way as the first load.
     */
    private void refreshData()
    {
        getVisitorBookList();
    }

    /**
     * Starts an asynchronous POST; Volley delivers the listener callbacks on the main thread, so
     * they may touch views. The dialog cannot be dismissed by touching outside it, which blocks
     * the list until a callback dismisses it.
     */
    private void getVisitorBookList()
    {
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, visitorBookUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A new list for each response, so repeated refreshes never add
                            // duplicates of earlier rows.
                            arrayList_visitorBook = new ArrayList<VisitorBookSetget>();
                            JSONObject jsonObject = new JSONObject(response);
                            // The top-level object must hold this array; a missing key or a body
                            // that is not a JSON object throws JSONException and drops to the
                            // catch below.
                            JSONArray jsonArray = jsonObject.getJSONArray("visitor_details_list");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);

                                // Each field is read with getString, which throws if the key is
                                // absent, so one incomplete record ends the whole parse;
                                // non-string values are turned into their text form.
                                String visitor_details_purpose_id = obj.getString("visitor_details_purpose_id");
                                String visitor_details_name = obj.getString("visitor_details_name");
                                String visitor_details_phone = obj.getString("visitor_details_phone");
                                String visitor_details_idcard = obj.getString("visitor_details_idcard");
                                String visitor_details_no_of_person = obj.getString("visitor_details_no_of_person");
                                String visitor_details_date = obj.getString("visitor_details_date");
                                String visitor_details_in_time = obj.getString("visitor_details_in_time");
                                String visitor_details_out_time = obj.getString("visitor_details_out_time");
                                String visitor_details_notes = obj.getString("visitor_details_notes");
                                String visitor_details_status = obj.getString("visitor_details_status");

                                VisitorBookSetget setget = new VisitorBookSetget();

                                setget.setVisitor_details_purpose_id(visitor_details_purpose_id);
                                setget.setVisitor_details_name(visitor_details_name);
                                setget.setVisitor_details_phone(visitor_details_phone);
                                setget.setVisitor_details_idcard(visitor_details_idcard);
                                setget.setVisitor_details_no_of_person(visitor_details_no_of_person);
                                setget.setVisitor_details_date(visitor_details_date);
                                setget.setVisitor_details_in_time(visitor_details_in_time);
                                setget.setVisitor_details_out_time(visitor_details_out_time);
                                setget.setVisitor_details_notes(visitor_details_notes);
                                setget.setVisitor_details_status(visitor_details_status);

                                arrayList_visitorBook.add(setget);
                            }

                            // A non-empty result gets a new adapter, replacing any earlier one so
                            // the ListView redraws from the new data.
                            if (arrayList_visitorBook.size() > 0 && arrayList_visitorBook != null) {
                                lv_visitorBook.setAdapter(new MyVisitorBookAdapter());
                                progressDialog.dismiss();
                            } else if (arrayList_visitorBook == null || arrayList_visitorBook.size() == 0) {
                                // Reached when the server returns an empty array; the Ok action
                                // has an empty handler, so tapping it only dismisses the snackbar.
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
                            // A parse failure shows a short generic toast, and the stack trace
                            // goes to the log.
                            Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Volley sends timeouts, connection failures and non-success HTTP statuses
                        // all to this callback, and each one gets the same message.
                        Snackbar snackbar = Snackbar.make(layout, "No Internet Connection",Snackbar.LENGTH_LONG).setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        snackbar.setActionTextColor(Color.parseColor("#f11e33"));
                        snackbar.show();
                        progressDialog.dismiss();
                    }
                }
        );

        // The request is handed to MainActivity.send together with this fragment rather than being
        // queued here.
        MainActivity.send(this, postRequest);

    }

    /**
     * Adapter over arrayList_visitorBook with no state of its own, so its row count and contents
     * follow whatever list that field holds.
     */
    public class MyVisitorBookAdapter extends BaseAdapter {

        public MyVisitorBookAdapter() {
        }

        @Override
        public int getCount() {
            return arrayList_visitorBook.size();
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Shows five fields of each record; the date and the two times pass through the
            // converters below before they are displayed.
            View view = getLayoutInflater().inflate(R.layout.visitorbook_list_row, null);

            TextView tv_visitor_name = view.findViewById(R.id.tv_visitor_details_name);
            tv_visitor_name.setText(arrayList_visitorBook.get(position).getVisitor_details_name());

            TextView tv_visitor_date = view.findViewById(R.id.tv_visitor_details_date);
            tv_visitor_date.setText(convertDate(arrayList_visitorBook.get(position).getVisitor_details_date()));

            TextView tv_visitor_phone = view.findViewById(R.id.tv_visitor_details_phone);
            tv_visitor_phone.setText(arrayList_visitorBook.get(position).getVisitor_details_phone());

            TextView tv_visitor_in_time = view.findViewById(R.id.tv_visitor_details_in_time);
            tv_visitor_in_time.setText("In: " + convertTime(arrayList_visitorBook.get(position).getVisitor_details_in_time()));

            TextView tv_visitor_out_time = view.findViewById(R.id.tv_visitor_details_out_time);
            tv_visitor_out_time.setText("Out: " + convertTime(arrayList_visitorBook.get(position).getVisitor_details_out_time()));

            return view;
        }

        /**
         * Turns a 24-hour server time into 12-hour text: "14:05:00" becomes "02:05PM", where the
         * AM/PM marker follows the default locale.
         */
        private String convertTime(String time) {
            SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mmaa");
            Date date = null;
            try {
                date = parseFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // an out time not yet known is shown as received
            if (date == null) {
                return time;
            }
            return displayFormat.format(date);
        }

        /**
         * Rewrites yyyy-MM-dd text as a two-digit day, a short month name and a two-digit year.
         */
        private String convertDate(String time) {
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yy");
            Date date = null;
            try {
                date = parseFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return displayFormat.format(date);
        }
    }
}
