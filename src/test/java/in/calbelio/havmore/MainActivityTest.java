package in.calbelio.havmore;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import in.calbelio.havmore.Global.Database;
import in.calbelio.havmore.Models.LeadsCallRecorderModel;
import in.calbelio.havmore.Models.LeadsModel;
import in.calbelio.havmore.UI.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    static List<String> listedNames(MainActivity list) {
        ListView leadlist = list.findViewById(R.id.leadlist);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < leadlist.getCount(); i++) {
            names.add(((LeadsModel) leadlist.getItemAtPosition(i)).getLeadName());
        }
        return names;
    }

    static LeadsModel lead(String leadID, String leadName) {
        LeadsModel lead = new LeadsModel();
        lead.setLeadID(leadID);
        lead.setLeadName(leadName);
        lead.setMobileNo("9811111111");
        lead.setMobileNo2("");
        return lead;
    }

    @Test
    public void refreshListsTheServersLeadsAndKeepsThoseWithRecordings() {
        Database database = new Database(app);
        database.Leads_insertData(lead("L8", "Old Lead"));
        database.Leads_insertData(lead("L9", "Zoya Khan"));
        LeadsCallRecorderModel recording = new LeadsCallRecorderModel();
        recording.setLeadID("L9");
        recording.setFileName("L9_20261201100000.3gp");
        database.LeadsCallRecorder_insertData(recording);

        MainActivity list = openLeadList();

        assertEquals(List.of("Kavita Joshi", "Ramesh Patel", "Suresh Mehta", "Zoya Khan"), listedNames(list));
    }

    @Test
    public void searchNarrowsTheListByName() {
        MainActivity list = openLeadList();

        ((EditText) list.findViewById(R.id.txtSearch)).setText("mesh");
        assertEquals(List.of("Ramesh Patel"), listedNames(list));

        ((EditText) list.findViewById(R.id.txtSearch)).setText("");
        assertEquals(3, listedNames(list).size());
    }
}
