/*
 * Collects an admission enquiry on an Android screen and posts it to a server as form fields. When
 * the view is built, three POST requests fetch the reference, source and class lists, and each one
 * is handed to MainActivity.send. Each reply is parsed into its list field and, if it has rows,
 * bound to its spinner through one of the inner adapters. Spinner selection listeners copy the
 * chosen row's id into sndRefId, sndSourceId and sndClsId, which the submit handler checks along
 * with eleven text inputs before sending. A reply whose flag is "true" clears the form and resets
 * all three spinners to their first row.
 */
package tech.cydario.davschool.fragment.Receptionist;

import android.graphics.Color;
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
import androidx.fragment.app.FragmentTransaction;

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
import tech.cydario.davschool.model.ClassSetget;
import tech.cydario.davschool.model.ReferenceSetget;
import tech.cydario.davschool.model.SourceSetget;

public class AdmissionEnquiryInput extends Fragment {

    /**
     * Container used as the anchor view for the failure Snackbar.
     */
    private LinearLayout layout;
    private Spinner sp_ref, sp_source, sp_cls;
    private EditText et_name, et_phone, et_email, et_adr, et_descrip, et_note,
            et_date, et_nxt_date, et_lst_date, et_assigned, et_child;
    private Button mSubmit;

    /**
     * Endpoint for the reference list; its reply must hold an "adm_reference_list" array.
     */
    private String refUrl = "https://www.schoolapp.example/school-app/webapp/admission_reference_list.php";
    private String sourceUrl = "https://www.schoolapp.example/school-app/webapp/source_list.php";
    private String clsUrl = "https://www.schoolapp.example/school-app/webapp/class_list.php";
    /**
     * The trailing "?" stays part of the POST target; the enquiry fields travel in the request
     * body through getParams, not in this query string.
     */
    private String admissionEnquiryInsetUrl = "https://www.schoolapp.example/school-app/webapp/adm_enquiry_input.php?";

    /**
     * The three lists stay null until their fetch replies arrive, and the spinner adapters and
     * selection listeners index into them by position.
     */
    ArrayList<ReferenceSetget> arrayList_ref;
    ArrayList<ClassSetget> arrayList_cls;
    ArrayList<SourceSetget> arrayList_source;

    /**
     * Overwritten on every row while parsing, so after a fetch each holds the id of the last row
     * in that reply.
     */
    private String ref_id, source_id, class_id;
    /**
     * Ids of the rows currently selected in the spinners; they stay null until a spinner reports a
     * selection, and the submit check depends on that null.
     */
    private String sndSourceId, sndClsId, sndRefId;

    public AdmissionEnquiryInput() {
        // Required empty public constructor
    }


