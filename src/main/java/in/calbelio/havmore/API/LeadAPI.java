package in.calbelio.havmore.API;

import android.app.Activity;

import in.calbelio.havmore.Global.G;

/**
 * Fetches the leads of the stored user.
 */
public class LeadAPI extends ServerAPI {

    public LeadAPI(Activity activity) {
        super(activity, G.SourceAPI_LeadAPI);
    }

    @Override
    protected String doInBackground(String... params) {
        return call("GET", "Leads", "UserID", G.UserID(G.HavmoreDB));
    }
}
