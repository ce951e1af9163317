/*
 * Robolectric tests for the dashboard, the profile view and edit screens, password change, the
 * side menu and logout, run against the test service's data. Each test picks a child through
 * openDashboard or loginAndPick, opens screens and drives their views. It then checks the started
 * intents, the dialogs, AppConstant.Which_data, the stored login data or the service's records.
 * Some tests change the service data or shared preferences before a screen opens.
 * serviceDown(true) is used to make requests fail and to check that each one ends in the
 * connection error.
 */
package com.nordedex.whizkids.whizkids;

import static com.nordedex.whizkids.whizkids.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Dashboard, profile, profile edit, change password, side menu and logout. */
@RunWith(RobolectricTestRunner.class)
public class DashboardMenuTest extends ServiceTest {

    /**
     * Compares the resource id the row's background drawable was built from with row_bg1, the
     * drawable these tests treat as the highlight.
     */
    private static boolean highlighted(Activity screen, int row) {
        return shadowOf(screen.findViewById(row).getBackground()).getCreatedFromResId() == R.drawable.row_bg1;
    }

    @Test
    public void dashboardShowsTheChildAndItsNoticesUnderTheirHeaders() throws Exception {
        DashboardScreen board = openDashboard("101");
        ListView rows = (ListView) board.findViewById(R.id.dash_list);
        assertTrue(((TextView) board.findViewById(R.id.user_name)).getText().toString().contains("Riya"));
        StringBuilder shown = new StringBuilder();
        // Every row is built from the adapter with no recycled view, so rows that would be
        // off-screen are included too.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shown.append(texts(rows.getAdapter().getView(i, null, rows)));
        }
        String list = shown.toString();
        // Each header must come before its notice text, and the whole good news section before the
        // attention section.
        assertTrue(list.indexOf("NOTICES") < list.indexOf("School reopens"));
        assertTrue(list.indexOf("GOOD NEWS") < list.indexOf("spelling bee"));
        assertTrue(list.indexOf("ATTENTION") < list.indexOf("third term"));
        assertTrue(list.indexOf("spelling bee") < list.indexOf("ATTENTION"));

