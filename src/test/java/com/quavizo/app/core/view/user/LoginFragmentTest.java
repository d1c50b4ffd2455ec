/*
 * Drives LoginFragment from a page that needs a sign-in. Correct credentials store the user,
 * notify the open page once through onUserReLogin and close the login screen. A wrong password
 * shows the server's message, leaves the user signed out and notifies nobody.
 */
package com.quavizo.app.core.view.user;

import android.widget.EditText;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.ApiTestBase;
import com.quavizo.app.base.PlainFragment;
import com.quavizo.app.i.UserInfoManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginFragmentTest extends ApiTestBase {

    /** A page that counts onUserReLogin. */
    public static class OpenPage extends PlainFragment {
        /**
         * Incremented on each onUserReLogin call. The tests use it to check for exactly one call
         * on success and none on failure.
         */
        int reLogins;

        public OpenPage() {
            super("open");
        }

        @Override
        protected void onUserReLogin() {
            reLogins++;
        }
    }

    /**
     * While signed out, checkLogin answers false and opens the login page. openedPage then hands
     * that page back.
     */
    private LoginFragment loginFrom(OpenPage page) {
        assertFalse(page.checkLogin());
        LoginFragment login = (LoginFragment) openedPage();
        return login;
    }

    /**
     * Fills both fields and taps login. idle() follows so the checks see the result of the
     * sign-in.
     */
    private void type(LoginFragment login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idle();
    }

    @Test
    public void signInStoresTheUserAndTellsOpenPages() {
        OpenPage page = open(new OpenPage());
        LoginFragment login = loginFrom(page);
        type(login, "player1", "pass123");

        assertTrue(UserInfoManager.getInstance().isLogin());
        assertEquals("玩家一号", UserInfoManager.getInstance().getUserInfo().getUser_nickname());
        assertEquals(1, page.reLogins);
        // A successful sign-in finishes the activity that hosts the login page.
        assertTrue(login.getActivity().isFinishing());
        assertTrue(page.checkLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        OpenPage page = open(new OpenPage());
        LoginFragment login = loginFrom(page);
        type(login, "player1", "wrong");

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertEquals(0, page.reLogins);
    }
}
