/*
 * Checks the suggestion, about-us, teacher-rating and feedback-chart screens, reached as numbered
 * tabs of EdunetTabActivity, FeebackTabActivity and ExamTabActivity, against the stub service
 * after openDashboard("101"). Rating tests go through ratingsOf, which waits for the default
 * exam's grid, switches exam and waits for a replaced grid, then collect the "Select" pickers with
 * unrated and fill them through the list dialog. What was sent is read back from the service's
 * teacher_ratings array, and failure tests turn the service off and expect a connection error
 * after every request.
 */
package com.nordedex.whizkids.whizkids;

import static com.nordedex.whizkids.whizkids.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Suggestions, about us, rating teachers, the teachers' feedback chart. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends ServiceTest {

    @Before
    public void openRiyasDashboard() throws Exception {
        openDashboard("101");
    }

    @Test
    public void suggestionIsCheckedSentThankedAndListedWithTheEarlierOnes() {
        // Tab 2 is the suggestion form; an empty message is refused with a dialog before anything
        // is sent.
        EdunetTabActivity host = openTab(EdunetTabActivity.class, 2);
        host.findViewById(R.id.send_btn).performClick();
        assertTrue(dialogText().contains("Please enter suggestion."));
        ((EditText) host.findViewById(R.id.fs_msg_txt)).setText("More football coaching, please & thanks");
        // The text holds an ampersand, which must come back unchanged in the listed row below.
        host.findViewById(R.id.send_btn).performClick();
        // A successful send starts the suggestion list and shows the thank-you toast.
        Intent list = nextStarted();
        assertEquals(FeedbackAndSuggestionList.class.getName(), list.getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you for sending your feedback or suggestion."));
        ListView rows = listOf(open(FeedbackAndSuggestionList.class, list), R.id.listView1);
        // Three rows: the new suggestion plus two earlier ones, one of them about the library.
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(texts(row(rows, "football")).contains("More football coaching, please & thanks"));
        assertTrue(texts(row(rows, "library")).length() > 0);
    }

    @Test
    public void aboutUsShowsTheServicesPageOfTheSavedSchool() {
        // Tab 1 hosts about-us as a fragment whose first child is a WebView loading about_us.php
        // with sid=1.
        EdunetTabActivity host = openTab(EdunetTabActivity.class, 1);
        // The container may be missing or empty until the fragment is attached, hence both checks.
        waitUntil(() -> host.findViewById(R.id.tab_container) instanceof ViewGroup
                && ((ViewGroup) host.findViewById(R.id.tab_container)).getChildCount() > 0);
        ViewGroup fragment = (ViewGroup) ((ViewGroup) host.findViewById(R.id.tab_container)).getChildAt(0);
        WebView page = (WebView) fragment.getChildAt(0);
        assertEquals(AppConstant.Whizkids_BASE_URL + "about_us.php?sid=1", shadowOf(page).getLastLoadedUrl());
    }

    /** The rating pickers of the grid still to rate. */
    private static List<TextView> unrated(View view, List<TextView> found) {
        // A picker still to rate shows "Select" and carries an Integer tag; requiring both skips
        // other views that merely read "Select".
        if (view instanceof TextView && ((TextView) view).getText().toString().equals("Select") && view.getTag() instanceof Integer) {
            found.add((TextView) view);
        }
        // Recurses depth-first through every ViewGroup, so pickers are collected in layout order
        // into the list passed in, which is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unrated(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Opens the rating tab, waits for the default exam's grid, then picks the exam and waits for its own grid. */
    private static FeebackTabActivity ratingsOf(String exam) {
        // Keeps the first child of the default exam's grid so the wait below can tell when go has
        // replaced it with the chosen exam's grid.
        FeebackTabActivity host = openTab(FeebackTabActivity.class, 1);
        ViewGroup grid = (ViewGroup) host.findViewById(R.id.add_view);
        waitUntil(() -> grid.getChildCount() > 0);
        View first = grid.getChildAt(0);
        host.findViewById(R.id.exam_txt).performClick();
        pickInDialog(R.id.listView1, exam);
        assertEquals(exam, ((TextView) host.findViewById(R.id.exam_txt)).getText().toString());
        host.findViewById(R.id.go_btn).performClick();
        // Compares by identity rather than count, since both exams may give grids of the same
        // size.
        waitUntil(() -> grid.getChildCount() > 0 && grid.getChildAt(0) != first);
        return host;
    }

    @Test
    public void ratingEveryTeacherIsCheckedSentLockedAndOpensTheWaitingResult() throws Exception {
        FeebackTabActivity host = ratingsOf("Term 1");
        List<TextView> pickers = unrated(host.findViewById(R.id.add_view), new ArrayList<>());
        // Term 1 has 9 ratings to give; with only the first rated, 8 stay on Select and send
        // refuses.
        assertEquals(9, pickers.size());
        pickers.get(0).performClick();
        pickInDialog(R.id.listView1, "Excellent");
        assertEquals("Excellent", pickers.get(0).getText().toString());
        host.findViewById(R.id.send_btn).performClick();
        assertTrue(dialogText().contains("Please provide feedback for all parameters."));
        for (TextView picker : pickers.subList(1, pickers.size())) {
            picker.performClick();
            pickInDialog(R.id.listView1, "Good");
        }
        // With all 9 rated, send restarts the rating tab and the service stores one entry per
        // picker, 9 in all.
        host.findViewById(R.id.send_btn).performClick();
        Intent again = nextStarted();
        assertEquals(FeebackTabActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(9, service.data.getJSONArray("teacher_ratings").length());

        // Reopening Term 1 shows no pickers left and hides send, as its ratings are already
        // stored.
        FeebackTabActivity locked = ratingsOf("Term 1");
        assertEquals(0, unrated(locked.findViewById(R.id.add_view), new ArrayList<>()).size());
        assertEquals(View.GONE, locked.findViewById(R.id.send_btn).getVisibility());

        // Once Term 1 is rated, tapping it on the results tab opens its result screen.
        ExamTabActivity results = openTab(ExamTabActivity.class, 2);
        ListView exams = listOf(results, R.id.list_data);
        tap(exams, "Term 1");
        assertEquals(ExamSchduleResult.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Rates every row of the grid still to rate "Good". */
    private static void rateAllGood(FeebackTabActivity host) {
        // Re-reads the pickers on each call, so only those still on Select are filled.
        for (TextView picker : unrated(host.findViewById(R.id.add_view), new ArrayList<>())) {
            picker.performClick();
            pickInDialog(R.id.listView1, "Good");
        }
    }

    @Test
    public void ratingsPickedForOneExamAreNotSentUnderTheNextOne() throws Exception {
        // Term 1 is rated but not sent; picking Unit Test 1, without pressing go, must empty the
        // grid and make send refuse, leaving teacher_ratings empty.
        FeebackTabActivity host = ratingsOf("Term 1");
        rateAllGood(host);
        host.findViewById(R.id.exam_txt).performClick();
        pickInDialog(R.id.listView1, "Unit Test 1");
        // Waits until loading() is false so the grid is read after the exam change has settled.
        waitUntil(() -> !loading());
        assertEquals(0, ((ViewGroup) host.findViewById(R.id.add_view)).getChildCount());
        host.findViewById(R.id.send_btn).performClick();
        assertTrue(dialogText().contains("Please provide feedback for all parameters."));
        assertEquals(0, service.data.getJSONArray("teacher_ratings").length());
    }

    @Test
    public void requestsThatFailCloseTheirDialogsAndSayConnectionError() throws Exception {
        // The rating grid and the chart load while the service is up, so the later failures come
        // from requests made on screens already built.
        FeebackTabActivity rating = ratingsOf("Term 1");
        rateAllGood(rating);
        FeebackTabActivity chart = openTab(FeebackTabActivity.class, 2);
        waitUntil(() -> shadowOf((WebView) chart.findViewById(R.id.alldata)).getLastLoadedUrl() != null);

        // Send, go, picking an exam on the rating tab and picking one on the chart must each end
        // in their own connection error.
        serviceDown(true);
        rating.findViewById(R.id.send_btn).performClick();
        waitForConnectionError();
        rating.findViewById(R.id.go_btn).performClick();
        waitForConnectionError();
        rating.findViewById(R.id.exam_txt).performClick();
        pickInDialog(R.id.listView1, "Unit Test 1");
        waitForConnectionError();
        chart.findViewById(R.id.exam_txt).performClick();
        pickInDialog(R.id.listView1, "Term 1");
        waitForConnectionError();
        // Opening tabs 1 and 2 anew checks their first loads, then the suggestion send and the
        // suggestion list follow.
        for (int tab = 1; tab <= 2; tab++) {
            openTab(FeebackTabActivity.class, tab);
            waitForConnectionError();
        }
        EdunetTabActivity suggestion = openTab(EdunetTabActivity.class, 2);
        ((EditText) suggestion.findViewById(R.id.fs_msg_txt)).setText("More football coaching");
        suggestion.findViewById(R.id.send_btn).performClick();
        waitForConnectionError();
        open(FeedbackAndSuggestionList.class, null);
        waitForConnectionError();
    }

    @Test
    public void feedbackChartLoadsTheServicePageForTheExamAndParameter() {
        FeebackTabActivity host = openTab(FeebackTabActivity.class, 2);
        WebView chart = (WebView) host.findViewById(R.id.alldata);
        // The first URL is the default: the stud-feedback-charts-app page of Whizkids_BASE_URL1
        // for student 101 and exam 1; the message argument of assertTrue prints it on failure.
        waitUntil(() -> shadowOf(chart).getLastLoadedUrl() != null);
        String first = shadowOf(chart).getLastLoadedUrl();
        assertTrue(first, first.startsWith(AppConstant.Whizkids_BASE_URL1 + "stud-feedback-charts-app?")
                && first.contains("student_id=101") && first.contains("exam_id=1"));
        // Picking Homework and pressing go reloads with parameter_id=12; picking Term 1 then
        // reloads with exam_id=2, so each choice is carried into the query string.
        host.findViewById(R.id.sub_txt).performClick();
        pickInDialog(R.id.listView1, "Homework");
        host.findViewById(R.id.go_btn).performClick();
        waitUntil(() -> shadowOf(chart).getLastLoadedUrl().contains("parameter_id=12"));
        host.findViewById(R.id.exam_txt).performClick();
        pickInDialog(R.id.listView1, "Term 1");
        host.findViewById(R.id.go_btn).performClick();
        waitUntil(() -> shadowOf(chart).getLastLoadedUrl().contains("exam_id=2"));
    }
}
