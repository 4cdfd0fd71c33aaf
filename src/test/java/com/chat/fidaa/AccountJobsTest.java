package com.chat.fidaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chat.fidaa.activity.MainActivityFidaa;
import com.chat.fidaa.manager.DataManager;

import org.junit.Test;

/** Sign-in and onboarding jobs. */
public class AccountJobsTest extends AppTest {

    @Test
    public void guestSignInOpensTheMainScreen() {
        startApp();
        assertTrue(app.screen(), app.screen().contains("dialog: AgeRequirementDialog"));
        tap("btn_agree");
        tap("tv_login_with_anonymous");
        app.settle(2000);
        assertEquals(MainActivityFidaa.class, app.top().getClass());
        assertFalse(DataManager.getInstance().getToken().isEmpty());
        assertTrue(app.screen(), app.screen().contains("\"Messages\""));
    }
}
