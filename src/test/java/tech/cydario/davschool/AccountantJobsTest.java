/*
 * Robolectric tests drive the accountant screens through the Screens helpers against SchoolServer
 * replies. Each test adds fees groups, types or receipts through a form or a direct post. It then
 * checks the toast, what the server stored, or the rows a list screen shows. In SearchDueFees a
 * student is chosen through a chain of class, section and student spinners, each filled from the
 * reply to the previous choice. Choosing a student leaves its id under UserId in MyPrefFees, and
 * CollectFeesInput then stores that id in its receipt.
 */
package tech.cydario.davschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tech.cydario.davschool.Screens.back;
import static tech.cydario.davschool.Screens.choose;
import static tech.cydario.davschool.Screens.click;
import static tech.cydario.davschool.Screens.lastId;
import static tech.cydario.davschool.Screens.lastStored;
import static tech.cydario.davschool.Screens.open;
import static tech.cydario.davschool.Screens.pickDate;
import static tech.cydario.davschool.Screens.post;
import static tech.cydario.davschool.Screens.rows;
import static tech.cydario.davschool.Screens.TODAY;
import static tech.cydario.davschool.Screens.toast;
import static tech.cydario.davschool.Screens.type;
import static tech.cydario.davschool.Screens.typed;
import static tech.cydario.davschool.Screens.waitFor;
import static tech.cydario.davschool.Screens.waitForToast;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webapp.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class AccountantJobsTest {

    /** Chooses a student in SearchDueFees: class, then section, then student, each filled by the last. */
    private static View chooseStudent(MainActivity activity, int classPosition, int sectionPosition, String student)
            throws Exception {
        // The student spinner gets an adapter only when the default class and section's students
        // have come back, so this wait ensures the chain has loaded before a new choice is made.
        View screen = open(activity, "SearchDueFees");
        Spinner students = screen.findViewById(R.id.std_nm);
        waitFor("the first section's students", () -> students.getAdapter() != null);
        // Class first, then section, each waited on before the next, following the order in which
        // the spinners fill one another.
        chooseInChain(screen, R.id.cls_nm, classPosition);
        chooseInChain(screen, R.id.sec_nm, sectionPosition);
        // The name must match a spinner row exactly, since indexOf gives -1 otherwise.
        choose(screen, R.id.std_nm, rows(students).indexOf(student));
        return screen;
    }

    /** Chooses a class or section and waits for the students that choice brings. */
    private static void chooseInChain(View screen, int id, int position) throws InterruptedException {
        Spinner students = screen.findViewById(R.id.std_nm);
        // Kept so the wait can tell the new reply's adapter from the old one by identity.
        Object shown = students.getAdapter();
        // Reselecting the position already selected fires no selection change, so no new students
        // would come and the wait would never see a new adapter.
        if (((Spinner) screen.findViewById(id)).getSelectedItemPosition() != position) {
            choose(screen, id, position);
            waitFor("the students", () -> students.getAdapter() != shown);
        }
    }

    @Test
    public void feesGroupInputAddsAGroupWithTheChosenPaymentTypeThatFeesGroupListShows() throws Exception {
        MainActivity activity = Screens.start("");
        View screen = open(activity, "FeesGroupInput");
        // The payment types come in this fixed order, so position 2 below is Quarterly.
        assertEquals(Arrays.asList("Yearly", "Half-Yearly", "Quarterly", "Monthly"), rows(screen, R.id.sp_Ftype));
        type(screen, R.id.et_name, "Transport");
        click(screen, R.id.btn_fGrp_submit);
        // Read without waiting: the empty-field refusal shows its toast during the click, and the
        // typed name is kept.
        assertEquals("Please provide required fields..", toast());
        assertEquals("Transport", typed(screen, R.id.et_name));
        // Index 2 is Quarterly, which the list row below starts with.
        choose(screen, R.id.sp_Ftype, 2);
        type(screen, R.id.et_name, "Transport");
        type(screen, R.id.et_descrip, "Bus fees by the term");
        click(screen, R.id.btn_fGrp_submit);
        waitForToast("Group Fees collected successfully..");
        back(activity);

        List<String> groups = rows(open(activity, "FeesGroupList"), R.id.lv_feesGrp);
        // Only the start of the row is checked, up to today's date, and the new group is expected
        // at the top of the list.
        assertTrue(groups.get(0), groups.get(0).startsWith("Quarterly | Name: Transport | Bus fees by the term | " + TODAY));
    }

    @Test
    public void feesTypeInputAddsAFeesTypeThatFeesTypeListShows() throws Exception {
        MainActivity activity = Screens.start("");
        View screen = open(activity, "FeesTypeInput");
        click(screen, R.id.btn_fType_submit);
        assertEquals("Please provide required fields..", toast());
        type(screen, R.id.et_fType, "Tuition");
        type(screen, R.id.et_code, "TUI");
        type(screen, R.id.et_descrip, "Monthly tuition");
        click(screen, R.id.btn_fType_submit);
        waitForToast("Input successfully..");
        back(activity);

        List<String> types = rows(open(activity, "FeesTypeList"), R.id.lv_feesType);
        // As with groups, the newest fees type is expected first, and the row is checked up to
        // today's date.
        assertTrue(types.get(0), types.get(0).startsWith("Tuition | Code: TUI | Monthly tuition | " + TODAY));
    }

    @Test
    public void searchDueFeesListsTheChosenStudentsFeeRecords() throws Exception {
        MainActivity activity = Screens.start("");
        // Seeds a type and a group straight through the server scripts, then uses their new ids in
        // the receipts below.
        post("fees_type_input", "fees_type_name", "Library", "fees_type_code", "LIB", "fees_type_description", "Books");
        String type = lastId("fees_type");
        post("fees_group_input", "fees_group_name", "Term 2", "fees_group_description", "Second term", "fees_group_type", "Yearly");
        String group = lastId("fees_group");
        // Two receipts, for students 9 and 8, with amounts built by concatenation as 3009 and
        // 3008, so each row shows which student it belongs to.
        for (String student : new String[]{"9", "8"}) {
            post("fees_collect_button_input", "fees_rec_type_id", type, "fees_rec_pay_type_id", group,
                    "fees_rec_from_std", student, "fees_rec_description", "Library fees", "fees_rec_amount", "300" + student,
                    "fees_rec_date", "2026-11-20", "fees_rec_discount_id", "2", "fees_rec_fine", "0", "fees_rec_payment_mode", "Cash");
        }

        // Class position 0 and section position 1, which is B and holds the named student, whose
        // id 9 is then stored in MyPrefFees.
        View screen = chooseStudent(activity, 0, 1, "Kabir Singh");
        assertEquals(Arrays.asList("A", "B"), rows(screen, R.id.sec_nm));
        assertEquals("9", activity.getSharedPreferences("MyPrefFees", 0).getString("UserId", ""));
        click(screen, R.id.iv_search);
        assertEquals(" Due Payment List", ((TextView) screen.findViewById(R.id.tv_setTxt)).getText().toString());
        // Only student 9's receipt is listed, with amount 3009 and date 2026-11-20 shown as 20 Nov
        // 26; student 8's receipt for 3008 does not appear.
        assertEquals(Arrays.asList("Library | Disc: $ 1000 | $ 3009 | Cash | $ 0 | 20 Nov 26"), rows(screen, R.id.lv_dueFees));

        // a student with no dues shows none, not the last student's
        chooseInChain(screen, R.id.sec_nm, 0);
        Spinner students = screen.findViewById(R.id.std_nm);
        choose(screen, R.id.std_nm, rows(students).indexOf("Aarav Sharma"));
        click(screen, R.id.iv_search);
        ListView dues = screen.findViewById(R.id.lv_dueFees);
        // An empty result is expected to clear the list's adapter, so the previous student's rows
        // disappear instead of staying.
        waitFor("no dues", () -> dues.getAdapter() == null);
    }

    @Test
    public void collectFeesInputStoresAReceiptForTheChosenStudentThatCollectFeesListShows() throws Exception {
        MainActivity activity = Screens.start("");
        post("fees_type_input", "fees_type_name", "Sports", "fees_type_code", "SPO", "fees_type_description", "Games");
        post("fees_group_input", "fees_group_name", "Annual", "fees_group_description", "Once a year", "fees_group_type", "Yearly");
        // Choosing a student here stores its id, which the receipt check below expects to be 10,
        // for CollectFeesInput to read.
        chooseStudent(activity, 1, 0, "Ananya Rao");
        back(activity);

        View screen = open(activity, "CollectFeesInput");
        assertEquals("Sports", rows(screen, R.id.sp_Ftype).get(0));
        assertEquals("Annual", rows(screen, R.id.sp_Ptype).get(0));
        assertEquals(Arrays.asList("Merit", "Sibling"), rows(screen, R.id.sp_Discount));
        // Position 1 is Sibling, which is stored as discount id 1.
        choose(screen, R.id.sp_Discount, 1);
        type(screen, R.id.et_amount, "2500");
        type(screen, R.id.et_fine, "50");
        type(screen, R.id.et_descrip, "Sports fees");
        // Choosing the cheque option makes the payment mode read Cheque in the list row.
        click(screen, R.id.cheque);
        // DatePicker months are 0-based, so 11 is December and the list row reads 10 Dec 26.
        pickDate(screen, R.id.et_date, 2026, 11, 10);
        click(screen, R.id.btn_collectFees_submit);
        waitForToast("Fees collected ..");

        JSONObject receipt = lastStored("fees_rec");
        assertEquals("10", receipt.getString("fees_rec_from_std"));
        assertEquals(lastId("fees_type"), receipt.getString("fees_rec_type_id"));
        assertEquals(lastId("fees_group"), receipt.getString("fees_rec_pay_type_id"));
        assertEquals("1", receipt.getString("fees_rec_discount_id"));
        back(activity);

        // The row carries the chosen discount's amount of 500, the typed amount and fine, the mode
        // and the picked date.
        assertEquals(Arrays.asList("Sports | Disc: $ 500 | $ 2500 | Cheque | $ 50 | 10 Dec 26"),
                rows(open(activity, "CollectFeesList"), R.id.lv_collFess));
    }

    @Test
    public void accountantListsCloseTheirLoadingDialogAndSayWhenTheReplyFailsOrIsBroken() throws Exception {
        // Each case gives the screen, the server script, the status, the body and the expected
        // toast. A 500 gives that screen's own no-connection text, whose wording differs between
        // screens, while a 200 with a body that is not JSON gives error.
        String[][] cases = {
                {"FeesTypeList", "fees_type_list", "500", "Server error", "No Internet Connection"},
                {"FeesGroupList", "fees_group_list", "500", "Server error", "No internet connection.."},
                {"CollectFeesList", "fees_collect_button_list", "500", "Server error", "No internet connection.."},
                {"CollectFeesList", "fees_collect_button_list", "200", "Server error", "error"}};
        Screens.openWhileTheServerAnswers("", cases);
    }

    @Test
    public void accountantFormsSayWhenTheServerFailsAndKeepWhatWasTyped() throws Exception {
        MainActivity activity = Screens.start("");
        post("fees_type_input", "fees_type_name", "Exam", "fees_type_code", "EXM", "fees_type_description", "Papers");
        post("fees_group_input", "fees_group_name", "Term 3", "fees_group_description", "Third term", "fees_group_type", "Yearly");
        // The type and group posted above keep CollectFeesInput's spinners from being empty. Each
        // failing script is set just before its own form opens.
        SchoolServer.answerWith("fees_group_input", 500, "Server error");
        View screen = open(activity, "FeesGroupInput");
        type(screen, R.id.et_name, "Hostel");
        type(screen, R.id.et_descrip, "Boarding fees");
        click(screen, R.id.btn_fGrp_submit);
        waitForToast("No internet connection..");
        assertEquals("Hostel", typed(screen, R.id.et_name));
        back(activity);

        SchoolServer.answerWith("fees_type_input", 500, "Server error");
        screen = open(activity, "FeesTypeInput");
        type(screen, R.id.et_fType, "Hostel");
        type(screen, R.id.et_code, "HOS");
        type(screen, R.id.et_descrip, "Boarding");
        click(screen, R.id.btn_fType_submit);
        waitForToast("No internet connection..");
        back(activity);

        SchoolServer.answerWith("fees_collect_button_input", 500, "Server error");
        screen = open(activity, "CollectFeesInput");
        // The three spinners are read before typing, so their lists are in place when the form is
        // submitted.
        rows(screen, R.id.sp_Ftype);
        rows(screen, R.id.sp_Ptype);
        rows(screen, R.id.sp_Discount);
        type(screen, R.id.et_amount, "700");
        type(screen, R.id.et_fine, "0");
        type(screen, R.id.et_descrip, "Exam fees");
        pickDate(screen, R.id.et_date, 2026, 11, 11);
        click(screen, R.id.btn_collectFees_submit);
        waitForToast("No internet connection..");
        assertEquals("700", typed(screen, R.id.et_amount));
    }
}
