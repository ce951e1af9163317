/*
 * Replacement for the school's web service and its deals service, which can't be had here. A small HTTP server on
 * 127.0.0.1 (port chosen at start) that answers every page the app calls, computing each answer from the request and
 * the data in stubs/server/school-data.json (dates in it are relative to the day the service starts), and keeping
 * changes (messages, suggestions, ratings, profile edits, passwords) in memory. Files the app loads by URL come from
 * stubs/server/files/, found by the last part of their path.
 *
 * It reads requests from a plain socket, since the app sends its JSON unencoded in the query, which the JDK's
 * HttpServer refuses. Tests and the start command start it in-process (start()); it also runs on its own (main).
 */
package schoolservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolService {

    static final File DIR = new File("stubs/server");
    static final int PAGE = 10;
    static final String PARENT_ENTITY = "22";

    /** The service's data, changed in place by the pages that change things. */
    public final JSONObject data;
    private final ServerSocket socket;
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    private SchoolService(ServerSocket socket) throws IOException, JSONException {
        this.socket = socket;
        data = (JSONObject) resolveDates(new JSONObject(new String(
                Files.readAllBytes(new File(DIR, "school-data.json").toPath()), StandardCharsets.UTF_8)));
    }

    /** Starts the service on a free port of 127.0.0.1. */
    public static SchoolService start() throws IOException, JSONException {
        final SchoolService service = new SchoolService(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
        Thread acceptor = new Thread(service::acceptLoop, "school-service");
        acceptor.setDaemon(true);
        acceptor.start();
        return service;
    }

    public static void main(String[] args) throws Exception {
        SchoolService service = start();
        System.out.println("School service at " + service.baseUrl());
        Thread.currentThread().join();
    }

    /** The service's address; the app's bases are this with their paths (see README). */
    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** The verification code that forgot_pwd_new last made for a user (it would go out by SMS). */
    public String verificationCode(String userId) {
        return codes.get(userId);
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread worker = new Thread(() -> serve(client), "school-service-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = in.readLine();
            if (requestLine == null) {
                return;
            }
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                // headers are not needed
            }
            String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(" HTTP/"));
            Object[] reply;
            try {
                reply = answer(target);
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Object[] {500, "text/plain", "0".getBytes(StandardCharsets.UTF_8)};
            }
            byte[] body = (byte[]) reply[2];
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.1 " + reply[0] + (((int) reply[0]) == 200 ? " OK" : " Error") + "\r\nContent-Type: "
                    + reply[1] + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
        } catch (IOException e) {
            // the app went away
        }
    }

    /** Status, content type and body for a request target. */
    synchronized Object[] answer(String target) throws Exception {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? "" : target.substring(q + 1);
        String page = path.substring(path.lastIndexOf('/') + 1);
        if (page.endsWith(".php") && query.startsWith("message=")) {
            Object reply = page(page.substring(0, page.length() - 4), message(query.substring(8)));
            return new Object[] {200, "text/plain; charset=utf-8", String.valueOf(reply).getBytes(StandardCharsets.UTF_8)};
        }
        Map<String, String> params = params(query);
        switch (page) {
            case "register.php":
                data.getJSONArray("registrations").put(new JSONObject(params));
                return html("registered");
            case "about_us.php":
                return html(aboutPage(params.get("sid")));
            case "stud-attendance-charts-app":
                return html(attendanceChart(params));
            case "stud-feedback-charts-app":
                return html(feedbackChart(params));
            default:
                File file = new File(new File(DIR, "files"), URLDecoder.decode(page, "UTF-8"));
                if (page.isEmpty() || !file.isFile()) {
                    return new Object[] {404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)};
                }
                String type = page.endsWith(".png") ? "image/png" : "text/plain";
                return new Object[] {200, type, Files.readAllBytes(file.toPath())};
        }
    }

    private static Object[] html(String body) {
        return new Object[] {200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8)};
    }

    /** The one object of the request's JSON array; the login and password requests come URL-encoded. */
    static JSONObject message(String raw) throws Exception {
        String text = raw.startsWith("%") ? URLDecoder.decode(raw, "UTF-8") : raw;
        return new JSONArray(text).getJSONObject(0);
    }

    static Map<String, String> params(String query) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static int offset(JSONObject p) {
        String offset = p.optString("offset");
        return offset.isEmpty() ? 0 : Integer.parseInt(offset);
    }

    /** A field that the app URL-encodes before sending. */
    static String decoded(JSONObject p, String key) throws Exception {
        return URLDecoder.decode(p.optString(key), "UTF-8");
    }

    // ---------------------------------------------------------------- the pages

    Object page(String page, JSONObject p) throws Exception {
        switch (page) {
            case "getVersion": {
                JSONObject v = new JSONObject(data.getJSONObject("version").toString());
                return v.put("school_id", p.optString("school_id"));
            }
            case "login": return login(p);
            case "forgot_pwd_new": return forgotPassword(p);
            case "check_varificationcode": {
                String code = codes.get(p.optString("user_id"));
                boolean right = code != null && code.equals(p.optString("v_code"));
                return new JSONArray().put(new JSONObject().put("codestatus", right ? "1" : "0"));
            }
            case "resetpassword": {
                JSONObject parent = find("parents", "id", p.optString("user_id"));
                if (parent == null || !codes.containsKey(parent.getString("id"))) {
                    return new JSONArray().put(new JSONObject().put("status", "0"));
                }
                parent.put("password", p.optString("password"));
                codes.remove(parent.getString("id"));
                return new JSONArray().put(new JSONObject().put("status", "1"));
            }
            case "change_password": {
                JSONObject parent = find("parents", "id", p.optString("parent_id"));
                if (parent == null) {
                    return "0";
                }
                if (!parent.getString("password").equals(p.optString("old_pwd"))) {
                    return "2";
                }
                parent.put("password", p.optString("new_pwd"));
                return "1";
            }
            case "clear_gcm": {
                JSONArray kept = new JSONArray();
                JSONArray all = data.getJSONArray("registrations");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject r = all.getJSONObject(i);
                    if (!(r.optString("parent_id").equals(p.optString("parent_id"))
                            && r.optString("gcm_id").equals(p.optString("gcm_id")))) {
                        kept.put(r);
                    }
                }
                data.put("registrations", kept);
                return new JSONArray().put(new JSONObject().put("status", "1"));
            }
            case "GetDashboard": {
                JSONArray children = select("students", "parent_id", p.optString("parent_id"));
                return children.length() == 0 ? "0" : children;
            }
            case "Get_student": {
                JSONObject s = find("students", "student_id", p.optString("student_id"));
                return s == null ? "0" : new JSONArray().put(s);
            }
            case "GetProfile": {
                JSONObject s = find("students", "student_id", p.optString("student_id"));
                return s == null || !s.getString("parent_id").equals(p.optString("parent_id")) ? "0" : new JSONArray().put(s);
            }
            case "Edit_information_Detail": return editProfile(p);
            case "GetNotice": return dashboardNotices(p);
            case "GetAllNotice": {
                JSONArray rows = new JSONArray();
                for (JSONObject n : rows("notices")) {
                    if (n.getString("student_id").equals(p.optString("student_id")) && n.getString("type").equals(p.optString("type"))) {
                        rows.put(n);
                    }
                }
                return rows.length() == 0 ? "0" : rows;
            }
            case "GetUnreadCount": return unreadCount(p.optString("parent_id"), p.optString("student_id"));
            case "GetCalendarMonths": return calendarMonths();
            case "GetAttendance": return attendance(p);
            case "GetCalendar": return calendar(p);
            case "GetExam": return exams(p);
            case "GetExamDetail": {
                JSONObject exam = find("exams", "id", p.optString("exam_id"));
                return exam == null ? "0" : exam.getJSONArray("timetable");
            }
            case "GetExamResult": return examResult(p);
            case "GetInbox_conversation": return conversations(p, "inbox");
            case "GetSentMsg_conversation": return conversations(p, "sent");
            case "GetInbox_Thread": return thread(p);
            case "SendReply": return reply(p);
            case "CreateMessage": return createMessage(p);
            case "DeleteConversation":
            case "DeleteConversationSentMsg": {
                JSONArray ids = p.getJSONArray("conversation_id");
                int deleted = 0;
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject c = find("conversations", "conversation_id", ids.getString(i));
                    if (c != null && c.getString("parent_id").equals(p.optString("parent_id"))) {
                        c.put("deleted", true);
                        deleted++;
                    }
                }
                return deleted == 0 ? "0" : "1";
            }
            case "GetSubjectTeachers": {
                JSONArray subjects = new JSONArray();
                for (JSONObject t : rows("teachers")) {
                    if (t.getString("class_id").equals(p.optString("class_id"))) {
                        subjects.put(new JSONObject().put("id", t.getString("subject_id")).put("subject", t.getString("subject"))
                                .put("teacher_id", t.getString("teacher_id")).put("teacherName", t.getString("name")));
                    }
                }
                JSONObject school = data.getJSONObject("school");
                return new JSONObject().put("subject_listing", subjects).put("pricipal_id", school.getString("principal_id"))
                        .put("pricipal_name", school.getString("principal_name"));
            }
            case "GetCommunicationType": return data.getJSONArray("communication_types");
            case "insert_feedback": {
                data.getJSONArray("suggestions").put(new JSONObject().put("parent_id", p.optString("parent_id"))
                        .put("student_id", p.optString("student_id")).put("feedback", decoded(p, "fbk_msg")));
                return new JSONArray().put(new JSONObject().put("status", "1"));
            }
            case "GetFeedback_app": {
                JSONArray rows = new JSONArray();
                for (JSONObject s : rows("suggestions")) {
                    if (s.getString("parent_id").equals(p.optString("parent_id")) && s.getString("student_id").equals(p.optString("student_id"))) {
                        rows.put(new JSONObject().put("feedback", s.getString("feedback")));
                    }
                }
                return rows.length() == 0 ? "0" : rows;
            }
            case "GetTeacherFeedback_Exam": {
                JSONArray rows = new JSONArray();
                for (JSONObject e : rows("exams")) {
                    if (e.getString("class_id").equals(p.optString("class_id"))) {
                        rows.put(new JSONObject().put("id", e.getString("id")).put("exam_name", e.getString("exam_name"))
                                .put("is_grading", e.getString("is_grading")));
                    }
                }
                return rows.length() == 0 ? "0" : rows;
            }
            case "GetTeacherFeedback_Subject": {
                JSONObject student = find("students", "student_id", p.optString("student_id"));
                JSONArray rows = new JSONArray();
                for (JSONObject t : teachersOf(student)) {
                    rows.put(new JSONObject().put("id", t.getString("subject_id")).put("subject", t.getString("subject"))
                            .put("subject_id", t.getString("subject_id")));
                }
                return rows.length() == 0 ? "0" : rows;
            }
            case "GetTeacherFeedback_Parameter": return teacherRatings(p);
            case "GetTeacherFeedback_Submit": {
                JSONArray values = p.getJSONArray("rating_values");
                for (int i = 0; i < values.length(); i++) {
                    JSONObject v = values.getJSONObject(i);
                    data.getJSONArray("teacher_ratings").put(new JSONObject().put("parent_id", p.optString("parent_id"))
                            .put("exam_id", p.optString("exam_id")).put("subject_id", v.optString("subject_id"))
                            .put("teacher_id", v.optString("teacher_id")).put("parameter_id", v.optString("parameter_id"))
                            .put("rating_id", v.optString("rating_id")));
                }
                return values.length() == 0 ? "0" : "1";
            }
            case "GetStudentFeedback_Parameter": {
                JSONObject student = find("students", "student_id", p.optString("student_id"));
                if (student == null || find("exams", "id", p.optString("exam_id")) == null) {
                    return "0";
                }
                return new JSONObject().put("academic_year_id", student.getString("academic_year_id"))
                        .put("parameter_listing", data.getJSONArray("student_parameters"));
            }
            case "GetEvent_Dashboard": {
                JSONArray classes = new JSONArray();
                List<String> seen = new ArrayList<>();
                for (JSONObject s : rows("students")) {
                    if (!seen.contains(s.getString("class_id"))) {
                        seen.add(s.getString("class_id"));
                        classes.put(new JSONObject().put("class_id", s.getString("class_id")).put("class_alias", "Class " + s.getString("standard")));
                    }
                }
                return new JSONObject().put("category_listing", data.getJSONArray("event_categories")).put("class_listing", classes);
            }
            case "GetEvent_GetData": return events(p);
            case "GetEvent_Detail": {
                JSONObject e = find("events", "id", p.optString("event_id"));
                if (e == null) {
                    return "0";
                }
                JSONArray pics = new JSONArray();
                JSONArray names = e.getJSONArray("pictures");
                for (int i = 0; i < names.length(); i++) {
                    pics.put(new JSONObject().put("pic_url", baseUrl() + "public/uploads/events/" + names.getString(i)));
                }
                return new JSONObject().put("pic_listing", pics).put("video_listing", e.getJSONArray("videos"))
                        .put("audio_listing", e.getJSONArray("audios"));
            }
            case "GetGeneralDocument": return documents(p, "documents", null);
            case "GetDocuments": return documentDetail("documents", p);
            case "GetSchoolResourcesSubject": {
                JSONArray rows = select("resource_subjects", "class_id", p.optString("class_id"));
                return rows.length() == 0 ? "0" : rows;
            }
            case "GetSchoolResources": return documents(p, "resources", p.optString("subject_id"));
            case "GetSchoolResourcesDocDetail": return documentDetail("resources", p);
            case "GetExtraCurriculum": {
                String from = p.optString("fromDate"), to = p.optString("toDate");
                JSONArray rows = new JSONArray();
                for (JSONObject e : rows("extra_curricular")) {
                    String month = e.getString("event_date").substring(0, 7);
                    if (e.getString("student_id").equals(p.optString("student_id")) && month.compareTo(from) >= 0
                            && (to.isEmpty() || month.compareTo(to) <= 0)) {
                        rows.put(e);
                    }
                }
                return rows.length() == 0 ? "0" : rows;
            }
            case "offer_getCategory": return data.getJSONArray("offer_categories");
            case "offer_getStoreList": {
                JSONArray rows = new JSONArray();
                for (JSONObject s : rows("stores")) {
                    if (s.getString("school_id").equals(p.optString("school_id")) && s.getString("category_id").equals(p.optString("category_id"))) {
                        rows.put(s);
                    }
                }
                return rows.length() == 0 ? "0" : rows;
            }
            case "offer_getStoreOfferList": {
                JSONArray rows = select("offers", "store_id", p.optString("store_id"));
                return rows.length() == 0 ? "0" : rows;
            }
            case "offer_getStoreProfile": {
                JSONObject s = find("stores", "store_id", p.optString("store_id"));
                return s == null ? "0" : new JSONArray().put(s);
            }
            default:
                return "0";
        }
    }

    private Object login(JSONObject p) throws JSONException {
        String mobile = p.optString("mobile"), email = p.optString("email");
        for (JSONObject parent : rows("parents")) {
            boolean user = !mobile.isEmpty() ? parent.getString("mobile").equals(mobile) : parent.getString("email").equalsIgnoreCase(email);
            if (user && parent.getString("password").equals(p.optString("password"))) {
                return new JSONObject().put("id", parent.getString("id")).put("school_id", parent.getString("school_id"))
                        .put("parent_name", parent.getString("parent_name")).put("mobile", parent.getString("mobile"))
                        .put("email", parent.getString("email"));
            }
        }
        return "2";
    }

    private Object forgotPassword(JSONObject p) throws JSONException {
        JSONObject parent = find("parents", "mobile", p.optString("usermobile"));
        if (parent == null) {
            return new JSONArray().put(new JSONObject().put("status", "0"));
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(parent.getString("id"), code);
        System.out.println("School service: verification code " + code + " for " + parent.getString("mobile"));
        return new JSONArray().put(new JSONObject().put("status", "1").put("user_id", parent.getString("id")));
    }

    private Object editProfile(JSONObject p) throws Exception {
        JSONObject s = find("students", "student_id", p.optString("student_id"));
        if (s == null || !s.getString("parent_id").equals(p.optString("parent_id"))) {
            return "0";
        }
        String[][] fields = {{"gender", "gender"}, {"bgroup", "blood_group"}, {"place_bday", "place_of_birth"}, {"cast", "caste"},
                {"religion", "religion"}, {"nationality", "nationality"}, {"emrno", "emergency_no"}, {"mother_name", "mothers_name"},
                {"paddr", "permanent_address"}, {"mother_mob_no", "mothers_mobile"}, {"landline", "landline_no"},
                {"corre_addr", "correspondence_address"}, {"fatherocu", "fathers_occupation"},
                {"fatherocu_addr", "fathers_occupation_address"}, {"motherocu", "mothers_occupation"},
                {"motherocu_addr", "mothers_occupation_address"}};
        for (String[] f : fields) {
            if (p.has(f[0])) {
                s.put(f[1], decoded(p, f[0]));
            }
        }
        String dob = decoded(p, "dob");
        if (dob.matches("\\d\\d-\\d\\d-\\d{4}")) {
            // sent as dd-MM-yyyy, kept as MM-dd-yyyy
            s.put("date_of_birth", dob.substring(3, 5) + "-" + dob.substring(0, 2) + "-" + dob.substring(6));
        }
        return "1";
    }

    private Object dashboardNotices(JSONObject p) throws JSONException {
        String[] types = {"NOTICES", "GOOD NEWS", "ATTENTION"};
        JSONArray rows = new JSONArray();
        for (int t = 1; t <= 3; t++) {
            for (JSONObject n : rows("notices")) {
                if (n.getString("student_id").equals(p.optString("student_id")) && n.getString("type").equals("" + t)) {
                    rows.put(new JSONObject().put("type", types[t - 1]).put("attention_message", n.getString("attention_message")));
                }
            }
        }
        return rows.length() == 0 ? "0" : rows;
    }

    String unreadCount(String parentId, String studentId) throws JSONException {
        int unread = 0;
        for (JSONObject c : rows("conversations")) {
            if (c.getString("box").equals("inbox") && !c.optBoolean("deleted") && c.getString("parent_id").equals(parentId)
                    && c.getString("student_id").equals(studentId) && hasUnread(c)) {
                unread++;
            }
        }
        return String.valueOf(unread);
    }

    private static boolean hasUnread(JSONObject conversation) throws JSONException {
        JSONArray messages = conversation.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            if (!m.getString("from_user_entity_id").equals(PARENT_ENTITY) && m.getString("is_read").equals("0")) {
                return true;
            }
        }
        return false;
    }

    /** Six months back to five ahead of this month. */
    private JSONArray calendarMonths() throws JSONException {
        JSONArray months = new JSONArray();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -6);
        for (int i = 0; i < 12; i++) {
            months.put(new JSONObject().put("value", format("MMM yyyy", c)).put("year", format("yyyy", c))
                    .put("month", format("MM", c)).put("fmonth", format("MMMM", c)));
            c.add(Calendar.MONTH, 1);
        }
        return months;
    }

    /** School days (Monday to Friday) of the student between two months "MM/yyyy", each present or absent. */
    private Object attendance(JSONObject p) throws Exception {
        String from = monthKey(p.optString("from")), to = monthKey(p.optString("to"));
        JSONArray rows = new JSONArray();
        for (JSONObject a : rows("attendance")) {
            if (!a.getString("student_id").equals(p.optString("student_id"))) {
                continue;
            }
            String absent = a.getJSONArray("absent").toString();
            Calendar day = parse(a.getString("from"));
            Calendar last = parse(a.getString("to"));
            for (; !day.after(last); day.add(Calendar.DAY_OF_MONTH, 1)) {
                int weekday = day.get(Calendar.DAY_OF_WEEK);
                String date = format("yyyy-MM-dd", day);
                String month = date.substring(0, 7);
                if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY && month.compareTo(from) >= 0 && month.compareTo(to) <= 0) {
                    rows.put(new JSONObject().put("attendance_date", date)
                            .put("consider_as_present", absent.contains("\"" + date + "\"") ? "absent" : "present"));
                }
            }
        }
        return rows.length() == 0 ? "0" : rows;
    }

    /** "MM/yyyy" as "yyyy-MM". */
    private static String monthKey(String monthSlashYear) {
        String[] parts = monthSlashYear.split("/");
        return parts.length == 2 ? parts[1] + "-" + parts[0] : monthSlashYear;
    }

    private Object calendar(JSONObject p) throws JSONException {
        String month = monthKey(p.optString("month"));
        JSONArray rows = new JSONArray();
        for (JSONObject e : rows("calendar")) {
            if (e.getString("event_date").startsWith(month)) {
                rows.put(e);
            }
        }
        return rows.length() == 0 ? "0" : rows;
    }

    private Object exams(JSONObject p) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject e : rows("exams")) {
            if (e.getString("class_id").equals(p.optString("class_id"))) {
                boolean waits = e.getBoolean("feedback_required") && !rated(p.optString("parent_id"), e.getString("id"));
                rows.put(new JSONObject().put("id", e.getString("id")).put("exam_name", e.getString("exam_name"))
                        .put("from_date", e.getString("from_date")).put("to_date", e.getString("to_date"))
                        .put("is_grading", e.getString("is_grading")).put("show_Result", waits ? "0" : "1"));
            }
        }
        return rows.length() == 0 ? "0" : rows;
    }

    private boolean rated(String parentId, String examId) throws JSONException {
        for (JSONObject r : rows("teacher_ratings")) {
            if (r.getString("parent_id").equals(parentId) && r.getString("exam_id").equals(examId)) {
                return true;
            }
        }
        return false;
    }

    private Object examResult(JSONObject p) throws JSONException {
        JSONObject e = find("exams", "id", p.optString("exam_id"));
        if (e == null || !e.getJSONObject("results").has(p.optString("student_id"))) {
            return "0";
        }
        return new JSONObject().put("result", e.getJSONObject("results").getJSONArray(p.optString("student_id")))
                .put("grading", e.getJSONArray("grading")).put("max_total", e.getString("max_total"))
                .put("totalStudent", e.getString("totalStudent")).put("showpercent", e.getString("showpercent"));
    }

    private Object conversations(JSONObject p, String box) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : rows("conversations")) {
            if (c.getString("box").equals(box) && !c.optBoolean("deleted") && c.getString("parent_id").equals(p.optString("parent_id"))
                    && c.getString("student_id").equals(p.optString("student_id"))) {
                mine.add(c);
            }
        }
        mine.sort((a, b) -> b.optString("created_at").compareTo(a.optString("created_at")));
        JSONArray rows = new JSONArray();
        int offset = offset(p);
        for (int i = offset; i < mine.size() && i < offset + PAGE; i++) {
            JSONObject c = mine.get(i);
            JSONObject row = new JSONObject();
            for (String key : new String[] {"conversation_id", "subject", "from_user_id", "from_user_entity_id", "to_user_id",
                    "to_user_entity_id", "created_at", "filename", "file_url", "fromName"}) {
                row.put(key, c.getString(key));
            }
            if (box.equals("sent")) {
                row.put("toName", c.getString("toName"));
            }
            File file = new File(new File(DIR, "files"), c.getString("filename"));
            row.put("file_size", c.getString("filename").isEmpty() ? "0" : String.valueOf(file.length()));
            rows.put(row);
        }
        return rows.length() == 0 ? "0" : rows;
    }

    /** A conversation's messages; the parent's reading marks them read. */
    private Object thread(JSONObject p) throws JSONException {
        JSONObject c = find("conversations", "conversation_id", p.optString("conversation_id"));
        if (c == null || !c.getString("parent_id").equals(p.optString("parent_id"))) {
            return "0";
        }
        JSONArray rows = new JSONArray();
        JSONArray messages = c.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            rows.put(new JSONObject(m.toString()).put("subject", c.getString("subject")));
            if (!m.getString("from_user_entity_id").equals(PARENT_ENTITY)) {
                m.put("is_read", "1");
            }
        }
        return rows;
    }

    private Object reply(JSONObject p) throws Exception {
        JSONObject c = find("conversations", "conversation_id", p.optString("conversation_id"));
        String text = decoded(p, "message");
        if (c == null || text.trim().isEmpty()) {
            return "0";
        }
        JSONObject parent = find("parents", "id", p.optString("parent_id"));
        c.getJSONArray("messages").put(new JSONObject().put("from_user_id", p.optString("parent_id"))
                .put("from_user_entity_id", PARENT_ENTITY).put("fromName", parent == null ? "" : parent.getString("parent_name"))
                .put("message", text).put("created_at", format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()))
                .put("is_read", "1").put("is_main_thread", "0"));
        return "1";
    }

    private Object createMessage(JSONObject p) throws Exception {
        JSONArray to = p.getJSONArray("to_user_id");
        JSONObject parent = find("parents", "id", p.optString("parent_id"));
        if (parent == null || to.length() == 0) {
            return "0";
        }
        String now = format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
        for (int i = 0; i < to.length(); i++) {
            String userId = to.getString(i);
            boolean principal = userId.equals(data.getJSONObject("school").getString("principal_id"));
            JSONObject teacher = find("teachers", "teacher_id", userId);
            String name = principal ? data.getJSONObject("school").getString("principal_name") : teacher == null ? "" : teacher.getString("name");
            data.getJSONArray("conversations").put(new JSONObject().put("conversation_id", String.valueOf(1000 + rows("conversations").size()))
                    .put("box", "sent").put("student_id", p.optString("student_id")).put("parent_id", p.optString("parent_id"))
                    .put("subject", decoded(p, "subject")).put("from_user_id", p.optString("parent_id"))
                    .put("from_user_entity_id", PARENT_ENTITY).put("fromName", parent.getString("parent_name"))
                    .put("to_user_id", userId).put("to_user_entity_id", principal ? "20" : "21").put("toName", name)
                    .put("created_at", now).put("filename", "").put("file_url", "")
                    .put("communication_type_id", p.optString("communication_type_id"))
                    .put("messages", new JSONArray().put(new JSONObject().put("from_user_id", p.optString("parent_id"))
                            .put("from_user_entity_id", PARENT_ENTITY).put("fromName", parent.getString("parent_name"))
                            .put("message", decoded(p, "message")).put("created_at", now).put("is_read", "1").put("is_main_thread", "1"))));
        }
        return "1";
    }

    private List<JSONObject> teachersOf(JSONObject student) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : rows("teachers")) {
            if (student != null && t.getString("class_id").equals(student.getString("class_id"))) {
                list.add(t);
            }
        }
        return list;
    }

    /** The student's teachers (one subject, or all for "0") with the parent's ratings so far, "0" = not rated. */
    private Object teacherRatings(JSONObject p) throws JSONException {
        JSONObject student = find("students", "student_id", p.optString("student_id"));
        JSONArray parameters = data.getJSONArray("rating_parameters");
        JSONArray subjects = new JSONArray();
        for (JSONObject t : teachersOf(student)) {
            if (!p.optString("subject_id").equals("0") && !p.optString("subject_id").equals(t.getString("subject_id"))) {
                continue;
            }
            JSONArray values = new JSONArray();
            for (int i = 0; i < parameters.length(); i++) {
                String parameterId = parameters.getJSONObject(i).getString("parameter_id");
                String ratingId = "0";
                for (JSONObject r : rows("teacher_ratings")) {
                    if (r.getString("parent_id").equals(p.optString("parent_id")) && r.getString("exam_id").equals(p.optString("exam_id"))
                            && r.getString("teacher_id").equals(t.getString("teacher_id")) && r.getString("parameter_id").equals(parameterId)) {
                        ratingId = r.getString("rating_id");
                    }
                }
                values.put(new JSONObject().put("parameter_id", parameterId).put("rating_id", ratingId));
            }
            subjects.put(new JSONObject().put("subject_id", t.getString("subject_id")).put("teacher_id", t.getString("teacher_id"))
                    .put("subject", t.getString("subject")).put("teacher_name", t.getString("name")).put("rating_values", values));
        }
        if (subjects.length() == 0) {
            return "0";
        }
        return new JSONObject().put("rating_listing", data.getJSONArray("ratings")).put("subject_listing", subjects)
                .put("parameter_listing", parameters);
    }

    private Object events(JSONObject p) throws Exception {
        String classId = p.optString("class_id"), category = decoded(p, "category_name"), search = decoded(p, "event_search").toLowerCase(Locale.US);
        String month = p.optString("month");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : rows("events")) {
            boolean classOk = classId.isEmpty() || classId.equals("0") || e.getString("class_id").equals("0") || e.getString("class_id").equals(classId);
            boolean categoryOk = category.isEmpty() || category.equalsIgnoreCase("All") || e.getString("category_name").equalsIgnoreCase(category);
            boolean monthOk = month.isEmpty() || e.getString("event_date").startsWith(month);
            if (classOk && categoryOk && monthOk && e.getString("title").toLowerCase(Locale.US).contains(search)) {
                found.add(e);
            }
        }
        found.sort((a, b) -> b.optString("event_date").compareTo(a.optString("event_date")));
        JSONArray rows = new JSONArray();
        int offset = offset(p);
        for (int i = offset; i < found.size() && i < offset + PAGE; i++) {
            JSONObject e = found.get(i);
            rows.put(new JSONObject(e.toString()).put("event_count_pic", "" + e.getJSONArray("pictures").length())
                    .put("event_count_video", "" + e.getJSONArray("videos").length())
                    .put("event_count_audio", "" + e.getJSONArray("audios").length()));
        }
        return rows.length() == 0 ? "0" : new JSONObject().put("event_listing", rows);
    }

    /** Documents (or resources of a subject: "" all, "general", or an id) for the class, searched by title, paged. */
    private Object documents(JSONObject p, String table, String subject) throws Exception {
        String search = decoded(p, "document_search").toLowerCase(Locale.US);
        JSONArray rows = new JSONArray();
        int offset = offset(p);
        int index = 0;
        for (JSONObject d : rows(table)) {
            boolean classOk = d.getString("class_id").equals("0") || d.getString("class_id").equals(p.optString("class_id"));
            boolean subjectOk = subject == null || subject.isEmpty() || d.getString("subject_id").equals(subject);
            if (classOk && subjectOk && d.getString("document_title").toLowerCase(Locale.US).contains(search)) {
                if (index >= offset && index < offset + PAGE) {
                    rows.put(new JSONObject().put("doc_count", "" + (d.getJSONArray("photos").length() + d.getJSONArray("files").length()))
                            .put("document_title", d.getString("document_title")).put("document_id", d.getString("document_id"))
                            .put("document_date", d.getString("document_date")));
                }
                index++;
            }
        }
        return rows.length() == 0 ? "0" : rows;
    }

    private Object documentDetail(String table, JSONObject p) throws JSONException {
        JSONObject d = find(table, "document_id", p.optString("document_id"));
        if (d == null) {
            return "0";
        }
        JSONArray photos = new JSONArray();
        for (int i = 0; i < d.getJSONArray("photos").length(); i++) {
            photos.put(new JSONObject().put("pic_url", "public/uploads/documents/" + d.getJSONArray("photos").getString(i)));
        }
        JSONArray files = new JSONArray();
        for (int i = 0; i < d.getJSONArray("files").length(); i++) {
            JSONObject f = d.getJSONArray("files").getJSONObject(i);
            files.put(new JSONObject(f.toString()).put("id", String.valueOf(i + 1))
                    .put("file_url", "public/uploads/documents/" + f.getString("file_name"))
                    .put("file_size", String.valueOf(new File(new File(DIR, "files"), f.getString("file_name")).length())));
        }
        return new JSONArray().put(new JSONObject().put("photos", photos).put("doc", files));
    }

    private String aboutPage(String schoolId) throws JSONException {
        JSONObject school = data.getJSONObject("school");
        if (!school.getString("id").equals(schoolId)) {
            return "<html><body><p>No such school.</p></body></html>";
        }
        return "<html><body><h1>" + school.getString("name") + "</h1><p>" + school.getString("about") + "</p><p>Principal: "
                + school.getString("principal_name") + "</p></body></html>";
    }

    /** Each month's and the whole range's share of present days. */
    private String attendanceChart(Map<String, String> q) throws Exception {
        JSONObject request = new JSONObject().put("student_id", q.get("student_id"))
                .put("from", q.get("from_date").substring(5) + "/" + q.get("from_date").substring(0, 4))
                .put("to", q.get("to_date").substring(5) + "/" + q.get("to_date").substring(0, 4));
        Object days = attendance(request);
        Map<String, int[]> months = new LinkedHashMap<>();
        int present = 0, total = 0;
        if (days instanceof JSONArray) {
            JSONArray rows = (JSONArray) days;
            for (int i = 0; i < rows.length(); i++) {
                String month = rows.getJSONObject(i).getString("attendance_date").substring(0, 7);
                boolean here = rows.getJSONObject(i).getString("consider_as_present").equals("present");
                int[] count = months.computeIfAbsent(month, k -> new int[2]);
                count[0] += here ? 1 : 0;
                count[1]++;
                present += here ? 1 : 0;
                total++;
            }
        }
        StringBuilder html = new StringBuilder("<html><body><h2>Attendance</h2><table>");
        for (Map.Entry<String, int[]> m : months.entrySet()) {
            html.append("<tr><td>").append(m.getKey()).append("</td><td>").append(percent(m.getValue()[0], m.getValue()[1])).append("</td></tr>");
        }
        return html.append("</table><p>Overall: ").append(percent(present, total)).append("</p></body></html>").toString();
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0%" : String.format(Locale.US, "%.2f%%", 100.0 * part / whole);
    }

    /** The teachers' ratings of the student in an exam, for one parameter or all. */
    private String feedbackChart(Map<String, String> q) throws JSONException {
        StringBuilder html = new StringBuilder("<html><body><h2>Teachers' feedback</h2><table>");
        int shown = 0;
        for (JSONObject f : rows("student_feedback")) {
            String parameterId = q.get("parameter_id");
            if (f.getString("student_id").equals(q.get("student_id")) && f.getString("exam_id").equals(q.get("exam_id"))
                    && (parameterId == null || parameterId.equals(f.getString("parameter_id")))) {
                JSONObject parameter = find("student_parameters", "parameter_id", f.getString("parameter_id"));
                html.append("<tr><td>").append(parameter == null ? "" : parameter.getString("parameters")).append("</td><td>")
                        .append(f.getString("subject")).append("</td><td>").append(f.getString("rating")).append(" / 4</td></tr>");
                shown++;
            }
        }
        if (shown == 0) {
            html.append("<tr><td>No feedback yet.</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    // ---------------------------------------------------------------- data helpers

    public List<JSONObject> rows(String table) throws JSONException {
        JSONArray array = data.getJSONArray(table);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    public JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject row : rows(table)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private JSONArray select(String table, String key, String value) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject row : rows(table)) {
            if (row.optString(key).equals(value)) {
                found.put(row);
            }
        }
        return found;
    }

    private static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    private static Calendar parse(String yyyyMMdd) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(yyyyMMdd));
        return c;
    }

    private static final Pattern DATE = Pattern.compile("@([^@]+)@((?:[+-]?\\d+[dmy])+)");
    private static final Pattern SHIFT = Pattern.compile("([+-]?\\d+)([dmy])");

    /** Replaces "@<pattern>@<shifts>" strings, e.g. "@yyyy-MM-dd@-3d", with that date counted from today. */
    private static Object resolveDates(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            for (String key : new ArrayList<>(toList(o.names()))) {
                o.put(key, resolveDates(o.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) {
                a.put(i, resolveDates(a.get(i)));
            }
        } else if (value instanceof String) {
            Matcher m = DATE.matcher((String) value);
            if (m.matches()) {
                Calendar c = Calendar.getInstance();
                Matcher s = SHIFT.matcher(m.group(2));
                while (s.find()) {
                    int field = s.group(2).equals("d") ? Calendar.DAY_OF_MONTH : s.group(2).equals("m") ? Calendar.MONTH : Calendar.YEAR;
                    c.add(field, Integer.parseInt(s.group(1)));
                }
                return format(m.group(1), c);
            }
        }
        return value;
    }

    private static List<String> toList(JSONArray names) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; names != null && i < names.length(); i++) {
            list.add(names.getString(i));
        }
        return list;
    }
}
