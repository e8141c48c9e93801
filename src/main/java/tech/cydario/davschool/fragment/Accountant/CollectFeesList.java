/*
 * Shows the fee payments recorded for the user id stored in the "MyPrefFees" preferences.
 * onCreateView reads that id once and starts a POST request; pulling to refresh repeats the same
 * request. Each reply is parsed into a new list of SearchFeesPaymentSetget rows, reversed, and
 * shown through MyPaymentListAdapter, which adds currency labels and reformats dates. A single
 * progress dialog is shown at the start of each fetch and dismissed on every outcome: data, empty
 * list, parse error or request error.
 */
package tech.cydario.davschool.fragment.Accountant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.model.SearchFeesPaymentSetget;

public class CollectFeesList extends Fragment {
    /**
     * A single dialog created in onCreateView and reused by every fetch.
     */
    ProgressDialog progressDialog;
    private ListView lv_collFess;
    /**
     * Replaced by a new list at the start of each fetch; the adapter built from it keeps its own
     * reference to that list.
     */
    ArrayList<SearchFeesPaymentSetget> paymentArrayList;
    private String collectFeesListUrl = "https://www.portal.example/webapp/fees_collect_button_list.php?";
    private LinearLayout layout;
    private String studId;
    private SwipeRefreshLayout pullToRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_collect_fees_list, container, false);
        lv_collFess = view.findViewById(R.id.lv_collFess);
        progressDialog = new ProgressDialog(getContext());
        lv_collFess.setDivider(null);
        layout = view.findViewById(R.id.layout);

        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setColorSchemeResources(R.color.colorBase);

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh()
            {
                // The fetch runs asynchronously, so the swipe indicator is cleared right away and
                // the progress dialog shows the loading state instead.
                refreshData();
                pullToRefresh.setRefreshing(false);
            }
        });

        SharedPreferences preferences = getActivity().getSharedPreferences(
                "MyPrefFees", Context.MODE_PRIVATE);
        // The id is read only here, so a refresh posts the same id even if the stored preference
        // changes later.
        studId = preferences.getString("UserId", "");
        getCollectFeesList();

        return view;
    }

    private void refreshData() {
        getCollectFeesList();
    }

    private void getCollectFeesList() {
        // Shown before the request is sent; every path through the listeners below calls dismiss.
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        paymentArrayList = new ArrayList<>();
        paymentArrayList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                collectFeesListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    JSONArray jsonArray = jsonObject1.getJSONArray("fees_collect_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String str_fees_rec_type_id = jsonObject.getString("fees_rec_type_id");
                        String str_fees_rec_pay_type_id = jsonObject.getString("fees_rec_pay_type_id");
                        String str_fees_rec_payment_mode = jsonObject.getString("fees_rec_payment_mode");
                        String str_fees_rec_date = jsonObject.getString("fees_rec_date");
                        String str_fees_rec_discount_id = jsonObject.getString("fees_rec_discount_id");
                        String str_fees_rec_fine = jsonObject.getString("fees_rec_fine");
                        String str_fees_rec_amount = jsonObject.getString("fees_rec_amount");

                        SearchFeesPaymentSetget paymentSetget = new SearchFeesPaymentSetget();
                        // The setter names differ from the server keys: the type id goes into
                        // fees_type_name, the pay-type id into fees_group_name, and the discount
                        // id into fees_discount_amount. The row therefore shows these id values
                        // under the type-name and "Disc" labels.
                        paymentSetget.setFees_type_name(str_fees_rec_type_id);
                        paymentSetget.setFees_group_name(str_fees_rec_pay_type_id);
                        paymentSetget.setFees_rec_payment_mode(str_fees_rec_payment_mode);
                        paymentSetget.setFees_rec_date(str_fees_rec_date);
                        paymentSetget.setFees_discount_amount(str_fees_rec_discount_id);
                        paymentSetget.setFees_rec_fine(str_fees_rec_fine);
                        paymentSetget.setFees_rec_amount(str_fees_rec_amount);

                        paymentArrayList.add(paymentSetget);

                        // Called once per row and again after the loop; once the dialog is no
                        // longer showing, a further dismiss has no effect.
                        progressDialog.dismiss();
                    }
                    // Reverses the server order; rows received as A, B, C are listed C, B, A.
                    Collections.reverse(paymentArrayList);

                    if (paymentArrayList.size() > 0){
                        // A new adapter is built for each successful fetch over that fetch's list.
                        MyPaymentListAdapter myPaymentListAdapter = new MyPaymentListAdapter(getContext(), paymentArrayList);
                        lv_collFess.setAdapter(myPaymentListAdapter);
                        myPaymentListAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }else if ((paymentArrayList != null) && (paymentArrayList.size() == 0)) {
                        Toast.makeText(getContext(), "No data found..", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    // A malformed reply, or a missing "fees_collect_list" key, ends here and shows
                    // a short "error" toast.
                    Toast.makeText(getActivity().getBaseContext(),"error", Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The only parameter sent; it is an empty string when no "UserId" was stored.
                params.put("user_id", studId);
                return params;
            }
        };

        MainActivity.send(this, stringRequest);
    }

    /**
     * List adapter for payment rows. Unlike the spinner adapters in the input form, it keeps the
     * list passed to its constructor, so a later fetch does not change an adapter that is already
     * set.
     */
    public class MyPaymentListAdapter extends BaseAdapter {
        Context context;
        ArrayList<SearchFeesPaymentSetget> paymentArrayList;

        public MyPaymentListAdapter(Context context, ArrayList<SearchFeesPaymentSetget> paymentArrayList) {
            this.context = context;
            this.paymentArrayList = paymentArrayList;
        }

        @Override
        public int getCount() {
            return paymentArrayList.size();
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
            // Inflates a new searchpayment_list_row for every position.
            View view = getLayoutInflater().inflate(R.layout.searchpayment_list_row, null);

            TextView tv_fees_type_name = view.findViewById(R.id.tv_fees_type_name);
            TextView tv_fees_discount_amount = view.findViewById(R.id.tv_fees_discount_amount);
            TextView tv_fees_rec_amount = view.findViewById(R.id.tv_fees_rec_amount);
            TextView tv_fees_rec_payment_mode = view.findViewById(R.id.tv_fees_rec_payment_mode);
            TextView tv_fees_rec_fine = view.findViewById(R.id.tv_fees_rec_fine);
            TextView tv_fees_rec_date = view.findViewById(R.id.tv_fees_rec_date);

            tv_fees_type_name.setText(paymentArrayList.get(position).getFees_type_name());
            // Each value is shown as the server sent it, behind a fixed "$ " prefix; no number
            // formatting is applied.
            tv_fees_discount_amount.setText("Disc: $ "+ paymentArrayList.get(position).getFees_discount_amount());
            tv_fees_rec_amount.setText("$ "+ paymentArrayList.get(position).getFees_rec_amount());
            tv_fees_rec_payment_mode.setText(paymentArrayList.get(position).getFees_rec_payment_mode());
            tv_fees_rec_fine.setText("$ "+ paymentArrayList.get(position).getFees_rec_fine());
            // Dates pass through convertTime, which leaves unparseable text unchanged.
            tv_fees_rec_date.setText(convertTime(paymentArrayList.get(position).getFees_rec_date()));

            return view;
        }
        // Converts a "yyyy-MM-dd" date into "dd MMM yy"; unparseable input is shown as is
        private String convertTime(String input) {
            // Neither formatter is given a locale, so the month abbreviation in the output follows
            // the device's default locale.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yy");
            Date date = null;
            try {
                // DateFormat.parse(String) is lenient by default and reads from the start of the
                // text, so characters after a matching date, such as a time part, are ignored.
                date = inputFormat.parse(input);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A null date means the parse failed, and the raw server string is shown instead.
            if (date == null) {
                return input;
            }

            return outputFormat.format(date);
        }
    }
}
