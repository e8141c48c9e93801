/*
 * Lets a teacher record that a subject is taught to a class and section. onCreateView wires the
 * spinners and the submit button, then calls getClassList. Its POST response fills classarrayList
 * and sp_cls; selecting a class stores sendclsId and calls getSectionList. That method POSTs the
 * class id and fills secarrayList and sp_sec, whose selection stores sendSecId. Submit checks the
 * subject text and both ids, builds a GET URL from them and the saved LogId, and sendAcadenmicRec
 * reports the server's flag and message. Every request goes through MainActivity.send, and
 * failures are shown as toasts.
 */
package tech.cydario.davschool.fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.model.ClassSetget;
import tech.cydario.davschool.model.SectionSetget;
import tech.cydario.davschool.model.TeacherSetget;

public class AcadeInput extends Fragment {
    private Spinner sp_cls, sp_sec, sp_tech_name;
    private Button btn_acade_submit;
    String classListUrl = "http://portal.sample.example/webapp/class_list.php?";
    String sectionLitUrl = "http://portal.sample.example/webapp/section_list.php?";
    private TextInputLayout et_subject;
    ArrayList<TeacherSetget> arrayList;
    ArrayList<ClassSetget> classarrayList;
    ArrayList<SectionSetget> secarrayList;
    /**
     * sendclsId and sendSecId are the ids that get submitted; the submit check treats null as no
     * selection yet. After each parse, class_id and section_class_id hold the last row's value.
     */
    private String class_id, section_class_id, secClsId, sendclsId, sendSecId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_acade_input2, container, false);
        et_subject = (TextInputLayout) view.findViewById(R.id.et_subject);
        sp_tech_name = (Spinner) view.findViewById(R.id.sp_tech_name);
        sp_cls = (Spinner) view.findViewById(R.id.sp_cls);
        sp_sec = (Spinner) view.findViewById(R.id.sp_sec);
        btn_acade_submit = (Button) view.findViewById(R.id.btn_acade_submit);


        // Giving sp_cls an adapter makes it select position 0 and call this listener, so the first
        // class's sections load without a tap. Position i indexes classarrayList directly, which
        // works because MyAdapter draws row i from that same list.
        sp_cls.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sendclsId = classarrayList.get(i).getClass_id();
                getSectionList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Also fires when sp_sec gets a new adapter and selects its first row, so changing class
        // moves sendSecId to the new class's first section.
        sp_sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sendSecId = secarrayList.get(i).getSection_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_acade_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getEditText() returns the EditText inside the TextInputLayout; this line needs
                // the layout to wrap one.
                String subject_nam = et_subject.getEditText().getText().toString().trim();

                SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                String userId = pref.getString("LogId","");

                // The checks run in order, empty subject first and then a missing class or section
                // id; a request is sent only when both pass.
                if (TextUtils.isEmpty(subject_nam)) {
                    Toast.makeText(getContext(), "Provide a subject name ..", Toast.LENGTH_SHORT).show();
                } else if (sendclsId == null || sendSecId == null) {
                    Toast.makeText(getContext(), "Choose a class and section ..", Toast.LENGTH_SHORT).show();
                } else {

                    // For class id 3, section id 7, subject "Social Science" and LogId 42 this
                    // gives
                    // academic.php?academic_class=3&academic_section=7&academic_subject=Social%20Science&academic_teacher_id=42.
                    // Only the subject goes through Uri.encode; the ids are appended as stored.
                    String url =  "http://portal.sample.example/webapp/academic.php?" +
                            "academic_class=" + sendclsId + "&academic_section=" + sendSecId + "&academic_subject=" + Uri.encode(subject_nam) +
                            "&academic_teacher_id=" + userId;
                    sendAcadenmicRec(url, sendclsId, sendSecId, subject_nam, userId);
                }
            }
        });

        getClassList();

        return view;
    }

    private void sendAcadenmicRec(final String url, final String sendclsId, final String sendSecId, final String subject_nam, final String userId) {
        // Only url goes into the request. The reply is expected to be a JSON object with flag and
        // message fields.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String flag = jsonObject.getString("flag");
                    String message = jsonObject.getString("message");
                    // flag is compared as text; org.json's getString turns a JSON boolean true
                    // into "true", so that form matches too.
                    if (flag.equals("true")) {
                        Toast.makeText(getActivity().getBaseContext(), "Academic Input successfully", Toast.LENGTH_SHORT).show();
                        et_subject.getEditText().getText().clear();
                        et_subject.setError(null);
                        // A spinner notifies its listener only when the selection actually
                        // changes, so moving sp_cls back to 0 fetches the sections of the first
                        // class again.
                        sp_tech_name.setSelection(0);
                        sp_cls.setSelection(0);
                        sp_sec.setSelection(0);
                    } else {
                        // Any other flag value shows the server's message as the toast text.
                        Toast.makeText(getActivity().getBaseContext(), "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getBaseContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
        MainActivity.send(this, request);

    }

    private void getSectionList() {
        StringRequest secRequest = new StringRequest(Request.Method.POST, sectionLitUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A fresh list per response, so the sections of the class chosen before are
                    // dropped.
                    secarrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // Writes the raw response to the debug log under the tag ABC.
                    Log.d("ABC", "onResponse: " + response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Section_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        section_class_id = obj.getString("section_class_id");
                        String section_id = obj.getString("section_id");
                        String section_name = obj.getString("section_name");
                        String section_status = obj.getString("section_status");

                        SectionSetget secset = new SectionSetget();
                        secset.setSection_id(section_id);
                        secset.setSection_name(section_name);
                        secset.setSection_class_id(section_class_id);
                        secset.setSection_status(section_status);
                        secarrayList.add(secset);

                    }
                    // A new MyAdapterClass on each non-empty response; sp_sec then selects row 0
                    // and its listener sets sendSecId.
                    if (secarrayList.size() > 0) {
                        sp_sec.setAdapter(new MyAdapterClass());
                    } else {
                        // a class with no sections keeps none of the last class's
                        sp_sec.setAdapter(null);
                        // While sendSecId is null, submit keeps asking for a class and section
                        // until a class that has sections is chosen.
                        sendSecId = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getBaseContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the POST body, so the form field section_class_id
            // carries the value of sendclsId at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("section_class_id", sendclsId);
                return params;
            }
        };

        MainActivity.send(this, secRequest);
    }

    private void getClassList() {
        // The class list is requested once per created view, by POST with no parameters.
        StringRequest request = new StringRequest(Request.Method.POST, classListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    classarrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Class_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        class_id = obj.getString("class_id");
                        String class_name = obj.getString("class_name");
                        String class_status = obj.getString("class_status");

                        ClassSetget classSetget = new ClassSetget();
                        classSetget.setClass_id(class_id);
                        classSetget.setClass_name(class_name);
                        classSetget.setClass_status(class_status);
                        classarrayList.add(classSetget);
                    }
                    // With no classes no adapter is set, so sp_cls never selects and this response
                    // does not set sendclsId.
                    if (classarrayList.size() > 0) {
                        sp_cls.setAdapter(new MyAdapter());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getBaseContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
        MainActivity.send(this, request);
    }

    /**
     * Each row shows a teacher name taken from arrayList and, when the image string is not empty,
     * loads that image into iv_img with Picasso.
     */
    public class MyCustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.row, null);
            ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
            if (!arrayList.get(position).getTeacher_image().equals("")) {
                Picasso.with(getActivity().getBaseContext()).load(arrayList.get(position).getTeacher_image()).into(iv_img);
            }
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(arrayList.get(position).getTeacher_name());
            return view;
        }
    }

    /**
     * Draws row i from classarrayList. The class spinner's listener reads the id at the same
     * index, so both must use this one list.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return classarrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.cls_sec_row, null);
            TextView tv_cls_sec = (TextView) view.findViewById(R.id.tv_cls_sec);
            tv_cls_sec.setText(classarrayList.get(position).getClass_name());
            return view;
        }
    }

    /**
     * Section counterpart of MyAdapter, drawing from secarrayList, which sp_sec's listener indexes
     * the same way.
     */
    public class MyAdapterClass extends BaseAdapter {
        @Override
        public int getCount() {
            return secarrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.cls_sec_row, null);
            TextView tv_cls_sec = (TextView) view.findViewById(R.id.tv_cls_sec);
            tv_cls_sec.setText(secarrayList.get(position).getSection_name());
            return view;
        }
    }

}
