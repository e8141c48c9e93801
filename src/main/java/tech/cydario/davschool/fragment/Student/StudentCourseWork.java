/*
 * Lists the logged-in student's coursework and lets the user download up to four attached
 * documents per entry through the system DownloadManager. onCreateView only inflates the layout;
 * onActivityCreated then finds the views through the activity, reads the login id from "MyPref"
 * and starts the load, and pull-to-refresh repeats it. getCourseList posts the id, parses
 * "Coursework_list" into CourseSetget objects held in arrayList, and installs MyCustomAdapter,
 * which reads that list. Each row's four document icons carry the row index as a tag, so a click
 * can find the entry's URL and enqueue a download.
 */
package tech.cydario.davschool.fragment.Student;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.model.CourseSetget;

public class StudentCourseWork extends Fragment {
    private LinearLayout layout;

    private SwipeRefreshLayout pullToRefresh;
    public StudentCourseWork() {
        // Required empty public constructor
    }

    /**
     * Server endpoint for the coursework list; the student id goes in the POST body through
     * getParams, not in this string.
     */
    String courseListUrl= "https://www.school-portal.example/webapp/coursework_list.php?";
    ListView lv_course;
    private String userId;
    /**
     * Index of the last row built by getView; starting at -1 makes row 0 animate as a downward
     * move.
     */
    private int lastPosition = -1;

    /**
     * Rebuilt on each response; the adapter and the download click handlers both index into this
     * field when they run.
     */
    ArrayList<CourseSetget> arrayList;
    private ProgressDialog progressDialog;

