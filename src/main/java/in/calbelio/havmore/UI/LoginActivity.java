/*
 * Signs a user in after checking connectivity and the form, or goes straight to MainActivity when
 * a user ID is already stored. On Android 6 and later it first requests phone, location, audio,
 * storage, contacts and calling permissions. The login request runs in LoginAPI with the entered
 * user name, the password and the device IMEI from G.
 */
package in.calbelio.havmore.UI;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import in.calbelio.havmore.API.LoginAPI;
import in.calbelio.havmore.Global.Database;
import in.calbelio.havmore.Global.G;
import in.calbelio.havmore.Global.RunTimePermission;
import in.calbelio.havmore.R;

public class LoginActivity extends AppCompatActivity {

    EditText txtUserName, txtPassword;

    TextInputLayout inputLayoutUserName, inputLayoutPassward;

    Button btnlogin;

    LinearLayout llloginform, llnointernetconnection;

    //PERMISSION
    private RunTimePermission runTimePermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        G.HavmoreDB = new Database(LoginActivity.this);

        // finish does not end onCreate, so the permission request and view setup below still run
        // before this screen closes.
        if (G.UserID(G.HavmoreDB).length() > 0) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                runTimePermission = new RunTimePermission(LoginActivity.this);
                runTimePermission.requestPermission(new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.CALL_PHONE
                        }, new RunTimePermission.RunTimePermissionListener() {
                        // Both listeners are empty, so login continues whether the permissions are
                        // granted or denied.
                        @Override
                        public void permissionGranted() {

                        }

                        @Override
                        public void permissionDenied() {

                        }
                    });
            }

        InitializeComponent();
    }

    /**
     * Without internet, the form is swapped for the no-connection panel and an alert is shown. The
     * request is sent only when both the connection check and Validation pass. Validation trims
     * the fields, but the untrimmed text is what gets sent.
     */
    private void InitializeComponent() {
        txtUserName = findViewById(R.id.txtUserName);
        txtPassword = findViewById(R.id.txtPassword);

        inputLayoutUserName = findViewById(R.id.inputLayoutUserName);
        inputLayoutPassward = findViewById(R.id.inputLayoutPassward);

        btnlogin = findViewById(R.id.btnlogin);

        llloginform = findViewById(R.id.llloginform);
        llnointernetconnection = findViewById(R.id.llnointernetconnection);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (G.CheckInternet(LoginActivity.this)) {
                    if (Validation()) {
                        new LoginAPI(LoginActivity.this).execute(txtUserName.getText().toString(), txtPassword.getText().toString(), G.IMEINumber(LoginActivity.this));
                    }
                } else {
                    llloginform.setVisibility(View.GONE);
                    llnointernetconnection.setVisibility(View.VISIBLE);

                    G.showAlertDialog(LoginActivity.this, getResources().getString(R.string.alertbox_nointernet_title), getResources().getString(R.string.alertbox_nointernet_message), false);
                }
            }
        });
    }

    //VALIDATION
    private boolean Validation() {
        // Earlier errors are cleared first so that only the current failure shows. Checking stops
        // at the first failure and focuses that field.
        inputLayoutUserName.setErrorEnabled(false);
        inputLayoutPassward.setErrorEnabled(false);

        String UserName = txtUserName.getText().toString().trim();
        if (UserName.isEmpty() || !isValidEmail(UserName)) {
            inputLayoutUserName.setError(getString(R.string.error_msg_username));
            requestFocus(txtUserName);
            return false;
        }

        String txtPasswordvalue = txtPassword.getText().toString().trim();
        if (txtPasswordvalue.isEmpty()) {
            inputLayoutPassward.setError(getString(R.string.error_msg_password));
            requestFocus(txtPassword);
            return false;
        }

        return true;
    }

    /**
     * The user name must look like an email address, matched against the platform's EMAIL_ADDRESS
     * pattern. Empty text is rejected before matching.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void requestFocus(View view) {
        // The keyboard is forced open only when the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
