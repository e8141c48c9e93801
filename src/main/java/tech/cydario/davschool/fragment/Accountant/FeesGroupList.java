/*
 * Loads fee groups from the server and shows them in a list, reversing the server's order, with
 * pull-to-refresh reloading the same data. onCreateView binds the views and calls getFeesGroupList
 * straight away, and refreshData calls it again on a swipe. Each successful response rebuilds
 * arrayList from the feesGroup_list array, reverses it and attaches a new MyAdapter. That adapter
 * reads rows from the shared field and formats the creation time through convertTime. A
 * ProgressDialog covers the request and is dismissed on a filled list, an empty list or a network
 * error.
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
import tech.cydario.davschool.model.FeesGrpSetget;

public class FeesGroupList extends Fragment {
    /**
     * The dialog is created once per view and reused by every load.
     */
    private ListView lv_feesGrp;  ProgressDialog progressDialog;
    private String FeesGroupListUrl = "https://www.school-portal.example/webapp/fees_group_list.php?";
    /**
     * Replaced with a new list on each parsed response. MyAdapter reads this field, not a copy, in
     * getCount and getView.
     */
    ArrayList<FeesGrpSetget> arrayList;
    private SwipeRefreshLayout pullToRefresh;
    /**
     * Anchor view for the empty-list Snackbar.
     */
    private LinearLayout layout;
    public FeesGroupList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fees_group_list, container, false);
        lv_feesGrp = view.findViewById(R.id.lv_feesGrp);
        progressDialog = new ProgressDialog(getContext());
        lv_feesGrp.setDivider(null);
        layout = view.findViewById(R.id.layout);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setColorSchemeResources(R.color.colorBase);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe only restarts the same request; no state is cleared beforehand.
                refreshData();
                // Turning the indicator off right after starting the request hides the swipe
                // spinner at once. The ProgressDialog shown by getFeesGroupList covers the load
                // instead.
                pullToRefresh.setRefreshing(false);
            }
        });
        // The first load starts as soon as the view exists, so the list fills without a swipe.
        getFeesGroupList();

        return view;
    }private void refreshData() {
    getFeesGroupList();
}
    private void getFeesGroupList() {
        progressDialog.setMessage("Loading...");
        // Touches outside do not close the dialog, so the screen stays blocked until a callback
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, FeesGroupListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list for each response keeps a refresh from appending to the rows of
                    // an earlier load.
                    arrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // Each element must carry all five keys read below. getString throws on a
                    // missing key, which drops the whole response into the catch.
                    JSONArray jsonArray = jsonObject.getJSONArray("feesGroup_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        String fees_group_id = object.getString("fees_group_id");
                        String fees_group_type = object.getString("fees_group_type");
                        String fees_group_name = object.getString("fees_group_name");
                        String fees_group_description = object.getString("fees_group_description");
                        String fees_group_crdt = object.getString("fees_group_crdt");


                        FeesGrpSetget feesGrpSetget = new FeesGrpSetget();
                        feesGrpSetget.setFees_group_id(fees_group_id);
                        feesGrpSetget.setFees_group_type(fees_group_type);
                        feesGrpSetget.setFees_group_name(fees_group_name);
                        feesGrpSetget.setFees_group_description(fees_group_description);
                        feesGrpSetget.setFees_group_crdt(fees_group_crdt);
                        arrayList.add(feesGrpSetget);

                    }
                    // Reverses the server order, so elements A, B, C arrive and the list shows C
                    // first and A last.
                    Collections.reverse(arrayList);//to reverse list


                    if (arrayList.size() > 0) {
                        // A new adapter on each load makes the ListView read the freshly built
                        // arrayList.
                        lv_feesGrp.setAdapter(new MyAdapter());
                        progressDialog.dismiss();
                    } else {
                        if (arrayList == null || arrayList.size() == 0) {
                            // Reached when the server array is empty. A Snackbar reports it
                            // instead of a list.
                            Snackbar snackbar = Snackbar
                                    .make(layout, "No Data Available", Snackbar.LENGTH_LONG)
                                    .setAction("Ok", new View.OnClickListener() {
                                        // The handler is empty, so tapping Ok only closes the
                                        // Snackbar.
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
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissing first keeps the dialog from hiding the error message.
                progressDialog.dismiss();
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        });

        // The callbacks above run after this method has returned, once Volley delivers a result.
        MainActivity.send(this, request);
    }
    //list adapter for fees groups
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // arrayList is already filled when the adapter is created, because the adapter is only
            // set after the loop.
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
            // A fresh row is inflated on each call, and each label reads the item at the same
            // position.
            convertView = getLayoutInflater().inflate(R.layout.feesgrp_list_row, null);
            TextView tv_grpType = (TextView) convertView.findViewById(R.id.tv_fees_group_type);
            tv_grpType.setText(arrayList.get(position).getFees_group_type());
            TextView tv_grpName = (TextView) convertView.findViewById(R.id.tv_fees_group_name);
            // Only the name gets a label prefix, so a group named Tuition shows "Name: Tuition".
            tv_grpName.setText("Name: "+arrayList.get(position).getFees_group_name());
            TextView tv_grpDescrip = (TextView) convertView.findViewById(R.id.tv_fees_group_description);
            tv_grpDescrip.setText(arrayList.get(position).getFees_group_description());
            TextView tv_grpCdt = (TextView) convertView.findViewById(R.id.tv_fees_group_crdt);
            tv_grpCdt.setText(convertTime(arrayList.get(position).getFees_group_crdt()));
            return convertView;
        }

        private String convertTime(String crdt) {
            // Parses the server's timestamp pattern and reformats it. A stored time of 14:05:00
            // shows as 02:05PM, after a two-digit day, a short month name and a two-digit year.
            // Both formatters use the device's default locale and time zone, so the clock value is
            // not shifted, and the month name and AM/PM marker follow the device language.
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
