package in.calbelio.havmore.API;

import android.app.Activity;
import android.content.Intent;

import in.calbelio.havmore.Global.G;
import in.calbelio.havmore.Models.FTPModel;
import in.calbelio.havmore.Models.UserModel;
import in.calbelio.havmore.UI.MainActivity;

import org.json.JSONObject;

/**
 * Sends UserName, Password and IMEI. On success it stores the user and the FTP settings, opens
 * MainActivity and closes the login screen; otherwise it tells the user why.
 */
public class LoginAPI extends ServerAPI {

    public LoginAPI(Activity activity) {
        super(activity, null);
    }

    @Override
    protected String doInBackground(String... params) {
        return call("POST", "Login", "UserName", params[0], "Password", params[1], "IMEI", params[2]);
    }

    @Override
    protected void handleAnswer(String result) {
        try {
            if (result == null) {
                throw new Exception(errorMessage);
            }
            JSONObject user = new JSONObject(result);
            G.HavmoreDB.User_insertData(new UserModel(user.getString("userID"), user.getString("userName")));

            FTPModel ftpModel = new FTPModel();
            ftpModel.setHOST(user.getString("ftpHost"));
            ftpModel.setPORT(user.getString("ftpPort"));
            ftpModel.setUSER(user.getString("ftpUser"));
            ftpModel.setPASS(user.getString("ftpPass"));
            G.HavmoreDB.FTP_insertData(ftpModel);

            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } catch (Exception ex) {
            G.showAlertDialog(activity, "Login failed", ex.getMessage(), false);
        }
    }
}
