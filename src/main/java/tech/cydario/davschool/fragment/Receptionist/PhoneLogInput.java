/*
 * Collects one phone call log entry through a form and posts it to the server as form fields. The
 * submit listener trims every input and picks the call type from the incoming radio button. It
 * calls submitPhoneCallLogDetails only when all seven text fields are non-empty. The two date
 * fields take no keyboard input; onStart, which the lifecycle runs after onCreateView has bound
 * them, gives them focus listeners that open a DateDialog. The reply is read as JSON, and its
 * "flag" value decides between clearing the form and showing a failure toast.
 */
package tech.cydario.davschool.fragment.Receptionist;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.fragment.Student.DateDialog;

public class PhoneLogInput extends Fragment {

    private EditText et_name, et_phone, et_date, et_descrip, et_nxt_date, et_call_dur, et_notes;
    private RadioButton incoming, outgoing;
    private RadioGroup mCallType_rg;
    private Button mPhoneLoBtn_submit;

    private String phoneCallLogInputUrl = "https://www.school-portal.example/webapp/phone_call_log_input.php?";

    View v;
    private String callType, calling;

    private LinearLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_phone_log_input, container, false);

        et_name = v.findViewById(R.id.et_name);
        et_phone = v.findViewById(R.id.et_phone);
        et_date = v.findViewById(R.id.et_date);
        et_descrip = v.findViewById(R.id.et_descrip);
        et_nxt_date = v.findViewById(R.id.et_nxt_date);
        et_call_dur = v.findViewById(R.id.et_call_dur);
        et_notes = v.findViewById(R.id.et_notes);
        incoming = v.findViewById(R.id.rb_in_call);
        outgoing = v.findViewById(R.id.rb_out_call);
        layout = v.findViewById(R.id.layout);

        // TYPE_NULL keeps the soft keyboard from typing into the date and next-date fields; the
        // focus listeners added in onStart open a DateDialog for them instead.
        et_date.setInputType(InputType.TYPE_NULL);
        et_nxt_date.setInputType(InputType.TYPE_NULL);

        mPhoneLoBtn_submit = v.findViewById(R.id.btn_cl_lg_submit);
        mPhoneLoBtn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mName = et_name.getText().toString().trim();
                String mPhone = et_phone.getText().toString().trim();
                String mDate = et_date.getText().toString().trim();
                String mDescrip = et_descrip.getText().toString().trim();
                String mNxtDate = et_nxt_date.getText().toString().trim();
                String mCallDur = et_call_dur.getText().toString().trim();
                String mNote = et_notes.getText().toString().trim();

                // Every state other than incoming being checked sends "Outgoing", including the
                // case where neither button is checked.
                if (incoming.isChecked()) {
                    calling = "Incoming";
                } else {
                    calling = "Outgoing";
                }

                // The checks run after trim, so a field holding only spaces counts as empty and
                // blocks the submit. The call type is not checked because it always holds one of
                // its two values.
                if (!mName.equals("") && !mPhone.equals("") && !mDescrip.equals("") && !mDate.equals("")
                        && !mNxtDate.equals("") && !mNote.equals("") && !mCallDur.equals("")) {

                    submitPhoneCallLogDetails(phoneCallLogInputUrl, mName, mPhone, mDate, mDescrip,
                            mNxtDate, mCallDur, mNote, calling);
                } else {
                    Toast.makeText(getContext(), "Please fill required fields!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    /**
     * The arguments are final so the anonymous getParams below can capture them; the URL parameter
     * shadows the field of the same name.
     */
    private void submitPhoneCallLogDetails(String phoneCallLogInputUrl, final String mName, final String mPhone,
                                           final String mDate, final String mDescrip, final String mNxtDate, final String mCallDur, final String mNote, final String mCallType) {


        StringRequest request = new StringRequest(Request.Method.POST, phoneCallLogInputUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString coerces its value, so both a JSON string "true" and a boolean true
                    // compare equal here. A missing flag or a non-JSON body throws and only prints
                    // the stack trace.
                    String flag = jsonObject.getString("flag");

                    if (flag.equals("true")) {
                        Toast.makeText(getContext(), "Congratulation! Phone call log input successfully", Toast.LENGTH_SHORT).show();
                        // On success the seven text fields are cleared for the next entry, while
                        // the radio selection is kept.
                        et_name.setText("");
                        et_phone.setText("");
                        et_date.setText("");
                        et_descrip.setText("");
                        et_nxt_date.setText("");
                        et_call_dur.setText("");
                        et_notes.setText("");
                    } else {
                        Toast.makeText(getContext(), "Problem occured ..!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including a server error status, shows the same message and
                // leaves the form as filled.
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as form-encoded POST body fields. The keys are the names the
                // server reads, and the values are the trimmed inputs, with the call type being
                // "Incoming" or "Outgoing".
                Map<String, String> params = new HashMap<>();
                params.put("call_log_name", mName);
                params.put("call_log_phone", mPhone);
                params.put("call_log_date", mDate);
                params.put("call_log_description", mDescrip);
                params.put("call_log_next_followup_date", mNxtDate);
                params.put("call_log_call_duration", mCallDur);
                params.put("call_log_notes", mNote);
                params.put("call_log_call_type", mCallType);
                return params;
            }
        };

        MainActivity.send(this, request);
    }

    @Override
    public void onStart() {
        // Each start sets the listeners again; setOnFocusChangeListener keeps only one listener,
        // so repeated starts replace rather than stack them.
        super.onStart();

        et_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only gaining focus opens the picker, so tapping a field that already has focus
                // does not open it again; the focused view is handed to the dialog.
                if (hasFocus) {
                    //Create instance of the Date picker class
                    DateDialog newFragment = new DateDialog(view);
                    newFragment.show(getFragmentManager().beginTransaction(), "DatePicker");

                }
            }
        });
        et_nxt_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    //Create instance of the Date picker class
                    DateDialog newFragment = new DateDialog(view);
                    newFragment.show(getFragmentManager().beginTransaction(), "DatePicker");

                }
            }
        });

    }
}
