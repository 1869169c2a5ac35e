/*
 * Shows one lead, lets the user call either of its numbers, and uploads that lead's recorded calls
 * before removing the lead locally. The lead arrives as the leadsModel_Select extra, and its
 * recordings come from the Leads_CallRecorder table through G.HavmoreDB. Saving starts a chain
 * that onTaskComplete drives: upload a file, save its record, delete the local row, and upload the
 * next file, until none remain and the lead is deleted. The Havmore preferences carry the chosen
 * save mode under data, and the lead and number being called under LeadID and MobileNo.
 */
package in.calbelio.havmore.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.calbelio.havmore.API.GetUpdatedLeadAPI;
import in.calbelio.havmore.API.SaveLeadCallRecorderAPI;
import in.calbelio.havmore.API.TaskCompleted;
import in.calbelio.havmore.API.UploadCallRecorderFileAPI;
import in.calbelio.havmore.Global.Database;
import in.calbelio.havmore.Global.G;
import in.calbelio.havmore.Models.LeadsCallRecorderModel;
import in.calbelio.havmore.Models.LeadsModel;
import in.calbelio.havmore.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class LeadActivity extends AppCompatActivity implements TaskCompleted {
    LeadsModel leadsModel_Select;
    private ActionBar actionbar;
    Toolbar toolbar;

    TextView txtLeadName, txtPosName, txtInsuranceCompany, txtProductName, txtLastCallFileName;
    TextView txtCallPhone1, txtCallPhone2;
    Button btnSaveandNext, btnSkipandNext, btnsave, btncancel;
    ImageButton btnsync;
    LinearLayout lllastcalledfilename;

    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead);
       G. HavmoreDB = new Database(this);

       // Each time the screen is created, the three shared keys are reset to empty so that a save
       // mode or call target left from an earlier lead is not reused. commit writes synchronously,
       // before the views are built.
       pref = getSharedPreferences("Havmore", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("data","");
        editor.putString("LeadID","");
        editor.putString("MobileNo","");
        editor.commit();

        leadsModel_Select = (LeadsModel) getIntent().getSerializableExtra("leadsModel_Select");

        InitializeComponent();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();

        // Returning to this screen, for example after the dialler, recreates the activity from the
        // same Intent so the recording list is read from the database again. The lead fields still
        // come from the original extra.
        finish();
        startActivity(getIntent());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The second call link is hidden when MobileNo2 is empty, and the recording panel appears only
     * when the lead has at least one stored recording, shown one file name per line. Save and Save
     * and Next record their mode under data and call SaveData only after Validation passes. Skip
     * opens the lead after this one in the stored list, matched by case-insensitive ID: with three
     * leads, index 1 opens index 2, while index 2 just closes. Each call link stores LeadID and
     * MobileNo first and, on Android 6 and later, dials only if CALL_PHONE is already granted.
     */
    private void InitializeComponent() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setTitle("Lead's");

        txtLeadName = findViewById(R.id.txtLeadName);
        txtPosName = findViewById(R.id.txtPosName);
        txtInsuranceCompany = findViewById(R.id.txtInsuranceCompany);
        txtProductName = findViewById(R.id.txtProductName);
        txtLastCallFileName = findViewById(R.id.txtLastCallFileName);

        txtCallPhone1 = findViewById(R.id.txtCallPhone1);
        txtCallPhone2 = findViewById(R.id.txtCallPhone2);

        btnSaveandNext = findViewById(R.id.btnSaveandNext);
        btnSkipandNext = findViewById(R.id.btnSkipandNext);
        btnsave = findViewById(R.id.btnsave);
        btncancel = findViewById(R.id.btncancel);

        lllastcalledfilename = findViewById(R.id.lllastcalledfilename);

        //Fill Values
        txtLeadName.setText(leadsModel_Select.getLeadName());
        txtPosName.setText(leadsModel_Select.getPOSName());
        txtInsuranceCompany.setText(leadsModel_Select.getInsuranceCompany());
        txtProductName.setText(leadsModel_Select.getProductName());

        if(leadsModel_Select.getMobileNo2().isEmpty() || leadsModel_Select.getMobileNo2().length()==0 || leadsModel_Select.getMobileNo2()=="")
        {
            txtCallPhone2.setVisibility(View.GONE);
        }

        ArrayList<LeadsCallRecorderModel> leadsCallRecorderModel_Datas = G.HavmoreDB.getLeadsCallRecorder_Data(leadsModel_Select.getLeadID());
        String lastCallFileName="";
        for(int i=0;i<leadsCallRecorderModel_Datas.size();i++)
        {
            lastCallFileName=lastCallFileName+ leadsCallRecorderModel_Datas.get(i).getFileName()+"\n";
        }

        if(lastCallFileName.length()>0)
        {
            txtLastCallFileName.setText(lastCallFileName);
            lllastcalledfilename.setVisibility(View.VISIBLE);
        }

        btnsync = findViewById(R.id.btnsync);
        btnsync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new GetUpdatedLeadAPI(LeadActivity.this).execute(leadsModel_Select.getLeadID());
            }
        });

        btnSaveandNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Validation()) {

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("data", "saveandnext");
                    editor.commit();

                    SaveData();
                }
            }
        });
        btnSkipandNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LeadsModel> leadsModel_Datas = G.HavmoreDB.getLeads_Data();

                // When the current lead is not in the list, the next position is past the end
                int position=leadsModel_Datas.size();
                for(int i=0;i<leadsModel_Datas.size();i++)
                {
                    if(leadsModel_Datas.get(i).getLeadID().equalsIgnoreCase(leadsModel_Select.getLeadID()))
                    {
                        position=i;
                        break;
                    }
                }

                int nextposition=position+1;

                if(nextposition<leadsModel_Datas.size())
                {
                    LeadsModel leadsModel_Next=leadsModel_Datas.get(nextposition);

                    Intent intent = new Intent(getBaseContext(), LeadActivity.class);
                    intent.putExtra("leadsModel_Select", leadsModel_Next);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    finish();
                }
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Validation()) {

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("data", "save");
                    editor.commit();

                    SaveData();
                }
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //CallPhone

        txtCallPhone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = pref.edit();
                editor.putString("LeadID", leadsModel_Select.getLeadID());
                editor.putString("MobileNo",leadsModel_Select.getMobileNo());
                editor.commit();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(LeadActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + leadsModel_Select.getMobileNo())));
                    }
                }
                else
                {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + leadsModel_Select.getMobileNo())));
                }
            }
        });

        txtCallPhone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = pref.edit();
                editor.putString("LeadID", leadsModel_Select.getLeadID());
                editor.putString("MobileNo", leadsModel_Select.getMobileNo2());
                editor.commit();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(LeadActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + leadsModel_Select.getMobileNo2())));
                    }
                }
                else
                {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + leadsModel_Select.getMobileNo2())));
                }
            }
        });
    }

    /**
     * Uploads only the first pending recording. The rest are sent one at a time from
     * onTaskComplete, each after the previous record is saved.
     */
    private void SaveData()
    {
        ArrayList<LeadsCallRecorderModel> leadsCallRecorder_Datas=G.HavmoreDB.getLeadsCallRecorder_Data(leadsModel_Select.getLeadID());


        if(leadsCallRecorder_Datas.size()>0) {
            new UploadCallRecorderFileAPI(LeadActivity.this).execute(leadsCallRecorder_Datas.get(0).getFileName(),leadsModel_Select.getLeadID());
        }
    }

    private boolean Validation() {
        Boolean value=true;

        // The only rule is that the lead has at least one locally stored recording. Otherwise an
        // alert asks the user to call first, and no save starts.
        ArrayList<LeadsCallRecorderModel> leadsCallRecorder_Datas=G.HavmoreDB.getLeadsCallRecorder_Data(leadsModel_Select.getLeadID());
        if(leadsCallRecorder_Datas.size()==0) {
            value=false;
            G.showAlertDialog(LeadActivity.this, "Error", "Please Call", false);
        }

        return value;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String sqlEscape(String value) {
        // A null value returns null, which string concatenation then writes as the text null. For
        // example, a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void onTaskComplete(String result, String source) {
        // A null result ends here with no message to the user. Sources are matched ignoring case.
        if (result != null) {
            try {
                if (source.equalsIgnoreCase(G.SourceAPI_UploadCallRecorderFile.toLowerCase())) {
                    ArrayList<LeadsCallRecorderModel> leadsCallRecorder_Datas = G.HavmoreDB.getLeadsCallRecorder_Data(leadsModel_Select.getLeadID());
                    if(leadsCallRecorder_Datas.size()>0) {
                        new SaveLeadCallRecorderAPI(LeadActivity.this).execute(leadsCallRecorder_Datas.get(0).getLeadID(),
                                leadsCallRecorder_Datas.get(0).getMobileNo(),
                                leadsCallRecorder_Datas.get(0).getCallDateTime(),
                                leadsCallRecorder_Datas.get(0).getFileName());
                    }
                }
                else
                {
                    if(source.equalsIgnoreCase(G.SourceAPI_SaveLeadCallRecorderAPI.toLowerCase())) {

                        JSONObject jsonObject = new JSONObject(result);
                        String leadID = jsonObject.getString("leadID");
                        String fileName = jsonObject.getString("fileName");

                        // Removing the saved row is what moves the chain forward, because the next
                        // query then returns the following recording. Without this delete, the
                        // same file would be uploaded again.
                        G.HavmoreDB.DoCommond("Delete From Leads_CallRecorder Where LeadID='" + sqlEscape(leadID) + "' And FileName='" + sqlEscape(fileName) + "'");

                        ArrayList<LeadsCallRecorderModel> leadsCallRecorder_Datas = G.HavmoreDB.getLeadsCallRecorder_Data(leadID);
                        if(leadsCallRecorder_Datas.size()>0) {
                            new UploadCallRecorderFileAPI(LeadActivity.this).execute(leadsCallRecorder_Datas.get(0).getFileName(),leadID);
                        }
                        else
                        {
                            // With no recordings left, the lead itself is deleted, so it drops out
                            // of getLeads_Data. That is why Save and Next can then open index 0 as
                            // the next lead.
                            G.HavmoreDB.DoCommond("Delete From Leads Where LeadID='" + sqlEscape(leadID) + "'");

                            // The mode was set by the button that started the save. If it is still
                            // the empty string from onCreate, neither branch runs and the screen
                            // stays open.
                            String action=pref.getString("data",null);
                            if(action.equalsIgnoreCase("saveandnext"))
                            {
                                ArrayList<LeadsModel> leadsModel_Datas=G.HavmoreDB.getLeads_Data();
                                if(leadsModel_Datas.size()>0)
                                {
                                    Intent intent = new Intent(getBaseContext(), LeadActivity.class);
                                    intent.putExtra("leadsModel_Select", leadsModel_Datas.get(0));
                                    startActivity(intent);
                                    finish();
                                }
                                else
                                {
                                    finish();
                                }
                            }
                            else if(action.equalsIgnoreCase("save"))
                            {
                                finish();
                            }
                        }
                    }
                    else if(source.equalsIgnoreCase(G.SourceAPI_UpdatedLeadAPI.toLowerCase()))
                    {
                        // A missing key makes getString throw JSONException, which the catch below
                        // reports in a toast before the database is touched.
                        JSONObject jsonObject = new JSONObject(result);

                        LeadsModel leadsModel=new LeadsModel();
                        leadsModel.setLeadID(jsonObject.getString("leadID"));
                        leadsModel.setLeadName(jsonObject.getString("leadName"));
                        leadsModel.setMobileNo(jsonObject.getString("mobileNo"));
                        leadsModel.setMobileNo2(jsonObject.getString("mobileNo_2"));
                        leadsModel.setPOSName(jsonObject.getString("posName"));
                        leadsModel.setProductName(jsonObject.getString("productName"));
                        leadsModel.setInsuranceCompany(jsonObject.getString("insuranceCompany"));

                        //Update Lead

                        G.HavmoreDB.DoCommond("Update Leads Set LeadName='"+sqlEscape(leadsModel.getLeadName())+"',MobileNo='"+sqlEscape(leadsModel.getMobileNo())+"',MobileNo_2='"+sqlEscape(leadsModel.getMobileNo2())+"',POSName='"+sqlEscape(leadsModel.getPOSName())+"',ProductName='"+sqlEscape(leadsModel.getProductName())+"',InsuranceCompany='"+sqlEscape(leadsModel.getInsuranceCompany())+"'  Where LeadID='"+sqlEscape(leadsModel.getLeadID())+"'");

                        Toast.makeText(LeadActivity.this, "Lead Updated", Toast.LENGTH_LONG).show();

                        // The screen is restarted with the rebuilt model because the visible
                        // fields are filled only once, from the Intent extra.
                        Intent intent = new Intent(getBaseContext(), LeadActivity.class);
                        intent.putExtra("leadsModel_Select", leadsModel);
                        startActivity(intent);
                        finish();
                    }
                }

            } catch (Exception ex) {
                // A failure anywhere in the chain stops it at that step. The message is logged
                // under the jsondata tag and shown to the user, and any unsent recordings stay in
                // the table for the next save.
                Log.d("jsondata", ex.getMessage());
                Toast.makeText(LeadActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
