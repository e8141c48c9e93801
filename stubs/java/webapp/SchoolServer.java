/*
 * Stand-in for the school's PHP web service (webapp/*.php), which can't be had here.
 * It answers every script the app calls, under every host name and both path prefixes,
 * over http (127.0.0.1:80) and https (127.0.0.1:443), keyed by the script's file name.
 * What the insert scripts receive it keeps in memory; the lists answer from that store
 * and from the seed data in stubs/seed.json, filtered and joined as the app reads them.
 * A test can make a script answer with a status and body of its own (answerWith), as a failing server does.
 * The app's host names reach it through stubs/hosts (-Djdk.net.hosts.file) and its
 * certificate (target/test.jks, made by aapt.sh) is trusted through javax.net.ssl.trustStore.
 */
package webapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolServer {

    private static SchoolServer running;

    /** A script's answer as it goes out: an HTTP status and a body. */
    private record Reply(int status, String body) {
    }

    // what a test makes a script answer instead, as a failing or empty server does
    private static final Map<String, Reply> REPLACED = new ConcurrentHashMap<>();

    // table name -> rows; a table's columns are prefixed with its name (purpose_id, purpose_crdt, ...)
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    // table name -> column defaults of an inserted row
    private final JSONObject defaults;

    // list scripts that answer a whole table: script -> {table, reply key}
    private static final String[][] LISTS = {
            {"fo_purposeList", "purpose", "visit_purpose_list"},
            {"visitor_detailsList", "visitor_details", "visitor_details_list"},
            {"source_list", "source", "adm_source_list"},
            {"complain_type_list", "complaintype", "complainType_list"},
            {"admission_reference_list", "reference", "adm_reference_list"},
            {"class_list", "class", "Class_list"},
            {"postal_receive_list", "postal_receive", "postal_receive_list"},
            {"postal_dispatch_list", "postal_dispatch", "postal_dispatch_list"},
            {"phone_call_log_list", "call_log", "phone_call_log_list"},
            {"holiday_list", "holidays", "Holiday_list"},
            {"fees_group_list", "fees_group", "feesGroup_list"},
            {"fees_type_list", "fees_type", "feesType_list"},
            {"fees_discount_list", "fees_discount", "feesDiscount_list"},
            {"class_time_table_list", "cls_period", "Class_Period_list"}};

    // insert scripts: script -> table
    private static final String[][] INSERTS = {
            {"fo_purposeInput", "purpose"},
            {"visitor_detailsInput", "visitor_details"},
            {"complain_input", "complain"},
            {"adm_enquiry_input", "admission_enquiry"},
            {"postal_receive_input", "postal_receive"},
            {"postal_dispatch_input", "postal_dispatch"},
            {"phone_call_log_input", "call_log"},
            {"fees_group_input", "fees_group"},
            {"fees_type_input", "fees_type"},
            {"fees_collect_button_input", "fees_rec"},
            {"leave", "apply_leave"},
            {"academic", "academic"}};

    /** Starts the stand-in once per JVM; where its ports are already bound, the running one serves. */
    public static synchronized void start() throws Exception {
        REPLACED.clear();
        if (running != null) {
            return;
        }
        SchoolServer server = new SchoolServer(new JSONObject(
                new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8)));
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", server::handle);
                s.setExecutor(Executors.newCachedThreadPool());
                s.start();
            }
        } catch (BindException alreadyRunning) {
            // another test sandbox of this JVM started it
        }
        running = server;
    }

    /** Makes the script answer with this status and body, storing nothing, until the next start(). */
    public static void answerWith(String script, int status, String body) {
        REPLACED.put(script, new Reply(status, body));
    }

    /** The rows the running stand-in holds in a table: what its insert scripts stored. */
    public static List<JSONObject> stored(String table) {
        synchronized (running) {
            return new ArrayList<>(running.rows(table));
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance(new File("target/test.jks"), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    SchoolServer(JSONObject seed) throws JSONException {
        defaults = seed.getJSONObject("defaults");
        JSONObject seedTables = seed.getJSONObject("tables");
        for (Iterator<String> it = seedTables.keys(); it.hasNext(); ) {
            String table = it.next();
            JSONArray rows = seedTables.getJSONArray(table);
            for (int i = 0; i < rows.length(); i++) {
                rows(table).add(rows.getJSONObject(i));
            }
        }
    }

    private List<JSONObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String script = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Reply reply = REPLACED.get(script);
        if (reply == null) {
            JSONObject json;
            try {
                synchronized (this) {
                    json = answer(script, params);
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            reply = json == null ? new Reply(404, "{}") : new Reply(200, json.toString());
        }
        byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status(), body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The script's reply, or null where no such script is served. */
    JSONObject answer(String script, Map<String, String> p) throws JSONException {
        for (String[] list : LISTS) {
            if (list[0].equals(script)) {
                return new JSONObject().put(list[2], new JSONArray(rows(list[1])));
            }
        }
        for (String[] insert : INSERTS) {
            if (insert[0].equals(script)) {
                insert(insert[1], p);
                return new JSONObject().put("flag", "true").put("message", "Inserted successfully");
            }
        }
        JSONObject student;
        switch (script) {
            case "section_list":
                return new JSONObject().put("Section_list",
                        where("section", "section_class_id", p.get("section_class_id")));
            case "collect_fees_list":
                return new JSONObject().put("collectFees_list", where("user",
                        "user_class", p.get("user_class"), "user_section", p.get("user_section")));
            case "fees_collect_button_list":
                return new JSONObject().put("fees_collect_list", receipts(p.get("user_id")));
            case "search_due_fees_list":
                return new JSONObject().put("search_due_fees_list", receipts(p.get("user_name")));
            case "attendance_list":
                JSONArray attendance = where("attendance", "attendance_student_id", p.get("attendance_student_id"));
                if ("attendance_list".equals(p.get("action"))) {
                    return new JSONObject().put("flug", attendance.length() > 0 ? "true" : "false")
                            .put("arr_attendance", attendance);
                }
                return new JSONObject().put("Attendance_list", attendance);
            case "student_profile":
                return new JSONObject().put("student_profile", where("user", "user_id", p.get("user_id")));
            case "leave_list":
                JSONArray leaves = where("apply_leave", "apply_leave_std_id", p.get("leave_student_id"));
                for (int i = 0; i < leaves.length(); i++) {
                    JSONObject leave = leaves.getJSONObject(i);
                    leave.put("apply_leave_std_name", name("user", leave.getString("apply_leave_std_id")));
                }
                return new JSONObject().put("Leave_list", leaves);
            case "coursework_list":
                student = find("user", "user_id", p.get("coursework_student_id"));
                return new JSONObject().put("Coursework_list", where("coursework",
                        "coursework_class", student.optString("user_class"),
                        "coursework_section", student.optString("user_section")));
            case "academic_list":
                student = find("user", "user_id", p.get("academic_student_id"));
                JSONArray academics = where("academic",
                        "academic_class", student.optString("user_class"),
                        "academic_section", student.optString("user_section"));
                for (int i = 0; i < academics.length(); i++) {
                    JSONObject academic = academics.getJSONObject(i);
                    academic.put("academic_class", name("class", academic.getString("academic_class")));
                    academic.put("academic_section", name("section", academic.getString("academic_section")));
                    academic.put("academic_teacher_name", name("user", academic.getString("academic_teacher_id")));
                }
                return new JSONObject().put("Academic_list", academics);
            default:
                return null;
        }
    }

    /** Stores a row as the table's columns take it: an id, a creation time, dates and times in SQL form. */
    private void insert(String table, Map<String, String> p) throws JSONException {
        JSONObject row = defaults.has(table) ? copy(defaults.getJSONObject(table)) : new JSONObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String value = e.getValue();
            if (e.getKey().endsWith("_date")) {
                value = reformat(value, "yyyy-M-d", "yyyy-MM-dd");
            } else if (e.getKey().endsWith("_time")) {
                value = reformat(value, "h:mm a", "HH:mm:ss");
            }
            row.put(e.getKey(), value);
        }
        int id = 0;
        for (JSONObject old : rows(table)) {
            id = Math.max(id, old.getInt(table + "_id"));
        }
        row.put(table + "_id", String.valueOf(id + 1));
        row.put(table + "_crdt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        rows(table).add(row);
    }

    private static String reformat(String value, String from, String to) {
        try {
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }

    /** A fees receipt as the screens show it: the type's and group's names, the discount's amount. */
    private JSONArray receipts(String studentId) throws JSONException {
        JSONArray receipts = where("fees_rec", "fees_rec_from_std", studentId);
        for (int i = 0; i < receipts.length(); i++) {
            JSONObject r = receipts.getJSONObject(i);
            r.put("fees_rec_type_id", name("fees_type", r.getString("fees_rec_type_id")));
            r.put("fees_rec_pay_type_id", name("fees_group", r.getString("fees_rec_pay_type_id")));
            r.put("fees_rec_discount_id", find("fees_discount", "fees_discount_id",
                    r.getString("fees_rec_discount_id")).optString("fees_discount_amount", "0"));
        }
        return receipts;
    }

    /** Copies of the table's rows whose columns hold the values: column, value, column, value ... */
    private JSONArray where(String table, String... columnsAndValues) {
        JSONArray found = new JSONArray();
        for (JSONObject row : rows(table)) {
            boolean match = true;
            for (int i = 0; i < columnsAndValues.length; i += 2) {
                match &= row.optString(columnsAndValues[i]).equals(columnsAndValues[i + 1]);
            }
            if (match) {
                found.put(copy(row));
            }
        }
        return found;
    }

    private static JSONObject copy(JSONObject row) {
        try {
            return new JSONObject(row.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first row whose column holds the value, or an empty one. */
    private JSONObject find(String table, String column, String value) {
        JSONArray found = where(table, column, value);
        return found.length() == 0 ? new JSONObject() : found.optJSONObject(0);
    }

    /** The name of the table's row with that id, or "" where there is none. */
    private String name(String table, String id) {
        return find(table, table + "_id", id).optString(table + "_name");
    }
}
