/*
 * Collects a leave request (start date, end date, reason and notes) and submits it for the
 * logged-in student. The two date fields take no keyboard input; focusing either one opens a
 * DateDialog that writes the picked date back into that field. On a button tap, all four trimmed
 * fields must be non-empty before sendReply sends them, with the stored login id, as query
 * parameters of a GET request. A reply whose "flag" is "true" clears the form.
 */
package tech.cydario.davschool.fragment.Student;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;

public class ApplyLeaveInput extends Fragment {
    private EditText et_start_date;
    private EditText et_end_date;
    private EditText et_reason;
    private EditText et_notes;
    private Button apply_leave_btn;
    ProgressDialog progressDialog;

    /**
     * Endpoint prefix. onClick appends the parameters straight after the "?".
     */
    String applyLeave = "https://www.school-portal.example/webapp/leave.php?";

    public ApplyLeaveInput() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_apply_leave_input, container, false);

        et_start_date = (EditText) view.findViewById(R.id.et_start_date);
        et_end_date = (EditText) view.findViewById(R.id.et_end_date);
        progressDialog = new ProgressDialog(getContext());
        // TYPE_NULL keeps the soft keyboard from opening, so these fields are filled only through
        // the date picker.
        et_start_date.setInputType(InputType.TYPE_NULL);
        et_end_date.setInputType(InputType.TYPE_NULL);
        et_reason = (EditText) view.findViewById(R.id.et_reason);
        et_notes = (EditText) view.findViewById(R.id.et_notes);
        apply_leave_btn = (Button) view.findViewById(R.id.apply_leave_btn);

        apply_leave_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String start_date = et_start_date.getText().toString().trim();
                final String end_date = et_end_date.getText().toString().trim();
                final String reason = et_reason.getText().toString().trim();
                final String notes = et_notes.getText().toString().trim();

                // Read on each tap rather than cached, so it reflects the id stored at the moment
                // of submission.
                final String log_id = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("LogId", "");

                // Values are encoded so that spaces or '&' in the text don't break the query
                final String url = applyLeave + "apply_leave_std_id=" + Uri.encode(log_id) + "&apply_leave_start_date=" + Uri.encode(start_date) + "&apply_leave_end_date=" + Uri.encode(end_date) +
                        "&apply_leave_reason=" + Uri.encode(reason) + "&apply_leave_notes=" + Uri.encode(notes);

                // The url is built before this check but used only when all four fields still hold
                // text after trimming; input made only of spaces counts as empty.
                if ((!start_date.equals("")) && (!end_date.equals("")) && (!reason.equals("")) && (!notes.equals(""))) {
                    sendReply(url, log_id, start_date, end_date, reason, notes);
                } else {
                    Toast.makeText(getActivity().getBaseContext(), "Please fill all the fields", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Sends the prepared GET url through MainActivity.send. On success it shows a toast and
     * empties the four fields so that another request can be entered.
     */
    private void sendReply(String url, final String log_id, final String start_date, final String end_date, final String reason, final String notes) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The flag must be exactly the string "true". Any other value leaves the
                    // fields as they were, and a missing "flag" key throws, so the exception text
                    // is shown in a toast.
                    if (jsonObject.getString("flag").equals("true")) {
                        Toast.makeText(getActivity().getBaseContext(), "Successfully inserted", Toast.LENGTH_SHORT).show();
                        et_start_date.setText("");
                        et_end_date.setText("");
                        et_reason.setText("");
                        et_notes.setText("");
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity().getBaseContext(), "" + e, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
        MainActivity.send(this, stringRequest);
    }

    /**
     * The focus listeners are set here, after onCreateView has assigned the fields, and are set
     * again each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();

        et_start_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus opens the picker. The DateDialog keeps this field so that it
                // can write the chosen date into it.
                if (hasFocus) {
                    DateDialog dateDialog = new DateDialog(v);
                    dateDialog.show(getFragmentManager().beginTransaction(), "DatePicker");
                }
            }
        });

        et_end_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DateDialog dateDialog = new DateDialog(v);
                    dateDialog.show(getFragmentManager().beginTransaction(), "DatePicker");
                }
            }
        });
    }
}
