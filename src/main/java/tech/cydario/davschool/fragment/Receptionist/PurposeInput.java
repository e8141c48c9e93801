/*
 * Adds a purpose with a name and a description. The submit button trims both fields and, only when
 * neither is empty, posts them as form fields to the purpose-input endpoint. A true flag in the
 * JSON reply clears the form; any other flag shows a snackbar and keeps the typed text.
 */
package tech.cydario.davschool.fragment.Receptionist;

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

import androidx.annotation.Nullable;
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

public class PurposeInput extends Fragment {
    private EditText mNameEt, mDescriptionEt;
    private Button mSubmitPurpose;
    private String purposeInputUrl = "https://www.school-portal.example/webapp/fo_purposeInput.php?";
    private LinearLayout layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purpose_input,container,false);
        // init binds the fields and the button before the click listener is attached.
        init(view);
        mSubmitPurpose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mNameEt.getText().toString().trim();
                String descrip = mDescriptionEt.getText().toString().trim();
                // Trimming first means a field holding only spaces counts as empty, and no request
                // is sent.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(descrip)){
                    Toast.makeText(getContext(), "Please fill this fields..", Toast.LENGTH_SHORT).show();
                }else{
                    sendPurposeDetail(purposeInputUrl,name,descrip);
                }
            }
        });
        return view;
    }

    private void init(View view) {
        mNameEt = view.findViewById(R.id.et_name);
        mDescriptionEt = view.findViewById(R.id.et_descrip);
        layout = view.findViewById(R.id.layout);

        mSubmitPurpose = view.findViewById(R.id.btn_purpose_submit);
    }

    private void sendPurposeDetail(String url, final String name, final String descrip) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("flag");
                    // getString coerces its value, so a JSON boolean true matches as well as the
                    // string; a missing flag throws and goes to the catch block.
                    if (result.equals("true")){
                        Toast.makeText(getActivity().getBaseContext(), "Purpose input successfully", Toast.LENGTH_SHORT).show();
                        mNameEt.setText("");
                        mDescriptionEt.setText("");
                    }else {
                            // Any flag other than true keeps both fields filled; the Go action
                            // only closes the snackbar, because its handler is empty.
                            Snackbar snackbar = Snackbar.make(layout, "somthing error", Snackbar.LENGTH_LONG)
                                    .setAction("Go", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                            snackbar.setActionTextColor(Color.parseColor("#f11e33"));
                            snackbar.show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks flag, is only logged here, and no
                    // message reaches the user.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown for every Volley failure, including server error statuses and timeouts.
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These key names must match what the endpoint reads; Volley sends them
                // URL-encoded in the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("purpose_name", name);
                params.put("purpose_description", descrip);

                return params;
            }
        };
        MainActivity.send(this, stringRequest);
    }
}
