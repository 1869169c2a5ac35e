package in.calbelio.havmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import in.calbelio.havmore.Global.G;
import in.calbelio.havmore.Models.LeadsCallRecorderModel;
import in.calbelio.havmore.UI.LeadActivity;
import in.calbelio.havmore.UI.MainActivity;

import java.util.List;

import org.junit.Test;

public class CallRecorderTest extends AppTest {

    void phoneGoes(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        idle();
    }

    @Test
    public void recordsTheCallsOfThePendingLeadOnly() {
        MainActivity list = openLeadList();
        LeadActivity ramesh = openLead(list, 1);

        // A call with no pending lead is not recorded.
        phoneGoes(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneGoes(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(G.HavmoreDB.getLeadsCallRecorder_Data("").isEmpty());

        ramesh.findViewById(R.id.txtCallPhone2).performClick();
        phoneGoes(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneGoes(TelephonyManager.EXTRA_STATE_IDLE);
        phoneGoes(TelephonyManager.EXTRA_STATE_RINGING);
        phoneGoes(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneGoes(TelephonyManager.EXTRA_STATE_IDLE);

        List<LeadsCallRecorderModel> recordings = G.HavmoreDB.getLeadsCallRecorder_Data("L1");
        assertEquals(2, recordings.size());
        assertEquals("9800000011", recordings.get(0).getMobileNo());
        assertEquals("Outgoing", recordings.get(0).getOutgoingIncoming());
        assertEquals("Incoming", recordings.get(1).getOutgoingIncoming());
        assertTrue(recordings.get(0).getFileName().startsWith("L1_"));

        LeadActivity reopened = openLead(list, 1);
        assertTrue(((TextView) reopened.findViewById(R.id.txtLastCallFileName)).getText().toString()
                .startsWith(recordings.get(0).getFileName()));
    }
}
