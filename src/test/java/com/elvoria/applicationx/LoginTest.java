/*
 * Robolectric tests of LoginActivity against the in-memory HTTP server that Backend runs on
 * 127.0.0.1. Before each test the server is started (a no-op if it already runs), the package gets
 * a signature that LoginActivity reads, and a resumed login screen is built. Server answers arrive
 * later on the main looper, so toastAfter runs the looper until a new toast shows. Validation
 * toasts are read at once, without waiting. Success is judged by the uid and token saved in the
 * uinfo preferences and by MainActivity being the next activity started.
 */
package com.elvoria.applicationx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import backend.Backend;

import com.elvoria.applicationx.utils.RestClient;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Backend.startForApp();
        StartTest.signPackage();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Runs the action and waits for the toast that it shows, as the user sees it. */
    private String toastAfter(Runnable action) throws InterruptedException {
        // Counting toasts instead of comparing text still detects a message that repeats the
        // previous one.
        int shown = ShadowToast.shownToastCount();
        action.run();
        // idleUntil gives up after about 10 s without failing, so a late answer shows up below as
        // an unexpected toast text.
        StartTest.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void registerAtBackend(String email, String password) throws Exception {
        // Registers straight over HTTP as a GET query, without the app. Backend merges query and
        // body parameters, so this works. The values are not URL-encoded and must not contain & or
        // =.
        new URL(RestClient.API + "/library/mobile_api.php?type=register&email=" + email + "&password=" + password).openStream().close();
    }

    private void type(int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }

    private void assertMainOpened() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences uinfo = login.getSharedPreferences("uinfo", 0);
        // A missing uid reads as the default 0 and fails this check. Backend numbers its users
        // from 1.
        assertTrue(uinfo.getInt("uid", 0) > 0);
        assertNotNull(uinfo.getString("token", null));
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call sees the next started activity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedTokenGoesStraightToMain() {
        // Only a token is stored, with no uid, and that is enough for LoginActivity to skip the
        // form.
        RuntimeEnvironment.getApplication().getSharedPreferences("uinfo", 0).edit().putString("token", "t").commit();
        LoginActivity returning = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(returning).getNextStartedActivity().getComponent().getClassName());
        assertTrue(returning.isFinishing());
    }

    @Test
    public void loginChecksTheFieldsAndThePassword() throws Exception {
        registerAtBackend("ayse@mail.example", "secret1");
        type(R.id.fieldEmail, "ayse@mail.example");
        type(R.id.fieldPassword, "abc");
        login.findViewById(R.id.buttonLogin).performClick();
        // The three-character password is below the five-character minimum. The toast is read
        // without idling, so this check has to run before any request is made.
        assertEquals("Eposta ve Şifre alanları en az 5 karakterden oluşmalıdır.", ShadowToast.getTextOfLatestToast());

        type(R.id.fieldPassword, "wrong-password");
        // Backend answers WRONG_MAIL_PASSWORD for a known address with another password, and no
        // activity may start.
        assertEquals("Hatalı E-posta adresi veya şifre.", toastAfter(() -> login.findViewById(R.id.buttonLogin).performClick()));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(R.id.fieldPassword, "secret1");
        assertEquals("Giriş başarılı.", toastAfter(() -> login.findViewById(R.id.buttonLogin).performClick()));
        assertMainOpened();
        // lastRequestUri holds the path and query of the latest mobile_api.php request. The
        // registration above did put secret1 in its query, so this relies on the login being the
        // latest request and checks that its password was not in the URL. startForApp returns the
        // server that is already running.
        assertFalse(Backend.startForApp().lastRequestUri.contains("secret1"));
    }

    @Test
    public void loginWithTheBackendDownSaysSoAndClosesTheProgress() throws Exception {
        type(R.id.fieldEmail, "ayse@mail.example");
        type(R.id.fieldPassword, "secret1");
        // Closing the server makes the app's request fail, which must lead to the generic error
        // toast.
        Backend.stop();
        try {
            assertEquals("Bir sorun oluştu, lütfen daha sonra tekrar deneyin veya iletişime geçiniz.",
                    toastAfter(() -> login.findViewById(R.id.buttonLogin).performClick()));
        } finally {
            // Restarted in finally so later tests find a server. It binds the same port that the
            // system property already names, but starts with no users.
            Backend.startForApp();
        }
        // The latest dialog shown is expected to be the progress dialog, which the failure path
        // must also close.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registerFormAsksTheAccountAndRegistersOnce() throws Exception {
        // Switching to register mode shows the name field and the gender group, and starts an
        // account picker for a result.
        login.findViewById(R.id.buttonTypeRegister).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.fieldName).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.radioGroupSex).getVisibility());
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        // 5 is the request code LoginActivity uses for the picker. receiveResult returns an
        // account name the way AccountManager's picker does, and that name has to land in the
        // email field.
        assertEquals(5, picker.requestCode);
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "mehmet@mail.example"));
        assertEquals("mehmet@mail.example", ((EditText) login.findViewById(R.id.fieldEmail)).getText().toString());

        RadioButton female = login.findViewById(R.id.regGenderFemale);
        RadioButton male = login.findViewById(R.id.regGenderMale);
        // The two radio buttons must share one group, so checking one clears the other.
        male.setChecked(true);
        assertFalse(female.isChecked());
        female.setChecked(true);
        assertFalse(male.isChecked());

        type(R.id.fieldName, "Mehmet Yılmaz");
        type(R.id.fieldPassword, "secret2");
        assertEquals("Kayıt başarılı.", toastAfter(() -> login.findViewById(R.id.buttonLogin).performClick()));
        assertMainOpened();
        assertFalse(Backend.startForApp().lastRequestUri.contains("secret2"));
        // The same form submitted again registers the same address, which Backend refuses with
        // INVALID_EMAIL because a user with that address now exists.
        assertEquals("Geçersiz E-Posta adresi veya daha önce kayıt olunmuş.", toastAfter(() -> login.findViewById(R.id.buttonLogin).performClick()));
    }

    @Test
    public void forgotPasswordDialogSendsAKnownAddress() throws Exception {
        registerAtBackend("zeynep@mail.example", "secret3");
        login.findViewById(R.id.buttonForgotPassword).performClick();
        EditText mail = login.findViewById(R.id.editTextForgotPasswordMail);
        mail.setText("zey");
        // Three characters fail the five-character minimum, and the toast is read without idling.
        login.findViewById(R.id.footer_confirm_button).performClick();
        assertEquals("En az 5 karakter girmelisiniz.", ShadowToast.getTextOfLatestToast());

        mail.setText("zeynep@mail.example");
        // Backend replaces the password with a random one and prints the mail instead of sending
        // it.
        assertEquals("Yeni şifreniz E-posta adresinize gönderildi. Lütfen Gereksiz/Spam klasörünü de kontrol ediniz.",
                toastAfter(() -> login.findViewById(R.id.footer_confirm_button).performClick()));
    }

    @Test
    public void facebookLoginRegistersThenLogsIn() throws Exception {
        // fbLoginUser is called directly, without the Facebook SDK. On the first call no user has
        // fbid 10001 or this email, so Backend creates one and answers FB_REGISTER_SUCCESS. The
        // second call finds that user by fbid and answers FB_LOGIN_SUCCESS.
        assertEquals("Facebook ile kayıt başarılı.", toastAfter(() -> login.fbLoginUser("10001", "fb@mail.example", "Fb Kullanıcı", "female")));
        assertMainOpened();
        assertEquals("Facebook ile giriş başarılı.", toastAfter(() -> login.fbLoginUser("10001", "fb@mail.example", "Fb Kullanıcı", "female")));
    }
}
