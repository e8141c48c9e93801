package tech.cydario.davschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tech.cydario.davschool.Screens.back;
import static tech.cydario.davschool.Screens.choose;
import static tech.cydario.davschool.Screens.click;
import static tech.cydario.davschool.Screens.lastStored;
import static tech.cydario.davschool.Screens.open;
import static tech.cydario.davschool.Screens.pickDate;
import static tech.cydario.davschool.Screens.post;
import static tech.cydario.davschool.Screens.rows;
import static tech.cydario.davschool.Screens.texts;
import static tech.cydario.davschool.Screens.TODAY;
import static tech.cydario.davschool.Screens.toast;
import static tech.cydario.davschool.Screens.type;
import static tech.cydario.davschool.Screens.typed;
import static tech.cydario.davschool.Screens.waitFor;
import static tech.cydario.davschool.Screens.waitForToast;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import webapp.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest {

    @Test
    public void studentProfileShowsTheSignedInStudentAndTheNumberDials() throws Exception {
        MainActivity activity = Screens.start("7");
        View screen = open(activity, "StudentProfileFrag");
        TextView mobile = screen.findViewById(R.id.tv_student_mobile_no);
        // The profile fields start empty and are filled by the student_profile reply, so the
        // mobile number having text marks the reply as rendered; texts then gives every visible
        // non-empty TextView in layout order.
        waitFor("the profile", () -> mobile.getText().length() > 0);
        assertEquals(Arrays.asList("Aarav Sharma", "12", "aarav@school.example", "9876500007", "2014-03-21", "B+", "1", "1"),
                texts(screen));

        // Tapping the number starts an ACTION_VIEW intent; Robolectric records it, and
        // getNextStartedActivity reads it back without opening any dialer.
        mobile.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel://9876500007", dial.getDataString());
    }

    @Test
    public void attendanceAndStudentAttendanceListTheStudentsDays() throws Exception {
        MainActivity activity = Screens.start("7");
        List<String> days = Arrays.asList(
                "Meera Iyer | Aarav Sharma | Class 1 | A | Present | 01 Dec 2026",
                "Meera Iyer | Aarav Sharma | Class 1 | A | Absent | 02 Dec 2026");
        // Both screens must show the same two seeded days for student 7, each row's texts joined
        // by " | ".
        assertEquals(days, rows(open(activity, "Attendance"), R.id.lv_view_attendance));
        // Popping the fragment returns to MainActivity's list, so the next open taps a screen name
        // again.
        back(activity);
        assertEquals(days, rows(open(activity, "StudentAttendance"), R.id.lv_view_attendance));
    }

    @Test
    public void applyLeaveInputSendsARequestThatApplyLeaveListsWithItsStatus() throws Exception {
        MainActivity activity = Screens.start("8");
        View screen = open(activity, "ApplyLeaveInput");
        type(screen, R.id.et_reason, "Fever");
        // Only the reason is filled, so the tap is refused with a validation toast; click has
        // already settled the looper, so the toast is read directly and the typed reason is
        // checked to still be there.
        click(screen, R.id.apply_leave_btn);
        assertEquals("Please fill all the fields", toast());
        assertEquals("Fever", typed(screen, R.id.et_reason));
        type(screen, R.id.et_reason, "Family wedding");
        type(screen, R.id.et_notes, "Back on Monday");
        // The month counts from 0, so 11 is December; the request list shows this date as 16 Dec
        // 2026.
        pickDate(screen, R.id.et_start_date, 2026, 11, 16);
        pickDate(screen, R.id.et_end_date, 2026, 11, 18);
        click(screen, R.id.apply_leave_btn);
        waitForToast("Successfully inserted");
        back(activity);

        // Rows stored by insert scripts stay for the rest of the run, and the failing-server test
        // stores nothing because answerWith bypasses insert, so student 8 should have just this
        // request.
        List<String> requests = rows(open(activity, "ApplyLeave"), R.id.list_leave);
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).matches("Diya Patel \\| 16 Dec 2026 \\| 18 Dec 2026 \\| Family wedding"
                + " \\| Back on Monday \\| " + TODAY + ", \\d\\d:\\d\\d[AP]M \\| Not Approve"));
    }

    @Test
    public void applyLeaveInputSaysWhenTheServerFailsAndKeepsTheRequest() throws Exception {
        MainActivity activity = Screens.start("8");
        // The leave script answers 500 and stores nothing; the screen must report it and leave the
        // form filled.
        SchoolServer.answerWith("leave", 500, "Server error");
        View screen = open(activity, "ApplyLeaveInput");
        type(screen, R.id.et_reason, "Dentist");
        type(screen, R.id.et_notes, "Half a day");
        pickDate(screen, R.id.et_start_date, 2026, 11, 21);
        pickDate(screen, R.id.et_end_date, 2026, 11, 21);
        click(screen, R.id.apply_leave_btn);
        waitForToast("No internet connection..");
        assertEquals("Dentist", typed(screen, R.id.et_reason));
    }

    @Test
    public void studentScreensCloseTheirLoadingDialogAndSayWhenTheReplyFailsOrIsBroken() throws Exception {
        // Each case lists screen, script, status, body and expected message; the Academics case
        // returns status 200 with a non-JSON body, which covers a broken reply rather than a
        // failed one.
        String[][] cases = {
                {"StudentProfileFrag", "student_profile", "500", "Server error", "No Internet Connection"},
                {"Academics", "academic_list", "200", "Server error", "error"},
                {"TimeTable", "class_time_table_list", "500", "Server error", "No internet connection.."}};
        Screens.openWhileTheServerAnswers("7", cases);
    }

    @Test
    public void studentCourseWorkListsTheClassesWorkAndDownloadsADocument() throws Exception {
        MainActivity activity = Screens.start("7");
        View screen = open(activity, "StudentCourseWork");
        // Coursework is chosen by the class and section held in student 7's user row.
        assertEquals(Arrays.asList("Fractions | 1 | 1 | Meera Iyer | Exercises 4.1 to 4.3"), rows(screen, R.id.lv_course));

        ListView list = screen.findViewById(R.id.lv_course);
        // getView builds a fresh row, and tapping its document icon queues a download; the shadow
        // DownloadManager keeps the request so its URI can be checked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgdoc2).performClick();
        assertEquals("Downloading...", toast());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager queue = Shadow.extract(downloads);
        ShadowDownloadManager.ShadowRequest download = Shadow.extract(queue.getRequest(0));
        assertEquals("http://www.school-portal.example/webapp/uploads/fractions-answers.pdf", download.getUri().toString());
    }

    @Test
    public void academicsListsOnlyTheSubjectsOfTheStudentsClassAndSection() throws Exception {
        MainActivity activity = Screens.start("9");
        // These rows are posted as AcadeInput would post them; only the one in section 2 of class
        // 1, student 9's, may appear, and academic_list replaces the ids with names, here Class 1
        // and B.
        post("academic", "academic_class", "1", "academic_section", "2", "academic_subject", "Art", "academic_teacher_id", "21");
        post("academic", "academic_class", "1", "academic_section", "1", "academic_subject", "Drama", "academic_teacher_id", "21");
        List<String> subjects = rows(open(activity, "Academics"), R.id.list_view);
        assertEquals(1, subjects.size());
        // startsWith, because the row ends with a creation time that changes between runs.
        assertTrue(subjects.get(0), subjects.get(0).startsWith("Meera Iyer | Class 1 | B | Art | " + TODAY));
    }

    @Test
    public void studentScreensSayNoDataAvailableForAStudentWithNone() throws Exception {
        for (String screen : new String[]{"Attendance", "StudentAttendance", "ApplyLeave", "StudentCourseWork"}) {
            // A fresh start for each screen, so every screen is opened from MainActivity's list
            // with no leftover fragment.
            MainActivity activity = Screens.start("10");
            open(activity, screen);
            waitFor(screen + "'s Snackbar", () -> "No Data Available".equals(Screens.snackbar(activity)));
        }
    }

    @Test
    public void timeTableListsThePeriods() throws Exception {
        MainActivity activity = Screens.start("7");
        // class_time_table_list returns the whole cls_period table without filtering by student,
        // so these are all the seeded periods.
        assertEquals(Arrays.asList(
                "Room 101 | 09:00 - 09:45 | Mathematics | Meera Iyer | 2026-06-01 10:00:00",
                "Room 102 | 09:45 - 10:30 | English | Meera Iyer | 2026-06-01 10:00:00"),
                rows(open(activity, "TimeTable"), R.id.list_time_table));
    }

    @Test
    public void acadeInputStoresTheTeachersSubjectThatTheStudentsAcademicsShows() throws Exception {
        MainActivity activity = Screens.start("21");
        View screen = open(activity, "AcadeInput");
        assertEquals(Arrays.asList("Class 1", "Class 2"), rows(screen, R.id.sp_cls));
        // With no subject typed, submitting is refused before any class or section is checked.
        click(screen, R.id.btn_acade_submit);
        assertEquals("Provide a subject name ..", toast());
        Spinner sections = screen.findViewById(R.id.sp_sec);
        waitFor("the first class's sections", () -> sections.getAdapter() != null);
        // Choosing a class triggers a new section_list reply that installs a new adapter, so the
        // old adapter is kept and the wait is for a different one.
        Object shown = sections.getAdapter();
        choose(screen, R.id.sp_cls, 1);
        waitFor("the chosen class's sections", () -> sections.getAdapter() != shown);
        assertEquals(Arrays.asList("A"), rows(sections));

        ((TextInputLayout) screen.findViewById(R.id.et_subject)).getEditText().setText("Geography");
        click(screen, R.id.btn_acade_submit);
        waitForToast("Academic Input successfully");
        JSONObject academic = lastStored("academic");
        // The stored row holds ids, not names: class position 1 is sent as class id 2, and its
        // only section A as section id 3.
        assertEquals("2", academic.getString("academic_class"));
        assertEquals("3", academic.getString("academic_section"));
        assertEquals("21", academic.getString("academic_teacher_id"));
        back(activity);

        ((EditText) activity.findViewById(R.id.et_log_id)).setText("10");
        assertTrue(rows(open(activity, "Academics"), R.id.list_view).get(0)
                .startsWith("Meera Iyer | Class 2 | A | Geography | " + TODAY));
    }

    @Test
    public void acadeInputSendsNoSectionOfAnotherClassAndSaysWhenTheServerFails() throws Exception {
        MainActivity activity = Screens.start("21");
        View screen = open(activity, "AcadeInput");
        Spinner sections = screen.findViewById(R.id.sp_sec);
        waitFor("the first class's sections", () -> sections.getAdapter() != null);
        // An empty section list leaves the section spinner without an adapter, so submitting must
        // be refused even with a subject typed.
        SchoolServer.answerWith("section_list", 200, "{\"Section_list\":[]}");
        choose(screen, R.id.sp_cls, 1);
        waitFor("a class with no sections", () -> sections.getAdapter() == null);
        ((TextInputLayout) screen.findViewById(R.id.et_subject)).getEditText().setText("Music");
        click(screen, R.id.btn_acade_submit);
        assertEquals("Choose a class and section ..", toast());

        activity = Screens.start("21");
        // When class_list fails no class can be chosen, and submitting gives the same refusal.
        SchoolServer.answerWith("class_list", 500, "Server error");
        screen = open(activity, "AcadeInput");
        waitForToast("No internet connection..");
        ((TextInputLayout) screen.findViewById(R.id.et_subject)).getEditText().setText("Music");
        click(screen, R.id.btn_acade_submit);
        assertEquals("Choose a class and section ..", toast());

        activity = Screens.start("21");
        // Classes and sections load normally, and only the insert fails; the typed subject must
        // stay for a retry.
        SchoolServer.answerWith("academic", 500, "Server error");
        screen = open(activity, "AcadeInput");
        Spinner shown = screen.findViewById(R.id.sp_sec);
        waitFor("the first class's sections", () -> shown.getAdapter() != null);
        TextInputLayout subject = screen.findViewById(R.id.et_subject);
        subject.getEditText().setText("Music");
        click(screen, R.id.btn_acade_submit);
        waitForToast("No internet connection..");
        assertEquals("Music", subject.getEditText().getText().toString());
    }
}