    /**
     * Binds all inputs, attaches the selection and submit listeners, and only then starts the
     * three list fetches, so every listener exists before any reply can bind an adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_admission_enquiry_input, container, false);

        et_name = view.findViewById(R.id.et_name);
        et_phone = view.findViewById(R.id.et_phone);
        et_email = view.findViewById(R.id.et_email);
        et_adr = view.findViewById(R.id.et_address);
        et_descrip = view.findViewById(R.id.et_descrip);
        et_note = view.findViewById(R.id.et_notes);
        et_assigned = view.findViewById(R.id.et_assign);
        et_child = view.findViewById(R.id.et_child);
        et_date = view.findViewById(R.id.et_date);
        et_nxt_date = view.findViewById(R.id.et_nxt_date);
        et_lst_date = view.findViewById(R.id.et_lst_date);
        // TYPE_NULL keeps the soft keyboard from opening, so these fields are filled only through
        // the date dialog wired in onStart.
        et_date.setInputType(InputType.TYPE_NULL);
        et_nxt_date.setInputType(InputType.TYPE_NULL);
        et_lst_date.setInputType(InputType.TYPE_NULL);

        sp_ref = view.findViewById(R.id.sp_ref);
        sp_source = view.findViewById(R.id.sp_source);
        sp_cls = view.findViewById(R.id.sp_cls);

        mSubmit = view.findViewById(R.id.btn_add_enq_submit);
        layout = view.findViewById(R.id.layout);

        // Position maps straight to the list index because each adapter shows its list in order;
        // this runs only after an adapter is set, which happens once the list exists.
        sp_ref.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sndRefId = arrayList_ref.get(position).getRef_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_cls.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sndClsId = arrayList_cls.get(position).getClass_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sndSourceId = arrayList_source.get(position).getSource_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Reads and trims every field at click time, so input made of spaces alone counts as
        // empty.
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s_name = et_name.getText().toString().trim();
                String s_phone = et_phone.getText().toString().trim();
                String s_email = et_email.getText().toString().trim();
                String s_adr = et_adr.getText().toString().trim();
                String s_des = et_descrip.getText().toString().trim();
                String s_note = et_note.getText().toString().trim();
                String s_date = et_date.getText().toString().trim();
                String s_nxt_date = et_nxt_date.getText().toString().trim();
                String s_lst_date = et_lst_date.getText().toString().trim();
                String s_assign = et_assigned.getText().toString().trim();
                String s_child = et_child.getText().toString().trim();

                // Submission needs all eleven trimmed text values to be non-empty and all three
                // spinner ids to be non-null; if any list fetch failed or came back empty, that
                // spinner has no adapter, its id stays null, and every submit ends in the toast
                // below.
                if (!s_name.equals("")
                        && !s_phone.equals("")
                        && !s_email.equals("")
                        && !s_adr.equals("")
                        && !s_des.equals("")
                        && !s_note.equals("")
                        && !s_date.equals("")
                        && !s_nxt_date.equals("")
                        && !s_lst_date.equals("")
                        && !s_assign.equals("")
                        && !s_child.equals("")
                        && sndRefId != null && sndSourceId != null && sndClsId != null) {

                    // The endpoint field is passed in as the first argument, and the three ids
                    // come before the text values, in the order the method signature expects.
                    submitAdmissionEnquiryDetails(admissionEnquiryInsetUrl,
                            sndRefId,
                            sndSourceId,
                            sndClsId,
                            s_name,
                            s_phone,
                            s_email,
                            s_adr,
                            s_des,
                            s_note,
                            s_date,
                            s_nxt_date,
                            s_lst_date,
                            s_assign,
                            s_child
                            );
                } else {
                    Toast.makeText(getContext(), "Please provide required fields !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The three fetches run independently, and their replies may arrive in any order, each
        // binding only its own spinner.
        getReferenceName();
        getSourceName();
        getClassName();

        return view;
    }

    /**
     * Posts one enquiry, and every argument after the URL becomes one form field in getParams. The
     * parameters are final because the anonymous request reads them later, when the body is built.
     */
    private void submitAdmissionEnquiryDetails(
            String admissionEnquiryInsetUrl, final String s_ref_id
            , final String s_source_id
            , final String s_class_id
            , final String s_name
            , final String s_phone
            , final String s_email
            , final String s_adr
            , final String s_des
            , final String s_note
            , final String s_date
            , final String s_nxt_date
            , final String s_lst_date
            , final String s_assign
            , final String s_child

    ) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must be a JSON object with string fields "flag" and "message"; if
                    // either is missing, a JSONException sends control to the catch below.
                    String flag = jsonObject.getString("flag");
                    jsonObject.getString("message");
                    // Success is the exact string "true"; any other flag value, such as "false" or
                    // "1", takes the Snackbar branch.
                    if (flag.equals("true")) {
                        Toast.makeText(getActivity().getBaseContext(), "Congratulation! Enquiry submitted successfully.", Toast.LENGTH_SHORT).show();
                        et_name.setText("");
                        et_phone.setText("");
                        et_email.setText("");
                        et_adr.setText("");
                        et_descrip.setText("");
                        et_note.setText("");
                        et_date.setText("");
                        et_nxt_date.setText("");
                        et_lst_date.setText("");
                        et_assigned.setText("");
                        et_child.setText("");
                        // Returning each spinner to position 0 fires its selection listener again,
                        // so the snd ids point back at the first rows, just as after loading.
                        sp_ref.setSelection(0);
                        sp_source.setSelection(0);
                        sp_cls.setSelection(0);
                    } else {
                        // Any non-success flag shows a long Snackbar on the form layout and leaves
                        // the entered values in place so they can be sent again.
                        Snackbar snackbar = Snackbar
                                .make(layout, "Somthing problem ..!", Snackbar.LENGTH_LONG)
                                .setAction("Go", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });

