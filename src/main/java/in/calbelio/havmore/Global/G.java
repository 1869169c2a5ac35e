package in.calbelio.havmore.Global;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import in.calbelio.havmore.Models.UserModel;
import in.calbelio.havmore.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class G {

    public static Database HavmoreDB;

    /**
     * Base address of the server; every API call is a path under it.
     */
    public static String BaseURL = "http://127.0.0.1:8080/api/";

    /**
     * SimpleDateFormat is not thread-safe, so these shared static instances should be used from a
     * single thread at a time.
     */
    public static SimpleDateFormat display_edittext_dateFormatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
    /**
     * Stored timestamps use this pattern, and getDateMinuteDiff parses the server value with it,
     * so server strings must follow the same layout.
     */
    public static SimpleDateFormat database_dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Digits only, with no separators, so the result can be used inside a file name.
     */
    public static SimpleDateFormat file_dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    public static String SourceAPI_LeadAPI = "LeadAPI";
    public static String SourceAPI_UpdatedLeadAPI ="UpdatedLeadAPI";
    public static String SourceAPI_SaveLeadCallRecorderAPI ="SaveLeadCallRecorderAPI";
    public static String SourceAPI_UploadCallRecorderFile ="UploadCallRecorderFileAPI";
    public static String strMaxChar = "00";


    public static String Insert_DateFormat(Calendar calendar){
        return database_dateFormatter.format(calendar.getTime());
    }

    public static String Display_Edittext_DateFormat(Calendar calendar){
        return display_edittext_dateFormatter.format(calendar.getTime());
    }

    public static String getDateTime(){
        return database_dateFormatter.format(Calendar.getInstance().getTime());
    }

    public static String getForFileDateTime(){
        return file_dateFormatter.format(Calendar.getInstance().getTime());
    }

    /**
     * Returns server time minus device time in whole minutes, positive when the server is ahead.
     * TimeUnit truncates toward zero: 90 seconds gives 1 and -90 seconds gives -1. A string that
     * cannot be parsed also gives 0, the same as matching clocks.
     */
    public static long getDateMinuteDiff(String SERVER_DATE){
        long minutedif = 0;
        try {
            // The device time goes through the same format and parse as the server string, so both
            // are compared at whole-second precision.
            String MOBILE_DATE = getDatabaseDateTime();
            Date ServerDate = database_dateFormatter.parse(SERVER_DATE);
            Date MobileDate = database_dateFormatter.parse(MOBILE_DATE);
            //milliseconds
            long different = ServerDate.getTime() - MobileDate.getTime();
            minutedif = TimeUnit.MINUTES.convert(different, TimeUnit.MILLISECONDS);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return minutedif;
    }

    public static String getDatabaseDateTime(){
        return database_dateFormatter.format(Calendar.getInstance().getTime());
    }

    /**
     * Uses the app-specific Music folder on external storage.
     */
    public static String getPath(Context context) {
        File mediaStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        return mediaStorageDir.getAbsolutePath();
    }

    public static void Toast(Context context, String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static String IMEINumber(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    public static ProgressDialog showProgressDialog(Context context, String message){

        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(message);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be cancelled by the user, so the caller must dismiss the returned
        // dialog.
        pd.setCancelable(false);
        pd.show();
        return pd;
    }


    public static void showAlertDialog(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setIcon(status ? R.drawable.success : R.drawable.fail);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    // The handler is empty; pressing the positive button closes the dialog by
                    // itself.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialog.show();
    }

    /**
     * Reads the whole User table on every call and takes the first row of the descending name
     * order. Returns "" when there is no user.
     */
    public static String UserID(Database oHavmoreDB){
        ArrayList<UserModel> userdata = oHavmoreDB.getUserData();

        if (userdata.size() > 0) {
            return userdata.get(0).getID();
        } else {
            return "";
        }
    }

    public static String UserName(Database oHavmoreDB){
        ArrayList<UserModel> userdata = oHavmoreDB.getUserData();

        if (userdata.size() > 0) {
            return userdata.get(0).getUserName();
        } else {
            return "";
        }
    }


    /**
     * Only Wi-Fi and mobile networks count; any other active network type returns false. An active
     * network does not prove a server is reachable.
     */
    public static boolean CheckInternet (Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();

        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }
}
