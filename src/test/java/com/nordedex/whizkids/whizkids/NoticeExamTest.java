/*
 * Drives the notice tabs, the exam schedule and the exam result screens against the school service
 * started before each test, and checks the rows, colours and texts each screen builds from that
 * service's data. Each test first calls loginAndPick with a student id, then opens a tab with
 * openTab and reads its ListView. A tap is followed by nextStarted to capture the Intent the app
 * fired, and the test then opens that Intent itself with open. Lists and texts that fill in after
 * a request are awaited with waitUntil rather than asserted at once. Some tests edit service.data
 * or call serviceDown partway through, so the order of steps inside a test matters.
 */
package com.nordedex.whizkids.whizkids;

import static com.nordedex.whizkids.whizkids.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Notices, exam schedule, exam results. */
@RunWith(RobolectricTestRunner.class)
public class NoticeExamTest extends ServiceTest {

    @Test
    public void noticesTabMarksTheHighlightAndTodayAndOpensTheNoticePicture() throws Exception {
        // Tab 1 of NoticeTabActivity is the notice list, the same Which_data value that a notice
        // token maps to in NotificationTapTest.
        loginAndPick("101");
        ListView notices = listOf(openTab(NoticeTabActivity.class, 1), R.id.listView_notice);
        // Exactly three notices are expected for student "101". Each title looked up below has to
        // pick out one of them.
        assertEquals(3, notices.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(notices, "Annual day").findViewById(R.id.txt_highlight).getVisibility());
        // Two rows must get different subject colours, greeno and dark_blue. This is how the
        // screen sets one notice apart from the rest.
        assertEquals(app().getResources().getColor(R.color.greeno),
                ((TextView) row(notices, "School reopens").findViewById(R.id.subject_txt)).getCurrentTextColor());
        assertEquals(app().getResources().getColor(R.color.dark_blue),
                ((TextView) row(notices, "Library books").findViewById(R.id.subject_txt)).getCurrentTextColor());

        // Clicking the notice image starts a separate activity rather than showing the picture in
        // the row. The Intent is captured and its target checked before the activity is opened.
        row(notices, "Annual day").findViewById(R.id.image_notice).performClick();
        Intent picture = nextStarted();
        assertEquals(NoticeImage.class.getName(), picture.getComponent().getClassName());
        NoticeImage image = open(NoticeImage.class, picture);
        TouchImageView view = (TouchImageView) image.findViewById(R.id.imgDisplay);
        // The picture arrives after its request finishes, so the test waits until the
        // TouchImageView holds a BitmapDrawable whose bitmap is 64 pixels wide. A drawable of any
        // other kind or width keeps it waiting.
        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void goodNewsAndAttentionTabsShowTheirOwnRowsOrTheirEmptyText() throws Exception {
        loginAndPick("101");
        // Tabs 2 and 3 hold the good-news and attention lists. A non-empty text in the matched row
        // shows that the row was bound from the service data.
        assertTrue(texts(row(listOf(openTab(NoticeTabActivity.class, 2), R.id.listView_goodnws), "spelling bee")).length() > 0);
        ListView attention = listOf(openTab(NoticeTabActivity.class, 3), R.id.listView_attention);
        assertEquals(2, attention.getAdapter().getCount());
        assertTrue(texts(row(attention, "Bus route")).length() > 0);

        // Student "102" has no good-news or attention rows, so both tabs must reach their empty
        // state. waitUntilEmpty waits for this because the lists are filled asynchronously.
        loginAndPick("102");
        waitUntilEmpty(openTab(NoticeTabActivity.class, 2), R.id.listView_goodnws);
        waitUntilEmpty(openTab(NoticeTabActivity.class, 3), R.id.listView_attention);
    }

    @Test
    public void examScheduleListsTheExamsAndATapShowsItsTimetable() throws Exception {
        loginAndPick("101");
        // Tab 1 of ExamTabActivity is the schedule, which lists two exams for student "101".
        ListView exams = listOf(openTab(ExamTabActivity.class, 1), R.id.list_data);
        assertEquals(2, exams.getAdapter().getCount());
        assertTrue(texts(row(exams, "Term 1")).length() > 0);
        // Tapping an exam starts ExamSchduleDetails. Its timetable is loaded after the activity
        // opens, which is why the test waits for three rows.
        tap(exams, "Unit Test 1");
        Intent details = nextStarted();
        assertEquals(ExamSchduleDetails.class.getName(), details.getComponent().getClassName());
        ListView timetable = (ListView) open(ExamSchduleDetails.class, details).findViewById(R.id.list_data);
        waitUntil(() -> timetable.getAdapter() != null && timetable.getAdapter().getCount() == 3);
        // The Science row of the timetable must carry "100" among its texts.
        assertTrue(texts(row(timetable, "Science")).contains("100"));
    }

    @Test
    public void requestsThatFailCloseTheirDialogsAndSayConnectionError() throws Exception {
        loginAndPick("101");
        // Both Intents are captured while the service is still up. After serviceDown(true), the
        // exam lists could not load any rows to tap.
        ListView schedule = listOf(openTab(ExamTabActivity.class, 1), R.id.list_data);
        tap(schedule, "Unit Test 1");
        Intent details = nextStarted();
        tap(listOf(openTab(ExamTabActivity.class, 2), R.id.list_data), "Unit Test 1");
        Intent result = nextStarted();

        serviceDown(true);
        // The notice screen is started with hand-built extras, Which_data "1" and temp_Student_id1
        // "102". These are the same pair a notice notification sends, so that start path also
        // meets the connection error.
        open(NoticeTabActivity.class, new Intent(app(), NoticeTabActivity.class).putExtra("Which_data", "1").putExtra("temp_Student_id1", "102"));
        waitForConnectionError();
        open(ExamSchduleDetails.class, details);
        waitForConnectionError();
        open(ExamSchduleResult.class, result);
        waitForConnectionError();
        // With the service down, every tab is opened in turn: two exam tabs, then three notice
        // tabs. Each open is followed by its own wait for the error.
        for (int tab = 1; tab <= 2; tab++) {
            openTab(ExamTabActivity.class, tab);
            waitForConnectionError();
        }
        for (int tab = 1; tab <= 3; tab++) {
            openTab(NoticeTabActivity.class, tab);
            waitForConnectionError();
        }
    }

    /**
     * Taps the named exam in the results list, checks that the started Intent targets
     * ExamSchduleResult, and opens it. The activity is returned so callers can wait on its fields.
     */
    private static Activity result(ListView exams, String exam) {
        tap(exams, exam);
        Intent shown = nextStarted();
        assertEquals(ExamSchduleResult.class.getName(), shown.getComponent().getClassName());
        return open(ExamSchduleResult.class, shown);
    }

    @Test
    public void marksModeShowsTotalPercentageAndPercentileUnlessTheServiceHidesIt() throws Exception {
        loginAndPick("101");
        Activity marks = result(listOf(openTab(ExamTabActivity.class, 2), R.id.list_data), "Unit Test 1");
        // The marks text starts empty and is set after the result request returns, so the test
        // waits before reading any values.
        waitUntil(() -> ((TextView) marks.findViewById(R.id.markes_value)).getText().length() > 0);
        assertEquals("261 / 300", ((TextView) marks.findViewById(R.id.markes_value)).getText().toString());
        // The percentage comes from the marks above: 261 / 300 = 0.87, shown with two decimals as
        // "87.00%".
        assertEquals("87.00%", ((TextView) marks.findViewById(R.id.total_percentage)).getText().toString());
        assertEquals("75.00", ((TextView) marks.findViewById(R.id.percentile_value)).getText().toString());
        assertEquals(View.VISIBLE, marks.findViewById(R.id.percentile).getVisibility());

        // For student "102", the service data hides the percentile. The percentile block must be
        // GONE while the marks still show, here "83 / 100".
        loginAndPick("102");
        Activity hidden = result(listOf(openTab(ExamTabActivity.class, 2), R.id.list_data), "Unit Test 1");
        waitUntil(() -> ((TextView) hidden.findViewById(R.id.markes_value)).getText().length() > 0);
        assertEquals("83 / 100", ((TextView) hidden.findViewById(R.id.markes_value)).getText().toString());
        assertEquals(View.GONE, hidden.findViewById(R.id.percentile).getVisibility());
    }

    @Test
    public void gradeModeWaitsForTheTeachersFeedbackThenShowsGradesFromTheBands() throws Exception {
        loginAndPick("101");
        ListView exams = listOf(openTab(ExamTabActivity.class, 2), R.id.list_data);
        // "Term 1" is graded, and no teacher rating exists yet for it. The tap therefore shows a
        // dialog asking for feedback instead of starting the result screen.
        tap(exams, "Term 1");
        assertTrue(dialogText().contains("Please submit feedback for all the teachers"));

        // Adding one rating row (parent "11", exam "2", subject "1", teacher "201") to the live
        // service data is enough to pass that check. The results tab is then reopened and tapped
        // again, this time expecting ExamSchduleResult.
        service.data.getJSONArray("teacher_ratings").put(new JSONObject().put("parent_id", "11").put("exam_id", "2")
                .put("subject_id", "1").put("teacher_id", "201").put("parameter_id", "1").put("rating_id", "1"));
        Activity grades = result(listOf(openTab(ExamTabActivity.class, 2), R.id.list_data), "Term 1");
        ListView subjects = (ListView) grades.findViewById(R.id.list_data);
        // Three subjects are expected, each showing a different grade: A1, A2 and B1.
        waitUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 3);
        assertTrue(texts(row(subjects, "Mathematics")).contains("A1"));
        assertTrue(texts(row(subjects, "Science")).contains("A2"));
        assertTrue(texts(row(subjects, "English")).contains("B1"));
        assertTrue(grades.findViewById(R.id.total_percentage).isShown());
        // In grade mode, the label reads "Percentile" and the total_percentage view shows "85.00".
        assertEquals("Percentile", ((TextView) grades.findViewById(R.id.lbl_all)).getText().toString());
        assertEquals("85.00", ((TextView) grades.findViewById(R.id.total_percentage)).getText().toString());
        // The grading button opens a dialog listing four grade bands. The C band's row must
        // contain "59".
        grades.findViewById(R.id.grading_btn).performClick();
        ListView bands = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_data1);
        assertEquals(4, bands.getAdapter().getCount());
        assertTrue(texts(row(bands, "C")).contains("59"));
    }
}
