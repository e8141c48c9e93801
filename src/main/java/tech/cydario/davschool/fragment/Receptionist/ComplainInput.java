/*
 * Shows a receptionist form for recording a complaint, fills its two spinners from server lists,
 * and posts the entered values back to the server. onCreateView binds the views and wires the
 * spinner and submit listeners. It then sends the source-list and complaint-type-list requests;
 * each response builds a model list first and only then gives its spinner an adapter. Spinner
 * selections copy the chosen entry's id into sndCompTypeId or sndSourceId. The submit handler
 * sends only when both ids are set and all seven text fields are non-empty, and a successful
 * submit clears the form.
 */
package tech.cydario.davschool.fragment.Receptionist;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.fragment.Student.DateDialog;
import tech.cydario.davschool.model.ComplainTypeSetget;
import tech.cydario.davschool.model.SourceSetget;

/**
 * A simple {@link Fragment} subclass.
 */
public class ComplainInput extends Fragment {

    /**
     * Endpoint for the complaint POST built in sendComplainDetail; the two list endpoints below
     * feed the spinners.
     */
    private String complainInputUrl = "https://www.school-app.example/webapp/complain_input.php?";
    private EditText et_comp_by, et_phone, et_date, et_descrip, et_action_taken, et_comp_ass, et_notes;
    private Spinner sp_compType, sp_source;
    /**
     * Ids of the selected spinner entries. Both stay null until the matching list has loaded and
     * its spinner has reported a selection, and the submit check refuses to send while either is
     * null.
     */
    private String sndCompTypeId, sndSourceId;
    private String receptionisstSourceListUrl = "https://www.school-app.example/webapp/source_list.php?";
    private String receptionistComplainTypeListUrl = "https://www.school-app.example/webapp/complain_type_list.php?";
    /**
     * Model lists behind the two spinners, each replaced by a new list on every successful list
     * response. Their positions match spinner positions one to one, which is how the selection
     * listeners look up ids.
     */
    ArrayList<ComplainTypeSetget> arrayList_compType;
    ArrayList<SourceSetget> arrayList_source;
    private Button mSubmitBtn, mUploadDoc;
    private LinearLayout layout;
    private TextView uploadFile_tv;
    private String filename;
    private Uri fileUri;

