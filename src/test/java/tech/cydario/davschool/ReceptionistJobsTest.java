/*
 * Robolectric tests for the receptionist screens. Each test fills a form through the Screens
 * helpers, submits it, and checks the toast, what SchoolServer stored, or the row a list screen
 * shows; some tests first seed records by a direct post. Fill helpers enter fixed values so that
 * the success tests and the failure test can share them. failing points one server script at a 500
 * reply and checks that the form keeps its text. List screens are also checked for empty, failed
 * and non-JSON replies, and each input screen is checked for refusing an almost empty submit.
 */
package tech.cydario.davschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tech.cydario.davschool.Screens.back;
import static tech.cydario.davschool.Screens.choose;
import static tech.cydario.davschool.Screens.click;
import static tech.cydario.davschool.Screens.lastStored;
import static tech.cydario.davschool.Screens.open;
import static tech.cydario.davschool.Screens.pickDate;
import static tech.cydario.davschool.Screens.pickTime;
import static tech.cydario.davschool.Screens.post;
import static tech.cydario.davschool.Screens.rows;
import static tech.cydario.davschool.Screens.TODAY;
import static tech.cydario.davschool.Screens.toast;
import static tech.cydario.davschool.Screens.type;
import static tech.cydario.davschool.Screens.typed;
import static tech.cydario.davschool.Screens.waitFor;
import static tech.cydario.davschool.Screens.waitForToast;

