/*
 * Shows the logged-in student's profile. onCreateView binds the text views, reads the saved login
 * id from the "MyPref" preferences, builds the profile URL from it and calls getUserProfile. That
 * method shows a blocking progress dialog and hands a GET request to MainActivity.send. The
 * success listener copies the "student_profile" entries into the text views and makes the mobile
 * number tappable; parse and network failures dismiss the dialog and report the problem.
 */
package tech.cydario.davschool.fragment.Student;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;

/**
 * Every field is set in onCreateView before getUserProfile runs, because the Volley callbacks
 * write into these views and the dialog.
 */
public class StudentProfileFrag extends Fragment {
    TextView tv_student_name, tv_student_email_id,tv_student_mobile_no, tv_student_dateof_birth, tv_student_blood_group, tv_student_class, tv_student_section;
    private TextView tv_student_roll;
    /**
     * Set from user_image for each parsed profile entry.
     */
    private String student_image;
    private LinearLayout layout;
    ProgressDialog progressDialog;
    String profileUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_student_profile, container, false);
        // Must exist before getUserProfile, which calls show() on it straight away.
        progressDialog = new ProgressDialog(getContext());

        tv_student_name = (TextView) view.findViewById(R.id.tv_student_name);
        tv_student_email_id = (TextView) view.findViewById(R.id.tv_student_email_id);
        tv_student_mobile_no = (TextView) view.findViewById(R.id.tv_student_mobile_no);
        tv_student_dateof_birth = (TextView) view.findViewById(R.id.tv_student_dateof_birth);
        tv_student_blood_group = (TextView) view.findViewById(R.id.tv_student_blood_group);
        tv_student_class = (TextView) view.findViewById(R.id.tv_student_class);
        tv_student_section = (TextView) view.findViewById(R.id.tv_student_section);
        tv_student_roll = (TextView) view.findViewById(R.id.tv_student_roll);
        layout = (LinearLayout) view.findViewById(R.id.layout);

        // If no LogId was saved, the "" default is used and the request is still sent.
        SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String userId = pref.getString("LogId","");

        // For a saved id of 42 this gives student_profile.php?user_id=42; the id is appended as
        // is, with no URL encoding.
        profileUrl = "https://portal.sample.example/webapp/student_profile.php?user_id="+userId;
        getUserProfile();

        return view;
    }

    private void getUserProfile() {
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.GET, profileUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // A non-JSON body or any missing key throws JSONException, which skips the
                // remaining view updates and goes to the catch below.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("student_profile");

                    // Each entry writes to the same text views, so with several entries the last
                    // one is what stays on screen.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String student_name = obj.getString("user_name");
                        String student_roll = obj.getString("user_roll_no");
                        String student_email_id = obj.getString("user_email_id");
                        String student_mobile_no = obj.getString("user_mobile_no");
                        String student_dob = obj.getString("user_dateof_birth");
                        String student_blood_group = obj.getString("user_blood_group");
                        String student_class = obj.getString("user_class");
                        String student_section = obj.getString("user_section");
                        student_image = obj.getString("user_image");

                        tv_student_name.setText(student_name);
                        tv_student_email_id.setText(student_email_id);
                        tv_student_mobile_no.setText(student_mobile_no);
                        tv_student_dateof_birth.setText(student_dob);
                        tv_student_blood_group.setText(student_blood_group);
                        tv_student_class.setText(student_class);
                        tv_student_section.setText(student_section);
                        tv_student_roll.setText(student_roll);
                        // This dismiss sits inside the loop, so it runs only when the array has at
                        // least one entry.
                        progressDialog.dismiss();


                        tv_student_mobile_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse("tel://"+tv_student_mobile_no.getText().toString().trim())));
                            }
                        });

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
                // Every VolleyError ends here, including timeouts and HTTP error statuses, and
                // each gets the same message, anchored to the layout view.
                progressDialog.dismiss();
                Snackbar snackbar = Snackbar.make(layout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                snackbar.setActionTextColor(Color.parseColor("#f11e33"));
                snackbar.show();
            }
        });
        MainActivity.send(this, request);
    }
}
