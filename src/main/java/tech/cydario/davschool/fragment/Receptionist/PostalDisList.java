/*
 * Lists postal dispatches. When the view is created, and again on each swipe-down, it posts to the
 * dispatch-list endpoint and turns each entry of the JSON array under postal_dispatch_list into a
 * PostalDispatchSetget. The response listener replaces the shared arrayList and then sets a new
 * MyAdapter, which reads that list by position. A modal progress dialog covers each load and is
 * dismissed whether rows arrive, the array is empty, the JSON fails to parse or Volley reports an
 * error.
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

import androidx.annotation.Nullable;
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
import tech.cydario.davschool.model.PostalDispatchSetget;

public class PostalDisList extends Fragment {
    private ListView lv_postalDis;
    ProgressDialog progressDialog;
    /**
     * Rebuilt on every successful response; MyAdapter reads this field directly rather than
     * holding its own copy.
     */
    ArrayList<PostalDispatchSetget> arrayList;
    private SwipeRefreshLayout pullToRefresh;
    /**
     * Sent as a POST with no getParams override, so the request carries no form fields.
     */
    private String postalDisListUrl = "https://www.school-portal.example/webapp/postal_dispatch_list.php?";
    private LinearLayout layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_postal_dis_list,container,false);
        // Must run before the refresh listener and the first load, since both use the views and
        // the dialog it looks up.
        init(view);
        // Swipe down to refresh..
        pullToRefresh.setColorSchemeResources(R.color.colorBase);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // This runs as soon as the request is queued, not when it returns, so the swipe
                // spinner stops at once and the progress dialog shows the wait instead.
                pullToRefresh.setRefreshing(false);
            }
        });
        lv_postalDis.setDivider(null);
        // First load; later loads come only from the swipe-down listener.
        getPostalDispatchList();
        return view;
    }

    private void init(View view) {
        layout = view.findViewById(R.id.layout);
        // A single dialog is reused by every load of this view; it is built from getContext, so
        // init needs the fragment attached.
        progressDialog = new ProgressDialog(getContext());
        lv_postalDis = view.findViewById(R.id.lv_postalDis);

        pullToRefresh = view.findViewById(R.id.pullToRefresh);
    }

    private void refreshData() {
        getPostalDispatchList();
    }

    private void getPostalDispatchList() {
        progressDialog.setMessage("Loading...");
        // Touching outside does not close the dialog, so the list stays covered until the response
        // or error handler dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, postalDisListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list per response means a refresh replaces the earlier rows instead of
                    // appending to them.
                    arrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("postal_dispatch_list");
                    for (int  i=0; i<jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // getString throws JSONException when a key is missing, so one incomplete
                        // entry sends the whole response to the catch block and no new adapter is
                        // set.
                        String id = obj.getString("postal_dispatch_id");
                        String to_name = obj.getString("postal_dispatch_to_title");
                        String refNo = obj.getString("postal_dispatch_reference_no");
                        String address = obj.getString("postal_dispatch_address");
                        String notes = obj.getString("postal_dispatch_notes");
                        String frm_name = obj.getString("postal_dispatch_from_title");
                        String date = obj.getString("postal_dispatch_date");
                        String crdt = obj.getString("postal_dispatch_crdt");
                        String status = obj.getString("postal_dispatch_status");

                        PostalDispatchSetget setget = new PostalDispatchSetget();
                        setget.setPostal_dispatch_id(id);
                        setget.setPostal_dispatch_to_title(to_name);
                        setget.setPostal_dispatch_reference_no(refNo);
                        setget.setPostal_dispatch_address(address);
                        setget.setPostal_dispatch_notes(notes);
                        setget.setPostal_dispatch_from_title(frm_name);
                        setget.setPostal_dispatch_date(date);
                        setget.setPostal_dispatch_crdt(crdt);
                        setget.setPostal_dispatch_status(status);
                        arrayList.add(setget);
                    }

                    if(arrayList.size() > 0){
                        // A new adapter is set on every non-empty load, and the ListView redraws
                        // from the freshly filled list.
                        lv_postalDis.setAdapter(new MyAdapter());
                        progressDialog.dismiss();
                    }else if(arrayList == null || arrayList.size() == 0){
                        progressDialog.dismiss();
                        // An empty array ends here with a snackbar on the root layout; tapping Ok
                        // only closes it, because the click handler is empty.
                        Snackbar snackbar = Snackbar.make(layout, "No Data Available", Snackbar.LENGTH_LONG)
                                .setAction("Ok", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                        snackbar.setActionTextColor(Color.GREEN);
                        snackbar.show();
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
                // Any Volley failure, including a timeout or an error status from the server, is
                // reported to the user as no connection.
                progressDialog.dismiss();
                Snackbar snackbar = Snackbar.make(layout, "No Internet Connection", Snackbar.LENGTH_LONG)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                snackbar.setActionTextColor(Color.parseColor("#f11e33"));
                snackbar.show();
            }
        });
        // The finished request is handed to MainActivity.send together with this fragment.
        MainActivity.send(this, request);
    }

    /**
     * Rows come straight from the outer arrayList by position; getItem and getItemId return fixed
     * values, so nothing should rely on them to identify a row.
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
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the passed-in view is not reused, so a row
            // never carries text or colours over from another position.
            view = getLayoutInflater().inflate(R.layout.postal_dis_list_row, null);

            TextView tv_toName = view.findViewById(R.id.tv_posDis_to_name);
            TextView tv_refNo = view.findViewById(R.id.tv_posDis_refNo);
            TextView tv_frmName = view.findViewById(R.id.tv_posDis_frm_name);
            TextView tv_status = view.findViewById(R.id.tv_posDis_status);
            TextView tv_adr = view.findViewById(R.id.tv_posDis_adr);
            TextView tv_date = view.findViewById(R.id.tv_posDis_crdt);

            tv_toName.setText(arrayList.get(position).getPostal_dispatch_to_title());
            tv_refNo.setText("Ref No: "+arrayList.get(position).getPostal_dispatch_reference_no());
            tv_frmName.setText(arrayList.get(position).getPostal_dispatch_from_title());
            // Only the exact string Y shows Sent in green. Any other status, including a lowercase
            // y or an empty string, shows Pending in red.
            if (arrayList.get(position).getPostal_dispatch_status().equals("Y")){
                tv_status.setText("Sent");
                tv_status.setTextColor(Color.parseColor("#0f9110"));
            }else {
                tv_status.setText("Pending");
                tv_status.setTextColor(Color.parseColor("#f11e33"));
            }
            tv_adr.setText(arrayList.get(position).getPostal_dispatch_address());
            // The row shows the dispatch date, not the creation stamp, after reformatting.
            tv_date.setText(convertTime(arrayList.get(position).getPostal_dispatch_date()));
            return view;
        }

        /**
         * Parses the start of the value as year-month-day and prints day, short month name and
         * two-digit year, with month names from the default locale. parse ignores any trailing
         * text such as a time, and a value that does not begin with a date is returned unchanged.
         */
        private String convertTime(String strOldFormat) {
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");//1994-01-25
            SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM yy");//25 Jan 94
            Date date = null;
            try {
                date = fromUser.parse(strOldFormat);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date != null ? myFormat.format(date) : strOldFormat;
        }
    }
}