import android.view.View;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webapp.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class ReceptionistJobsTest {

    /**
     * Adds the purpose through the form and waits for its success toast, so the purpose is stored
     * before Back returns to the list.
     */
    private static void addPurpose(MainActivity activity, String name) throws Exception {
        View screen = open(activity, "PurposeInput");
        type(screen, R.id.et_name, name);
        type(screen, R.id.et_descrip, "Visit for " + name);
        click(screen, R.id.btn_purpose_submit);
        waitForToast("Purpose input successfully");
        back(activity);
    }

    @Test
    public void purposeInputAddsAPurposeThatVisitorBookInputOffers() throws Exception {
        MainActivity activity = Screens.start("");
        View screen = open(activity, "PurposeInput");
        type(screen, R.id.et_name, "Parent meeting");
        click(screen, R.id.btn_purpose_submit);
        // Only the name is filled, so this refusal shows that the description is required too; it
        // appears at once, during the click.
        assertEquals("Please fill this fields..", toast());
        back(activity);

        addPurpose(activity, "Parent meeting");
        assertTrue(rows(open(activity, "VisitorBookInput"), R.id.sp_purpose).contains("Parent meeting"));
    }

    @Test
    public void visitorBookInputStoresTheVisitorWithTheChosenPurposeAndTheListShowsIt() throws Exception {
        MainActivity activity = Screens.start("");
        addPurpose(activity, "Admission");
        addPurpose(activity, "Interview");
        View screen = open(activity, "VisitorBookInput");
        List<String> purposes = rows(screen, R.id.sp_purpose);
        // Chosen by name rather than position, since the spinner may hold earlier purposes as
        // well.
        choose(screen, R.id.sp_purpose, purposes.indexOf("Interview"));
        fillVisitor(screen);
        // pickDate's month 11 becomes 12 in the field, and the 10:00 time is written in 12-hour
        // form with a space before AM.
        assertEquals("2026-12-10", ((EditText) screen.findViewById(R.id.et_date)).getText().toString());
        assertEquals("10:00 AM", ((EditText) screen.findViewById(R.id.et_inTime)).getText().toString());
        click(screen, R.id.btn_visitor_submit);
        waitForToast("Congratulation! Visitor input successfully.");

        JSONObject interview = null;
        // Finds the stored purpose by name instead of assuming its id; if several match, the last
        // one wins.
        for (JSONObject purpose : SchoolServer.stored("purpose")) {
            if (purpose.getString("purpose_name").equals("Interview")) {
                interview = purpose;
            }
        }
        assertEquals(interview.getString("purpose_id"), lastStored("visitor_details").getString("visitor_details_purpose_id"));
        back(activity);
        // In the list the date is shortened to 10 Dec 26, the times lose the space before AM and
        // PM, and 14:30 reads 02:30PM.
        assertTrue(rows(open(activity, "VisitorBookList"), R.id.lv_visitorBook)
                .contains("Ravi Kumar | 10 Dec 26 | 9811100001 | In: 10:00AM | Out: 02:30PM"));
    }

    private static void fillVisitor(View screen) throws Exception {
        // The purposes are read first so that the spinner has loaded before the form is filled.
        rows(screen, R.id.sp_purpose);
        type(screen, R.id.et_name, "Ravi Kumar");
        type(screen, R.id.et_phone, "9811100001");
        type(screen, R.id.et_card, "DL-4521");
        type(screen, R.id.et_no_person, "2");
        type(screen, R.id.et_notes, "Meets the principal");
        pickDate(screen, R.id.et_date, 2026, 11, 10);
        // Hours are 24-hour here: 10 becomes 10:00 AM and 14 with 30 becomes the afternoon out
        // time.
        pickTime(screen, R.id.et_inTime, 10, 0);
        pickTime(screen, R.id.et_outTime, 14, 30);
    }

    @Test
    public void visitorBookListShowsAVisitorWhoHasNotLeftYet() throws Exception {
        MainActivity activity = Screens.start("");
        // Posted directly with an empty out time, which the list shows as a bare Out: label.
        post("visitor_detailsInput", "visitor_details_purpose_id", "1", "visitor_details_name", "Meena Joshi",
                "visitor_details_phone", "9811100005", "visitor_details_idcard", "PAN-1", "visitor_details_no_of_person", "1",
                "visitor_details_date", "2026-12-11", "visitor_details_in_time", "11:00 AM", "visitor_details_out_time", "",
                "visitor_details_notes", "Waiting");
        assertTrue(rows(open(activity, "VisitorBookList"), R.id.lv_visitorBook)
                .contains("Meena Joshi | 11 Dec 26 | 9811100005 | In: 11:00AM | Out: "));
    }

    @Test
    public void sourceListShowsTheSeededSourcesServedOverHttps() throws Exception {
        MainActivity activity = Screens.start("");
        // The sources are seeded on the server side and checked in order, each with its date and a
        // 12-hour time.
        assertEquals(Arrays.asList(
                "Newspaper | Advertisement in the city paper | 01 Jun 26, 10:15AM",
                "Website | The school's admission page | 02 Jun 26, 11:30AM",
                "Parent referral | Recommended by a parent | 03 Jun 26, 09:00AM"),
                rows(open(activity, "SourceList"), R.id.lv_source_rece));
    }

    @Test
    public void complainInputStoresTheComplaintWithTheChosenTypeAndSource() throws Exception {
        MainActivity activity = Screens.start("");
        View screen = open(activity, "ComplainInput");
        assertEquals(Arrays.asList("Transport", "Canteen"), rows(screen, R.id.sp_compType));
        assertEquals(Arrays.asList("Newspaper", "Website", "Parent referral"), rows(screen, R.id.sp_source));
        // Position 1 for the type and position 2 for the source are stored below as ids 2 and 3:
        // in these seeded lists each id is the position plus one.
        choose(screen, R.id.sp_compType, 1);
        choose(screen, R.id.sp_source, 2);
        fillComplaint(screen);
        click(screen, R.id.btn_comp_submit);
        waitForToast("Complain input successfully !");

        JSONObject complaint = lastStored("complain");
        assertEquals("2", complaint.getString("complain_type_id"));
        assertEquals("3", complaint.getString("complain_source_id"));
        assertEquals("Sunita Verma", complaint.getString("complain_complained_by"));
        assertEquals("2026-12-09", complaint.getString("complain_date"));
    }

    private static void fillComplaint(View screen) {
        type(screen, R.id.et_comp_by, "Sunita Verma");
        type(screen, R.id.et_phone, "9811100002");
        type(screen, R.id.et_descrip, "Cold lunch");
        type(screen, R.id.et_action_taken, "Spoke to the cook");
        type(screen, R.id.et_comp_ass, "Mr. Das");
        type(screen, R.id.et_notes, "Follow up on Friday");
        // Month 11 picked here is stored as 2026-12-09.
        pickDate(screen, R.id.et_date, 2026, 11, 9);
    }

    @Test
    public void complainInputNeedsItsTypeAndOutlivesAReplyThatComesAfterTheScreenIsLeft() throws Exception {
        MainActivity activity = Screens.start("");
        // With the complaint type list failing, the type spinner stays empty, so even a fully
        // filled form is refused.
        SchoolServer.answerWith("complain_type_list", 500, "Server error");
        View screen = open(activity, "ComplainInput");
        rows(screen, R.id.sp_source);
        fillComplaint(screen);
        click(screen, R.id.btn_comp_submit);
        assertEquals("Please fill empty field", toast());
        back(activity);

        activity = Screens.start("");
        screen = open(activity, "ComplainInput");
        rows(screen, R.id.sp_compType);
        rows(screen, R.id.sp_source);
        fillComplaint(screen);
        int stored = SchoolServer.stored("complain").size();
        // Clicked on the view itself, so the test moves on while the reply is still outstanding.
        screen.findViewById(R.id.btn_comp_submit).performClick();
        // the complaint is stored; Back is pressed before its reply is delivered
        for (long end = System.currentTimeMillis() + 30_000; SchoolServer.stored("complain").size() == stored; Thread.sleep(20)) {
            assertTrue("the complaint is stored", System.currentTimeMillis() < end);
        }
        back(activity);
        // The late reply arrives after the screen has gone, and the test passes as long as nothing
        // fails when it does.
        Screens.settleFor(1000);
    }

    @Test
    public void admissionEnquiryInputStoresTheEnquiryWithTheChosenReferenceSourceAndClass() throws Exception {
        MainActivity activity = Screens.start("");
        View screen = open(activity, "AdmissionEnquiryInput");
        // The seeded reference and class lists follow the same rule: position 1 is stored as id 2
        // in the check below.
        assertEquals(Arrays.asList("Staff", "Alumni"), rows(screen, R.id.sp_ref));
        assertEquals(Arrays.asList("Class 1", "Class 2"), rows(screen, R.id.sp_cls));
        rows(screen, R.id.sp_source);
        choose(screen, R.id.sp_ref, 1);
        choose(screen, R.id.sp_source, 1);
        choose(screen, R.id.sp_cls, 1);
        fillEnquiry(screen);
        click(screen, R.id.btn_add_enq_submit);
        waitForToast("Congratulation! Enquiry submitted successfully.");

        JSONObject enquiry = lastStored("admission_enquiry");
        assertEquals("2", enquiry.getString("admission_enquiry_reference_id"));
        assertEquals("2", enquiry.getString("admission_enquiry_source_id"));
        assertEquals("2", enquiry.getString("admission_enquiry_class_id"));
        assertEquals("Ishaan Mehta", enquiry.getString("admission_enquiry_name"));
        // The 0-based month 11 makes the picked days 15 and 5 into December dates.
        assertEquals("2026-12-15", enquiry.getString("admission_enquiry_next_followup_date"));
        assertEquals("2026-12-05", enquiry.getString("admission_enquiry_last_followup_date"));
    }

    private static void fillEnquiry(View screen) throws Exception {
        rows(screen, R.id.sp_ref);
        rows(screen, R.id.sp_source);
        rows(screen, R.id.sp_cls);
        type(screen, R.id.et_name, "Ishaan Mehta");
        type(screen, R.id.et_phone, "9811100003");
        type(screen, R.id.et_email, "mehta@mail.example");
        type(screen, R.id.et_address, "12 Park Road");
        type(screen, R.id.et_descrip, "Admission to class 2");
        type(screen, R.id.et_notes, "Has a sibling here");
        type(screen, R.id.et_assign, "Mrs. Roy");
        type(screen, R.id.et_child, "1");
        pickDate(screen, R.id.et_date, 2026, 11, 1);
        pickDate(screen, R.id.et_nxt_date, 2026, 11, 15);
        pickDate(screen, R.id.et_lst_date, 2026, 11, 5);
    }

    @Test
    public void postalRecInputStoresReceivedPostThatPostalRecListShows() throws Exception {
        MainActivity activity = Screens.start("");
        View screen = open(activity, "PostalRecInput");
        fillPostalRec(screen);
        click(screen, R.id.btn_pos_rec_submit);
        waitForToast("Postal input successfully!");
        back(activity);

        // Received post is listed with today's date rather than the date picked in the form.
        assertTrue(rows(open(activity, "PostalRecList"), R.id.lv_postalReceive).contains(
                "Education Board | The Principal | Ref No: EB/2026/77 | Board Office, Sector 5 | " + TODAY));
    }

    private static void fillPostalRec(View screen) {
        type(screen, R.id.et_frm_title, "Education Board");
        type(screen, R.id.et_to_title, "The Principal");
        type(screen, R.id.et_ref_no, "EB/2026/77");
        type(screen, R.id.et_address, "Board Office, Sector 5");
        type(screen, R.id.et_notes, "Exam schedule");
        pickDate(screen, R.id.et_date, 2026, 11, 8);
    }

    @Test
    public void postalDisInputStoresDispatchedPostThatPostalDisListShowsAsPending() throws Exception {
        MainActivity activity = Screens.start("");
        View screen = open(activity, "PostalDisInput");
        fillPostalDis(screen);
        click(screen, R.id.btn_pos_dis_submit);
        waitForToast("Input Successfully !");
        back(activity);

        // Dispatched post is listed with its picked date, 07 Dec 26, and the status Pending.
        assertTrue(rows(open(activity, "PostalDisList"), R.id.lv_postalDis).contains(
                "District Office | Ref No: DAV/OUT/12 | The Principal | Pending | Civil Lines | 07 Dec 26"));
    }

    private static void fillPostalDis(View screen) {
        type(screen, R.id.et_to_title, "District Office");
        type(screen, R.id.et_ref_no, "DAV/OUT/12");
        type(screen, R.id.et_address, "Civil Lines");
        type(screen, R.id.et_notes, "Enrolment figures");
        type(screen, R.id.et_frm_title, "The Principal");
        pickDate(screen, R.id.et_date, 2026, 11, 7);
    }

    @Test
    public void phoneLogInputStoresAnIncomingCallThatPhoneLogListShows() throws Exception {
        MainActivity activity = Screens.start("");
        View screen = open(activity, "PhoneLogInput");
        fillPhoneLog(screen);
        click(screen, R.id.btn_cl_lg_submit);
        waitForToast("Congratulation! Phone call log input successfully");
        back(activity);

        List<String> calls = rows(open(activity, "PhoneLogList"), R.id.lv_phoneLog);
        // The last row is taken because a new call is expected at the end of this list.
        String row = calls.get(calls.size() - 1);
        // Incoming comes from the radio button clicked in fillPhoneLog, and the row is checked up
        // to today's date and the comma that follows it.
        assertTrue(row, row.startsWith("Anil Gupta | Incoming | 9811100004 | 5 min | " + TODAY + ", "));
    }

    private static void fillPhoneLog(View screen) {
        click(screen, R.id.rb_in_call);
        type(screen, R.id.et_name, "Anil Gupta");
        type(screen, R.id.et_phone, "9811100004");
        type(screen, R.id.et_descrip, "Asked about bus routes");
        type(screen, R.id.et_call_dur, "5 min");
        type(screen, R.id.et_notes, "Send the route map");
        pickDate(screen, R.id.et_date, 2026, 11, 10);
        pickDate(screen, R.id.et_nxt_date, 2026, 11, 12);
    }

    @Test
    public void receptionListsCloseTheirLoadingDialogAndSayWhenTheReplyIsEmptyBrokenOrFailed() throws Exception {
        // Each case gives the screen, the script, the status, the body and the expected toast. An
        // empty list gives No data found, a 500 gives the no-connection text, and a 200 whose body
        // is not JSON gives error.
        String[][] cases = {
                {"PhoneLogList", "phone_call_log_list", "200", "{\"phone_call_log_list\":[]}", "No data found.."},
                {"PhoneLogList", "phone_call_log_list", "500", "Server error", "No internet connection.."},
                {"PostalRecList", "postal_receive_list", "200", "Server error", "error"},
                {"VisitorBookList", "visitor_detailsList", "200", "Server error", "error"}};
        Screens.openWhileTheServerAnswers("", cases);
    }

    @Test
    public void holidayRecepListsTheHolidays() throws Exception {
        MainActivity activity = Screens.start("");
        assertEquals(Arrays.asList("15 Aug 2026 | Independence Day", "02 Oct 2026 | Gandhi Jayanti", "08 Nov 2026 | Diwali"),
                rows(open(activity, "HolidayRecep"), R.id.holidays_lv));
        assertEquals("Holidays", activity.getTitle());
    }

    @Test
    public void inputScreensRefuseEmptyFields() throws Exception {
        String[][] screens = {
                {"VisitorBookInput", "Please fill empty field"},
                {"ComplainInput", "Please fill empty field"},
                {"AdmissionEnquiryInput", "Please provide required fields !"},
                {"PostalRecInput", "Please fill empty field"},
                {"PostalDisInput", "Please fill empty field"},
                {"PhoneLogInput", "Please fill required fields!"}};
        int[] submits = {R.id.btn_visitor_submit, R.id.btn_comp_submit, R.id.btn_add_enq_submit,
                R.id.btn_pos_rec_submit, R.id.btn_pos_dis_submit, R.id.btn_cl_lg_submit};
        for (int i = 0; i < screens.length; i++) {
            // a fresh start each, so that the screen is still open when its lists come back
            View screen = open(Screens.start(""), screens[i][0]);
            // Only the notes field is filled, so each screen must refuse the submit and keep the
            // note.
            type(screen, R.id.et_notes, "only a note");
            click(screen, submits[i]);
            // The screen name is the assertion message, so a failure names the screen where it
            // happened.
            assertEquals(screens[i][0], screens[i][1], toast());
            assertEquals(screens[i][0], "only a note", typed(screen, R.id.et_notes));
        }
    }

    /** A form whose fields a test fills. */
    private interface Form {
        /**
         * Lets failing take either a lambda or a fill helper as a method reference; it declares
         * Exception because some of the fillers throw it.
         */
        void fill(View screen) throws Exception;
    }

    @Test
    public void receptionFormsSayWhenTheServerFailsAndKeepWhatWasTyped() throws Exception {
        MainActivity activity = Screens.start("");
        // A stored purpose gives the visitor form something to choose while its own script is
        // failing; PurposeInput's script is made to fail only afterwards, inside failing.
        addPurpose(activity, "Delivery");
        failing(activity, "PurposeInput", "fo_purposeInput", R.id.btn_purpose_submit, R.id.et_name, screen -> {
            type(screen, R.id.et_name, "Courier");
            type(screen, R.id.et_descrip, "Drops a parcel");
        });
        failing(activity, "VisitorBookInput", "visitor_detailsInput", R.id.btn_visitor_submit, R.id.et_name,
                ReceptionistJobsTest::fillVisitor);
        // The type and source lists are read before filling, since the form refuses a submit
        // without a type.
        failing(activity, "ComplainInput", "complain_input", R.id.btn_comp_submit, R.id.et_comp_by, screen -> {
            rows(screen, R.id.sp_compType);
            rows(screen, R.id.sp_source);
            fillComplaint(screen);
        });
        failing(activity, "AdmissionEnquiryInput", "adm_enquiry_input", R.id.btn_add_enq_submit, R.id.et_name,
                ReceptionistJobsTest::fillEnquiry);
        failing(activity, "PostalRecInput", "postal_receive_input", R.id.btn_pos_rec_submit, R.id.et_ref_no,
                ReceptionistJobsTest::fillPostalRec);
        failing(activity, "PostalDisInput", "postal_dispatch_input", R.id.btn_pos_dis_submit, R.id.et_ref_no,
                ReceptionistJobsTest::fillPostalDis);
        failing(activity, "PhoneLogInput", "phone_call_log_input", R.id.btn_cl_lg_submit, R.id.et_name,
                ReceptionistJobsTest::fillPhoneLog);
    }

    /** Fills the form and submits it while its script fails: the screen says so and keeps what the field holds. */
    private static void failing(MainActivity activity, String name, String script, int submit, int field, Form form)
            throws Exception {
        // Set before the screen opens, so it is the submit that meets the 500 reply; the lists the
        // form loads come from other scripts.
        SchoolServer.answerWith(script, 500, "Server error");
        View screen = open(activity, name);
        form.fill(screen);
        // Read from the screen just before the submit, so each filler's own value is what gets
        // compared afterwards.
        String typed = typed(screen, field);
        click(screen, submit);
        waitForToast("No internet connection..");
        assertEquals(name, typed, typed(screen, field));
        // Back closes the form so the next call can open its own screen from the list.
        back(activity);
    }
}