                        snackbar.setActionTextColor(Color.parseColor("#f11e33"));

                        snackbar.show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks the expected keys ends here, and the
                    // form keeps its contents.
                    e.printStackTrace();
                    Toast.makeText(getActivity().getBaseContext(), "error", Toast.LENGTH_SHORT).show();

                }


            }
        };

        // Every Volley error, whether a timeout, a server status error or a parse error, shows the
        // same connection toast.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        };

        // Overriding getParams makes Volley send the map as a form-encoded POST body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, admissionEnquiryInsetUrl, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These keys are the field names the enquiry endpoint reads; renaming one changes
                // what the server receives.
                Map<String, String> map = new HashMap<>();
                map.put("admission_enquiry_reference_id", s_ref_id);
                map.put("admission_enquiry_source_id", s_source_id);
                map.put("admission_enquiry_class_id", s_class_id);
                map.put("admission_enquiry_name", s_name);
                map.put("admission_enquiry_phone", s_phone);
                map.put("admission_enquiry_email", s_email);
                map.put("admission_enquiry_address", s_adr);
                map.put("admission_enquiry_description", s_des);
                map.put("admission_enquiry_notes", s_note);
                map.put("admission_enquiry_date", s_date);
                map.put("admission_enquiry_next_followup_date", s_nxt_date);
                map.put("admission_enquiry_last_followup_date", s_lst_date);
                map.put("admission_enquiry_assigned", s_assign);
                map.put("admission_enquiry_no_of_child", s_child);
                return map;
            }
        };
        MainActivity.send(this, stringRequest);
    }

    /**
     * Fetches the class list, expecting an object with a "Class_list" array whose entries hold
     * class_id, class_name and class_status strings.
     */
    private void getClassName() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list is built on each reply, so an earlier list is replaced, not added
                    // to; if parsing fails partway, the partial list is kept, but no adapter is
                    // set.
                    arrayList_cls = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Class_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        class_id = jsonObject1.getString("class_id");
                        String class_name = jsonObject1.getString("class_name");
                        String class_status = jsonObject1.getString("class_status");
                        ClassSetget classSetget = new ClassSetget();
                        classSetget.setClass_id(class_id);
                        classSetget.setClass_name(class_name);
                        classSetget.setClass_status(class_status);


                        arrayList_cls.add(classSetget);
                    }
                    // With zero rows no adapter is set, so the class spinner stays empty and
                    // sndClsId stays null.
                    if (arrayList_cls.size() > 0) {
                        sp_cls.setAdapter(new MyClsAdapter());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        };
        StringRequest stringRequest = new StringRequest(Request.Method.POST, clsUrl, listener, errorListener);
        MainActivity.send(this, stringRequest);
    }

    /**
     * Fetches the admission source list from an "adm_source_list" array; each entry needs
     * source_id, source_name, source_description and source_crdt, or parsing stops at that row.
     */
    private void getSourceName() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    arrayList_source = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("adm_source_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        source_id = jsonObject1.getString("source_id");
                        String source_name = jsonObject1.getString("source_name");
                        String source_description = jsonObject1.getString("source_description");
                        String source_crdt = jsonObject1.getString("source_crdt");
                        SourceSetget source = new SourceSetget();
                        source.setSource_id(source_id);
                        source.setSource_name(source_name);
                        source.setSource_description(source_description);
                        source.setSource_crdt(source_crdt);


                        arrayList_source.add(source);
                    }
                    // An empty source list leaves the spinner unbound, which keeps sndSourceId
                    // null and blocks submission.
                    if (arrayList_source.size() > 0) {
                        sp_source.setAdapter(new MySourceAdapter());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        };
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sourceUrl, listener, errorListener);
        MainActivity.send(this, stringRequest);
    }

    /**
     * Fetches the reference list from "adm_reference_list"; each entry needs reference_id,
     * reference_name, reference_description and reference_crdt strings.
     */
    private void getReferenceName() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    arrayList_ref = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("adm_reference_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ref_id = jsonObject1.getString("reference_id");
                        String ref_name = jsonObject1.getString("reference_name");
                        String ref_description = jsonObject1.getString("reference_description");
                        String ref_crdt = jsonObject1.getString("reference_crdt");
                        ReferenceSetget referenceSetget = new ReferenceSetget();
                        referenceSetget.setRef_id(ref_id);
                        referenceSetget.setRef_name(ref_name);
                        referenceSetget.setRef_description(ref_description);
                        referenceSetget.setRef_crdt(ref_crdt);


                        arrayList_ref.add(referenceSetget);
                    }
                    // Binding happens only after the whole array has been parsed, so the adapter
                    // never sees a list that is still being filled.
                    if (arrayList_ref.size() > 0) {
                        sp_ref.setAdapter(new MyRefAdapter());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        };
        StringRequest stringRequest = new StringRequest(Request.Method.POST, refUrl, listener, errorListener);
        MainActivity.send(this, stringRequest);
    }

    /**
     * Focus listeners are set here rather than in onCreateView, and they are set again on each
     * start, which replaces the earlier ones.
     */
    @Override
    public void onStart() {
        super.onStart();

        // The dialog opens only when focus arrives, so tapping a field that already has focus does
        // not open it again.
        et_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The focused field itself is passed to DateDialog, which ties each dialog to
                    // the field that opened it; all three fields share the "DatePicker" tag.
                    DateDialog dialog = new DateDialog(view);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    dialog.show(transaction, "DatePicker");
                }
            }
        });
        et_nxt_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    DateDialog dialog = new DateDialog(view);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    dialog.show(transaction, "DatePicker");
                }
            }
        });
        et_lst_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    DateDialog dialog = new DateDialog(view);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    dialog.show(transaction, "DatePicker");
                }
            }
        });
    }

    /**
     * Shows source names using the same single-text row layout as the other two adapters. It reads
     * the outer arrayList_source field whenever it is called, so it always sees the list assigned
     * most recently.
     */
    public class MySourceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayList_source.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are not looked up through getItem; the selection listeners index the list by
            // position, so this return is never used by the code shown here.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call instead of reusing the passed view, and the row
            // text comes from the same position in arrayList_source.
            View myView = getLayoutInflater().inflate(R.layout.cls_sec_row, null);
            TextView tv_class_sec = (TextView) myView.findViewById(R.id.tv_cls_sec);
            tv_class_sec.setText(arrayList_source.get(i).getSource_name());

            return myView;
        }
    }

    /**
     * Lists class names for sp_cls, sized by arrayList_cls, which must be non-null before this
     * adapter is set.
     */
    public class MyClsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayList_cls.size();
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
            View myView = getLayoutInflater().inflate(R.layout.cls_sec_row, null);
            TextView tv_class_sec = (TextView) myView.findViewById(R.id.tv_cls_sec);
            // The label is class_name, while the matching class_id is read separately by the
            // selection listener at the same position.
            tv_class_sec.setText(arrayList_cls.get(i).getClass_name());

            return myView;
        }
    }

    /**
     * Lists reference names for sp_ref; the row at index i matches arrayList_ref.get(i), which the
     * listener uses for sndRefId.
     */
    public class MyRefAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayList_ref.size();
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
            View myView = getLayoutInflater().inflate(R.layout.cls_sec_row, null);
            TextView tv_class_sec = (TextView) myView.findViewById(R.id.tv_cls_sec);
            // The label is the reference name, so rows that share a name look the same, but each
            // keeps its own reference_id.
            tv_class_sec.setText(arrayList_ref.get(i).getRef_name());

            return myView;
        }
    }


}