        View goodNewsRow = null, goodNewsHeader = null;
        // Finds the notice row and the good news header row among freshly built views.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (texts(row).contains("spelling bee")) {
                goodNewsRow = row;
            } else if (texts(row).contains("GOOD NEWS")) {
                goodNewsHeader = row;
            }
        }
        // Clicking the notice text opens a dialog that repeats its section title and text.
        goodNewsRow.findViewById(R.id.disc_txt).performClick();
        assertTrue(dialogText().contains("Good News") && dialogText().contains("spelling bee"));
        // The header's next button opens the notice tabs with Which_data set to 2, the same value
        // the menu row three uses below.
        goodNewsHeader.findViewById(R.id.next_btn).performClick();
        assertEquals(NoticeTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(2, AppConstant.Which_data);
    }

    @Test
    public void suggestionReminderShowsWhenItsDateHasComeAndOpensTheSuggestionTab() throws Exception {
        // The start intent is taken without opening the dashboard, so the reminder date can be
        // stored first.
        Intent start = loginAndPick("101");
        // "d-M-yyyy" leaves day and month unpadded.
        String today = new SimpleDateFormat("d-M-yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // commit() writes synchronously, so the dashboard reads today's date when it opens and
        // shows the reminder.
        app().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("date_after3_month", today).commit();
        open(DashboardScreen.class, start);
        // Waits for the reminder dialog in particular, recognised by its suggestion button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.suggbtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.suggbtn).performClick();
        assertEquals(EdunetTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(2, AppConstant.Which_data);
    }

    @Test
    public void profileShowsEveryFieldGenderAndTheSevenAfterIt() throws Exception {
        loginAndPick("101");
        final Activity profile = open(DashboardDetailScreen.class, null);
        // The emergency number being filled marks the profile answer as arrived.
        waitUntil(() -> ((TextView) profile.findViewById(R.id.emrno_txt)).getText().length() > 0);
        String shown = texts(profile.getWindow().getDecorView());
        JSONObject riya = service.find("students", "student_id", "101");
        // Each listed field of student 101 in the service must appear somewhere on the screen.
        for (String field : new String[] {"gender", "blood_group", "place_of_birth", "caste", "religion", "nationality",
                "emergency_no", "permanent_address", "mothers_name", "roll_no", "grn", "guardian_mobile"}) {
            assertTrue(field, shown.contains(riya.getString(field)));
        }
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -12);
        // The shown birth date is expected to be exactly twelve years before today, in
        // "dd-MMM-yyyy" form with the default locale.
        assertTrue(shown.contains(new SimpleDateFormat("dd-MMM-yyyy").format(born.getTime())));
    }

    @Test
    public void editedProfileIsKeptByTheServiceAndShown() throws Exception {
        loginAndPick("102");
        final DashboardDetailScreenEdit edit = open(DashboardDetailScreenEdit.class, null);
        final EditText address = (EditText) edit.findViewById(R.id.paddress_txt);
        // The address being filled marks the edit screen's profile answer as arrived.
        waitUntil(() -> address.getText().length() > 0);
        assertEquals(service.find("students", "student_id", "102").getString("guardian_mobile"),
                ((TextView) edit.findViewById(R.id.guardian_mobile_txt)).getText().toString());
        address.setText("7 Hill Road, Pune");
        ((Spinner) edit.findViewById(R.id.spin_gender)).setSelection(2);
        edit.findViewById(R.id.db_txt).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The DatePicker month is zero-based, so 0 is January. The field then shows
        // day-month-year, while the service stores month-day-year.
        picker.updateDate(2018, 0, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ((TextView) edit.findViewById(R.id.db_txt)).getText().toString().equals("20-01-2018"));
        // A successful update starts the profile screen, and the service record must hold all
        // three changes.
        edit.findViewById(R.id.update_btn).performClick();
        Intent shown = nextStarted();
        assertEquals(DashboardDetailScreen.class.getName(), shown.getComponent().getClassName());
        JSONObject arjun = service.find("students", "student_id", "102");
        assertEquals("7 Hill Road, Pune", arjun.getString("permanent_address"));
        assertEquals("Female", arjun.getString("gender"));
        assertEquals("01-20-2018", arjun.getString("date_of_birth"));
        final Activity profile = open(DashboardDetailScreen.class, shown);
        waitUntil(() -> texts(profile.getWindow().getDecorView()).contains("7 Hill Road, Pune"));
        assertTrue(texts(profile.getWindow().getDecorView()).contains("20-Jan-2018"));

        // Cancel on a fresh edit screen goes back to the profile.
        DashboardDetailScreenEdit again = open(DashboardDetailScreenEdit.class, null);
        again.findViewById(R.id.cancel_btn).performClick();
        assertEquals(DashboardDetailScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void passwordChangeChecksItsInputAndTheNewPasswordLogsIn() throws Exception {
        loginAndPick("101");
        ChangePasswordActivity change = open(ChangePasswordActivity.class, null);
        EditText current = (EditText) change.findViewById(R.id.password);
        EditText fresh = (EditText) change.findViewById(R.id.new_password);
        EditText confirm = (EditText) change.findViewById(R.id.confirm_password);
        // Each row holds the current, new and confirm text and then the expected message. Every
        // row keeps the earlier fields valid so that the next check is the one that fails, ending
        // with a 6-character mismatch.
        String[][] mistakes = {
                {"", "", "", "Please enter current password."},
                {"secret1", "", "", "Please enter new password."},
                {"secret1", "abcdef", "", "Please enter confirm password."},
                {"secret1", "abc", "abc", "Password should have minimum 6 character."},
                {"secret1", "abcdef", "abcdeg", "Your password and confirmation password do not match."}};
        for (String[] m : mistakes) {
            current.setText(m[0]);
            fresh.setText(m[1]);
            confirm.setText(m[2]);
            change.findViewById(R.id.btn_submit).performClick();
            assertTrue(m[3], dialogText().contains(m[3]));
        }
        current.setText("wrong11");
        // The new password includes '&', a space, '#' and '+'. The later login with it only works
        // if these reach the service unchanged.
        fresh.setText("ab&c #d+");
        confirm.setText("ab&c #d+");
        change.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> dialogText().contains("Old password is wrong."));
        current.setText("secret1");
        change.findViewById(R.id.btn_submit).performClick();
        // After a successful change, ChangePasswordActivity is started again.
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The stored login is cleared, so the next login must go to the service with the mobile
        // number and the new password.
        new GetAllStuff().Clear_Login(app());
        logIn("9876543210", "ab&c #d+");
        assertEquals(InformationScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void dashboardOpensForAChildWithoutABirthDate() throws Exception {
        // An empty birth date in the service data must not stop the dashboard from loading.
        service.find("students", "student_id", "102").put("date_of_birth", "");
        DashboardScreen board = open(DashboardScreen.class, loginAndPick("102"));
        waitUntil(() -> ((TextView) board.findViewById(R.id.user_name)).getText().toString().contains("Arjun"));
        // With no birth date, the birthday area is INVISIBLE rather than shown.
        assertEquals(View.INVISIBLE, board.findViewById(R.id.layoutBirthday).getVisibility());
    }

    @Test
    public void requestsThatFailCloseTheirDialogsAndSayConnectionError() throws Exception {
        Intent start = loginAndPick("101");
        // The service goes down before the dashboard opens, so its very first request fails.
        serviceDown(true);
        DashboardScreen board = open(DashboardScreen.class, start);
        waitForConnectionError();
        open(DashboardDetailScreen.class, null);
        waitForConnectionError();
        open(DashboardDetailScreenEdit.class, null);
        waitForConnectionError();

        // Valid inputs are entered so the submit gets past the local checks and reaches the
        // failing request.
        ChangePasswordActivity change = open(ChangePasswordActivity.class, null);
        ((EditText) change.findViewById(R.id.password)).setText("secret1");
        ((EditText) change.findViewById(R.id.new_password)).setText("abcdef");
        ((EditText) change.findViewById(R.id.confirm_password)).setText("abcdef");
        change.findViewById(R.id.btn_submit).performClick();
        waitForConnectionError();

        // A logout that fails must leave the stored login in place, which still holds the parent's
        // name.
        board.findViewById(R.id.seven_ll).performClick();
        waitForConnectionError();
        assertTrue(new GetAllStuff().Get_LoginData(app()).contains("Asha Patil"));
    }

    @Test
    public void everyMenuRowOpensItsScreenWhichHighlightsItsRow() throws Exception {
        // Each entry holds the menu row to click, the screen it must start, the expected
        // Which_data (0 skips that check) and the row highlighted on the opened screen (0 skips
        // it). The simple feedback row opens the same tab as row nine and highlights row nine.
        Object[][] rows = {
                {R.id.two, NoticeTabActivity.class, 1, R.id.two}, {R.id.three, NoticeTabActivity.class, 2, R.id.three},
                {R.id.four, NoticeTabActivity.class, 3, R.id.four}, {R.id.five, SchoolCalendarScreen.class, 0, R.id.five},
                {R.id.six, AttendanceScreen.class, 0, R.id.six}, {R.id.eight, ExamTabActivity.class, 1, R.id.eight},
                {R.id.nine, FeebackTabActivity.class, 1, R.id.nine}, {R.id.ten, EventsScreen.class, 0, R.id.ten},
                {R.id.communi, InBoxScreen.class, 0, R.id.communi}, {R.id.elevan, FeebackTabActivity.class, 2, R.id.elevan},
                {R.id.curri, ExtraCurriScreen.class, 0, R.id.curri}, {R.id.gdoc, GenralDocumentScreen.class, 0, R.id.gdoc},
                {R.id.aboutusll, EdunetTabActivity.class, 1, R.id.aboutusll},
                {R.id.feedbackll, EdunetTabActivity.class, 2, R.id.feedbackll},
                {R.id.smpl_fb_ll, FeebackTabActivity.class, 1, R.id.nine}, {R.id.offersll, OffersCategory.class, 0, R.id.offersll},
                {R.id.resources_ll, SchoolResources.class, 0, R.id.resources_ll},
                {R.id.changepwdll, ChangePasswordActivity.class, 0, R.id.changepwdll},
                {R.id.welcome_ll, InformationScreen.class, 0, 0}};
        // The first dashboard highlights row one, shows the parent's name and shows the offers
        // row.
        DashboardScreen board = openDashboard("101");
        DashboardScreen first = board;
        assertTrue(highlighted(board, R.id.one));
        assertEquals("Asha Patil", ((TextView) board.findViewById(R.id.username_lbl)).getText().toString());
        assertEquals(View.VISIBLE, board.findViewById(R.id.offersll).getVisibility());
        for (Object[] row : rows) {
            // A fresh dashboard for each entry, so every click starts from the same state.
            board = open(DashboardScreen.class, null);
            board.findViewById((Integer) row[0]).performClick();
            Intent started = nextStarted();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            if ((Integer) row[2] != 0) {
                assertEquals(row[2], AppConstant.Which_data);
            }
            if ((Integer) row[3] != 0) {
                @SuppressWarnings("unchecked")
                Activity screen = open((Class<Activity>) row[1], started);
                assertTrue(((Class<?>) row[1]).getSimpleName(), highlighted(screen, (Integer) row[3]));
            }
        }
        // The bubble count is read from the first dashboard and must reach "3". A new dashboard
        // then shows it next to the communication row as " - 3".
        waitUntil(() -> first.Get_BubbleCount(app()).equals("3"));
        assertEquals(" - 3", ((TextView) open(DashboardScreen.class, null).findViewById(R.id.communi_count)).getText().toString());
    }

    @Test
    public void logoutTellsTheServiceClearsTheLoginAndTheNextStartAsksToLogIn() throws Exception {
        DashboardScreen board = openDashboard("101");
        // A device registration for parent 11 is added so that logout has one row to remove.
        service.data.getJSONArray("registrations").put(new JSONObject().put("parent_id", "11").put("gcm_id", "test-device"));
        board.findViewById(R.id.seven_ll).performClick();
        assertEquals(LoginScreen.class.getName(), nextStarted().getComponent().getClassName());
        // Logout must delete the registration and reset the stored login data to "0".
        assertEquals(0, service.data.getJSONArray("registrations").length());
        assertEquals("0", new GetAllStuff().Get_LoginData(app()));
        // With the login cleared, starting the app goes straight to the login screen.
        open(MainActivity.class, null);
        assertEquals(LoginScreen.class.getName(), nextStarted().getComponent().getClassName());
    }
}
