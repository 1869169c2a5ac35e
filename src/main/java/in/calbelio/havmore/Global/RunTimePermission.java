package in.calbelio.havmore.Global;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Asks for the runtime permissions that are not granted yet. When all of them already are, the
 * listener hears permissionGranted at once.
 */
public class RunTimePermission {

    public interface RunTimePermissionListener {
        void permissionGranted();

        void permissionDenied();
    }

    private static final int REQUEST_CODE = 1;

    private final Activity activity;

    public RunTimePermission(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission(String[] permissions, RunTimePermissionListener listener) {
        ArrayList<String> notGranted = new ArrayList<String>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }

        if (notGranted.isEmpty()) {
            listener.permissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
