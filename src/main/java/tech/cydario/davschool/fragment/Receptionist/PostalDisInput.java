/*
 * Records a postal dispatch: a form with from and to titles, reference number, address, notes and
 * date is posted to the server once every field is filled. The submit listener trims the six
 * inputs and passes them to submitPostalDispatchDetails, whose getParams maps them to the field
 * names the server reads. The reply's "flag" picks a success toast or a failure snackbar, which is
 * anchored on the layout view that onCreateView binds before the button can be pressed. The date
 * field takes no keyboard input; onStart attaches a focus listener that opens a DateDialog for it.
 */
package tech.cydario.davschool.fragment.Receptionist;

import android.graphics.Color;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class PostalDisInput extends Fragment {

    private EditText et_frm_title, et_to_title, et_ref_no, et_address, et_notes, et_date;
    private Button mSubmitBtn;
    private Button mUploadDoc;
    private TextView uploadFile_tv;

    private String postalDisInputUrl = "https://www.school-portal.example/webapp/postal_dispatch_input.php?";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_postal_dis_input, container, false);

        et_frm_title = v.findViewById(R.id.et_frm_title);
        et_to_title = v.findViewById(R.id.et_to_title);
        et_ref_no = v.findViewById(R.id.et_ref_no);
        et_address = v.findViewById(R.id.et_address);
        et_notes = v.findViewById(R.id.et_notes);
        et_date = v.findViewById(R.id.et_date);

        // TYPE_NULL keeps the soft keyboard from typing into the date field; the focus listener
        // set in onStart opens a DateDialog for it instead.
        et_date.setInputType(InputType.TYPE_NULL);
        mSubmitBtn = v.findViewById(R.id.btn_pos_dis_submit);

        layout = v.findViewById(R.id.layout);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mFromTitle = et_frm_title.getText().toString().trim();
                String mToTitle = et_to_title.getText().toString().trim();
                String mRefNum = et_ref_no.getText().toString().trim();
                String mAddress = et_address.getText().toString().trim();
                String mNote = et_notes.getText().toString().trim();
                String mDate = et_date.getText().toString().trim();


                // The checks run after trim, so a field holding only spaces counts as empty and
                // the request is not sent.
                if (!mFromTitle.equals("") && !mToTitle.equals("") && !mRefNum.equals("") && !mAddress.equals("")
                        && !mNote.equals("") && !mDate.equals("")) {
                    // The argument order differs from the order the fields are read: to title
                    // comes first and from title fifth, matching the parameter list, so a change
                    // to either must follow the other.
                    submitPostalDispatchDetails(postalDisInputUrl, mToTitle, mRefNum, mAddress, mNote, mFromTitle, mDate);
                } else {
                    Toast.makeText(getActivity(), "Please fill empty field", Toast.LENGTH_SHORT).show();
                }


            }
        });


        return v;
    }

    /**
     * The parameters are final so the anonymous getParams below can capture them; the URL argument
     * shadows the field of the same name.
     */
    private void submitPostalDispatchDetails(String postalDisInputUrl, final String mToTitle, final String mRefNum
            , final String mAddress, final String mNote, final String mFromTitle, final String mDate) {

        StringRequest request = new StringRequest(Request.Method.POST, postalDisInputUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString coerces its value, so a JSON string "true" and a boolean true both
                    // compare equal to "true".
                    String flag = jsonObject.getString("flag");

                    if (flag.equals("true")) {
                        // The form is not cleared here, so the entered values stay in their
                        // fields.
                        Toast.makeText(getActivity().getBaseContext(), "Input Successfully !", Toast.LENGTH_SHORT).show();
                    } else {
                        // Anchored on the layout view bound in onCreateView; tapping Go runs the
                        // empty listener and the snackbar closes.
                        Snackbar snackbar = Snackbar.make(layout, "Failed part..", Snackbar.LENGTH_LONG)
                                .setAction("Go", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                        snackbar.setActionTextColor(Color.parseColor("#f11e33"));
                        snackbar.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or that has no "flag", lands here and shows a
                    // generic toast.
                    Toast.makeText(getActivity().getBaseContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Every Volley error, including an HTTP error status, shows this same message and
                // leaves the form filled.
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as form-encoded POST body fields, with the trimmed inputs
                // under the names the server reads.
                Map<String, String> param = new HashMap<>();
                param.put("postal_dispatch_to_title", mToTitle);
                param.put("postal_dispatch_reference_no", mRefNum);
                param.put("postal_dispatch_address", mAddress);
                param.put("postal_dispatch_notes", mNote);
                param.put("postal_dispatch_from_title", mFromTitle);
                param.put("postal_dispatch_date", mDate);
                return param;
            }
        };
        MainActivity.send(this, request);
    }


    @Override
    public void onStart() {
        // Each start sets the listener again; setOnFocusChangeListener keeps only one, so repeated
        // starts replace it rather than stacking listeners.
        super.onStart();

        et_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only gaining focus opens the picker, so tapping the field while it already has
                // focus does not reopen it; the focused view is handed to the dialog.
                if (hasFocus) {
                    //Create instance of the Date picker class
                    DateDialog newFragment = new DateDialog(view);
                    newFragment.show(getFragmentManager().beginTransaction(), "DatePicker");

                }
            }
        });
    }

    private LinearLayout layout;
}
