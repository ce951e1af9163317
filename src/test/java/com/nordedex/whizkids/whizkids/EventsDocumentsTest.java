/*
 * Drives the events, general-document and school-resource screens under Robolectric against the
 * stub service from ServiceTest, after openDashboard("101") runs before each test. Each test opens
 * a screen with open, acts on its views by clicks and dialog picks, then checks list adapter
 * counts, started intents, DownloadManager requests or the service's stored rows. Screens chain: a
 * tapped row yields an intent through nextStarted, and that intent is passed to open to build the
 * detail screen, so the list step must run first. Several tests switch the service off with
 * serviceDown(true) and expect a connection error from each request.
 */
package com.nordedex.whizkids.whizkids;

import static com.nordedex.whizkids.whizkids.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.nordedex.whizkids.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/** Events, general documents, school resources. */
@RunWith(RobolectricTestRunner.class)
public class EventsDocumentsTest extends ServiceTest {

    /**
     * Runs before every test so each starts from the same logged-in dashboard; the event counts
     * below treat class ids "0" and "5" as this student's.
     */
    @Before
    public void openRiyasDashboard() throws Exception {
        openDashboard("101");
    }

    /**
     * Types the query into event_txt and presses go_btn; the events, documents and resources
     * screens all go through this helper with the same view ids.
     */
    private static void search(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.event_txt)).setText(text);
        screen.findViewById(R.id.go_btn).performClick();
    }

    /** Lists the events of every month, searches "Sports day", taps its row and gives the start of its detail. */
    private static Intent tapSportsDay(EventsScreen events) {
        // The list is looked up before the filters change so the waitUntil condition below keeps
        // reading the same adapter.
        ListView rows = listOf(events, R.id.list_data);
        // Choosing "All" in the month picker lifts the default current-month filter, so Sports day
        // is found whatever month its date falls in.
        events.findViewById(R.id.ll_month).performClick();
        pickInDialog(R.id.listView1, "All");
        search(events, "Sports day");
        // Waits for exactly one row showing Sports day, so the tap below cannot land on a row left
        // from before the search.
        waitUntil(() -> rows.getAdapter().getCount() == 1 && shows(rows, "Sports day"));
        tap(rows, "Sports day");
        // The started intent is returned unopened; callers build the detail screen when they
        // choose, as the failure test does only after the service is down.
        return nextStarted();
    }

    @Test
    public void eventsShowTheMonthFilterPageAndSearch() throws Exception {
        EventsScreen events = open(EventsScreen.class, null);
        // The current month as a "yyyy-MM" prefix, matched with startsWith against each
        // event_date.
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(Calendar.getInstance().getTime());
        // Counts the rows the first load should show: events for every class ("0") or for class
        // "5" whose date starts with this month; an event of another class or month adds 0.
        int expected = 0;
        for (JSONObject e : service.rows("events")) {
            boolean forRiya = e.getString("class_id").equals("0") || e.getString("class_id").equals("5");
            expected += forRiya && e.getString("event_date").startsWith(month) ? 1 : 0;
        }
        ListView rows = (ListView) events.findViewById(R.id.list_data);
        // Copied into an effectively final local so the lambda below may capture it.
        int thisMonth = expected;
        // The adapter is null until the first load finishes, so it is checked before getCount.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == thisMonth);

        // Month and class both set to "All" so go lists every event rather than this month's.
        events.findViewById(R.id.ll_month).performClick();
        pickInDialog(R.id.listView1, "All");
        events.findViewById(R.id.class_txt).performClick();
        pickInDialog(R.id.listView1, "All");
        events.findViewById(R.id.go_btn).performClick();
        // With no filter the service holds 12 matching events: the first page shows 10, and
        // scrollToEnd makes the screen ask for the next page, bringing the count to 12.
        waitUntil(() -> rows.getAdapter().getCount() == 10);
        scrollToEnd(rows);
        waitUntil(() -> rows.getAdapter().getCount() == 12);

        // The Trips category narrows the 12 rows to 4, and the Zoo visit row must show its
        // category text.
        events.findViewById(R.id.category_txt).performClick();
        pickInDialog(R.id.listView1, "Trips");
        events.findViewById(R.id.go_btn).performClick();
        waitUntil(() -> rows.getAdapter().getCount() == 4);
        assertTrue(texts(row(rows, "Zoo visit")).contains("Trips"));
        // The search runs with the Trips category still chosen, leaving the single Farm visit row.
        search(events, "farm");
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("Farm visit"));
    }

    @Test
    public void eventDetailShowsPicturesAudioAndVideoAndAPictureIsShownMovedAndSaved() throws Exception {
        // The detail is built from the very intent the list started, so it receives whatever
        // extras the list put into it.
        Intent detailStart = tapSportsDay(open(EventsScreen.class, null));
        assertEquals(EventsScreenDetail.class.getName(), detailStart.getComponent().getClassName());
        Activity detail = open(EventsScreenDetail.class, detailStart);
        GridView pictures = (GridView) detail.findViewById(R.id.gridview);
        // Sports day has two pictures, so the grid must settle at a count of 2 once its adapter is
        // set.
        waitUntil(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 2);

        // Each header (audi_ll, video_ll, pic_ll) switches the shown list; tapping an audio or
        // video row starts an intent whose data is the media URL itself.
        detail.findViewById(R.id.audi_ll).performClick();
        ListView audio = listOf(detail, R.id.audi_list);
        assertTrue(texts(audio.getAdapter().getView(0, null, audio)).contains("School anthem"));
        audio.performItemClick(audio.getAdapter().getView(0, null, audio), 0, 0);
        assertEquals("http://media.example.org/audio/anthem.mp3", nextStarted().getData().toString());
        detail.findViewById(R.id.video_ll).performClick();
        ListView video = listOf(detail, R.id.video_list);
        video.performItemClick(video.getAdapter().getView(0, null, video), 0, 0);
        assertEquals("http://video.example.org/watch/sports-day", nextStarted().getData().toString());

        detail.findViewById(R.id.pic_ll).performClick();
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        Intent full = nextStarted();
        assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
        FullImageActivity picture = open(FullImageActivity.class, full);
        // AppConstant.pic_pos is a static index of the shown picture: next from 0 gives 1, a
        // second next stays at 1 because there are only 2 pictures, and previous then next returns
        // to 1.
        picture.findViewById(R.id.arrow_next).performClick();
        assertEquals(1, AppConstant.pic_pos);
        picture.findViewById(R.id.arrow_next).performClick();
        assertEquals(1, AppConstant.pic_pos);
        picture.findViewById(R.id.arrow_previous).performClick();
        picture.findViewById(R.id.arrow_next).performClick();
        // Saving the second picture starts an intent carrying its full URL, built from the service
        // base URL plus the events upload path, and its bare file name.
        picture.findViewById(R.id.txt_save).performClick();
        Intent save = nextStarted();
        assertEquals(service.baseUrl() + "public/uploads/events/event2.png", save.getStringExtra("img_url"));
        assertEquals("event2.png", save.getStringExtra("img_name"));

        // wifiOnly is called before the saver opens; the saver is expected to have enqueued its
        // download by the time open returns, read here as request 0.
        wifiOnly();
        ImageSaveToGallery saver = open(ImageSaveToGallery.class, save);
        DownloadManager downloads = (DownloadManager) saver.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(service.baseUrl() + "public/uploads/events/event2.png", shadowOf(request).getUri().toString());
        // Marks the shadow request successful and broadcasts DOWNLOAD_COMPLETE with id 0, so the
        // saver's receiver reports the success dialog.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        saver.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        waitUntil(() -> dialogText().contains("Image saved into gallery."));
    }

    @Test
    public void eventsOfTheWholeYearShowWhenTheSchoolYearLacksThisMonth() throws Exception {
        // Reads the stored school-year month list, removes the entry for the current month and
        // saves it back, so the events screen finds no current month in the year.
        JSONArray months = new JSONArray(new GetAllStuff().Get_CalYear(app()));
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(Calendar.getInstance().getTime());
        // Iterates backwards so removing index i does not shift the entries still to be checked.
        for (int i = months.length() - 1; i >= 0; i--) {
            // Entries hold "year" and "month" apart; joined with "-" they are compared to the
            // "yyyy-MM" string, so only a two-digit month field can match.
            if (month.equals(months.getJSONObject(i).getString("year") + "-" + months.getJSONObject(i).getString("month"))) {
                months.remove(i);
            }
        }
        new GetAllStuff().Save_CalYear(months.toString(), app());
        // Without a current month the screen is expected to list the whole year, so every event of
        // class "0" or "5" counts whatever its date.
        int forRiya = 0;
        for (JSONObject e : service.rows("events")) {
            forRiya += e.getString("class_id").equals("0") || e.getString("class_id").equals("5") ? 1 : 0;
        }
        // Only the first page appears before scrolling: 14 matching events would show 10, while 7
        // would show 7.
        int firstPage = Math.min(forRiya, 10);
        ListView rows = (ListView) open(EventsScreen.class, null).findViewById(R.id.list_data);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == firstPage);
    }

    @Test
    public void aFailedOrOfflinePageLetsScrollingAskAgain() throws Exception {
        EventsScreen events = open(EventsScreen.class, null);
        ListView eventRows = (ListView) events.findViewById(R.id.list_data);
        waitUntil(() -> eventRows.getAdapter() != null);
        // Month and class set to "All" first so the list has a second page left to fetch.
        events.findViewById(R.id.ll_month).performClick();
        pickInDialog(R.id.listView1, "All");
        events.findViewById(R.id.class_txt).performClick();
        pickInDialog(R.id.listView1, "All");
        events.findViewById(R.id.go_btn).performClick();
        waitUntil(() -> eventRows.getAdapter().getCount() == 10);
        // The second argument is each list's full row count; events and documents both reach 12
        // once every page has loaded.
        failedPageThenNext(eventRows, 12);
        // A fresh documents screen is opened for each case so the offline run does not start from
        // a list already filled by the failed-page run.
        failedPageThenNext(listOf(open(GenralDocumentScreen.class, null), R.id.list_data), 12);
        offlinePageThenNext(listOf(open(GenralDocumentScreen.class, null), R.id.list_data), 12);
    }

    @Test
    public void requestsThatFailCloseTheirDialogsAndSayConnectionError() throws Exception {
        // The event and document detail intents are captured while the service is up; their
        // screens are built only after it goes down, so their own loads are the ones that fail.
        EventsScreen events = open(EventsScreen.class, null);
        Intent eventDetail = tapSportsDay(events);
        tap(listOf(open(GenralDocumentScreen.class, null), R.id.list_data), "Homework sheet");
        Intent documentDetail = nextStarted();

        // From here every request to the stub service fails; each action is followed by
        // waitForConnectionError before the next, so one error is checked per request.
        serviceDown(true);
        events.findViewById(R.id.go_btn).performClick();
        waitForConnectionError();
        open(EventsScreenDetail.class, eventDetail);
        waitForConnectionError();
        open(GenralDocumentScreenDetail.class, documentDetail);
        waitForConnectionError();
        // Opening each list screen anew checks that its first load fails the same way.
        for (Class<? extends Activity> screen : Arrays.asList(EventsScreen.class, GenralDocumentScreen.class, SchoolResources.class)) {
            open(screen, null);
            waitForConnectionError();
        }
    }

    /**
     * Opens a list screen, taps the row with the given title, checks the started intent targets
     * the expected detail class and builds that detail from it.
     */
    private static Activity documentDetail(Class<? extends Activity> list, String title, Class<? extends Activity> detail) {
        Activity screen = open(list, null);
        ListView rows = listOf(screen, R.id.list_data);
        tap(rows, title);
        Intent shown = nextStarted();
        assertEquals(detail.getName(), shown.getComponent().getClassName());
        return open(detail, shown);
    }

    @Test
    public void documentsPageSearchAndOpenWithPhotosAndFiles() throws Exception {
        GenralDocumentScreen documents = open(GenralDocumentScreen.class, null);
        ListView rows = listOf(documents, R.id.list_data);
        // The documents list is read straight after open, without waiting, and must already hold
        // its first page of 10 of 12.
        assertEquals(10, rows.getAdapter().getCount());
        scrollToEnd(rows);
        waitUntil(() -> rows.getAdapter().getCount() == 12);
        search(documents, "bus");
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("Bus routes"));

        // Homework sheet has one photo, and its full-screen viewer must load it from
        // Whizkids_BASE_URL1 plus the documents upload path.
        Activity detail = documentDetail(GenralDocumentScreen.class, "Homework sheet", GenralDocumentScreenDetail.class);
        GridView photos = (GridView) detail.findViewById(R.id.gridview);
        waitUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        Intent full = nextStarted();
        assertEquals(FullImageActivityDocs.class.getName(), full.getComponent().getClassName());
        assertEquals(AppConstant.Whizkids_BASE_URL1 + "public/uploads/documents/doc1.png",
                open(FullImageActivityDocs.class, full).pictureUrl());

        detail.findViewById(R.id.audi_ll).performClick();
        ListView files = listOf(detail, R.id.audi_list);
        // For Worksheet the screen only shows the "File is missing." toast; the Homework request
        // is later read at index 0, which shows this click enqueued nothing.
        row(files, "Worksheet").findViewById(R.id.download_btn).performClick();
        assertEquals("File is missing.", ShadowToast.getTextOfLatestToast());
        wifiOnly();
        row(files, "Homework").findViewById(R.id.download_btn).performClick();
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(AppConstant.Whizkids_BASE_URL1 + "public/uploads/documents/homework.txt",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // With homework.txt copied into edu_net on external storage, the same button starts an
        // ACTION_VIEW intent for the local file instead of a download; the detail is rebuilt so it
        // sees the file.
        File folder = new File(Environment.getExternalStorageDirectory(), "edu_net");
        folder.mkdirs();
        Files.copy(new File("stubs/server/files/homework.txt").toPath(), new File(folder, "homework.txt").toPath());
        detail = documentDetail(GenralDocumentScreen.class, "Homework sheet", GenralDocumentScreenDetail.class);
        detail.findViewById(R.id.audi_ll).performClick();
        row(listOf(detail, R.id.audi_list), "Homework").findViewById(R.id.download_btn).performClick();
        Intent viewer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getData().toString().endsWith("edu_net/homework.txt"));

        // Builds a second detail from the same intent and counts DOWNLOAD_COMPLETE receivers
        // before and after destroying it; exactly one fewer shows the screen unregisters its own
        // receiver on destroy.
        ActivityController<GenralDocumentScreenDetail> again = Robolectric.buildActivity(GenralDocumentScreenDetail.class, detail.getIntent()).setup();
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).size();
        again.destroy();
        assertEquals(listening - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).size());
    }

    @Test
    public void resourcesBySubjectSearchAndOpenWithTheirPhotosAndFiles() throws Exception {
        SchoolResources resources = open(SchoolResources.class, null);
        ListView rows = listOf(resources, R.id.list_data);
        // Four resources show on opening; picking the "General" subject and pressing go leaves
        // only Reading list.
        assertEquals(4, rows.getAdapter().getCount());
        resources.findViewById(R.id.Subject_txt).performClick();
        pickInDialog(R.id.listView1, "General");
        resources.findViewById(R.id.go_btn).performClick();
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("Reading list"));
        // search presses go after typing, so the Mathematics subject and the "geometry" text apply
        // together to give the single Geometry row.
        resources.findViewById(R.id.Subject_txt).performClick();
        pickInDialog(R.id.listView1, "Mathematics");
        search(resources, "geometry");
        waitUntil(() -> rows.getAdapter().getCount() == 1 && texts(rows.getAdapter().getView(0, null, rows)).contains("Geometry"));

        // Fractions practice has one photo, and its Worksheet file downloads from the documents
        // upload path as homework.txt.
        Activity detail = documentDetail(SchoolResources.class, "Fractions practice", SchoolResourcesDetailScreen.class);
        GridView photos = (GridView) detail.findViewById(R.id.gridview);
        waitUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
        detail.findViewById(R.id.audi_ll).performClick();
        ListView files = listOf(detail, R.id.audi_list);
        row(files, "Worksheet").findViewById(R.id.download_btn).performClick();
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(AppConstant.Whizkids_BASE_URL1 + "public/uploads/documents/homework.txt",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
