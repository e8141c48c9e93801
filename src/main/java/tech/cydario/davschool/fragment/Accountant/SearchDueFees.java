/*
 * Lets a user pick a class, then a section, then a student, and lists that student's due fee
 * entries from a web service. Loading the class list when the view is created starts a chain: each
 * spinner's selection posts the chosen id and fills the next spinner. The student selection stores
 * the user id, which the search icon and pull-to-refresh post to fetch the payment list. The four
 * list fields are shared state: each response replaces one list and the matching adapter reads it
 * by position. The selected class, section and user ids are kept in fields and read when each
 * request body is built.
 */
package tech.cydario.davschool.fragment.Accountant;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.model.ClassSetget;
import tech.cydario.davschool.model.SearchFeesPaymentSetget;
import tech.cydario.davschool.model.SectionSetget;
import tech.cydario.davschool.model.StudentFeesPaymentSetget;

public class SearchDueFees extends Fragment {

    /**
     * Every endpoint is called with POST form parameters, and each reply is parsed as a JSON
     * object holding one named array.
     */
    String classListUrl = "https://www.schoolapp.example/webapp/class_list.php?";
    String sectionLitUrl = "https://www.schoolapp.example/webapp/section_list.php?";
    String studentLitUrl = "https://www.schoolapp.example/webapp/collect_fees_list.php?";
    String searchDueFeesLitUrl = "https://www.schoolapp.example/webapp/search_due_fees_list.php?";


    /**
     * Each response handler assigns a new list to one of these fields. The adapters read the field
     * on every call, so they always see the most recent list.
     */
    ArrayList<ClassSetget> classarrayList;
    ArrayList<SectionSetget> secarrayList;
    ArrayList<StudentFeesPaymentSetget> studentArrayList;
    ArrayList<SearchFeesPaymentSetget> paymentArrayList;

    Spinner cls_nm;
    Spinner sec_nm;
    Spinner std_nm;
    private ListView lv_dueFees;
    ProgressDialog progressDialog;
    private ImageView iv_search;
    /**
     * Set by the class and section spinner listeners. They are read by getParams, which runs when
     * Volley builds the request body, not when the request is created.
     */
    private String sendclsId;
    private String sendSecId;
    /**
     * Remains null until a student is selected. It is also written to the "MyPrefFees" preferences
     * under the key "UserId".
     */
    private String userId;
    private LinearLayout layout;
    private TextView tv_setTxt;
    SwipeRefreshLayout pullToRefresh;

    private double totalDisc;

