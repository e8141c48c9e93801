/*
 * Records a received postal item. The submit button trims six text fields and, only when all are
 * non-empty, posts them as form fields to the receive-input endpoint. The date field accepts no
 * typed input and opens a DateDialog when it gains focus. The reply's flag decides whether the
 * form is cleared; otherwise the entered values stay in place for another attempt.
 */
package tech.cydario.davschool.fragment.Receptionist;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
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
import tech.cydario.davschool.fragment.Student.DateDialog;

public class PostalRecInput extends Fragment {
    private EditText et_frm_title, et_to_title, et_ref_no, et_address, et_notes, et_date;
    private Button mSubmitBtn, mUploadDoc;
    private Uri fileUri;
    private String filename;
    private String postalReceiveInputUrl = "https://www.school-portal.example/webapp/postal_receive_input.php?";
    private TextView uploadFile_tv;
    private LinearLayout layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init binds every field before the submit listener reads them, and before onStart
        // attaches the date listener.
        View view = inflater.inflate(R.layout.fragment_postal_rec_input,container,false);
        init(view);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String frmTitle = et_frm_title.getText().toString().trim();
                String toTitle = et_to_title.getText().toString().trim();
                String refNo = et_ref_no.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                String notes = et_notes.getText().toString().trim();
                String date = et_date.getText().toString().trim();
                // The values are trimmed first, so a field holding only spaces counts as empty and
                // blocks the submit.
                if (frmTitle.equals("") || toTitle.equals("") || refNo.equals("") || address.equals("") || notes.equals("") || date.equals("")){
                    Toast.makeText(getActivity(), "Please fill empty field", Toast.LENGTH_SHORT).show();
                }else {
                    // Arguments follow the method's parameter order, not the screen order: the
                    // to-title goes fifth, after the notes.
                    submitPostalReceiveDetails(postalReceiveInputUrl,frmTitle,refNo,address,notes,toTitle, date);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached in onStart, after onCreateView has bound et_date; each start sets a new
        // listener in place of the old one.
        et_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only gaining focus opens the picker, and losing focus does nothing; the focused
                // view itself is passed to DateDialog.
                if (hasFocus){
                    DialogFragment newFragment = new DateDialog(view);
                    newFragment.show(getFragmentManager().beginTransaction(), "DatePicker");
                }
            }
        });
    }

    private void init(View view) {
        et_frm_title = view.findViewById(R.id.et_frm_title);
        et_to_title = view.findViewById(R.id.et_to_title);
        et_ref_no = view.findViewById(R.id.et_ref_no);
        et_address = view.findViewById(R.id.et_address);
        et_notes = view.findViewById(R.id.et_notes);
        et_date = view.findViewById(R.id.et_date);
        // TYPE_NULL keeps the soft keyboard from opening, so the date can only come through the
        // picker opened on focus.
        et_date.setInputType(InputType.TYPE_NULL);
        mSubmitBtn = view.findViewById(R.id.btn_pos_rec_submit);
        layout = view.findViewById(R.id.layout);
    }

    private void submitPostalReceiveDetails(String url, final String mFromTitle, final String mRefNum,
                                                final String mAddress, final String mNote, final String mToTitle, final String mDate) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString coerces its value, so either the string true or a JSON boolean
                    // true passes; a missing flag throws and goes to the catch block.
                    String result = jsonObject.getString("flag");
                    if(result.equals("true")){
                        Toast.makeText(getActivity().getBaseContext(), "Postal input successfully!", Toast.LENGTH_SHORT).show();
                        // The form is cleared only after the server confirms, so a failed save
                        // never loses what was typed.
                        et_frm_title.setText("");
                        et_to_title.setText("");
                        et_ref_no.setText("");
                        et_address.setText("");
                        et_notes.setText("");
                        et_date.setText("");
                    }else{
                            // Any other flag value leaves the fields filled; the Go action only
                            // closes the snackbar, because its click handler is empty.
                            Snackbar snackbar = Snackbar.make(layout, "Error is here .. !", Snackbar.LENGTH_LONG)
                                    .setAction("Go", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                            snackbar.setActionTextColor(Color.parseColor("#f11e33"));
                            snackbar.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getBaseContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure shows this message, including server error statuses and
                // timeouts.
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The keys must match the names the endpoint reads; Volley sends this map as
                // URL-encoded form fields in the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("postal_receive_from_title", mFromTitle);
                params.put("postal_receive_reference_no", mRefNum);
                params.put("postal_receive_address", mAddress);
                params.put("postal_receive_notes", mNote);
                params.put("postal_receive_to_title", mToTitle);
                params.put("postal_receive_date", mDate);
                return params;
            }
        };
        MainActivity.send(this, stringRequest);
    }
}
