/*
 * Exercises the inbox, sent-messages, reply and compose screens against the stub service after
 * openDashboard("101"). Lists are checked by row text and page counts, ticked rows are deleted and
 * confirmed through the service's conversations rows, and thread opens a conversation by tapping
 * its row and building InBoxThreadScreen from the started intent. Attachment tests read the shadow
 * DownloadManager's requests, then place a file in edu_net and expect a viewer intent instead.
 * Failure tests prepare screens first, turn the service off and expect a connection error after
 * each request.
 */
package com.nordedex.whizkids.whizkids;

import static com.nordedex.whizkids.whizkids.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.nordedex.whizkids.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Inbox, sent messages, reply, compose. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ServiceTest {

    @Before
    public void openRiyasDashboard() throws Exception {
        openDashboard("101");
    }

    /** Scrolls a paging list to its end, as the user does. */
    private static Activity thread(Activity list, ListView rows, String subject) {
        // Taps the row containing the subject, checks the started intent targets InBoxThreadScreen
        // and builds that screen from it.
        tap(rows, subject);
        Intent thread = nextStarted();
        assertEquals(InBoxThreadScreen.class.getName(), thread.getComponent().getClassName());
        return open(InBoxThreadScreen.class, thread);
    }

    @Test
    public void inboxListsPagesAndDeletesConversationsAndOpensOne() throws Exception {
        InBoxScreen inbox = open(InBoxScreen.class, null);
        ListView rows = listOf(inbox, R.id.list_data);
        // The first page of 10 conversations is present on opening; scrolling fetches the last 2.
        assertEquals(10, rows.getAdapter().getCount());
        // The newline after the subject keeps "Class update 1" apart from "Class update 10" to
        // "12", whose texts also begin with it.
        assertTrue(texts(row(rows, "Class update 1\n")).contains("Mr. Rao"));
        scrollToEnd(rows);
        waitUntil(() -> rows.getAdapter().getCount() == 12);

        // Ticking rows 12 and 11 and deleting restarts the inbox and marks both conversations
        // deleted in the service.
        row(rows, "Class update 12").findViewById(R.id.selection_img).performClick();
        row(rows, "Class update 11").findViewById(R.id.selection_img).performClick();
        inbox.findViewById(R.id.delete_btn).performClick();
        assertEquals(InBoxScreen.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(service.find("conversations", "conversation_id", "12").optBoolean("deleted"));
        assertTrue(service.find("conversations", "conversation_id", "11").optBoolean("deleted"));

        // A fresh inbox is opened after the restart; select-all then takes every loaded row,
        // including conversation 1.
        inbox = open(InBoxScreen.class, null);
        ListView fresh = listOf(inbox, R.id.list_data);
        inbox.findViewById(R.id.selection_all).performClick();
        inbox.findViewById(R.id.delete_btn).performClick();
        nextStarted();
        assertTrue(service.find("conversations", "conversation_id", "1").optBoolean("deleted"));

        // Class update 2 opened from the fresh list shows a first message mentioning week 2.
        Activity read = thread(inbox, fresh, "Class update 2");
        ListView messages = listOf(read, R.id.list_data);
        assertTrue(texts(messages.getAdapter().getView(0, null, messages)).contains("week 2"));
    }

    @Test
    public void aRowTickedBeforeSelectAllIsLeftOutOnceUnticked() throws Exception {
        InBoxScreen inbox = open(InBoxScreen.class, null);
        ListView rows = listOf(inbox, R.id.list_data);
        // Tick row 1, select all, then untick row 1: delete must remove conversation 2 but not 1,
        // so the untick holds after select-all.
        row(rows, "Class update 1\n").findViewById(R.id.selection_img).performClick();
        inbox.findViewById(R.id.selection_all).performClick();
        row(rows, "Class update 1\n").findViewById(R.id.selection_img).performClick();
        inbox.findViewById(R.id.delete_btn).performClick();
        nextStarted();
        assertTrue(service.find("conversations", "conversation_id", "2").optBoolean("deleted"));
        assertFalse(service.find("conversations", "conversation_id", "1").optBoolean("deleted"));
    }

    @Test
    public void aFailedOrOfflinePageLetsScrollingAskAgain() throws Exception {
        // The second argument is each list's full count: 12 inbox conversations and 11 sent ones.
        failedPageThenNext(listOf(open(InBoxScreen.class, null), R.id.list_data), 12);
        failedPageThenNext(listOf(open(SendMessagesScreen.class, null), R.id.list_data), 11);
        offlinePageThenNext(listOf(open(SendMessagesScreen.class, null), R.id.list_data), 11);
    }

    @Test
    public void requestsThatFailCloseTheirDialogsAndSayConnectionError() throws Exception {
        CommunicationScreen compose = open(CommunicationScreen.class, null);
        // Waits for all 3 communication types so the picker offers Academic before the service
        // goes down.
        waitUntil(() -> compose.com_type_list.size() == 3);
        ((EditText) compose.findViewById(R.id.subject_txt)).setText("Sports kit");
        ((EditText) compose.findViewById(R.id.msg_txt)).setText("Which size should we buy?");
        compose.findViewById(R.id.type_txt).performClick();
        pickInDialog(R.id.listView_ctype, "Academic");
        // The thread intent and the reply screen are prepared while the service is up; the thread
        // is opened only after failures start.
        InBoxScreen inbox = open(InBoxScreen.class, null);
        ListView rows = listOf(inbox, R.id.list_data);
        tap(rows, "Class update 2");
        Intent thread = nextStarted();
        row(rows, "Class update 3").findViewById(R.id.replay_img).performClick();
        Activity reply = open(InboxReplayScreen.class, nextStarted());

        // Every action below makes one request that must fail and show a connection error before
        // the next step.
        serviceDown(true);
        compose.findViewById(R.id.send_btn).performClick();
        waitForConnectionError();
        row(rows, "Class update 4").findViewById(R.id.selection_img).performClick();
        inbox.findViewById(R.id.delete_btn).performClick();
        waitForConnectionError();
        ((EditText) reply.findViewById(R.id.msg_txt)).setText("Noted.");
        reply.findViewById(R.id.send_btn).performClick();
        waitForConnectionError();
        open(InBoxThreadScreen.class, thread);
        waitForConnectionError();
        for (Class<? extends Activity> screen : Arrays.asList(InBoxScreen.class, SendMessagesScreen.class, CommunicationScreen.class)) {
            open(screen, null);
            waitForConnectionError();
        }
    }

    @Test
    public void attachmentIsFetchedFromTheServiceAndADownloadedOneOpensInAViewer() throws Exception {
        InBoxScreen inbox = open(InBoxScreen.class, null);
        Activity read = thread(inbox, listOf(inbox, R.id.list_data), "Class update 1\n");
        read.findViewById(R.id.download_btn).performClick();
        DownloadManager downloads = (DownloadManager) read.getSystemService(Context.DOWNLOAD_SERVICE);
        // Reads the last request, at index count minus 1, so any earlier requests are passed over.
        DownloadManager.Request request = shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
        assertEquals(AppConstant.Whizkids_BASE_URL1 + "public/uploads/attachments/homework.txt", shadowOf(request).getUri().toString());

        // Once homework.txt sits in edu_net on external storage, the same button starts an
        // ACTION_VIEW intent for the local file instead of a download.
        File folder = new File(Environment.getExternalStorageDirectory(), "edu_net");
        folder.mkdirs();
        Files.copy(new File("stubs/server/files/homework.txt").toPath(), new File(folder, "homework.txt").toPath());
        inbox = open(InBoxScreen.class, null);
        read = thread(inbox, listOf(inbox, R.id.list_data), "Class update 1\n");
        read.findViewById(R.id.download_btn).performClick();
        Intent viewer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getData().toString().endsWith("edu_net/homework.txt"));
    }

    @Test
    public void sentMessagesListPageOpenAndDelete() throws Exception {
        Activity sent = open(SendMessagesScreen.class, null);
        ListView rows = listOf(sent, R.id.list_data);
        // The sent list shows 10 on its first page and 11 after scrolling.
        assertEquals(10, rows.getAdapter().getCount());
        assertTrue(texts(row(rows, "Question 1\n")).contains("Mr. Rao"));
        scrollToEnd(rows);
        waitUntil(() -> rows.getAdapter().getCount() == 11);
        assertTrue(texts(row(rows, "Question 11")).contains("Mr. Khan"));
        // Deleting Question 2 restarts the sent list and marks conversation 101, that row's id in
        // the stub data, deleted.
        row(rows, "Question 2\n").findViewById(R.id.selection_img).performClick();
        sent.findViewById(R.id.delete_btn).performClick();
        assertEquals(SendMessagesScreen.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(service.find("conversations", "conversation_id", "101").optBoolean("deleted"));

        Activity read = thread(sent, rows, "Question 3\n");
        ListView messages = listOf(read, R.id.list_data);
        assertTrue(texts(messages.getAdapter().getView(0, null, messages)).contains("topic 3"));
    }

    @Test
    public void replyIsCheckedSentAndShownInTheThread() throws Exception {
        InBoxScreen inbox = open(InBoxScreen.class, null);
        ListView rows = listOf(inbox, R.id.list_data);
        // The reply icon on a row starts InboxReplayScreen; an empty message is refused with a
        // dialog.
        row(rows, "Class update 3").findViewById(R.id.replay_img).performClick();
        Intent replyScreen = nextStarted();
        assertEquals(InboxReplayScreen.class.getName(), replyScreen.getComponent().getClassName());
        Activity reply = open(InboxReplayScreen.class, replyScreen);
        reply.findViewById(R.id.send_btn).performClick();
        assertTrue(dialogText().contains("Please enter Message Discription."));
        ((EditText) reply.findViewById(R.id.msg_txt)).setText("Thank you, noted & done.");
        reply.findViewById(R.id.send_btn).performClick();
        // The success dialog's contbtn leads back to the inbox.
        waitUntil(() -> dialogText().contains("Message has been sent successfully."));
        ShadowDialog.getLatestDialog().findViewById(R.id.contbtn).performClick();
        assertEquals(InBoxScreen.class.getName(), nextStarted().getComponent().getClassName());

        Activity read = thread(inbox, rows, "Class update 3");
        ListView messages = listOf(read, R.id.list_data);
        // The thread then holds 2 messages, with the reply second at index 1.
        waitUntil(() -> messages.getAdapter().getCount() == 2);
        assertTrue(texts(messages).length() >= 0 && texts(messages.getAdapter().getView(1, null, messages)).contains("noted & done"));
    }

    @Test
    public void composeChecksItsFieldsSendsToThePrincipalAndTheSentListShowsIt() throws Exception {
        CommunicationScreen compose = open(CommunicationScreen.class, null);
        // Waits until the recipient field shows the name loaded from the service.
        waitUntil(() -> texts(compose.findViewById(R.id.pepople_txt)).contains("Mrs. Iyer"));
        EditText subject = (EditText) compose.findViewById(R.id.subject_txt);
        EditText message = (EditText) compose.findViewById(R.id.msg_txt);
        // Checks run in order subject, message, communication type, each with its own dialog, so
        // each field is filled only after its error has been seen.
        compose.findViewById(R.id.send_btn).performClick();
        assertTrue(dialogText().contains("Please enter subject."));
        subject.setText("Sports kit");
        compose.findViewById(R.id.send_btn).performClick();
        assertTrue(dialogText().contains("Please enter Message Description."));
        message.setText("Which size should we buy?");
        compose.findViewById(R.id.send_btn).performClick();
        assertTrue(dialogText().contains("Communication type should not be blank."));
        // The types list must hold 3 entries before the picker is opened.
        waitUntil(() -> compose.com_type_list.size() == 3);
        compose.findViewById(R.id.type_txt).performClick();
        pickInDialog(R.id.listView_ctype, "Academic");
        compose.findViewById(R.id.send_btn).performClick();
        waitUntil(() -> dialogText().contains("Message has been sent successfully."));
        ShadowDialog.getLatestDialog().findViewById(R.id.contbtn).performClick();
        assertEquals(InBoxScreen.class.getName(), nextStarted().getComponent().getClassName());

        // The new conversation is stored for user 301 with communication type id 1, the id sent
        // for Academic, and the sent list must show it with the recipient's name.
        JSONObject created = service.find("conversations", "subject", "Sports kit");
        assertEquals("301", created.getString("to_user_id"));
        assertEquals("1", created.getString("communication_type_id"));
        ListView sent = listOf(open(SendMessagesScreen.class, null), R.id.list_data);
        assertTrue(texts(row(sent, "Sports kit")).contains("Mrs. Iyer"));
    }
}