    public SearchDueFees() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_search_due_fees, container, false);
        getActivity().setTitle("Search Due Fees");

        cls_nm = view.findViewById(R.id.cls_nm);
        sec_nm = view.findViewById(R.id.sec_nm);
        std_nm = view.findViewById(R.id.std_nm);
        lv_dueFees=view.findViewById(R.id.lv_dueFees);
        iv_search=view.findViewById(R.id.iv_search);
        // Only getClassList shows and dismisses this dialog. The section, student and payment
        // requests run without it.
        progressDialog = new ProgressDialog(getContext());
        layout=view.findViewById(R.id.layout);
        tv_setTxt=view.findViewById(R.id.tv_setTxt);
        pullToRefresh=view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setColorSchemeResources(R.color.colorBase);
        // setRefreshing(false) runs right after the request is queued, so the indicator stops
        // before the reply arrives.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                pullToRefresh.setRefreshing(false);
            }
        });
        // Setting a non-empty adapter makes a spinner select its first item, which fires this
        // listener. So loading the class list also loads the sections of the first class.
        cls_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes classarrayList because MyClassAdapter is built from that
                // same list.
                sendclsId = classarrayList.get(position).getClass_id();
                getSectionList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Fires when the section list loads and whenever the user changes section. Each time it
        // requests the students for the current class and section pair.
        sec_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // sendclsId must already be set. It is, because the section spinner is only filled
                // after a class was selected.
                sendSecId = secarrayList.get(position).getSection_id();
                getStudentNameList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // When the student spinner first gets an adapter, the first student is selected through
        // this listener. That sets userId without any user action.
        std_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                userId = studentArrayList.get(position).getUser_id();
                // apply() writes the preference asynchronously. The in-memory userId field is what
                // the search request actually sends.
                getActivity().getSharedPreferences("MyPrefFees", Context.MODE_PRIVATE).edit().putString("UserId", userId).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Searching before any student has been selected posts a null user_name.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The heading changes as soon as the icon is tapped, before the reply comes back.
                tv_setTxt.setText(" Due Payment List");
                getSearchPaymentList();
            }
        });

        // Only the class list is fetched directly. Sections and students follow from the spinner
        // callbacks.
        getClassList();
        return view;
    }

    private void refreshData() {
        // Pull-to-refresh repeats the search for the currently stored userId.
        getSearchPaymentList();
    }

    /**
     * Posts userId and turns the "search_due_fees_list" array into SearchFeesPaymentSetget rows
     * for lv_dueFees.
     */
    private void getSearchPaymentList() {
        StringRequest request = new StringRequest(Request.Method.POST, searchDueFeesLitUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                JSONArray jsonArray;
                try {
                    // A new list is assigned before parsing. If parsing fails partway, the field
                    // holds only the rows read so far, while the list view keeps its previous
                    // adapter.
                    paymentArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws JSONException when the key is missing or is not an
                    // array, which sends control to the catch block and its "error" toast.
                    jsonArray = jsonObject.getJSONArray("search_due_fees_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        // getString throws if any one of these keys is missing, so a single
                        // incomplete entry aborts the whole list.
                        String fees_rec_type_id=j.getString("fees_rec_type_id");
                        String fees_rec_pay_type_id = j.getString("fees_rec_pay_type_id");
                        String fees_rec_payment_mode = j.getString("fees_rec_payment_mode");
                        String fees_rec_date = j.getString("fees_rec_date");
                        String fees_rec_discount_id = j.getString("fees_rec_discount_id");
                        String fees_rec_fine = j.getString("fees_rec_fine");
                        String fees_rec_amount = j.getString("fees_rec_amount");

                        SearchFeesPaymentSetget setGet=new SearchFeesPaymentSetget();
                        // The JSON fields are stored through these setters exactly as paired here.
                        // MyPaymentListAdapter reads them back through the matching getters.
                        setGet.setFees_type_name(fees_rec_type_id);
                        setGet.setFees_group_name(fees_rec_pay_type_id);
                        setGet.setFees_rec_payment_mode(fees_rec_payment_mode);
                        setGet.setFees_rec_date(fees_rec_date);
                        setGet.setFees_discount_amount(fees_rec_discount_id);
                        setGet.setFees_rec_fine(fees_rec_fine);
                        setGet.setFees_rec_amount(fees_rec_amount);
                        paymentArrayList.add(setGet);
                    }
                    // Newest entries first
                    Collections.reverse(paymentArrayList);
                    if (paymentArrayList.size() > 0) {
                        // A new adapter is built on each successful reply. It reads
                        // paymentArrayList directly rather than taking a copy.
                        lv_dueFees.setAdapter(new MyPaymentListAdapter());
                    } else {
                        // a student with no dues shows none, not the last student's
                        lv_dueFees.setAdapter(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getBaseContext(), "error", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure shows this same message, including timeouts and HTTP error
                // statuses.
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();

                // The selected student's user_id is sent under the parameter name user_name.
                map.put("user_name", userId);
                return map;
            }
        };
        MainActivity.send(this, request);
    }



    /**
     * Posts the selected class and section ids and fills the student spinner from the
     * "collectFees_list" array.
     */
    private void getStudentNameList() {
        StringRequest request = new StringRequest(Request.Method.POST, studentLitUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                JSONArray jsonArray;
                try {
                    // As with the payment list, this field is replaced before the array is read.
                    studentArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray("collectFees_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        String user_id = j.getString("user_id");
                        String user_class = j.getString("user_class");
                        String user_section = j.getString("user_section");
                        String user_name = j.getString("user_name");
                        String user_father_name = j.getString("user_father_name");
                        String user_dateof_birth = j.getString("user_dateof_birth");
                        String user_mobile_no = j.getString("user_mobile_no");

                        StudentFeesPaymentSetget setGet = new StudentFeesPaymentSetget();
                        setGet.setUser_id(user_id);
                        setGet.setUser_class(user_class);
                        setGet.setUser_section(user_section);
                        setGet.setUser_name(user_name);
                        setGet.setUser_father_name(user_father_name);
                        setGet.setUser_dateof_birth(user_dateof_birth);
                        setGet.setUser_mobile_no(user_mobile_no);
                        studentArrayList.add(setGet);
                    }
                    // When the reply has no students, the spinner keeps its previous adapter and
                    // userId keeps its previous value. Only a snackbar is shown.
                    if (studentArrayList.size() > 0) {
                        std_nm.setAdapter(new MyStudentAdapter());
                    } else {
                        if (studentArrayList == null || studentArrayList.size() == 0) {
                            final Snackbar snackbar = Snackbar.make(layout, "No Data Available", Snackbar.LENGTH_LONG);
                            // The "Ok" action has an empty handler, so tapping it only dismisses
                            // the snackbar.
                            snackbar.setAction("Ok", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            snackbar.setActionTextColor(Color.GREEN);
                            snackbar.show();
                        }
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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();

                // Both ids come from the fields set by the class and section spinners.
                map.put("user_class", sendclsId);
                map.put("user_section", sendSecId);
                return map;
            }
        };
        MainActivity.send(this, request);
    }

    /**
     * Posts the selected class id and fills the section spinner from the "Section_list" array.
     */
    private void getSectionList() {
        StringRequest request = new StringRequest(Request.Method.POST, sectionLitUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray;
                try {
                    secarrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray("Section_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        String section_class_id = j.getString("section_class_id");
                        String section_id = j.getString("section_id");
                        String section_name = j.getString("section_name");
                        String section_status = j.getString("section_status");
                        SectionSetget setGet = new SectionSetget();
                        setGet.setSection_id(section_id);
                        setGet.setSection_name(section_name);
                        setGet.setSection_class_id(section_class_id);
                        setGet.setSection_status(section_status);
                        secarrayList.add(setGet);
                    }
                    // A non-empty result sets the adapter, which selects the first section and
                    // requests that section's students.
                    if (secarrayList.size() > 0) {
                        sec_nm.setAdapter(new MySectionAdapter());
                    } else {
                        // This branch runs only when the list is empty, so the snackbar shows for
                        // any reply whose array has no entries.
                        if (secarrayList == null || secarrayList.size() == 0) {
                            final Snackbar snackbar = Snackbar.make(layout, "No Data Available", Snackbar.LENGTH_LONG);
                            snackbar.setAction("Ok", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            snackbar.setActionTextColor(Color.GREEN);
                            snackbar.show();
                        }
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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();

                // The class id is sent under the key section_class_id.
                map.put("section_class_id", sendclsId);
                return map;
            }
        };
        MainActivity.send(this, request);
    }

    /**
     * Shows each student's user_name in the cls_sec_row layout. Row positions match
     * studentArrayList, which the std_nm listener relies on.
     */
    public class MyStudentAdapter extends BaseAdapter {

        public MyStudentAdapter() {

        }

        @Override
        public int getCount() {

            // The list is read at call time, so its size always matches the list currently held by
            // the field.
            return studentArrayList.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh row is inflated for every position. The recycled view passed in is not used.
            View row = getLayoutInflater().inflate(R.layout.cls_sec_row, null);

            TextView tv = row.findViewById(R.id.tv_cls_sec);

            tv.setText(studentArrayList.get(position).getUser_name());

            return row;
        }
    }

    /**
     * Shows section_name rows in the same cls_sec_row layout. Positions line up with secarrayList
     * for the sec_nm listener.
     */
    public class MySectionAdapter extends BaseAdapter {

        public MySectionAdapter() {

        }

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
        public View getView(int position, View view, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.cls_sec_row, null);

            TextView tv = row.findViewById(R.id.tv_cls_sec);

            tv.setText(secarrayList.get(position).getSection_name());

            return row;
        }
    }

    /**
     * Shows a blocking progress dialog and posts with no parameters, since this request has no
     * getParams override. The dialog is dismissed on success, on a JSON error and on a network
     * error.
     */
    private void getClassList() {
        progressDialog.setMessage("Loading...");
        // Touches outside the dialog don't dismiss it. Without this, the user could reach the
        // spinners before any class list exists.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, classListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray;
                try {
                    classarrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray("Class_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        String class_id = j.getString("class_id");
                        String class_name = j.getString("class_name");
                        String class_status = j.getString("class_status");
                        ClassSetget setGet = new ClassSetget();
                        setGet.setClass_id(class_id);
                        setGet.setClass_name(class_name);
                        setGet.setClass_status(class_status);
                        classarrayList.add(setGet);
                    }
                    // With an empty class list no adapter is set. No class is then selected, and
                    // no section or student request follows.
                    if (classarrayList.size() > 0) {
                        cls_nm.setAdapter(new MyClassAdapter());
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON failure here only dismisses the dialog and logs the exception. No
                    // toast is shown, unlike the other handlers.
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
        MainActivity.send(this, request);
    }

    /**
     * Shows class_name rows. Positions line up with classarrayList for the cls_nm listener.
     */
    public class MyClassAdapter extends BaseAdapter {


        public MyClassAdapter() {

        }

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
        public View getView(int position, View view, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.cls_sec_row, null);

            TextView tv = row.findViewById(R.id.tv_cls_sec);

            tv.setText(classarrayList.get(position).getClass_name());

            return row;
        }
    }

    /**
     * Fills lv_dueFees from paymentArrayList in the searchpayment_list_row layout. It shows type,
     * discount, amount, payment mode, fine and a reformatted date.
     */
    public class MyPaymentListAdapter extends BaseAdapter {

        public MyPaymentListAdapter() {

        }

        @Override
        public int getCount() {

            return paymentArrayList.size();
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
        public View getView(int position, View view, ViewGroup parent) {

            View row = getLayoutInflater().inflate(R.layout.searchpayment_list_row, null);

            TextView tv_fees_type_name = row.findViewById(R.id.tv_fees_type_name);
            TextView tv_fees_discount_amount = row.findViewById(R.id.tv_fees_discount_amount);
            TextView tv_fees_rec_amount = row.findViewById(R.id.tv_fees_rec_amount);
            TextView tv_fees_rec_payment_mode = row.findViewById(R.id.tv_fees_rec_payment_mode);
            TextView tv_fees_rec_fine = row.findViewById(R.id.tv_fees_rec_fine);
            TextView tv_fees_rec_date = row.findViewById(R.id.tv_fees_rec_date);


            tv_fees_type_name.setText(paymentArrayList.get(position).getFees_type_name());
            // The amount strings are shown exactly as received, only prefixed. No number parsing
            // or rounding is done.
            tv_fees_discount_amount.setText("Disc: $ "+paymentArrayList.get(position).getFees_discount_amount());
            tv_fees_rec_amount.setText("$ "+paymentArrayList.get(position).getFees_rec_amount());
            tv_fees_rec_payment_mode.setText(paymentArrayList.get(position).getFees_rec_payment_mode());
            tv_fees_rec_fine.setText("$ "+paymentArrayList.get(position).getFees_rec_fine());
            // The date goes through convertTime, so text that can't be parsed is shown unchanged.
            tv_fees_rec_date.setText(convertTime(paymentArrayList.get(position).getFees_rec_date()));

            return row;
        }

        /**
         * Turns a "yyyy-MM-dd" string into "dd MMM yy", with a two-digit year and the month
         * abbreviated in the default locale. Both formatters are created on each call.
         */
        private String convertTime(String exdate) {
            SimpleDateFormat rSdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat mSdf = new SimpleDateFormat("dd MMM yy");
            Date newDate = null;
            try {
                // parse(String) reads from the start and ignores any trailing text, so a value
                // with a time after the date still parses. SimpleDateFormat is lenient by default,
                // so out-of-range fields roll over instead of failing.
                newDate = rSdf.parse(exdate);
            } catch (ParseException e) {
                // On failure newDate stays null, and the check below returns the input as
                // received.
                e.printStackTrace();
            }
            // Unparseable dates are shown as received
            if (newDate == null) {
                return exdate;
            }
            return mSdf.format(newDate);
        }
    }

}
