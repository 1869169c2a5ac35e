package in.calbelio.havmore.API;

import android.app.Activity;

import in.calbelio.havmore.Global.G;

/**
 * Fetches one lead by its LeadID.
 */
public class GetUpdatedLeadAPI extends ServerAPI {

    public GetUpdatedLeadAPI(Activity activity) {
        super(activity, G.SourceAPI_UpdatedLeadAPI);
    }

    @Override
    protected String doInBackground(String... params) {
        return call("GET", "Lead", "LeadID", params[0]);
    }
}
