/*
 * Simulates taps on push notifications through OneSignal.deliver and checks which activity the app
 * starts and with which extras. The custom key is a kind and a student id joined by a colon, and
 * an event key can carry a further field. A table maps each kind to its target class and its
 * Which_data extra.
 */
package com.nordedex.whizkids.whizkids;

import static com.nordedex.whizkids.whizkids.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.nordedex.whizkids.R;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notification taps. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest extends ServiceTest {

    /**
     * Delivers a notification whose data sets customkey to the given token, then returns the
     * Intent the app started in response.
     */
    private static Intent tap(String customKey) throws Exception {
        OneSignal.deliver("WhizKids", "News from school", new JSONObject().put("customkey", customKey), true);
        return nextStarted();
    }

    @Test
    public void eachTokenOpensItsScreenAndTabOrTheLoginWhenLoggedOut() throws Exception {
        // With no login stored, a notice token leads to LoginScreen. This is checked before
        // storeLogin is called.
        Intent loggedOut = tap("notice:101");
        assertEquals(LoginScreen.class.getName(), loggedOut.getComponent().getClassName());

        storeLogin();
        // Each row lists a token, the activity it must start, and the expected Which_data. An
        // empty string means the extra must be present and empty, because getStringExtra returning
        // null would fail the assertEquals.
        Object[][] tokens = {
                {"notice:101", NoticeTabActivity.class, "1"}, {"good-news:101", NoticeTabActivity.class, "2"},
                {"attention:101", NoticeTabActivity.class, "3"}, {"event:101:2026-12-20", SchoolCalendarScreen.class, ""},
                {"absent:101", AttendanceScreen.class, ""}, {"school_corner:101", SchoolResources.class, ""},
                {"school_diary:101", GenralDocumentScreen.class, ""}, {"school_gallery:101", EventsScreen.class, ""},
                {"exam_schedule:101", ExamTabActivity.class, "1"}, {"exam_result:101", ExamTabActivity.class, "2"},
                {"about_us:101", EdunetTabActivity.class, ""}, {"inbox:101", InBoxScreen.class, ""},
                {"birthday:101", DashboardScreen.class, ""}};
        for (Object[] token : tokens) {
            Intent opened = tap((String) token[0]);
            // The token is used as the assertion message, so a failure names the row that broke.
            assertEquals((String) token[0], ((Class<?>) token[1]).getName(), opened.getComponent().getClassName());
            assertEquals((String) token[0], token[2], opened.getStringExtra("Which_data"));
            assertEquals("101", opened.getStringExtra("temp_Student_id1"));
        }
        // An event token with a third field passes that field as temp_event_date. Without it, the
        // extra is an empty string.
        assertEquals("2026-12-20", tap("event:101:2026-12-20").getStringExtra("temp_event_date"));
        assertEquals("", tap("event:101").getStringExtra("temp_event_date"));
    }

    @Test
    public void aNoticeAboutTheOtherChildShowsThatChildsNoticesOnItsTab() throws Exception {
        // The dashboard is opened for child "101", but the tapped notice belongs to "102".
        openDashboard("101");
        Intent opened = tap("good-news:102");
        NoticeTabActivity notices = open(NoticeTabActivity.class, opened);
        // Opening the notice screen switches the current child: the test waits until
        // AppConstant.Student_id becomes "102", then expects that child's empty good-news list.
        waitUntil(() -> "102".equals(AppConstant.Student_id));
        waitUntilEmpty(notices, R.id.listView_goodnws);

        // Child "102" has exactly one notice, and its first row must mention "picnic forms".
        Intent own = tap("notice:102");
        ListView rows = listOf(open(NoticeTabActivity.class, own), R.id.listView_notice);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("picnic forms"));
    }
}