    public ComplainInput() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_complain_input, container, false);


        et_comp_by = view.findViewById(R.id.et_comp_by);
        et_phone = view.findViewById(R.id.et_phone);
        et_date = view.findViewById(R.id.et_date);
        // TYPE_NULL keeps the soft keyboard from editing this field; the focus listener set in
        // onStart opens a DateDialog for it instead.
        et_date.setInputType(InputType.TYPE_NULL);

        et_descrip = view.findViewById(R.id.et_descrip);
        et_action_taken = view.findViewById(R.id.et_action_taken);
        et_comp_ass = view.findViewById(R.id.et_comp_ass);
        et_notes = view.findViewById(R.id.et_notes);
        sp_compType = view.findViewById(R.id.sp_compType);
        sp_source = view.findViewById(R.id.sp_source);
        mSubmitBtn = view.findViewById(R.id.btn_comp_submit);
        layout = view.findViewById(R.id.layout);

        sp_compType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looking up by spinner position works because ComplainAdapter shows
                // arrayList_compType in list order. This listener can only fire once the adapter
                // is set, which happens after the list is filled. When the adapter is attached,
                // the spinner reports position 0, so the first type's id is stored without any
                // user action.
                sndCompTypeId = arrayList_compType.get(position).getComplaintype_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same position lookup as for complaint types, against arrayList_source, which
                // MyAdapter displays in list order.
                sndSourceId = arrayList_source.get(position).getSource_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is trimmed, so a field holding only spaces counts as empty in the
                // check below.
                String mCompBy = et_comp_by.getText().toString().trim();
                String mPhone = et_phone.getText().toString().trim();
                String mDate = et_date.getText().toString().trim();
                String mDescrip = et_descrip.getText().toString().trim();
                String mActionTaken = et_action_taken.getText().toString().trim();
                String mAssigned = et_comp_ass.getText().toString().trim();
                String mNote = et_notes.getText().toString().trim();

                // All nine conditions must hold before anything is sent. For example, a fully
                // typed form whose source list failed to load still has a null sndSourceId, so it
                // shows the toast instead.
                if (!mCompBy.equals("") && !mPhone.equals("") && !mDate.equals("") &&
                        !mDescrip.equals("") && !mActionTaken.equals("") && !mAssigned.equals("") && !mNote.equals("")
                        && sndCompTypeId != null && sndSourceId != null) {
                    sendComplainDetail(complainInputUrl, sndCompTypeId, sndSourceId, mCompBy, mPhone, mDate, mDescrip, mActionTaken, mAssigned, mNote);
                } else {
                    Toast.makeText(getActivity(), "Please fill empty field", Toast.LENGTH_SHORT).show();
                }
            }
        });

        getSourceName();
        getCompTypeName();

        return view;
    }

    /**
     * The values arrive as final parameters that shadow the fields of the same name. getParams
     * therefore sends the values captured at click time, even if the spinners change before Volley
     * builds the body.
     */
    private void sendComplainDetail(String complainInputUrl, final String sndCompTypeId, final String sndSourceId,
                                    final String mCompBy, final String mPhone, final String mDate, final String mDescrip, final String mActionTaken,
                                    final String mAssigned, final String mNote) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, complainInputUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Android's getString turns a JSON boolean true into "true", so either
                            // a string or a boolean flag passes this check. A missing flag throws
                            // JSONException and lands in the catch below.
                            String res = obj.getString("flag");

                            if (res.equals("true")) {
                                Toast.makeText(getActivity().getBaseContext(), "Complain input successfully !", Toast.LENGTH_SHORT).show();
                                et_comp_by.setText("");
                                et_phone.setText("");
                                et_date.setText("");
                                et_descrip.setText("");
                                et_action_taken.setText("");
                                et_comp_ass.setText("");
                                et_notes.setText("");
                                // Resetting to position 0 fires the selection listeners when the
                                // position actually changes. The stored ids then return to the
                                // first list entries and stay non-null for the next submit.
                                sp_compType.setSelection(0);
                                sp_source.setSelection(0);
                            } else {
                                Snackbar snackbar = Snackbar.make(layout, "Somthing wrong ..", Snackbar.LENGTH_LONG)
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
                            // Reached when the body is not JSON or has no flag. The form is left
                            // filled, so the same values can be sent again.
                            Toast.makeText(getActivity().getBaseContext(), "error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Every Volley failure, including timeouts and server error codes, is
                        // reported with this one message.
                        Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these pairs as a form-encoded POST body, and the keys are the names
                // the server receives.
                Map<String, String> params = new HashMap<String, String>();
                params.put("complain_type_id", sndCompTypeId);
                params.put("complain_source_id", sndSourceId);
                params.put("complain_complained_by", mCompBy);
                params.put("complain_phone", mPhone);
                params.put("complain_date", mDate);
                params.put("complain_description", mDescrip);
                params.put("complain_action_taken", mActionTaken);
                params.put("complain_assigned", mAssigned);
                params.put("complain_notes", mNote);
                return params;
            }
        };
        MainActivity.send(this, stringRequest);
    }

    /**
     * Fetches the complaint-type list and gives sp_compType an adapter only after every entry has
     * parsed.
     */
    private void getCompTypeName() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, receptionistComplainTypeListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A new list is created before parsing, so a repeated response never
                            // mixes with earlier entries.
                            arrayList_compType = new ArrayList<>();
                            JSONObject obj = new JSONObject(response);
                            JSONArray complainTypeListArray = obj.getJSONArray("complainType_list");

                            for (int j = 0; j < complainTypeListArray.length(); j++) {
                                JSONObject details1 = complainTypeListArray.getJSONObject(j);
                                String compTypId = details1.getString("complaintype_id");
                                String compTypName = details1.getString("complaintype_name");
                                String compTypDescription = details1.getString("complaintype_description");
                                // All four keys are required. A missing one throws JSONException,
                                // which skips the adapter step below, leaving the spinner empty
                                // and sndCompTypeId null.
                                String compTypCrdt = details1.getString("complaintype_crdt");

                                ComplainTypeSetget complainTypeSetget = new ComplainTypeSetget();
                                complainTypeSetget.setComplaintype_id(compTypId);
                                complainTypeSetget.setComplaintype_name(compTypName);
                                complainTypeSetget.setComplaintype_description(compTypDescription);
                                complainTypeSetget.setComplaintype_crdt(compTypCrdt);
                                arrayList_compType.add(complainTypeSetget);
                            }
                            // With an empty array the spinner gets no adapter, and a snackbar
                            // reports that there is nothing to pick.
                            if (arrayList_compType.size() > 0) {
                                sp_compType.setAdapter(new ComplainAdapter());
                            } else if (arrayList_compType == null || arrayList_compType.size() == 0) {
                                Snackbar snackbar = Snackbar.make(layout, "No Data Available", Snackbar.LENGTH_LONG)
                                        .setAction("Ok", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        });
                                snackbar.setActionTextColor(Color.GREEN);
                                snackbar.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Shown on any request failure for the type list. The spinner keeps
                        // whatever adapter it had, which is none on the first load.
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
        MainActivity.send(this, stringRequest);
    }

    /**
     * Mirrors getCompTypeName for sources: same parsing steps, same empty and error handling, but
     * with MyAdapter on sp_source.
     */
    private void getSourceName() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, receptionisstSourceListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            arrayList_source = new ArrayList<>();
                            JSONObject obj = new JSONObject(response);
                            // The array key differs from the type list's. If it is absent,
                            // getJSONArray throws, and the catch leaves sp_source without an
                            // adapter.
                            JSONArray admSourceListArray = obj.getJSONArray("adm_source_list");

                            for (int j = 0; j < admSourceListArray.length(); j++) {
                                JSONObject details1 = admSourceListArray.getJSONObject(j);
                                String sourceId = details1.getString("source_id");
                                String sourceName = details1.getString("source_name");
                                String sourceDescription = details1.getString("source_description");
                                // Every entry needs all four keys; one bad entry stops the whole
                                // list from reaching the spinner.
                                String sourceCrdt = details1.getString("source_crdt");

                                SourceSetget sourceSetget = new SourceSetget();
                                sourceSetget.setSource_id(sourceId);
                                sourceSetget.setSource_name(sourceName);
                                sourceSetget.setSource_description(sourceDescription);
                                sourceSetget.setSource_crdt(sourceCrdt);
                                arrayList_source.add(sourceSetget);
                            }
                            if (arrayList_source.size() > 0) {
                                // The adapter is attached only here, after the full list is built,
                                // so MyAdapter never reads a partly filled list.
                                sp_source.setAdapter(new MyAdapter());
                            } else if (arrayList_source == null || arrayList_source.size() == 0) {
                                Snackbar snackbar = Snackbar.make(layout, "No Data Available", Snackbar.LENGTH_LONG)
                                        .setAction("Ok", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        });
                                snackbar.setActionTextColor(Color.GREEN);
                                snackbar.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Shown on any request failure for the source list; sndSourceId then stays
                        // null and submit keeps showing its toast.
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
        MainActivity.send(this, stringRequest);
    }

    @Override
    public void onStart() {
        // The focus listener is set on every start rather than once in onCreateView. It acts only
        // when the field gains focus, so tapping a date field that is already focused opens
        // nothing.
        super.onStart();
        et_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // DateDialog gets the focused view itself and is shown through a new fragment
                    // transaction tagged DatePicker.
                    new DateDialog(v).show(getFragmentManager().beginTransaction(), "DatePicker");
                }
            }
        });
    }

    /**
     * Shows source names in cls_sec_row rows. getItem returns null and getItemId returns 0 for
     * every position, so ids must come from arrayList_source by position, as the selection
     * listener does. BaseAdapter uses getView for the dropdown rows too.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayList_source.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            View myView = getLayoutInflater().inflate(R.layout.cls_sec_row, null);
            TextView tv_cls_sec = (TextView) myView.findViewById(R.id.tv_cls_sec);
            tv_cls_sec.setText(arrayList_source.get(i).getSource_name());
            return myView;
        }
    }
    /**
     * Shows complaint-type names using the same row layout and id text view as MyAdapter. getItem
     * and getItemId carry no data, so the selection listener maps positions through
     * arrayList_compType.
     */
    public class ComplainAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayList_compType.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Like MyAdapter, inflates a fresh row each time and ignores the recycled view
            // argument.
            View myView = getLayoutInflater().inflate(R.layout.cls_sec_row, null);
            TextView tv_cls_sec = (TextView) myView.findViewById(R.id.tv_cls_sec);
            tv_cls_sec.setText(arrayList_compType.get(i).getComplaintype_name());
            return myView;
        }
    }
}
