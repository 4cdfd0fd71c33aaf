/*
 * Seeds a saved token and a saved user with uid 1, starts the app, lets it settle for 1500, then
 * expects the top activity to be EmptyActivityFidaa showing LoginPhoneFragment and the stored
 * token to be an empty string.
 */
package com.chat.fidaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chat.fidaa.activity.EmptyActivityFidaa;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.manager.DataManager;

import org.junit.Test;

/** The request plumbing every screen rests on. */
public class PlumbingTest extends AppTest {

    @Test
    public void aTokenTheServerNoLongerKnowsLeadsBackToTheLoginScreen() {
        baseUrl();
        UserBean user = new UserBean();
        user.setUid(1);
        DataManager.getInstance().saveToken("stale-token");
        DataManager.getInstance().saveMyUserInfo(user);
        app = new AppDriver().start();
        app.settle(1500);
        assertEquals(EmptyActivityFidaa.class, app.top().getClass());
        // The screen dump is the assertion message, so a failure reports what was on screen.
        assertTrue(app.screen(), app.screen().contains("fragment: LoginPhoneFragment"));
        assertEquals("", DataManager.getInstance().getToken());
    }
}
