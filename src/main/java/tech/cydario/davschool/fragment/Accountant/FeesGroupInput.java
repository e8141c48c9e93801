/*
 * Collects a fee group's name, description and payment period on a form and posts them to the
 * server. onCreateView binds the views, fills the spinner from paymentType through MyAdapter, and
 * stores the chosen period in fTypeId. The submit click checks the two text fields and then calls
 * sendFeesGroupDetails. That method builds a Volley POST whose form body comes from getParams and
 * hands it to MainActivity.send. A true flag in the reply clears the form; any other flag shows a
 * Snackbar on layout.
 */
package tech.cydario.davschool.fragment.Accountant;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;

public class FeesGroupInput extends Fragment {

    private EditText mNameEt, mDescriptionEt;
    private Spinner sp_Ftype;
    private Button mSubmitBtn;
    /**
     * Passed unchanged as the url argument of sendFeesGroupDetails. Nothing follows the question
     * mark, because the values travel in the POST body.
     */
    private String feesGrpInputUrl = "https://www.school-portal.example/webapp/fees_group_input.php?";
    /**
     * Holds the text of the selected spinner entry, not a numeric id. It is sent as
     * fees_group_type.
     */
    private String fTypeId;
    /**
     * Spinner positions map one-to-one onto this array. MyAdapter uses it for the labels, and the
     * selection listener uses it for the value that is sent.
     */
    private String[] paymentType = {"Yearly", "Half-Yearly", "Quarterly", "Monthly"};
    /**
     * Anchor view for the failure Snackbar.
     */
    private LinearLayout layout;

    public FeesGroupInput() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fees_group_input, container, false);
        mNameEt = (EditText) view.findViewById(R.id.et_name);
        mDescriptionEt = (EditText) view.findViewById(R.id.et_descrip);
        mSubmitBtn = (Button) view.findViewById(R.id.btn_fGrp_submit);
        sp_Ftype = (Spinner) view.findViewById(R.id.sp_Ftype);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        sp_Ftype.setAdapter(new MyAdapter());
        sp_Ftype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The position indexes paymentType directly, so picking the third row gives pos 2
                // and fTypeId becomes Quarterly. The spinner also reports its default position 0
                // through this method, which sets Yearly without a tap.
                fTypeId = paymentType[pos];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input made only of spaces count as empty, so it is rejected
                // below.
                String ft_name = mNameEt.getText().toString().trim();
                String ft_descrip = mDescriptionEt.getText().toString().trim();
                // Only name and description are checked here. The period comes from fTypeId as set
                // by the spinner listener.
                if (!TextUtils.isEmpty(ft_name) && !TextUtils.isEmpty(ft_descrip)) {
                    sendFeesGroupDetails(feesGrpInputUrl, ft_name, ft_descrip, fTypeId);
                } else {
                    Toast.makeText(getContext(), "Please provide required fields..", Toast.LENGTH_SHORT).show();
                }


            }
        });
        return view;
    }

    /**
     * The parameters are final so the anonymous getParams override can read them when Volley
     * builds the body.
     */
    private void sendFeesGroupDetails(String feesGrpInputUrl, final String name, final String descrription, final String fTypeId) {
        StringRequest request = new StringRequest(Request.Method.POST, feesGrpInputUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a flag whose string form is exactly "true" counts as success, and any
                    // other value shows the Snackbar. A missing flag key throws JSONException,
                    // which is only logged.
                    if (jsonObject.getString("flag").equals("true")) {

                        Toast.makeText(getActivity().getBaseContext(), "Group Fees collected successfully..", Toast.LENGTH_SHORT).show();
                        // Clearing the inputs readies the form for the next group. setSelection(0)
                        // moves the spinner back to Yearly, and the listener keeps fTypeId
                        // matching it.
                        mNameEt.setText("");
                        mDescriptionEt.setText("");
                        sp_Ftype.setSelection(0);
                    } else {
                        Snackbar snackbar = Snackbar
                                .make(layout, "something error occured..", Snackbar.LENGTH_LONG)
                                .setAction("Go", new View.OnClickListener() {
                                    // The handler is empty, so tapping Go only closes the
                                    // Snackbar.
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                        snackbar.setActionTextColor(Color.parseColor("#f11e33"));
                        snackbar.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Runs for any Volley failure, including timeouts and HTTP error statuses, and
                // shows the same fixed message for each.
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("fees_group_name", name);
                map.put("fees_group_description", descrription);
                map.put("fees_group_type", fTypeId);
                return map;
            }
        };
        // Hands the request to MainActivity.send with this fragment. The response callbacks later
        // touch this fragment's views and fields.
        MainActivity.send(this, request);
    }

    //spinner adapter for payment types
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is the fixed length of paymentType, which is four entries.
            return paymentType.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders. The label comes from getView, and the
            // sent value is read from paymentType in the selection listener.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call. BaseAdapter's default getDropDownView calls
            // getView too, so the open dropdown shows the same rows.
            convertView = getLayoutInflater().inflate(R.layout.cls_sec_row, null);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_cls_sec);
            tv.setText(paymentType[position]);
            return convertView;
        }
    }
}
