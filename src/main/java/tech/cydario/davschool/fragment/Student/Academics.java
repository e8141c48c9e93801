/*
 * Lists the academic records (class, section, subject, teacher and a timestamp) for the logged-in
 * student. Once the activity is created, the fragment looks up its views, reads the stored login
 * id from shared preferences and calls getAcademicList, which posts that id as a form parameter
 * through MainActivity.send; pull-to-refresh sends the same request again. The response is parsed
 * into AcademicSetget objects in arrayList and bound through a new MyAdapter, which also animates
 * each row according to scroll direction. Empty data, network errors and bad JSON are reported by
 * snackbar or toast, and each path dismisses the shared progress dialog.
 */
package tech.cydario.davschool.fragment.Student;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.model.AcademicSetget;

public class Academics extends Fragment {

    ListView list_view;

    ProgressDialog progressDialog;

    String academicListUrl ="https://www.school-portal.example/webapp/academic_list.php?";

    ArrayList<AcademicSetget> arrayList;

    private LinearLayout layout;

    private SwipeRefreshLayout pullToRefresh;

    /**
     * Set once in onActivityCreated; getParams reads this field when Volley builds the request
     * body, so it must be assigned before getAcademicList runs, as it is.
     */
    private String userId;

    /**
     * Index of the row most recently bound by getView; it starts at -1 so that the first row
     * bound, index 0, counts as scrolling down.
     */
    private int lastPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getActivity().setTitle("Academics");
        // Only inflates the layout here; views are looked up in onActivityCreated, after this
        // layout is attached.
        return inflater.inflate(R.layout.fragment_academics, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looked up through the activity, which by now contains the fragment's inflated layout;
        // findViewById returns the first view with a matching id in the activity's hierarchy.
        list_view = getActivity().findViewById(R.id.list_view);
        progressDialog = new ProgressDialog(getContext());
        list_view.setDivider(null);

        layout = getActivity().findViewById(R.id.layout);

        pullToRefresh = getActivity().findViewById(R.id.pullToRefresh);
        pullToRefresh.setColorSchemeResources(R.color.colorBase);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // The swipe spinner stops once the request is queued; the modal dialog shows
                // loading from then on.
                pullToRefresh.setRefreshing(false);
            }
        });

        // Item clicks are accepted but do nothing.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        // Reads the "MyPref" file; when "LogId" is missing, getString returns the given default
        // instead of null, so the posted parameter is never null.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("LogId", "");

        // First load; it runs only after userId is assigned on the line above.
        getAcademicList();
    }

    private void refreshData()
    {
        getAcademicList();
    }

    private void getAcademicList()
    {
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, academicListUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A new list for each response, so a refresh replaces the rows instead
                            // of appending to them.
                            arrayList = new ArrayList<AcademicSetget>();
                            JSONObject jsonObject = new JSONObject(response);
                            // The array key is case-sensitive; if it is missing, or any record
                            // lacks one of the five keys below, a JSONException is thrown and the
                            // catch shows a toast.
                            JSONArray jsonArray = jsonObject.getJSONArray("Academic_list");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);

                                String academic_class = obj.getString("academic_class");
                                String academic_section = obj.getString("academic_section");
                                String academic_subject = obj.getString("academic_subject");
                                String academic_teacher_name = obj.getString("academic_teacher_name");
                                String academic_crdt = obj.getString("academic_crdt");

                                AcademicSetget setget = new AcademicSetget();

                                setget.setAcademic_class(academic_class);
                                setget.setAcademic_section(academic_section);
                                setget.setAcademic_subject(academic_subject);
                                setget.setAcademic_teacher_name(academic_teacher_name);
                                setget.setAcademic_crdt(academic_crdt);

                                arrayList.add(setget);
                            }

                            // A non-empty result gets a new adapter, which replaces the previous
                            // one and redraws the list.
                            if (arrayList.size() > 0 && arrayList != null) {
                                list_view.setAdapter(new MyAdapter());
                                progressDialog.dismiss();
                            } else if (arrayList == null || arrayList.size() == 0) {
                                // An empty array gives a long snackbar; its Ok action has an empty
                                // handler, so tapping it only dismisses the snackbar.
                                Snackbar snackbar = Snackbar.make(layout, "No Data Available", Snackbar.LENGTH_LONG).setAction("Ok", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                snackbar.setActionTextColor(Color.GREEN);
                                snackbar.show();
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Every Volley failure, including timeouts and non-success HTTP statuses,
                        // shows this same message.
                        Snackbar snackbar = Snackbar.make(layout, "No Internet Connection",Snackbar.LENGTH_LONG).setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        snackbar.setActionTextColor(Color.parseColor("#f11e33"));
                        snackbar.show();
                        progressDialog.dismiss();
                    }
                }
        ) {
            // Supplies the POST form body; Volley URL-encodes these pairs, so the server receives
            // the student id under academic_student_id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("academic_student_id", userId);

                return params;
            }
        };


        MainActivity.send(this, postRequest);

    }

    /**
     * Adapter reading the fragment's arrayList field directly, so its count and rows follow the
     * latest parsed list.
     */
    public class MyAdapter extends BaseAdapter {

        public MyAdapter() {
        }

        @Override
        public int getCount() {
            return arrayList.size();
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = getLayoutInflater().inflate(R.layout.academic_list_row, null);

            TextView tv_teacher_name = view.findViewById(R.id.tv_teacher_name);
            tv_teacher_name.setText(arrayList.get(i).getAcademic_teacher_name());

            TextView tv_class = view.findViewById(R.id.tv_class);
            tv_class.setText(arrayList.get(i).getAcademic_class());

            TextView tv_section = view.findViewById(R.id.tv_section);
            tv_section.setText(arrayList.get(i).getAcademic_section());

            TextView tv_sub = view.findViewById(R.id.tv_sub);
            tv_sub.setText(arrayList.get(i).getAcademic_subject());

            TextView tv_crdt = view.findViewById(R.id.tv_crdt);
            // The raw server timestamp is reformatted by convertTime below before it is displayed.
            tv_crdt.setText(convertTime(arrayList.get(i).getAcademic_crdt()));

            // Rows enter from the bottom when scrolling down, from the top when scrolling up
            Animation animation = AnimationUtils.loadAnimation(getContext(),(i > lastPosition) ? R.anim.up_from_bottomm : R.anim.down_from_top);
            view.startAnimation(animation);
            // After binding row 7, lastPosition is 7; binding row 8 next picks up_from_bottomm,
            // while binding row 3 picks down_from_top. The field belongs to the fragment, so its
            // value carries over to the adapter built after a refresh.
            lastPosition = i;

            return view;
        }

        /**
         * Parses a full server timestamp and shows it as a short day, month and two-digit year,
         * then a 12-hour time, so a time part of "14:05:00" appears as "02:05PM" after the comma.
         */
        private String convertTime(String time) {
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yy, hh:mmaa");
            Date date = null;
            try {
                date = parseFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return displayFormat.format(date);
        }
    }
}
