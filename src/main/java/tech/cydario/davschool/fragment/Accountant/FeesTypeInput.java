/*
 * Collects a fee type's name, code and description on a form and posts them to the server.
 * onCreateView binds the three inputs and the submit button. A click with all three filled calls
 * sendFeesTypeDetail, which builds a Volley POST whose form fields come from getParams and hands
 * it to MainActivity.send. The reply shows a Toast on a true flag and a Snackbar on layout
 * otherwise.
 */
package tech.cydario.davschool.fragment.Accountant;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class FeesTypeInput extends Fragment {
    private EditText mFTypeEt,mCodeEt,mDescriptionEt;
    private Button mSubmitBtn;
    /**
     * Passed unchanged to sendFeesTypeDetail, and the values travel in the POST body rather than
     * after the question mark. layout anchors the failure Snackbar.
     */
    private String feesTypeInputUrl="https://www.school-portal.example/webapp/fees_type_input.php?";     private LinearLayout layout;

    public FeesTypeInput() {       // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fees_type_input, container, false);
        mFTypeEt = (EditText) view.findViewById(R.id.et_fType);
        mCodeEt = (EditText) view.findViewById(R.id.et_code);
        mDescriptionEt = (EditText) view.findViewById(R.id.et_descrip);
        mSubmitBtn = (Button) view.findViewById(R.id.btn_fType_submit);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each value is trimmed, so entries made only of whitespace count as empty.
                String ft_type = mFTypeEt.getText().toString().trim();
                String ft_code = mCodeEt.getText().toString().trim();
                String ft_descrip = mDescriptionEt.getText().toString().trim();
                // All three fields are required. If any one is empty, nothing is sent and a Toast
                // asks for the fields.
                if (!TextUtils.isEmpty(ft_type) && !TextUtils.isEmpty(ft_code) && !TextUtils.isEmpty(ft_descrip)) {
                    sendFeesTypeDetail(feesTypeInputUrl,ft_type,ft_code,ft_descrip);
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
    private void sendFeesTypeDetail(String feesTypeInputUrl, final String type, final String code, final String descrip) {
        StringRequest request=new StringRequest(Request.Method.POST, feesTypeInputUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a flag whose string form is exactly "true" counts as success. The
                    // inputs keep their text afterwards.
                    if (jsonObject.getString("flag").equals("true")) {
                        Toast.makeText(getActivity().getBaseContext(), "Input successfully..", Toast.LENGTH_SHORT).show();

                    } else {
                        Snackbar snackbar = Snackbar
                                .make(layout, "Error occured..", Snackbar.LENGTH_LONG)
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
                    // A body that is not JSON, or one that lacks the flag key, lands here. It is
                    // only logged, so the user sees no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Runs for any Volley failure, including timeouts and HTTP error statuses, and
                // shows one fixed message.
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        }
        )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads this map while encoding the POST body. The keys are the form field
                // names the server receives.
                HashMap<String,String> map=new HashMap<>();
                map.put("fees_type_name",type);
                map.put("fees_type_code",code);
                map.put("fees_type_description",descrip);
                return map;
            }
        };
        // Hands the request to MainActivity.send with this fragment. The callbacks later touch
        // this fragment's views.
        MainActivity.send(this, request);
    }
}
