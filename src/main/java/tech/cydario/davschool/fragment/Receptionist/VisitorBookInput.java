/*
 * Collects one visitor-book entry and posts it to the server as form parameters. When the view is
 * built it requests the list of visit purposes and fills a spinner with them. It also wires
 * 12-hour time pickers to the in and out fields, and in onStart opens a date dialog when the date
 * field gains focus. The spinner's listener stores the chosen purpose's id in sndId, and the
 * submit handler reads that field. As a result, a submit can only succeed after the purpose list
 * has loaded and the spinner has reported a selection. Time fields hold text in "h:mm a" form as
 * written by getTime, and setTime parses the in-time back in that form to suggest an out-time.
 */
package tech.cydario.davschool.fragment.Receptionist;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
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
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.fragment.Student.DateDialog;
import tech.cydario.davschool.model.PurposeSetget;

public class VisitorBookInput extends Fragment {

    private Uri fileUri;
    private Spinner sp_purpose;
    /**
     * Id of the selected purpose; it stays null until the spinner first reports a selection, and
     * submit refuses to send while it is null.
     */
    private String sndId;
    /**
     * Spinner positions map straight to indexes here, because the spinner's adapter reads this
     * same list by position.
     */
    ArrayList<PurposeSetget> arrayList_purpose;
    private LinearLayout layout;

    private String receptionistPurposeListUrl = "https://www.school-portal.example/webapp/fo_purposeList.php?";
    private String visitorBookInputUrl = "https://www.school-portal.example/webapp/visitor_detailsInput.php?";

    private EditText et_name;
    private EditText et_phone;
    private EditText et_card;
    private EditText et_no_person;
    private EditText et_date;
    private EditText et_inTime;
    private EditText et_outTime;
    private EditText et_note;

    private Button mVisitorBook_submit, mUploadDoc;
    private TextView uploadFile_tv;

