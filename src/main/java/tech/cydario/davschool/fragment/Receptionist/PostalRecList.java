/*
 * Lists received postal items. On creation and on each swipe-down it posts to the receive-list
 * endpoint and maps every entry under postal_receive_list to a PostalReceiveSetget. The response
 * listener replaces the shared arrayList and then sets a new MyAdapter, which renders rows by
 * position from that list. A modal progress dialog is shown for each load and dismissed on every
 * outcome: rows, an empty array, unparsable JSON or a network error.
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
import tech.cydario.davschool.model.PostalReceiveSetget;

public class PostalRecList extends Fragment {
    private ListView lv_postalReceive;
    ProgressDialog progressDialog;
    /**
     * Replaced on each successful response; the adapter reads this field directly, so it must be
     * filled before the adapter is set.
     */
    ArrayList<PostalReceiveSetget> arrayList;
    private SwipeRefreshLayout pullToRefresh;
    /**
     * Posted with no form fields, because this request does not override getParams.
     */
    private String postalRecListUrl = "https://www.school-portal.example/webapp/postal_receive_list.php?";
    private LinearLayout layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_postal_rec_list,container,false);
        init(view);
        lv_postalReceive.setDivider(null);
        // The first load starts before the swipe listener is attached; both are set up within
        // onCreateView, before the view is returned.
        getPostalReceiveList();
        // Swipe to refresh..
        pullToRefresh.setColorSchemeResources(R.color.colorBase);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // Stops the swipe spinner right after queuing the request; the progress dialog
                // covers the wait until the reply arrives.
                pullToRefresh.setRefreshing(false);
            }
        });
        return view;
    }

    private void init(View view) {
        layout= view.findViewById(R.id.layout);
        // A single dialog, built from getContext, serves every load of this view.
        progressDialog = new ProgressDialog(getContext());
        lv_postalReceive = view.findViewById(R.id.lv_postalReceive);

        pullToRefresh = view.findViewById(R.id.pullToRefresh);
    }

    private void refreshData() {
        getPostalReceiveList();
    }

    private void getPostalReceiveList() {
        progressDialog.setMessage("Loading...");
        // Touches outside the dialog are ignored, so the screen stays blocked until a handler
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, postalRecListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list for each response, so a refresh replaces the old rows instead of
                    // adding to them.
                    arrayList = new ArrayList<PostalReceiveSetget>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("postal_receive_list");
                    for (int i =0; i<jsonArray.length(); i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // A missing key makes getString throw, so one incomplete entry aborts the
                        // whole load and lands in the catch block with no new adapter.
                        String id = obj.getString("postal_receive_id");
                        String frm_title = obj.getString("postal_receive_from_title");
                        String ref_no = obj.getString("postal_receive_reference_no");
                        String address = obj.getString("postal_receive_address");
                        String notes = obj.getString("postal_receive_notes");
                        String to_title = obj.getString("postal_receive_to_title");
                        String date = obj.getString("postal_receive_date");
                        String crdt = obj.getString("postal_receive_crdt");

                        PostalReceiveSetget setget = new PostalReceiveSetget();
                        setget.setPostal_receive_id(id);
                        setget.setPostal_receive_to_title(to_title);
                        setget.setPostal_receive_from_title(frm_title);
                        setget.setPostal_receive_address(address);
                        setget.setPostal_receive_notes(notes);
                        setget.setPostal_receive_reference_no(ref_no);
                        setget.setPostal_receive_date(date);
                        setget.setPostal_receive_crdt(crdt);
                        arrayList.add(setget);
                    }
                    if (arrayList.size()>0){
                        // Setting a new adapter on every non-empty load redraws the list from the
                        // fresh data.
                        lv_postalReceive.setAdapter(new MyAdapter());
                        progressDialog.dismiss();
                    }else if(arrayList == null || arrayList.size() == 0){
                        progressDialog.dismiss();
                        // An empty array shows this snackbar; its Ok action only closes it,
                        // because the handler is empty.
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
                // Any Volley error, including a timeout or a server error status, is reported as a
                // lost connection.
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
        // Queued through MainActivity.send along with this fragment.
        MainActivity.send(this, request);
    }

    /**
     * Reads rows straight from the outer arrayList; getItem and getItemId return fixed values
     * rather than the row or its id.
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
            // Inflates a new row on every call instead of reusing the passed-in view, so no text
            // carries over between positions.
            view = getLayoutInflater().inflate(R.layout.postal_rece_list_row, null);

            TextView tv_frmName = view.findViewById(R.id.tv_posRec_frm_name);
            TextView tv_toName = view.findViewById(R.id.tv_posRec_to_name);
            TextView tv_refNo = view.findViewById(R.id.tv_posRec_refNo);
            TextView tv_adr = view.findViewById(R.id.tv_posRec_adr);
            TextView tv_crdt = view.findViewById(R.id.tv_posRec_crdt);

            tv_frmName.setText(arrayList.get(position).getPostal_receive_from_title());
            tv_toName.setText(arrayList.get(position).getPostal_receive_to_title());
            tv_refNo.setText("Ref No: "+arrayList.get(position).getPostal_receive_reference_no());
            tv_adr.setText(arrayList.get(position).getPostal_receive_address());
            // This row shows the creation stamp crdt, not postal_receive_date, after reformatting.
            tv_crdt.setText(convertTime(arrayList.get(position).getPostal_receive_crdt()));

            return view;
        }

        /**
         * Parses the leading year-month-day part and prints day, short month and two-digit year in
         * the default locale. parse ignores trailing text such as a time of day, so a stamp with a
         * time still shows only the date; unparsable input is returned as given.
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
