/*
 * Loads a list of sources from the server and shows each one's name, description and formatted
 * creation time in a ListView. A POST request runs once when the view is built and again on each
 * pull-to-refresh. The JSON array "adm_source_list" becomes SourceSetget objects in arrayList, and
 * the inner adapter reads that list by position. A progress dialog covers each load and is
 * dismissed on every outcome: rows found, empty result, parse error or network error.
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
import tech.cydario.davschool.model.SourceSetget;

public class SourceList extends Fragment {

    /**
     * Sent as a POST with no body parameters, because getParams is not overridden on the request
     * below.
     */
    private String receptionisstSourceListUrl = "https://www.school-portal.example/webapp/source_list.php?";
    private ListView mListView;
    private LinearLayout layout_s;
    /**
     * Created once in onCreateView and reused by every load, so the same dialog is shown and
     * dismissed again on each refresh.
     */
    ProgressDialog progressDialog;
    private SwipeRefreshLayout pullToRefresh;
    /**
     * Null until the first successful response, then replaced by a new list on each one; MyAdapter
     * reads whichever list the field holds at draw time.
     */
    ArrayList<SourceSetget> arrayList;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_source_list, container, false);

        mListView = v.findViewById(R.id.lv_source_rece);
        // Built here rather than at field declaration because it needs the fragment's context,
        // which is only available once the fragment is attached.
        progressDialog = new ProgressDialog(getContext());
        mListView.setDivider(null);
        layout_s = v.findViewById(R.id.layout_s);

        pullToRefresh = (SwipeRefreshLayout) v.findViewById(R.id.pullToRefresh);

        pullToRefresh.setColorSchemeResources(R.color.colorBase);

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // This stops the swipe spinner right after the request is queued, not when it
                // completes, so the progress dialog is what shows the load is still running.
                pullToRefresh.setRefreshing(false);
            }
        });

        // First load when the view is created; later loads come only from pull-to-refresh.
        getReceptionistList();

        return v;
    }

    private void refreshData() {
        getReceptionistList();
    }

    /**
     * Shows the blocking dialog, then queues the request; the listeners below run later with the
     * result and are responsible for dismissing the dialog.
     */
    private void getReceptionistList() {
        //// get list of sources

        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, receptionisstSourceListUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // A new list on every response, so a refresh replaces the rows instead of
                    // appending duplicates.
                    arrayList = new ArrayList<>();

                    JSONObject obj = new JSONObject(response);
                    JSONArray jsonArray = obj.getJSONArray("adm_source_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        jsonObject.getString("source_id");
                        String source_name = jsonObject.getString("source_name");
                        String source_description = jsonObject.getString("source_description");
                        String source_crdt = jsonObject.getString("source_crdt");

                        SourceSetget sourceSetget = new SourceSetget();
                        sourceSetget.setSource_name(source_name);
                        sourceSetget.setSource_description(source_description);
                        sourceSetget.setSource_crdt(source_crdt);

                        arrayList.add(sourceSetget);
                    }
                    // A new adapter is attached only when at least one row arrived; on an empty
                    // array the dialog closes and a snackbar reports that there is no data.
                    if (arrayList.size() > 0) {
                        mListView.setAdapter(new MyAdapter());
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        if (arrayList == null || arrayList.size() == 0) {
                            Snackbar snackbar = Snackbar.make(layout_s, "No Data Available", Snackbar.LENGTH_LONG)
                                    .setAction("Ok", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });

                            snackbar.setActionTextColor(Color.GREEN);
                            snackbar.show();
                        }
                    }

                } catch (JSONException e) {
                    // Reached when the body is not JSON or any entry lacks one of the keys read
                    // above; the whole response is dropped and a short toast is shown.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every Volley failure, including HTTP error statuses, ends up here and is
                // reported as a connection problem.
                progressDialog.dismiss();

                Snackbar snackbar = Snackbar.make(layout_s, "No Internet Connection", Snackbar.LENGTH_LONG)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });

                snackbar.setActionTextColor(Color.parseColor("#f11e33"));
                snackbar.show();
            }
        });
        MainActivity.send(this, request);
    }


    /**
     * Rows are identified only by position in arrayList; getItem and getItemId carry no data.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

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
        public View getView(int position, View view, ViewGroup viewGroup) {

            View v = getLayoutInflater().inflate(R.layout.source_list_row, null);

            TextView tv_topic = (TextView) v.findViewById(R.id.tv_source_name);
            tv_topic.setText(arrayList.get(position).getSource_name());


            TextView tv_description = (TextView) v.findViewById(R.id.tv_c_description);
            tv_description.setText(arrayList.get(position).getSource_description());


            TextView tv_date = (TextView) v.findViewById(R.id.tv_c_date);
            // The raw server timestamp is reformatted for display by convertTime below.
            tv_date.setText(convertTime(arrayList.get(position).getSource_crdt()));


            return v;
        }

        /**
         * Parses "yyyy-MM-dd HH:mm:ss" and re-renders it as day, abbreviated month, two-digit year
         * and 12-hour time, so a stored 14:05:00 is shown as 02:05PM. Both formats use the
         * device's default locale.
         */
        private String convertTime(String time) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yy, hh:mmaa");
            Date date = null;
            try {
                date = inputFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // unparsable date: show the raw value
            if (date == null) {
                // On a parse failure the raw value is shown unchanged instead of an empty cell.
                return time;
            }
            return outputFormat.format(date);

        }

    }
}
