package in.calbelio.havmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import in.calbelio.havmore.Global.G;
import in.calbelio.havmore.Models.LeadsCallRecorderModel;
import in.calbelio.havmore.Models.LeadsModel;
import in.calbelio.havmore.UI.LeadActivity;
import in.calbelio.havmore.UI.MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LeadActivityTest extends AppTest {
    // The list is in name order: 0 Kavita Joshi (L2, no 2nd number), 1 Ramesh Patel (L1), 2 Suresh Mehta (L3).

    static String text(LeadActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String leadName(Intent intent) {
        return ((LeadsModel) intent.getSerializableExtra("leadsModel_Select")).getLeadName();
    }

    /** A recording of the lead as the call recorder leaves it: its file under G.getPath and its row. */
    void record(String leadID, String fileName) throws Exception {
        Files.write(Paths.get(G.getPath(app), fileName), fileName.getBytes(StandardCharsets.UTF_8));
        LeadsCallRecorderModel recording = new LeadsCallRecorderModel();
        recording.setLeadID(leadID);
        recording.setMobileNo("9800000001");
        recording.setCallDateTime(G.getDateTime());
        recording.setFileName(fileName);
        recording.setOutgoingIncoming("Outgoing");
        G.HavmoreDB.LeadsCallRecorder_insertData(recording);
    }

    @Test
    public void openingALeadShowsItsValuesAndRecordings() throws Exception {
        MainActivity list = openLeadList();
        LeadActivity ramesh = openLead(list, 1);
        assertEquals("Ramesh Patel", text(ramesh, R.id.txtLeadName));
        assertEquals("Navrangpura POS", text(ramesh, R.id.txtPosName));
        assertEquals("Sunrise General", text(ramesh, R.id.txtInsuranceCompany));
        assertEquals("Health Shield", text(ramesh, R.id.txtProductName));
        assertEquals(View.VISIBLE, ramesh.findViewById(R.id.txtCallPhone2).getVisibility());
        assertEquals(View.GONE, ramesh.findViewById(R.id.lllastcalledfilename).getVisibility());

        record("L2", "L2_a.3gp");
        record("L2", "L2_b.3gp");
        LeadActivity kavita = openLead(list, 0);
        assertEquals(View.GONE, kavita.findViewById(R.id.txtCallPhone2).getVisibility());
        assertEquals(View.VISIBLE, kavita.findViewById(R.id.lllastcalledfilename).getVisibility());
        assertEquals("L2_a.3gp\nL2_b.3gp\n", text(kavita, R.id.txtLastCallFileName));
    }

    @Test
    public void callButtonsKeepThePendingCallAndDialWhenAllowed() {
        LeadActivity ramesh = openLead(openLeadList(), 1);
        SharedPreferences pref = app.getSharedPreferences("Havmore", Context.MODE_PRIVATE);

        ramesh.findViewById(R.id.txtCallPhone2).performClick();
        Intent dial = nextStarted(ramesh);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:9800000011", dial.getDataString());
        assertEquals("L1", pref.getString("LeadID", ""));
        assertEquals("9800000011", pref.getString("MobileNo", ""));

        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        ramesh.findViewById(R.id.txtCallPhone1).performClick();
        assertNull(nextStarted(ramesh));
        assertEquals("9800000001", pref.getString("MobileNo", ""));
    }

    @Test
    public void skipOpensTheNextLeadByNameAndCancelCloses() {
        MainActivity list = openLeadList();
        LeadActivity kavita = openLead(list, 0);
        kavita.findViewById(R.id.btnSkipandNext).performClick();
        assertEquals("Ramesh Patel", leadName(nextStarted(kavita)));
        assertTrue(kavita.isFinishing());

        LeadActivity suresh = openLead(list, 2);
        suresh.findViewById(R.id.btnSkipandNext).performClick();
        assertNull(nextStarted(suresh));
        assertTrue(suresh.isFinishing());

        LeadActivity ramesh = openLead(list, 1);
        ramesh.findViewById(R.id.btncancel).performClick();
        assertTrue(ramesh.isFinishing());
    }

    @Test
    public void syncShowsTheLeadAsTheServerHasItNow() throws Exception {
        LeadActivity ramesh = openLead(openLeadList(), 1);
        Path data = workFolder.resolve("data.json");
        Files.write(data, new String(Files.readAllBytes(data), StandardCharsets.UTF_8)
                .replace("Navrangpura POS", "Bopal POS").getBytes(StandardCharsets.UTF_8));

        ramesh.findViewById(R.id.btnsync).performClick();
        idle();

        LeadActivity synced = open(LeadActivity.class, nextStarted(ramesh));
        assertEquals("Bopal POS", text(synced, R.id.txtPosName));
        assertEquals("Bopal POS", G.HavmoreDB.getLeads_Data("Ramesh").get(0).getPOSName());
    }

    @Test
    public void saveUploadsEachRecordingThenRegistersItAndCloses() throws Exception {
        LeadActivity ramesh = openLead(openLeadList(), 1);
        record("L1", "L1_first.3gp");
        record("L1", "L1_second.3gp");

        ramesh.findViewById(R.id.btnsave).performClick();
        idle();

        assertTrue(Files.exists(server.ftpHome().resolve("L1_first.3gp")));
        assertTrue(Files.exists(server.ftpHome().resolve("L1_second.3gp")));
        JSONArray records = new JSONArray(new String(Files.readAllBytes(workFolder.resolve("records.json")), StandardCharsets.UTF_8));
        assertEquals(2, records.length());
        assertEquals("L1_second.3gp", records.getJSONObject(1).getString("fileName"));
        assertEquals(0, G.HavmoreDB.getLeadsCallRecorder_Data("L1").size());
        assertTrue(G.HavmoreDB.getLeads_Data("Ramesh").isEmpty());
        assertNull(nextStarted(ramesh));
        assertTrue(ramesh.isFinishing());
    }

    @Test
    public void saveWithoutARecordingAsksForACall() {
        LeadActivity ramesh = openLead(openLeadList(), 1);

        ramesh.findViewById(R.id.btnsave).performClick();
        idle();

        assertEquals("Please Call", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(ramesh.isFinishing());
        assertFalse(Files.exists(workFolder.resolve("records.json")));
    }

    @Test
    public void saveAndNextOpensTheFirstRemainingLead() throws Exception {
        LeadActivity ramesh = openLead(openLeadList(), 1);
        record("L1", "L1_first.3gp");

        ramesh.findViewById(R.id.btnSaveandNext).performClick();
        idle();

        assertEquals("Kavita Joshi", leadName(nextStarted(ramesh)));
        assertTrue(ramesh.isFinishing());
        assertEquals(List.of("L1_first.3gp"), List.of(server.ftpHome().toFile().list()));
    }
}
