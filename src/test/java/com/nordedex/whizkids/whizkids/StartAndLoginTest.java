package com.nordedex.whizkids.whizkids;

import static com.nordedex.whizkids.whizkids.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.nordedex.whizkids.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1 start and J2 log in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() throws Exception {
        start();
    }

    @After
    public void tearDown() throws Exception {
        stop();
    }

    @Test
    public void splashWithoutStoredLoginLeadsToLogin() {
        open(MainActivity.class, null);
        assertEquals(LoginScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    private LoginScreen logIn(String user, String password) {
        LoginScreen login = open(LoginScreen.class, null);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void loggingInByMobileOpensTheChildListAndKeepsTheLogin() throws Exception {
        logIn("9876543210", "secret1");
        Intent next = nextStarted();
        assertEquals(InformationScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(new GetAllStuff().Get_LoginData(app()).contains("Asha Patil"));
        assertNotEquals("", new GetAllStuff().Get_Gcm_string(app()));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        logIn("9876543210", "wrong1");
        waitUntil(() -> dialogText().contains("Username or Password not valid."));
        assertEquals("0", new GetAllStuff().Get_LoginData(app()));

        logIn("", "");
        assertTrue(dialogText().contains("Please enter all required fields."));
    }
}
