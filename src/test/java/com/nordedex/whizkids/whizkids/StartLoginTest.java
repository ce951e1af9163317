/*
 * Covers start-up and sign-in. It checks how the splash chooses between LoginScreen,
 * InformationScreen and the update prompts, and logging in by mobile number or email, including
 * the input checks. It also follows the password reset through EnterVerificationCode and
 * NewPassword, the connection error on each request, and the child list that leads to
 * DashboardScreen. Kept state is read back through GetAllStuff and SharedPreferences, and
 * service-side effects through service.data.
 */
package com.nordedex.whizkids.whizkids;

import static com.nordedex.whizkids.whizkids.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Start, log in, recover a password, pick a child. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest extends ServiceTest {

    /**
     * Returns the class name of the next activity the app started. It fails through nextStarted if
     * none was started.
     */
    private static String started() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void splashWithoutStoredLoginLeadsToLogin() {
        // With no stored login, the splash goes straight to LoginScreen.
        open(MainActivity.class, null);
        assertEquals(LoginScreen.class.getName(), started());
    }

    @Test
    public void splashWithStoredLoginAndSameVersionLeadsToChildList() throws Exception {
        // With a stored login and no version change in the service data, the splash goes to
        // InformationScreen.
        storeLogin();
        open(MainActivity.class, null);
        assertEquals(InformationScreen.class.getName(), started());
    }

    @Test
    public void newerVersionIsForcedByDialogOrOfferedOnceADay() throws Exception {
        storeLogin();
        // Raising version_code to "2" in the service data makes the app see a newer version. The
        // flag then decides how the app reacts.
        JSONObject version = service.data.getJSONObject("version").put("version_code", "2").put("version_name", "1.1");

        // Flag "1" blocks the app with a dialog telling the user to update.
        version.put("flag", "1");
        open(MainActivity.class, null);
        waitUntil(() -> dialogText().contains("The app version is too old. Please update the app to proceed."));

        // Flag "0" starts UpdateActivity instead. Choosing later continues to InformationScreen.
        version.put("flag", "0");
        open(MainActivity.class, null);
        Intent update = nextStarted();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        UpdateActivity offer = open(UpdateActivity.class, update);
        offer.findViewById(R.id.later_btn).performClick();
        assertEquals(InformationScreen.class.getName(), started());
    }

    @Test
    public void loggingInByMobileRegistersThePushIdAndOpensTheChildList() throws Exception {
        // A successful mobile login stores the login data that GetAllStuff reads back. It also
        // posts the push id, whose first registration in service.data must carry that id and
        // parent "11".
        logIn("9876543210", "secret1");
        assertEquals(InformationScreen.class.getName(), started());
        assertTrue(new GetAllStuff().Get_LoginData(app()).contains("Asha Patil"));
        String pushId = new GetAllStuff().Get_Gcm_string(app());
        JSONObject registration = service.data.getJSONArray("registrations").getJSONObject(0);
        assertEquals(pushId, registration.getString("gcm_id"));
        assertEquals("11", registration.getString("parent_id"));
    }

    @Test
    public void loggingInByEmailWorksAndTheInputChecksRefuseMistakes() {
        logIn("asha.patil@example.com", "secret1");
        assertEquals(InformationScreen.class.getName(), started());
        // The login is cleared so the failing attempts below start logged out.
        new GetAllStuff().Clear_Login(app());

        // The first three mistakes are caught on the device: the dialog is checked at once. A
        // wrong password needs a service reply, so that case uses waitUntil.
        logIn("", "");
        assertTrue(dialogText().contains("Please enter all required fields."));
        logIn("asha.patil@example", "secret1");
        assertTrue(dialogText().contains("Please enter a valid Email Address."));
        logIn("98765", "secret1");
        assertTrue(dialogText().contains("Please enter a valid Username."));
        logIn("9876543210", "wrong1");
        waitUntil(() -> dialogText().contains("Username or Password not valid."));
        // After a failed login, the stored login data reads "0".
        assertEquals("0", new GetAllStuff().Get_LoginData(app()));
    }

    @Test
    public void showPasswordBoxShowsAndHidesThePassword() {
        LoginScreen login = open(LoginScreen.class, null);
        EditText password = (EditText) login.findViewById(R.id.password);
        CheckBox show = (CheckBox) login.findViewById(R.id.cbShowPwd);
        // Checking the box removes the PasswordTransformationMethod, and unchecking it puts it
        // back.
        show.setChecked(true);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndTheNewOneLogsIn() throws Exception {
        LoginScreen login = open(LoginScreen.class, null);
        login.findViewById(R.id.forget_password).performClick();
        android.app.Dialog forgot = ShadowDialog.getLatestDialog();
        // An empty mobile number is refused on the device. An unknown number is refused only after
        // the service answers.
        forgot.findViewById(R.id.contbtn).performClick();
        assertTrue(dialogText().contains("Please enter a valid mobile number."));
        ((EditText) forgot.findViewById(R.id.title)).setText("9000000000");
        forgot.findViewById(R.id.contbtn).performClick();
        waitUntil(() -> dialogText().contains("Mobile number is invalid."));

        login.findViewById(R.id.forget_password).performClick();
        forgot = ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.title)).setText("9876543210");
        forgot.findViewById(R.id.contbtn).performClick();
        Intent codeScreen = nextStarted();
        assertEquals(EnterVerificationCode.class.getName(), codeScreen.getComponent().getClassName());

        EnterVerificationCode code = open(EnterVerificationCode.class, codeScreen);
        // The right code is read from the service. The wrong one is whichever of "1111" and "2222"
        // differs from it, so the first attempt can never match by chance (a right code of "1111"
        // makes it "2222").
        String right = service.verificationCode("11");
        ((EditText) code.findViewById(R.id.verif_code)).setText(right.equals("1111") ? "2222" : "1111");
        code.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> dialogText().contains("Entered Verification Code is wrong.."));
        ((EditText) code.findViewById(R.id.verif_code)).setText(right);
        code.findViewById(R.id.btn_ok).performClick();
        Intent newScreen = nextStarted();
        assertEquals(NewPassword.class.getName(), newScreen.getComponent().getClassName());

        NewPassword reset = open(NewPassword.class, newScreen);
        EditText first = (EditText) reset.findViewById(R.id.Edit_newpwd);
        EditText second = (EditText) reset.findViewById(R.id.Edit_confirmpwd);
        // "abc" has 3 characters, under the minimum of 6.
        first.setText("abc");
        second.setText("abc");
        reset.findViewById(R.id.btn_fok).performClick();
        assertTrue(dialogText().contains("Password should have minimum 6 character."));
        first.setText("newpass1");
        second.setText("newpass2");
        reset.findViewById(R.id.btn_fok).performClick();
        assertTrue(dialogText().contains("New Password and Confirm Password should be same."));
        // The accepted password contains &, a space, # and +. The later logins show it reached the
        // service unchanged and replaced the old one.
        first.setText("new&pass #1+");
        second.setText("new&pass #1+");
        reset.findViewById(R.id.btn_fok).performClick();
        assertEquals(LoginScreen.class.getName(), started());

        logIn("9876543210", "secret1");
        waitUntil(() -> dialogText().contains("Username or Password not valid."));
        logIn("9876543210", "new&pass #1+");
        assertEquals(InformationScreen.class.getName(), started());
    }

    @Test
    public void requestsThatFailCloseTheirDialogsAndSayConnectionError() throws Exception {
        storeLogin();
        // With the service down, the splash, the child list and each reset request must close
        // their dialogs and report the error.
        serviceDown(true);
        open(MainActivity.class, null);
        waitUntil(() -> dialogText().contains("Connection Error."));
        open(InformationScreen.class, null);
        waitForConnectionError();

        LoginScreen login = open(LoginScreen.class, null);
        login.findViewById(R.id.forget_password).performClick();
        android.app.Dialog forgot = ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.title)).setText("9876543210");
        forgot.findViewById(R.id.contbtn).performClick();
        waitForConnectionError();

        // The code and new-password screens are opened directly with user_id "11", the extra they
        // get in the normal reset flow.
        EnterVerificationCode code = open(EnterVerificationCode.class, new Intent(app(), EnterVerificationCode.class).putExtra("user_id", "11"));
        ((EditText) code.findViewById(R.id.verif_code)).setText("1234");
        code.findViewById(R.id.btn_ok).performClick();
        waitForConnectionError();

        NewPassword reset = open(NewPassword.class, new Intent(app(), NewPassword.class).putExtra("user_id", "11"));
        ((EditText) reset.findViewById(R.id.Edit_newpwd)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.Edit_confirmpwd)).setText("newpass1");
        reset.findViewById(R.id.btn_fok).performClick();
        waitForConnectionError();
    }

    @Test
    public void childListGreetsTheParentMarksTheBirthdayAndOpensThePickedChild() throws Exception {
        storeLogin();
        InformationScreen list = open(InformationScreen.class, null);
        ListView rows = (ListView) list.findViewById(R.id.dash_list);
        // The child list is filled after a request, so the test waits for its two rows. The
        // greeting at the top must include the parent's name.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertTrue(((TextView) list.findViewById(R.id.topmsg)).getText().toString().contains("Asha Patil"));
        View riya = rows.getAdapter().getView(0, null, rows);
        View arjun = rows.getAdapter().getView(1, null, rows);
        assertTrue(texts(riya).contains("Riya") && texts(arjun).contains("Arjun"));
        // The first child's birthday marker is VISIBLE, and the second child's is INVISIBLE.
        // Clicking the visible marker shows a dialog naming that child.
        assertEquals(View.VISIBLE, riya.findViewById(R.id.layoutBirthday).getVisibility());
        assertEquals(View.INVISIBLE, arjun.findViewById(R.id.layoutBirthday).getVisibility());
        riya.findViewById(R.id.layoutBirthday).performClick();
        assertTrue(dialogText().contains("Riya"));

        // Clicking position 1 picks the second child, whose id "102" must be set in
        // AppConstant.Student_id and stored under Student_id in MyPref before the dashboard opens.
        rows.performItemClick(arjun, 1, 1);
        Intent dashboard = nextStarted();
        assertEquals(DashboardScreen.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("102", AppConstant.Student_id);
        assertEquals("102", app().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("Student_id", ""));
        Activity board = open(DashboardScreen.class, dashboard);
        // The dashboard shows the picked child's name once its data arrives.
        waitUntil(() -> ((TextView) board.findViewById(R.id.user_name)).getText().toString().contains("Arjun"));
    }
}
