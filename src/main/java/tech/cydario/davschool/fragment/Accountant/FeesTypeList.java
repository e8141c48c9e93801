/*
 * Loads fee types from the server and shows them in a list, reversing the server's order, with
 * pull-to-refresh reloading the same data. onCreateView binds the views and calls getFeesTypeList
 * at once, and refreshData calls it again on a swipe. Each successful response rebuilds arrayList
 * from the feesType_list array, reverses it and attaches a new MyAdapter. That adapter reads the
 * shared field and formats creation times through convertTime. A ProgressDialog covers the request
 * and is dismissed on a filled list, an empty list, a parse error or a network error.
 */
package tech.cydario.davschool.fragment.Accountant;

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
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.model.FeesTypeSetget;

public class FeesTypeList extends Fragment {
    private ListView lv_feesType;
    private String feesTypeUrl = "https://www.school-portal.example/webapp/fees_type_list.php?";
    /**
     * Created once per view and reused by every load.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced with a new list on each parsed response. MyAdapter reads this field, not a copy, in
     * getCount and getView.
     */
    ArrayList<FeesTypeSetget> arrayList;
    private SwipeRefreshLayout pullToRefresh;
    /**
     * Anchor view for the network-error Snackbar.
     */
    private LinearLayout layout;

    public FeesTypeList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fees_type_list, container, false);
        lv_feesType = view.findViewById(R.id.lv_feesType);
        progressDialog = new ProgressDialog(getContext());
        lv_feesType.setDivider(null);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setColorSchemeResources(R.color.colorBase);
        layout = view.findViewById(R.id.layout);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // Turning the indicator off right after starting the request hides the swipe
                // spinner at once. The ProgressDialog covers the load instead.
                pullToRefresh.setRefreshing(false);
            }
        });
        // The first load starts as soon as the view exists, so the list fills without a swipe.
        getFeesTypeList();
        return view;
    }
    private void refreshData() {
    getFeesTypeList();
    }
    private void getFeesTypeList() {
        progressDialog.setMessage("Loading...");
        // Touches outside do not close the dialog, so it blocks the screen until a callback
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, feesTypeUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A fresh list for each response keeps a refresh from appending to the rows of
                    // an earlier load.
                    arrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // Each element must carry all five keys read below. getString throws on a
                    // missing key, which sends the whole response to the catch.
                    JSONArray jsonArray = jsonObject.getJSONArray("feesType_list");


                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);

                        String fees_type_id = object.getString("fees_type_id");
                        String fees_type_name = object.getString("fees_type_name");
                        String fees_type_code = object.getString("fees_type_code");
                        String fees_type_description = object.getString("fees_type_description");
                        String fees_type_crdt = object.getString("fees_type_crdt");


                        FeesTypeSetget feesTypeSetget =new FeesTypeSetget();
                        feesTypeSetget.setFees_type_id(fees_type_id);
                        feesTypeSetget.setFees_type_name(fees_type_name);
                        feesTypeSetget.setFees_type_code(fees_type_code);
                        feesTypeSetget.setFees_type_description(fees_type_description);
                        feesTypeSetget.setFees_type_crdt(fees_type_crdt);
                        arrayList.add(feesTypeSetget);

                    }
                    // Reverses the server order, so elements A, B, C arrive and the list shows C
                    // first and A last.
                    Collections.reverse(arrayList);//to reverse list


                    if (arrayList.size() > 0) {
                        // A new adapter on each load makes the ListView read the freshly built
                        // arrayList.
                        lv_feesType.setAdapter(new MyAdapter());
                        progressDialog.dismiss();
                    } else {
                        if (arrayList == null || arrayList.size() == 0) {
                            // An empty server array is reported with a Toast rather than a
                            // Snackbar.
                            Toast.makeText(getContext(), "No data found..", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key ends here. The dialog is dismissed and a
                    // generic error Toast is shown.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs for any Volley failure, including timeouts and HTTP error statuses, and
                // dismisses the dialog before showing the Snackbar.
                progressDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(layout, "No Internet Connection", Snackbar.LENGTH_LONG)
                        .setAction("Retry", new View.OnClickListener() {
                            // The handler is empty, so tapping Retry only closes the Snackbar, and
                            // a swipe is what starts a new load.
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

    //list adapter for fees types
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // arrayList is filled before any adapter is attached, because the adapter is only set
            // after the loop.
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are placeholders. Rows are built from arrayList by position in
            // getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, and each label reads the item at the same
            // position.
            convertView = getLayoutInflater().inflate(R.layout.feestype_list_row, null);
            TextView tv_feesName = (TextView) convertView.findViewById(R.id.tv_fees_type_name);
            tv_feesName.setText(arrayList.get(position).getFees_type_name());
            TextView tv_feesCode = (TextView) convertView.findViewById(R.id.tv_fees_type_code);
            // Only the code gets a label prefix, so a code of TF shows "Code: TF".
            tv_feesCode.setText("Code: "+arrayList.get(position).getFees_type_code());
            TextView tv_feesDescrip = (TextView) convertView.findViewById(R.id.tv_fees_type_description);
            tv_feesDescrip.setText(arrayList.get(position).getFees_type_description());
            TextView tv_feesCdt = (TextView) convertView.findViewById(R.id.tv_fees_type_crdt);
            tv_feesCdt.setText(convertTime(arrayList.get(position).getFees_type_crdt()));
            return convertView;
        }

        private String convertTime(String crdt) {
            // Parses the server's timestamp pattern and reformats it. A stored time of 09:30:00
            // shows as 09:30AM, after a two-digit day, a short month name and a two-digit year.
            // Both formatters share the default locale and time zone, so the clock value is not
            // shifted, and the month and AM/PM text follow the device language.
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat desiredFormat = new SimpleDateFormat("dd MMM yy, hh:mmaa");

            Date date = null;
            try {
                date = sfd.parse(crdt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return desiredFormat.format(date);
        }
    }
}