    DownloadManager downloadManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle("Course Work");
        // Only inflates here; the view lookups and the first load happen in onActivityCreated.
        return inflater.inflate(R.layout.fragment_student_course_work, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are found through the activity rather than the returned fragment view, which
        // depends on the fragment's view already being in the activity's hierarchy when
        // onActivityCreated runs.
        lv_course = (ListView)getActivity().findViewById(R.id.lv_course);
        lv_course.setDivider(null);

        layout = (LinearLayout)getActivity().findViewById(R.id.layout);
        // Must exist before getCourseList is called below, since that method shows it straight
        // away.
        progressDialog = new ProgressDialog(getContext());

        pullToRefresh = (SwipeRefreshLayout) getActivity().findViewById(R.id.pullToRefresh);
        pullToRefresh.setColorSchemeResources(R.color.colorBase);

        // Row clicks do nothing; downloads start only from the document icons inside each row.
        lv_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            }
        });
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // Stops the swipe spinner immediately after the request starts; the progress
                // dialog covers the actual load.
                pullToRefresh.setRefreshing(false);
            }
        });

        SharedPreferences prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // getParams reads userId when the request is sent, so it is set before the first
        // getCourseList call.
        userId = prefs.getString("LogId", "");

        getCourseList();

    }

    private void refreshData() {

        getCourseList();

    }

    /**
     * Shows the progress dialog and posts the student id; the response listener rebuilds arrayList
     * and installs the adapter or reports no data, and the error listener reports a connection
     * problem. The dialog is dismissed in each of these branches.
     */
    private void getCourseList() {

        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, courseListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {

                            arrayList = new ArrayList<>();

                            JSONObject obj = new JSONObject(response);
                            // A missing or non-array "Coursework_list" throws JSONException and
                            // ends in the catch block's toast.
                            JSONArray jsonArray = obj.getJSONArray("Coursework_list");

                            for (int i = 0; i < jsonArray.length(); i++) {


                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Each getString throws when its key is absent, so one record
                                // lacking any of these nine keys makes the whole response fail to
                                // display.
                                String coursework_title = jsonObject.getString("coursework_title");
                                String coursework_class = jsonObject.getString("coursework_class");
                                String coursework_section = jsonObject.getString("coursework_section");
                                String coursework_teacher = jsonObject.getString("coursework_teacher");
                                String coursework_description = jsonObject.getString("coursework_description");
                                // These four strings are later used as download URLs and are
                                // stored without checks.
                                String coursework_doc1 = jsonObject.getString("coursework_doc1");
                                String coursework_doc2 = jsonObject.getString("coursework_doc2");
                                String coursework_doc3 = jsonObject.getString("coursework_doc3");
                                String coursework_doc4 = jsonObject.getString("coursework_doc4");


                                CourseSetget courseSetget = new CourseSetget();

                                courseSetget.setCoursework_title(coursework_title);
                                courseSetget.setCoursework_class(coursework_class);
                                courseSetget.setCoursework_section(coursework_section);
                                // The JSON key is "coursework_teacher", but it is stored through
                                // the teacher-name setter and read back by the adapter as
                                // getCoursework_teacher_name.
                                courseSetget.setCoursework_teacher_name(coursework_teacher);
                                courseSetget.setCoursework_description(coursework_description);
                                courseSetget.setCoursework_doc1(coursework_doc1);
                                courseSetget.setCoursework_doc2(coursework_doc2);
                                courseSetget.setCoursework_doc3(coursework_doc3);
                                courseSetget.setCoursework_doc4(coursework_doc4);




                                arrayList.add(courseSetget);

                            }

                            // An adapter is installed only when at least one record parsed; an
                            // empty result leaves the current adapter in place and shows a
                            // snackbar.
                            if (arrayList.size() > 0) {

                                lv_course.setAdapter(new MyCustomAdapter());
                                progressDialog.dismiss();
                            }

                            else if (arrayList==null || arrayList.size()==0)
                            {


                                // The Ok action's handler is empty, so tapping it only closes the
                                // snackbar.
                                Snackbar snackbar = Snackbar
                                        .make(layout, "No Data Available", Snackbar.LENGTH_LONG)
                                        .setAction("Ok", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        });

                                snackbar.setActionTextColor(Color.GREEN);

                                snackbar.show();
                                progressDialog.dismiss();

                            }



                        } catch (JSONException e) {
                            // Parse failure: the dialog is dismissed so it does not stay open, and
                            // a short toast is shown.
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every Volley error, whatever its cause, shows the same "No Internet Connection"
                // message.
                Snackbar snackbar = Snackbar
                        .make(layout, "No Internet Connection", Snackbar.LENGTH_LONG)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                            }
                        });

                snackbar.setActionTextColor(Color.parseColor("#f11e33"));

                snackbar.show();
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The server receives the stored login id as coursework_student_id in the form
                // body.
                Map<String, String> params = new HashMap<String, String>();


                params.put("coursework_student_id", userId);
                return params;
            }
        };
        // Handed to MainActivity.send together with this fragment instead of being queued here.
        MainActivity.send(this, stringRequest);
    }

    /**
     * One row per CourseSetget in arrayList, with text fields plus four clickable document icons.
     */
    public class MyCustomAdapter extends BaseAdapter
    {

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
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Inflated without a parent, so the row layout is created fresh for each position.
            View v = getLayoutInflater().inflate(R.layout.course_list_row,null);

            TextView tv_title = (TextView)v.findViewById(R.id.tv_title);
            tv_title.setText(arrayList.get(i).getCoursework_title());

            TextView tv_class = (TextView)v.findViewById(R.id.tv_class);
            tv_class.setText(arrayList.get(i).getCoursework_class());

            TextView tv_section = (TextView)v.findViewById(R.id.tv_section);
            tv_section.setText(arrayList.get(i).getCoursework_section());

            TextView tv_teacher = (TextView)v.findViewById(R.id.tv_teacher);
            tv_teacher.setText(arrayList.get(i).getCoursework_teacher_name());

            TextView tv_description = (TextView)v.findViewById(R.id.tv_description);
            tv_description.setText(arrayList.get(i).getCoursework_description());

            // A higher index than the last built row slides in with up_from_bottomm, a lower or
            // equal one with down_from_top; for example, building row 5 right after row 3 slides
            // up.
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    (i > lastPosition) ? R.anim.up_from_bottomm
                            : R.anim.down_from_top);
            v.startAnimation(animation);
            lastPosition = i;

            ImageView imgdoc1 = (ImageView)v.findViewById(R.id.imgdoc1);
            ImageView imgdoc2 = (ImageView)v.findViewById(R.id.imgdoc2);
            ImageView imgdoc3 = (ImageView)v.findViewById(R.id.imgdoc3);
            ImageView imgdoc4 = (ImageView)v.findViewById(R.id.imgdoc4);

            // The tag holds the row position so the shared-style click handler can find its entry;
            // for example, the first icon in row 2 carries tag 2 and downloads
            // arrayList.get(2).getCoursework_doc1().
            imgdoc1.setTag(i);
            imgdoc1.setClickable(true);
            imgdoc1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The Integer set by setTag is unboxed back to the row index here.
                    int tag1 = (int) view.getTag();

                    Toast.makeText(getActivity(), "Downloading...", Toast.LENGTH_SHORT).show();
                    String url= arrayList.get(tag1).getCoursework_doc1();
                    // The stored document string is parsed as the download URI with no validation.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setTitle("Download File ");
                    request.setDescription("Downloading...");
                    // Makes the finished file eligible for media scanning.
                    request.allowScanningByMediaScanner();
                    // The system notification stays visible while downloading and after
                    // completion.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // Saved into the app's own external Downloads directory under the URL's last
                    // path segment; for example, a URL ending in "/notes.pdf" is saved as
                    // "notes.pdf".
                    request.setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
                    DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    // Enqueueing hands the transfer to the system service, which carries it out
                    // independently of this fragment; the returned download id is not kept.
                    manager.enqueue(request);
                }
            });

            // Same download steps as the first icon, using the entry's second document URL.
            imgdoc2.setTag(i);
            imgdoc2.setClickable(true);
            imgdoc2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int tag2 = (int) view.getTag();

                    Toast.makeText(getActivity(), "Downloading...", Toast.LENGTH_SHORT).show();
                    String url= arrayList.get(tag2).getCoursework_doc2();
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setTitle("Download File ");
                    request.setDescription("Downloading...");
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
                    DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);

                }
            });

            // Same download steps, using the entry's third document URL.
            imgdoc3.setTag(i);
            imgdoc3.setClickable(true);
            imgdoc3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int tag3 = (int) view.getTag();

                    Toast.makeText(getActivity(), "Downloading...", Toast.LENGTH_SHORT).show();
                    String url= arrayList.get(tag3).getCoursework_doc3();
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setTitle("Download File ");
                    request.setDescription("Downloading...");
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
                    DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);
                }
            });

            // Same download steps, using the entry's fourth document URL.
            imgdoc4.setTag(i);
            imgdoc4.setClickable(true);
            imgdoc4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int tag4 = (int) view.getTag();

                    Toast.makeText(getActivity(), "Downloading...", Toast.LENGTH_SHORT).show();
                    String url= arrayList.get(tag4).getCoursework_doc4();
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setTitle("Download File ");
                    request.setDescription("Downloading...");
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
                    DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);
                }
            });

            return v;
        }
    }

}
