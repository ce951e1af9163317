package com.nordedex.whizkids.whizkids;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import schoolservice.SchoolService;

/**
 * What the app's tests share: a fresh school service for each test with the app pointed at it, AppConstant's statics
 * reset, the login and child pick done the app's way, and waiting for the app's background requests.
 */
public final class AppHarness {

    /**
     * The static fields' first values, taken once per run, so every test resets to them rather
     * than to what an earlier test left.
     */
    private static final Map<Field, Object> initial = new HashMap<>();
    static SchoolService service;

    private AppHarness() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts a school service, resets AppConstant and points the app's addresses at the service. */
    static SchoolService start() throws Exception {
        // The reset must come before pointAt, or it would undo the service's addresses.
        resetAppConstant();
        service = SchoolService.start();
        pointAt(service.baseUrl());
        return service;
    }

    private static void pointAt(String base) {
        AppConstant.Whizkids_BASE_URL = base + "Webservice3/";
        AppConstant.Whizkids_BASE_URL1 = base;
        AppConstant.Whizkids_VERSION_BASE_URL = base + "Webservice3/";
        AppConstant.OFFERS_URL = base + "deals/webservices/";
        AppConstant.OFFERS_img_URL = base + "deals/";
        AppConstant.Notif_Image_Url_1 = base + "public/uploads/notice_img/";
    }

