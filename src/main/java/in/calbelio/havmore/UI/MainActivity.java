/*
 * Shows a searchable list of leads from a local database and refreshes that database from a remote
 * lead request started in onCreate. The request reports back through onTaskComplete, which clears
 * old leads, inserts the fetched ones and rebinds the list. Each edit of the search box queries
 * the database with the current text and installs a new adapter. Tapping a row opens LeadActivity
 * with the chosen model as an extra. Coming back to the screen relaunches it, so the fetch runs
 * again.
 */
package in.calbelio.havmore.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import in.calbelio.havmore.API.LeadAPI;
import in.calbelio.havmore.API.TaskCompleted;
import in.calbelio.havmore.Adapter.LeadList_Adapter;
import in.calbelio.havmore.Global.G;
import in.calbelio.havmore.Models.LeadsModel;
import in.calbelio.havmore.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity implements TaskCompleted {
    EditText txtSearch;
    LeadList_Adapter leadList_adapter;

    ListView leadlist;
    ArrayList<LeadsModel> leadlistdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        InitializeComponent();

        // InitializeComponent runs first so leadlist is already bound when the callback sets its
        // adapter.
        new LeadAPI(this).execute();

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Finishing and restarting with the same intent runs onCreate again, so the remote fetch
        // repeats.
        finish();
        startActivity(getIntent());
    }

    private void InitializeComponent() {
        leadlist = findViewById(R.id.leadlist);
        leadlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                LeadsModel leadsModel_Select = (LeadsModel) leadlist.getItemAtPosition(position);
                Intent intent = new Intent(MainActivity.this, LeadActivity.class);
                intent.putExtra("leadsModel_Select", leadsModel_Select);
                startActivity(intent);
            }
        });

        txtSearch = findViewById(R.id.txtSearch);
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence data, int i, int i1, int i2) {
                leadlistdata = G.HavmoreDB.getLeads_Data(data.toString());
                leadList_adapter = new LeadList_Adapter(MainActivity.this, leadlistdata);
                leadlist.setAdapter(leadList_adapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    //region Background Task Complete
    @Override
    public void onTaskComplete(String jsondata, String sourceapi) {
        try {
            if (jsondata != null) {
                // Null data or a response from another source leaves the list unchanged.
                if (sourceapi.equalsIgnoreCase(G.SourceAPI_LeadAPI.toLowerCase())) {

                    // Leads with rows in Leads_CallRecorder are kept, and all other leads are
                    // removed before the fetched set is inserted.
                    G.HavmoreDB.DoCommond("Delete From Leads Where LeadID Not in (Select LeadID From Leads_CallRecorder)");

                    JSONArray dataArray = new JSONArray(jsondata);

                    for (int i = 0; i < dataArray.length(); i++) {
                        LeadsModel leadsModel = new LeadsModel();

                        // getString throws if a key is missing, which stops the loop. Rows already
                        // inserted stay in the database, and the catch shows the message.
                        leadsModel.setLeadID(dataArray.getJSONObject(i).getString("leadID"));
                        leadsModel.setLeadName(dataArray.getJSONObject(i).getString("leadName"));
                        leadsModel.setMobileNo(dataArray.getJSONObject(i).getString("mobileNo"));
                        leadsModel.setMobileNo2(dataArray.getJSONObject(i).getString("mobileNo_2"));
                        leadsModel.setPOSName(dataArray.getJSONObject(i).getString("posName"));
                        leadsModel.setProductName(dataArray.getJSONObject(i).getString("productName"));
                        leadsModel.setInsuranceCompany(dataArray.getJSONObject(i).getString("insuranceCompany"));

                        G.HavmoreDB.Leads_insertData(leadsModel);
                    }

                    // Load Data Internal
                    leadlistdata = G.HavmoreDB.getLeads_Data();
                    // The reload is unfiltered, so any search text is ignored until the box is
                    // edited again.
                    leadList_adapter = new LeadList_Adapter(MainActivity.this, leadlistdata);
                    leadlist.setAdapter(leadList_adapter);
                }
            }

        } catch (Exception jsonex) {

            Log.d("jsondata", jsonex.getMessage());
            Toast.makeText(MainActivity.this, jsonex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    //endregion

}
