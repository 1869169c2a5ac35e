package in.calbelio.havmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.view.View;

import in.calbelio.havmore.Global.G;
import in.calbelio.havmore.Models.FTPModel;
import in.calbelio.havmore.UI.LoginActivity;
import in.calbelio.havmore.UI.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends AppTest {

    @Test
    public void goodLoginStoresUserAndFtpAndOpensLeadList() {
        LoginActivity login = typeLogin("asha@example.com", "asha123");

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("U1", G.UserID(G.HavmoreDB));
        FTPModel ftp = G.HavmoreDB.getFTPData();
        assertEquals("127.0.0.1", ftp.getHOST());
        assertEquals("recordings", ftp.getUSER());
        assertEquals("rec123", ftp.getPASS());

        // A stored user skips the login screen.
        assertEquals(MainActivity.class.getName(), nextStarted(open(LoginActivity.class, null)).getComponent().getClassName());
    }

    @Test
    public void loginGoesOnWithoutThePhoneStatePermission() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        LoginActivity login = typeLogin("asha@example.com", "asha123");

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsWhyAndStoresNothing() {
        LoginActivity login = typeLogin("asha@example.com", "wrong");

        assertNull(nextStarted(login));
        assertEquals("Wrong email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("", G.UserID(G.HavmoreDB));
        assertNull(G.HavmoreDB.getFTPData().getHOST());
    }

    @Test
    public void badInputAndNoConnectionStopTheLogin() {
        LoginActivity login = typeLogin("not-an-email", "asha123");
        TextInputLayout userName = login.findViewById(R.id.inputLayoutUserName);
        assertEquals(login.getString(R.string.error_msg_username), userName.getError().toString());

        login = typeLogin("asha@example.com", " ");
        TextInputLayout password = login.findViewById(R.id.inputLayoutPassward);
        assertEquals(login.getString(R.string.error_msg_password), password.getError().toString());
        assertNull(nextStarted(login));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login = typeLogin("asha@example.com", "asha123");
        assertEquals(View.GONE, login.findViewById(R.id.llloginform).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.llnointernetconnection).getVisibility());
        assertEquals(login.getString(R.string.alertbox_nointernet_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(nextStarted(login));
    }

    @Test
    public void asksForThePermissionsNotGrantedYet() {
        LoginActivity login = open(LoginActivity.class, null);
        assertNull(shadowOf(login).getLastRequestedPermission());

        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        login = open(LoginActivity.class, null);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE),
                Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions));
    }
}
