package tech.cydario.davschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webapp.SchoolServer;

/** Drives the app as a user does: MainActivity's list, its screens, the school server's stand-in. */
public final class Screens {

    /** Today as the lists show a row's creation date. */
    public static final String TODAY = new SimpleDateFormat("dd MMM yy").format(new Date());

    private Screens() {
    }

    /** Starts the stand-in and the app, with the given user signed in. */
    public static MainActivity start(String logId) throws Exception {
        // start() also clears any answerWith replies, so it runs before the activity is built and
        // before a test replaces a script's answer.
        SchoolServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_log_id)).setText(logId);
        return activity;
    }

    /** Taps the screen's name in MainActivity's list; the screen's view. */
    public static View open(MainActivity activity, String screen) {
        List<String> names = new ArrayList<>();
        for (Class<?> c : MainActivity.SCREENS) {
            names.add(c.getSimpleName());
        }
        ListView list = activity.findViewById(R.id.lv_screens);
        // Positions are taken to follow MainActivity.SCREENS' order; a name that is not a simple
        // name there gives index -1.
        list.performItemClick(null, names.indexOf(screen), 0);
        settle();
        // This is whatever fragment R.id.container holds once the looper has run the transaction.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    public static void back(MainActivity activity) {
        activity.onBackPressed();
        settle();
    }

    public static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** What a field holds. */
    public static String typed(View screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view; the toast it or its reply shows is the latest from then on. */
    public static void click(View screen, int id) {
        // Earlier toasts are dropped so that toast() can only return what this tap, or the reply
        // it starts, shows.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        settle();
    }

    /** Chooses a spinner's item, as a tap in its drop-down does. */
    public static void choose(View screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
        settle();
    }

    /** Focuses the date field, which opens DateDialog, and sets the date there (month from 0). */
    public static void pickDate(View screen, int id, int year, int month, int day) {
        // The field opens its dialog on focus, not on a click; the settle lets the dialog show
        // before it is fetched.
        screen.findViewById(id).requestFocus();
        settle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month counts from 0, so 11 is December.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps the time field, which opens a TimePickerDialog, and sets the time there. */
    public static void pickTime(View screen, int id, int hour, int minute) {
        // click() already settles, so the TimePickerDialog is up and is the latest dialog.
        click(screen, id);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Sends a form to one of the stand-in's scripts: data that another screen would have made. */
    public static void post(String script, String... namesAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        // Arguments are name, value pairs; ("a", "1", "b", "x y") gives "a=1&b=x+y". An odd count
        // throws on the last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(namesAndValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection)
                new URL("http://www.school-portal.example/webapp/" + script + ".php").openConnection();
        // Writing a body makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the status sends the request and waits for it; a script replaced by answerWith
        // or not served fails here.
        assertEquals(200, connection.getResponseCode());
    }

    /** The latest row the stand-in stored in a table. */
    public static JSONObject lastStored(String table) {
        List<JSONObject> rows = SchoolServer.stored(table);
        // A table with no rows throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    /** The id the stand-in gave the latest row of a table. */
    public static String lastId(String table) throws JSONException {
        // The id column is the table's name plus "_id", as in "academic_id".
        return lastStored(table).getString(table + "_id");
    }

    /** The text of the Snackbar the window shows, or null. */
    public static String snackbar(MainActivity activity) {
        // This is null while no Snackbar is in the window.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Opens each screen, signed in as the user, while its script answers as given: the screen closes its
     * loading dialog and says so. A case: screen, script, status, body, the toast or Snackbar expected.
     */
    public static void openWhileTheServerAnswers(String logId, String[][] cases) throws Exception {
        for (String[] c : cases) {
            MainActivity activity = start(logId);
            // The answer is set after start(), which would clear it, and before open(), whose
            // requests must get it.
            SchoolServer.answerWith(c[1], Integer.parseInt(c[2]), c[3]);
            open(activity, c[0]);
            // Both must hold: the loading dialog is gone and the message is shown, whether as a
            // toast or a Snackbar.
            waitFor(c[0] + "'s " + c[4], () -> !loading() && (c[4].equals(toast()) || c[4].equals(snackbar(activity))));
        }
    }

    /** Whether the latest dialog, a screen's "Loading..." among them, is still up. */
    public static boolean loading() {
        // Only the latest dialog is seen; one opened after "Loading..." hides that dialog's state.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Waits for the toast that a reply shows. */
    public static void waitForToast(String text) throws InterruptedException {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** Runs the main looper, where Volley delivers the replies, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Thirty seconds of wall time; fail() throws, which ends the loop.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Replies come from real HTTP threads, so real time must pass; idling the looper alone
            // only advances its clock.
            Thread.sleep(20);
            settle();
        }
    }

    /** Runs the main looper for a while, as the replies of a screen just opened come back. */
    public static void settleFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            settle();
        }
    }

    /** Lets the main looper run its messages and draw a frame. */
    public static void settle() {
        // The paused main looper's clock moves 20 ms and runs every message due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The rows of a list or spinner once its reply has filled it, each row's texts joined by " | ". */
    public static List<String> rows(View screen, int id) throws InterruptedException {
        AdapterView<?> view = screen.findViewById(id);
        // The adapter stays null until the reply sets it.
        waitFor("rows of " + screen.getResources().getResourceEntryName(id), () -> view.getAdapter() != null);
        return rows(view);
    }

    public static List<String> rows(AdapterView<?> view) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each row is built fresh with no view to reuse, so rows off screen are read too.
            rows.add(String.join(" | ", texts(view.getAdapter().getView(i, null, view))));
        }
        return rows;
    }

    /** The texts a view shows, with every row of its lists. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // ListView is tested before ViewGroup because its children are only the rows laid out,
        // while the adapter gives them all. A ListView with no adapter falls through to its
        // children.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            texts.addAll(rows((ListView) view));
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Empty texts are left out, so a blank field does not shift what follows it.
            if (tv.getText().length() > 0) {
                texts.add(tv.getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
