/*
 * Checks that GetAllStuff's stored login reads as the string "0" when nothing is saved, returns
 * the saved JSON's text after Save_LoginData, and reads "0" again after Clear_Login.
 */
package com.nordedex.whizkids.whizkids;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetAllStuffTest {

    @Test
    public void storedLoginIsZeroUntilSavedAndAfterClearing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GetAllStuff stuff = new GetAllStuff();
        assertEquals("0", stuff.Get_LoginData(context));

        // Compared with toString of the same object, so the stored value must come back with
        // identical key order and format.
        JSONObject login = new JSONObject().put("id", "11").put("school_id", "1");
        stuff.Save_LoginData(login, context);
        assertEquals(login.toString(), stuff.Get_LoginData(context));

        stuff.Clear_Login(context);
        assertEquals("0", stuff.Get_LoginData(context));
    }
}