    private String filename;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_visitor_book_input, container, false);


        et_name = v.findViewById(R.id.et_name);
        et_phone = v.findViewById(R.id.et_phone);
        et_card = v.findViewById(R.id.et_card);
        et_no_person = v.findViewById(R.id.et_no_person);
        et_date = v.findViewById(R.id.et_date);
        // TYPE_NULL keeps the soft keyboard from opening, so the date is entered through the
        // DateDialog that onStart attaches to this field.
        et_date.setInputType(InputType.TYPE_NULL);

        et_inTime = v.findViewById(R.id.et_inTime);
        et_outTime = v.findViewById(R.id.et_outTime);
        et_note = v.findViewById(R.id.et_notes);


        mVisitorBook_submit = v.findViewById(R.id.btn_visitor_submit);
        sp_purpose = v.findViewById(R.id.sp_purpose);
        layout = v.findViewById(R.id.layout);


        sp_purpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // The position indexes arrayList_purpose directly; this relies on the spinner's
                // adapter being MyAdapter over that list.
                sndId = arrayList_purpose.get(i).getPurpose_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        et_inTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label only changes the picker's title; both pickers share the default-time
                // logic in setTime.
                setTime(getActivity(), "Start", et_inTime);
            }
        });

        et_outTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTime(getActivity(), "End", et_outTime);
            }
        });

        ////Purpose List
        getPurposeName();

        ///// submit details to server
        mVisitorBook_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mName = et_name.getText().toString().trim();
                String mPhone = et_phone.getText().toString().trim();
                String mIdCard = et_card.getText().toString().trim();
                String mNumPerson = et_no_person.getText().toString().trim();
                String mDate = et_date.getText().toString().trim();
                String mInTime = et_inTime.getText().toString().trim();
                String mOutTime = et_outTime.getText().toString().trim();
                String mNote = et_note.getText().toString().trim();

                // All eight fields must be non-empty after trimming, and a purpose must have been
                // selected; no format check is made, so the phone number and person count are sent
                // exactly as typed.
                if (!mName.equals("") && !mPhone.equals("") && !mIdCard.equals("") && !mNumPerson.equals("")
                        && !mDate.equals("") && !mInTime.equals("") && !mOutTime.equals("") && !mNote.equals("") && sndId != null)
                {
                    submitVisitorBookDetails(visitorBookInputUrl, sndId, mName, mPhone, mIdCard, mNumPerson, mDate, mInTime, mOutTime, mNote);

                } else {
                    Toast.makeText(getActivity(), "Please fill empty field", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }

    /**
     * Posts the captured values; the server's JSON reply must carry a "flag" key, and only the
     * exact string "true" counts as success.
     */
    private void submitVisitorBookDetails(String url, final String sndId, final String mName,
                                          final String mPhone, final String mIdCard, final String mNumPerson,
                                          final String mDate, final String mInTime, final String mOutTime,
                                          final String mNote) {

        //submit visitor details

        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String flag = obj.getString("flag");

                    // Any other flag value, for example "false", leads to the red "Failed.."
                    // snackbar, and the form keeps its contents so the user can resend.
                    if (flag.equals("true")) {
                        Toast.makeText(getActivity().getBaseContext(), "Congratulation! Visitor input successfully.", Toast.LENGTH_SHORT).show();

                        //empty field once the visitor is stored
                        et_name.setText("");
                        et_phone.setText("");
                        et_card.setText("");
                        et_no_person.setText("");
                        et_date.setText("");
                        et_inTime.setText("");
                        et_outTime.setText("");
                        et_note.setText("");
                        // Resets the spinner to the first purpose; if the position changes, the
                        // selection listener updates sndId to match.
                        sp_purpose.setSelection(0);
                    } else {
                        // Failed

                        Snackbar snackbar = Snackbar.make(layout, "Failed..", Snackbar.LENGTH_LONG)
                                .setAction("Go", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });

                        snackbar.setActionTextColor(Color.parseColor("#f11e33"));
                        snackbar.show();

                    }


                } catch (JSONException e) {
                    // Reached when the reply is not JSON or has no "flag" key; the form is left
                    // filled.
                    e.printStackTrace();
                    Toast.makeText(getActivity().getBaseContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including HTTP error statuses, is shown as a connectivity
                // message.
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("visitor_details_purpose_id", sndId);
                params.put("visitor_details_name", mName);
                params.put("visitor_details_phone", mPhone);
                params.put("visitor_details_idcard", mIdCard);
                params.put("visitor_details_no_of_person", mNumPerson);
                params.put("visitor_details_date", mDate);
                params.put("visitor_details_in_time", mInTime);
                params.put("visitor_details_out_time", mOutTime);
                params.put("visitor_details_notes", mNote);

                return params;
            }
        };
        MainActivity.send(this, request);
    }


    /**
     * Fetches the purposes for the spinner; it is called once from onCreateView and has no retry
     * path.
     */
    private void getPurposeName() {
        ////get list of purpose name
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, receptionistPurposeListUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list per response, so the spinner never shows stale or duplicated
                    // purposes from an earlier reply.
                    arrayList_purpose = new ArrayList<>();

                    JSONObject obj = new JSONObject(response);
                    JSONArray jsonArray = obj.getJSONArray("visit_purpose_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each entry must have all four keys; a single missing one throws
                        // JSONException, and the whole list is discarded in the catch below.
                        String purpose_id = jsonObject.getString("purpose_id");
                        String purpose_name = jsonObject.getString("purpose_name");
                        String purpose_description = jsonObject.getString("purpose_description");
                        String purpose_crdt = jsonObject.getString("purpose_crdt");

                        PurposeSetget purposeSetget = new PurposeSetget();
                        purposeSetget.setPurpose_id(purpose_id);
                        purposeSetget.setPurpose_name(purpose_name);
                        purposeSetget.setPurpose_description(purpose_description);
                        purposeSetget.setPurpose_crdt(purpose_crdt);
                        arrayList_purpose.add(purposeSetget);
                    }

                    if (arrayList_purpose.size() > 0) {
                        // A new adapter is set only for a non-empty list; with an empty list the
                        // spinner is left as it was, and sndId stays unset unless a selection was
                        // already made.
                        sp_purpose.setAdapter(new MyAdapter());
                    } else {
                        if (arrayList_purpose == null || arrayList_purpose.size() == 0) {
                            Snackbar snackbar = Snackbar.make(layout, "No Data Available", Snackbar.LENGTH_LONG)
                                    .setAction("Ok", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });

                            snackbar.setActionTextColor(Color.GREEN);
                            snackbar.show();
                        }
                    }

                } catch (JSONException e) {
                    // Only logged: the user sees no message, and the spinner stays without
                    // purposes, so submit keeps failing validation.
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Snackbar snackbar = Snackbar.make(layout, "No Internet Connection", Snackbar.LENGTH_LONG)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });

                snackbar.setActionTextColor(Color.parseColor("#f11e33"));
                snackbar.show();
            }
        });
        MainActivity.send(this, request);
    }


    /**
     * BaseAdapter's default getDropDownView delegates to getView, so the closed spinner and its
     * dropdown show the same purpose-name row.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return arrayList_purpose.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // Reuses the single-TextView row layout and fills it with the purpose name only; id
            // and description are not displayed.
            View v = getLayoutInflater().inflate(R.layout.cls_sec_row, null);

            TextView tv_cls_sec = (TextView) v.findViewById(R.id.tv_cls_sec);
            tv_cls_sec.setText(arrayList_purpose.get(position).getPurpose_name());

            return v;
        }

    }


    //// Visitor's In and Out time Picker

    private void setTime(Context context, final String inout, final EditText et) {
        // Picks the picker's starting time, then shows it. With an empty in-time it starts at
        // 10:00 for either field. Otherwise it starts two hours after the in-time's hour, with
        // minutes dropped: an in-time of "9:30 AM" gives hour 9, then 11, and the picker opens at
        // 11:00.
        Date cur_date = null;
        // Used only to build the starting time from an "H:00"-style string; the user's chosen time
        // is formatted separately by getTime.
        final SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm");
        int mHour_cur = 0, mMinute_cur = 0;


        // default to 10:00, or two hours after the entered in-time
        if (et_inTime.getText().toString().equalsIgnoreCase("")) {

            try {
                // Applies to both the in and out pickers whenever the in-time field is still
                // empty.
                cur_date = inputFormat.parse("10:00");

            } catch (ParseException e) {
            }
            final Calendar cal = Calendar.getInstance();
            cal.setTime(cur_date);
            mHour_cur = cal.get(Calendar.HOUR_OF_DAY);
            mMinute_cur = cal.get(Calendar.MINUTE);
        } else {

            try {

                // the in-time as getTime() wrote it, with its AM/PM
                final Calendar in = Calendar.getInstance();
                // Parses with "h:mm a", the same pattern getTime writes, so the AM/PM marker
                // decides the 24-hour value read back.
                in.setTime(new SimpleDateFormat("h:mm a").parse(et_inTime.getText().toString()));
                int mInHr = in.get(Calendar.HOUR_OF_DAY);
                // Only the hour is shifted; the in-time's minutes are not carried over, so the
                // suggestion always lands on the hour.
                int mOutHr = mInHr + 2;


                cur_date = inputFormat.parse(String.valueOf(mOutHr) + ":00");

            } catch (ParseException e) {
            }
            final Calendar cal = Calendar.getInstance();
            cal.setTime(cur_date);
            mHour_cur = cal.get(Calendar.HOUR_OF_DAY);
            mMinute_cur = cal.get(Calendar.MINUTE);
        }


        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {

                        String time = getTime(hourOfDay, minute);

                        et.setText(time);

                    }
                }, mHour_cur, mMinute_cur, false);
        // Produces "Select Start Time" or "Select End Time" from the label passed by the click
        // handler.
        timePickerDialog.setTitle("Select " + inout + " Time");
        timePickerDialog.show();
    }


    /**
     * Builds a time of day from the picker's 24-hour values and formats it as "h:mm a" in the
     * default locale, so hour 14, minute 5 gives "2:05 PM". The log line only records the value.
     */
    private String getTime(int hour, int minute) {
        Time tme = new Time(hour, minute, 0);//seconds by default set to zero
        Format formatter;
        formatter = new SimpleDateFormat("h:mm a");
        Log.i("TIME ", "" + new Timestamp(tme.getTime()));
        return formatter.format(tme);
    }


    ///// Visitor's In Time Picker End ..


    @Override
    public void onStart() {
        // The focus listener is attached on every start; setOnFocusChangeListener replaces any
        // earlier one, so repeated starts don't stack dialogs.
        super.onStart();
        //// Date CAlender Code

        et_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Fires only when the field gains focus, so tapping it again while it is already
                // focused does not reopen the dialog.
                if (hasFocus) {

                    // The dialog is given the focused date field and shown through a new
                    // transaction under the tag "DatePicker".
                    DateDialog dialog = new DateDialog(view);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    dialog.show(ft, "DatePicker");

                }
            }
        });
    }
}