    /**
     * Points the app's addresses, and those a login stores, at a port where nothing answers, as when the school's
     * server is down, or back at the service.
     */
    static void serviceDown(boolean down) throws Exception {
        String base = service.baseUrl();
        if (down) {
            // Binds a free local port and closes it at once, so connections there are refused.
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                base = "http://127.0.0.1:" + closed.getLocalPort() + "/";
            }
        }
        pointAt(base);
        // The addresses a login stores in Settings are written again, so screens that read them
        // move too.
        new Settings(app()).setApiType(AppConstant.Whizkids_BASE_URL, AppConstant.Whizkids_BASE_URL1,
                AppConstant.Whizkids_VERSION_BASE_URL, AppConstant.OFFERS_URL);
    }

    /** Takes the device's network away, as the app sees it, or gives it back. */
    static void offline(boolean off) {
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Changes the active network's status in place; the app reads it through the same manager.
        shadowOf(network.getActiveNetworkInfo()).setConnectionStatus(off ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED);
    }

    /** Makes the device one with Wi-Fi and no mobile radio, which has no network info for the mobile type. */
    static void wifiOnly() throws Exception {
        // Reaches into Robolectric's static network table by reflection; without the entry, the
        // mobile type has no network info.
        Field types = ShadowConnectivityManager.class.getDeclaredField("networkTypeToNetworkInfo");
        types.setAccessible(true);
        ((Map<?, ?>) types.get(null)).remove(ConnectivityManager.TYPE_MOBILE);
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Waits for the answer to a request that failed: a connection error shown and no loading dialog left showing. */
    static void waitForConnectionError() {
        // Waiting on the text alone could return while the loading dialog is still showing.
        waitUntil(() -> dialogText().contains("Connection Error.") && !loading());
    }

    /** Whether a loading dialog, which the app shows until a request's answer comes, is showing. */
    static boolean loading() {
        // Any showing ProgressDialog counts, including ones from earlier screens in the test.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    static void stop() throws Exception {
        service.stop();
    }

    private static void resetAppConstant() throws Exception {
        for (Field f : AppConstant.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            // putIfAbsent keeps the value from the first reset, not one a test left behind.
            initial.putIfAbsent(f, f.get(null));
            Object value = initial.get(f);
            // Containers get fresh empty instances, since a test may have filled the initial ones
            // in place.
            if (value instanceof JSONObject) {
                value = new JSONObject();
            } else if (value instanceof JSONArray) {
                value = new JSONArray();
            } else if (value instanceof ArrayList) {
                value = new ArrayList<>();
            }
            f.set(null, value);
        }
    }

    /** Stores what a successful login stores (LoginScreen): the service's addresses, the school, the login, the push id. */
    static void storeLogin() throws Exception {
        Settings settings = new Settings(app());
        settings.setApiType(AppConstant.Whizkids_BASE_URL, AppConstant.Whizkids_BASE_URL1,
                AppConstant.Whizkids_VERSION_BASE_URL, AppConstant.OFFERS_URL);
        // The parent with id 11 in the service's data; its school becomes the saved school.
        JSONObject parent = service.find("parents", "id", "11");
        settings.saveSchoolId(parent.getString("school_id"));
        GetAllStuff stuff = new GetAllStuff();
        stuff.Save_LoginData(new JSONObject().put("id", parent.getString("id")).put("school_id", parent.getString("school_id"))
                .put("parent_name", parent.getString("parent_name")), app());
        stuff.Save_Gcm_string(app(), "test-device");
    }

    /** Logs in (stored) and picks a child on the child list, which opens the dashboard; returns that start. */
    static Intent loginAndPick(String studentId) throws Exception {
        storeLogin();
        final InformationScreen list = Robolectric.buildActivity(InformationScreen.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.dash_list);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Taps each row with the student's id. An id with no row starts nothing, and the result is
        // null.
        for (int i = 0; i < list.list_data.size(); i++) {
            if (list.list_data.get(i).getStudent_Id().equals(studentId)) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        return shadowOf(list).getNextStartedActivity();
    }

    /** Logs in, picks the child and waits for its dashboard, which also stores the school's calendar months. */
    static DashboardScreen openDashboard(String studentId) throws Exception {
        final DashboardScreen board = open(DashboardScreen.class, loginAndPick(studentId));
        final ListView rows = (ListView) board.findViewById(R.id.dash_list);
        // The calendar months are stored as JSON array text, so a stored value starts with [.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0
                && new GetAllStuff().Get_CalYear(app()).startsWith("["));
        return board;
    }

    /** Whether a row of a list holds the text. */
    static boolean shows(ListView rows, String text) {
        // A list with no adapter yet shows nothing.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (texts(rows.getAdapter().getView(i, null, rows)).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The index of the first row of a list whose texts hold the text. */
    static int index(ListView rows, String text) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (texts(rows.getAdapter().getView(i, null, rows)).contains(text)) {
                return i;
            }
        }
        // Fails the test rather than returning -1.
        throw new AssertionError("no row with " + text);
    }

    static View row(ListView rows, String text) {
        return rows.getAdapter().getView(index(rows, text), null, rows);
    }

    /** Taps the first row of a list whose texts hold the text. */
    static void tap(ListView rows, String text) {
        int i = index(rows, text);
        // The click carries a built row view, as a real tap does.
        rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
    }

    /** Scrolls a paging list to its end, as the user does. */
    static void scrollToEnd(ListView rows) {
        ((AbsListView.OnScrollListener) rows).onScroll(rows, rows.getAdapter().getCount() - 3, 3, rows.getAdapter().getCount());
    }

    /** Scrolls a paging list to its end while the service is down, then again with it back until the list has count rows. */
    static void failedPageThenNext(ListView rows, int count) throws Exception {
        // The first scroll asks while the service is down; the failed page must let a later scroll
        // ask again.
        serviceDown(true);
        scrollToEnd(rows);
        serviceDown(false);
        waitUntil(() -> {
            // Scrolls on every pass, since the list asks again only once the failed answer has
            // come.
            scrollToEnd(rows);
            return rows.getAdapter().getCount() == count;
        });
    }

    /** Scrolls a paging list to its end offline, which the app answers at once, then online until it has count rows. */
    static void offlinePageThenNext(ListView rows, int count) {
        offline(true);
        scrollToEnd(rows);
        // Checked at once with no waiting, as the app answers offline without a request.
        assertTrue(dialogText().contains("The Internet connection appears to be offline."));
        offline(false);
        scrollToEnd(rows);
        waitUntil(() -> rows.getAdapter().getCount() == count);
    }

    /** Waits until a list has rows and gives it. */
    static ListView listOf(Activity screen, int id) {
        final ListView rows = (ListView) screen.findViewById(id);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return rows;
    }

    /** Waits for the answer that a list is empty: the list hidden and the screen's empty text shown. */
    static void waitUntilEmpty(Activity screen, int list) {
        // Both must hold; the list can be hidden before the empty text shows.
        waitUntil(() -> screen.findViewById(list).getVisibility() == View.GONE
                && screen.findViewById(R.id.no_records).getVisibility() == View.VISIBLE);
    }

    /** Picks a row of the dialog shown last that lists months, subjects or the like. */
    static void pickInDialog(int list, String text) {
        tap((ListView) ShadowDialog.getLatestDialog().findViewById(list), text);
    }

    /** Opens a tab host on a tab, as the menu rows do. */
    static <T extends Activity> T openTab(Class<T> host, int tab) {
        // Sets the static that the menu rows set; the start intent has no Which_data extra.
        AppConstant.Which_data = tab;
        return open(host, null);
    }

    /** Types the user and password on a new login screen and taps Login. */
    static LoginScreen logIn(String user, String password) {
        LoginScreen login = open(LoginScreen.class, null);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Opens a screen of the app the way a start intent opens it. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume, as a real start does.
        return Robolectric.buildActivity(screen, intent == null ? new Intent(app(), screen) : intent).setup().get();
    }

    /**
     * Runs the main looper (and its clock) until the condition holds, while the app's threads do their requests; a
     * condition that throws does not hold yet.
     */
    static void waitUntil(BooleanSupplier condition) {
        // A 15 s deadline by the wall clock, since the requests run on real threads.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass moves the main looper's clock 200 ms on, running the tasks due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException | AssertionError notYet) {
                // the screen is not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // Gives the app's threads time between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts that a view and its children show, one line each. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are not visible, and their children, add nothing, so the text matches what is
        // on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The texts of the dialog shown last, "" when none is showing. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The activity that the app started last, waiting for it. */
    static Intent nextStarted() {
        final Intent[] started = new Intent[1];
        // Polls until an activity has been started; each call takes that intent off Robolectric's
        // queue.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
