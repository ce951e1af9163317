/*
 * Robolectric tests that open the attendance list, month detail, overall chart, school calendar
 * and extra-curricular screens for student 101, then check what they show against figures worked
 * out separately. Expected attendance comes from the GetAttendance.php endpoint through days(),
 * which counts present and total rows, and percent() turns those counts into the shown text.
 * Months are built relative to today by month(), so every assertion holds whatever month the tests
 * run in. Each test clicks controls and waits on the screen's own fields before asserting. Some
 * tests first edit the service's data or take the service down to reach edge cases.
 */
package com.nordedex.whizkids.whizkids;

import static com.nordedex.whizkids.whizkids.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;

/** Attendance, the overall chart, the school calendar, extra-curricular. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceCalendarTest extends ServiceTest {

    /**
     * Runs before each test, so every screen below opens with student 101 chosen. That matches the
     * student_id that days() asks the service about.
     */
    @Before
    public void openRiyasDashboard() throws Exception {
        openDashboard("101");
    }

    /**
     * The day is set to 1 before moving, so the result depends only on the month. Calendar.add
     * carries into the year: in January, -1 gives December of the year before. The US locale keeps
     * month names such as "MMMM" in English, which the row lookups rely on.
     */
    private static String month(int monthsFromNow, String pattern) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthsFromNow);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    /** Present and all school days of Riya between two months "MM/yyyy", as the service keeps them ("0": none). */
    private static int[] days(String from, String to) throws Exception {
        // A one-element JSON array naming school 1, student 101 and the from/to months exactly as
        // passed in.
        String request = "[{\"school_id\":\"1\",\"student_id\":\"101\",\"from\":\"" + from + "\",\"to\":\"" + to + "\"}]";
        try (InputStream in = new URL(AppConstant.Whizkids_BASE_URL + "GetAttendance.php?message=" + request).openStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // answer as one string.
            String answer = new Scanner(in).useDelimiter("\\A").next();
            // An answer of "0" means no rows. It becomes an empty array, so both counts are 0.
            JSONArray rows = answer.equals("0") ? new JSONArray() : new JSONArray(answer);
            int present = 0;
            for (int i = 0; i < rows.length(); i++) {
                // Only rows whose consider_as_present is exactly "present" add to the first count.
                // Every row adds to the total.
                present += rows.getJSONObject(i).getString("consider_as_present").equals("present") ? 1 : 0;
            }
            // Present days first, then all school days. For example, 18 present rows out of 20
            // give {18, 20}.
            return new int[] {present, rows.length()};
        }
    }

    private static String percent(int[] d) {
        // The product is taken in int before the float division. {18, 20} gives 1800 / 20.0 =
        // 90.0, formatted as "90.00". With no rows, 0/0 in float is NaN, and the result reads
        // "NaN".
        return String.format("%.02f", (float) (d[0] * 100) / d[1]);
    }

    private static String total(Activity screen) {
        // Serves both as the wait condition and as the asserted value.
        return ((TextView) screen.findViewById(R.id.total_percentage)).getText().toString();
    }

    @Test
    public void attendanceShowsEachMonthAndTheOverallForTheDefaultAndAPickedRange() throws Exception {
        AttendanceScreen attendance = open(AttendanceScreen.class, null);
        ListView months = listOf(attendance, R.id.list_data);
        // The total only ends in "%" once the screen's answer has been filled in.
        waitUntil(() -> total(attendance).endsWith("%"));
        // The default range runs from six months back to the current month.
        assertEquals(percent(days(month(-6, "MM/yyyy"), month(0, "MM/yyyy"))) + "%", total(attendance));
        // The previous month's row is found by its full English name and must carry that single
        // month's own percentage.
        assertTrue(texts(row(months, month(-1, "MMMM"))).contains(percent(days(month(-1, "MM/yyyy"), month(-1, "MM/yyyy")))));

        // Moves the start of the range to the previous month before pressing go, so the range
        // spans two months.
        attendance.findViewById(R.id.ll_from).performClick();
        pickInDialog(R.id.listView1, month(-1, "MMM yyyy"));
        attendance.findViewById(R.id.go_btn).performClick();
        String picked = percent(days(month(-1, "MM/yyyy"), month(0, "MM/yyyy"))) + "%";
        // this month has a row once it has a school day
        int rows = days(month(0, "MM/yyyy"), month(0, "MM/yyyy"))[1] > 0 ? 2 : 1;
        // Waits for the new total and the row count together, so neither is read from the old
        // default list.
        waitUntil(() -> total(attendance).equals(picked) && months.getAdapter().getCount() == rows);

        // An end month two back now lies before the chosen start month, which the screen rejects
        // with a dialog.
        attendance.findViewById(R.id.ll_to).performClick();
        pickInDialog(R.id.listView1, month(-2, "MMM yyyy"));
        attendance.findViewById(R.id.go_btn).performClick();
        assertTrue(dialogText().contains("Invalid Selection"));
    }

    @Test
    public void monthDetailShowsItsDaysAndTheArrowsMoveBetweenMonths() throws Exception {
        AttendanceScreen attendance = open(AttendanceScreen.class, null);
        ListView months = listOf(attendance, R.id.list_data);
        // Tapping a month row starts the detail screen. That screen is then opened with the
        // started intent, so it gets whatever the row put in the extras.
        tap(months, month(-1, "MMMM"));
        Intent detail = nextStarted();
        assertEquals(AttendanceDetail_Screen.class.getName(), detail.getComponent().getClassName());
        Activity days = open(AttendanceDetail_Screen.class, detail);
        int[] last = days(month(-1, "MM/yyyy"), month(-1, "MM/yyyy"));
        assertShowsDays(days, last);

        // The month header changes at once. The day counts are checked only after the latest
        // dialog has closed, which marks the answer as arrived.
        days.findViewById(R.id.arrow_next).performClick();
        assertTrue(((TextView) days.findViewById(R.id.top_month)).getText().toString().contains(month(0, "MMMM")));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertShowsDays(days, days(month(0, "MM/yyyy"), month(0, "MM/yyyy")));
        // Going back must show the same counts as when the detail first opened.
        days.findViewById(R.id.arrow_previous).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertShowsDays(days, last);
    }

    @Test
    public void aMonthOfAbsencesAloneShowsItsDaysInTheDetail() throws Exception {
        // The absent list of student 101 in the service data is changed in place before any screen
        // asks for it.
        JSONArray absent = service.find("attendance", "student_id", "101").getJSONArray("absent");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, -1);
        // Starts on day 1 of the previous month and runs once per day of that month, for example
        // 30 passes for a 30-day month, adding a day each pass.
        for (int d = day.getActualMaximum(Calendar.DAY_OF_MONTH); d > 0; d--, day.add(Calendar.DAY_OF_MONTH, 1)) {
            absent.put(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
        }
        AttendanceScreen attendance = open(AttendanceScreen.class, null);
        // The detail is opened on the month before and reaches the all-absent month with the next
        // arrow.
        tap(listOf(attendance, R.id.list_data), month(-2, "MMMM"));
        Activity days = open(AttendanceDetail_Screen.class, nextStarted());
        days.findViewById(R.id.arrow_next).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        int[] last = days(month(-1, "MM/yyyy"), month(-1, "MM/yyyy"));
        // Confirms the service counts no present day, so the screen must show every school day as
        // absent.
        assertEquals(0, last[0]);
        assertShowsDays(days, last);
    }

    @Test
    public void screensWithMonthPickersOpenWhenTheSchoolYearHasNoMonths() {
        // Stores an empty school year, leaving no months to fill the pickers.
        new GetAllStuff().Save_CalYear("[]", app());
        // None of the three screens may fail to open, and each leaves its from_date text empty.
        for (Class<? extends Activity> screen : Arrays.asList(AttendanceScreen.class, OverAllAttendanceScreen.class, ExtraCurriScreen.class)) {
            assertEquals("", ((TextView) open(screen, null).findViewById(R.id.from_date)).getText().toString());
        }
    }

    @Test
    public void requestsThatFailCloseTheirDialogsAndSayConnectionError() throws Exception {
        AttendanceScreen attendance = open(AttendanceScreen.class, null);
        tap(listOf(attendance, R.id.list_data), month(-1, "MMMM"));
        Activity days = open(AttendanceDetail_Screen.class, nextStarted());
        // The service goes down only after the detail has loaded. The next arrow's request is
        // therefore the first one to fail.
        serviceDown(true);
        days.findViewById(R.id.arrow_next).performClick();
        waitForConnectionError();
        // The service stays down, so each of these screens' first request fails as well.
        for (Class<? extends Activity> screen : Arrays.asList(AttendanceScreen.class, SchoolCalendarScreen.class, ExtraCurriScreen.class)) {
            open(screen, null);
            waitForConnectionError();
        }
    }

    /** The month's school days and absences, as the detail screen shows them once the month's answer is in. */
    private static void assertShowsDays(Activity screen, int[] days) {
        // For {18, 20} the screen must show "20" school days and "2" absences, that is total minus
        // present.
        assertEquals("" + days[1], ((TextView) screen.findViewById(R.id.totaldays_txt)).getText().toString());
        assertEquals("" + (days[1] - days[0]), ((TextView) screen.findViewById(R.id.absent_days_txt)).getText().toString());
    }

    @Test
    public void overallChartLoadsTheServicePageForTheChildAndTheRange() {
        Activity chart = open(OverAllAttendanceScreen.class, null);
        WebView web = (WebView) chart.findViewById(R.id.alldata);
        String first = shadowOf(web).getLastLoadedUrl();
        // The first URL goes to the chart page under the second base URL. Its query carries the
        // student and a range from six months back to now, in "yyyy-MM" form.
        assertTrue(first, first.startsWith(AppConstant.Whizkids_BASE_URL1 + "stud-attendance-charts-app?"));
        assertTrue(first.contains("student_id=101") && first.contains("from_date=" + month(-6, "yyyy-MM"))
                && first.contains("to_date=" + month(0, "yyyy-MM")));
        chart.findViewById(R.id.ll_from).performClick();
        pickInDialog(R.id.listView1, month(-2, "MMM yyyy"));
        chart.findViewById(R.id.go_btn).performClick();
        // After a new start month is picked and go is pressed, the last loaded URL must carry it.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("from_date=" + month(-2, "yyyy-MM")));
    }

    @Test
    public void calendarShowsTheMonthsEventsMarksHolidayAndTodayAndMovesBetweenMonths() throws Exception {
        SchoolCalendarScreen calendar = open(SchoolCalendarScreen.class, null);
        ListView events = listOf(calendar, R.id.list_data);
        JSONArray all = service.data.getJSONArray("calendar");
        String thisMonth = month(0, "yyyy-MM");
        int count = 0;
        // Counts the service's events whose "yyyy-..." event_date starts with this month's
        // "yyyy-MM". That count must match the list.
        for (int i = 0; i < all.length(); i++) {
            count += all.getJSONObject(i).getString("event_date").startsWith(thisMonth) ? 1 : 0;
        }
        assertEquals(count, events.getAdapter().getCount());
        // The row titled "Parents' meeting" is expected to carry today's highlight drawable and
        // its time.
        View today = row(events, "Parents' meeting");
        assertEquals(R.drawable.highlight_current_day, shadowOf(today.findViewById(R.id.back_ll).getBackground()).getCreatedFromResId());
        assertTrue(texts(today).contains("09:00"));
        CheckBox details = (CheckBox) today.findViewById(R.id.txt_view_desc);
        // Checking the box opens the description panel, and unchecking it hides the panel again
        // with GONE.
        details.setChecked(true);
        assertEquals(View.VISIBLE, today.findViewById(R.id.ll_expand_descr).getVisibility());
        assertTrue(texts(today).contains("main hall"));
        details.setChecked(false);
        assertEquals(View.GONE, today.findViewById(R.id.ll_expand_descr).getVisibility());
        JSONObject founders = service.find("calendar", "title", "Founders' Day");
        // The red title colour of Founders' Day is checked only when that event falls in this
        // month.
        if (founders.getString("event_date").startsWith(thisMonth)) {
            assertEquals(app().getResources().getColor(R.color.red),
                    ((TextView) row(events, "Founders' Day").findViewById(R.id.event_title)).getCurrentTextColor());
        }

        // The old adapter is kept so that a new month's list can be told apart by reference.
        ListAdapter thisMonthsList = events.getAdapter();
        calendar.findViewById(R.id.arrow_previous).performClick();
        assertTrue(((TextView) calendar.findViewById(R.id.top_month)).getText().toString().contains(month(-1, "MMMM")));
        waitUntil(() -> events.getAdapter() != thisMonthsList);
        // Sports day must be listed exactly when the service dates it in the previous month.
        assertEquals(service.find("calendar", "title", "Sports day").getString("event_date").startsWith(month(-1, "yyyy-MM")),
                shows(events, "Sports day"));
        ListAdapter lastMonthsList = events.getAdapter();
        // Two more steps back land three months before now, where the no-record text must become
        // visible.
        for (int m = 0; m < 2; m++) {
            calendar.findViewById(R.id.arrow_previous).performClick();
        }
        waitUntil(() -> events.getAdapter() != lastMonthsList && calendar.findViewById(R.id.text_no_record).getVisibility() == View.VISIBLE);
    }

    @Test
    public void extraCurricularMarksParticipationForTheDefaultAndAPickedRange() throws Exception {
        ExtraCurriScreen extra = open(ExtraCurriScreen.class, null);
        ListView rows = listOf(extra, R.id.list_data);
        // The default range shows three rows, with the yes and no images taken from the
        // participation of each row.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals(R.drawable.yes_p, shadowOf(row(rows, "Chess club").findViewById(R.id.yes_no_img).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.no_p, shadowOf(row(rows, "Debate").findViewById(R.id.yes_no_img).getBackground()).getCreatedFromResId());

        extra.findViewById(R.id.ll_from).performClick();
        pickInDialog(R.id.listView1, month(-1, "MMM yyyy"));
        extra.findViewById(R.id.go_btn).performClick();
        int inRange = 0;
        for (JSONObject e : service.rows("extra_curricular")) {
            // Compares strings. A full "yyyy-MM-dd" date is at or after "yyyy-MM" whenever its
            // month is that month or later, because the shorter prefix sorts first.
            inRange += e.getString("student_id").equals("101") && e.getString("event_date").compareTo(month(-1, "yyyy-MM")) >= 0 ? 1 : 0;
        }
        // Copied into a final local so the lambda can read it.
        int expected = inRange;
        waitUntil(() -> rows.getAdapter().getCount() == expected);
        assertTrue(texts(row(rows, "Swimming gala")).length() > 0);

        extra.findViewById(R.id.ll_to).performClick();
        // An end month three back lies before the chosen start month, so the range is refused.
        pickInDialog(R.id.listView1, month(-3, "MMM yyyy"));
        extra.findViewById(R.id.go_btn).performClick();
        assertTrue(dialogText().contains("Invalid Selection"));
    }
}
