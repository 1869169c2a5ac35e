package in.calbelio.havmore.API;

import android.app.Activity;

import in.calbelio.havmore.Global.G;

/**
 * Registers an uploaded recording: LeadID, MobileNo, CallDateTime, FileName. The server echoes
 * leadID and fileName.
 */
public class SaveLeadCallRecorderAPI extends ServerAPI {

    public SaveLeadCallRecorderAPI(Activity activity) {
        super(activity, G.SourceAPI_SaveLeadCallRecorderAPI);
    }

    @Override
    protected String doInBackground(String... params) {
        return call("POST", "SaveLeadCallRecorder",
                "LeadID", params[0], "MobileNo", params[1], "CallDateTime", params[2], "FileName", params[3]);
    }
}
