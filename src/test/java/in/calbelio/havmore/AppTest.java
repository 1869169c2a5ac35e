package in.calbelio.havmore;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import in.calbelio.havmore.Global.G;
import in.calbelio.havmore.UI.LeadActivity;
import in.calbelio.havmore.UI.LoginActivity;
import in.calbelio.havmore.UI.MainActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/**
 * Starts the stand-in server on free ports with a copy of stubs/data.json and points G.BaseURL at
 * it, with every permission that the app asks for granted. API tasks run at once on the calling thread; idle() then delivers their answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected Path workFolder;
    protected StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        workFolder = Files.createTempDirectory("standin");
        Files.copy(Paths.get("stubs/data.json"), workFolder.resolve("data.json"));
        server = new StandInServer(workFolder.resolve("data.json"), workFolder, 0, 0);
        G.BaseURL = "http://127.0.0.1:" + server.httpPort() + "/api/";
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static LoginActivity typeLogin(String email, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.txtUserName)).setText(email);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        idle();
        return login;
    }

    /** Logs in as the data.json user and returns the lead list that the login opens. */
    protected static MainActivity openLeadList() {
        return open(MainActivity.class, nextStarted(typeLogin("asha@example.com", "asha123")));
    }

    /** Taps the lead at this position of the list. */
    protected static LeadActivity openLead(MainActivity list, int position) {
        shadowOf((ListView) list.findViewById(R.id.leadlist)).performItemClick(position);
        return open(LeadActivity.class, nextStarted(list));
    }
}
