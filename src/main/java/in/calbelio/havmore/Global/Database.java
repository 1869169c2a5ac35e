package in.calbelio.havmore.Global;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.calbelio.havmore.Models.FTPModel;
import in.calbelio.havmore.Models.LeadsCallRecorderModel;
import in.calbelio.havmore.Models.LeadsModel;
import in.calbelio.havmore.Models.UserModel;

import java.util.ArrayList;

/**
 * Wraps the app's SQLite file with one table per model. Each public read or write opens the
 * database, does its work and closes the helper again, so callers do not open or close around
 * these methods.
 */
public class Database {

    private SQLiteDatabase db;
    private final Context context;
    private DatabaseHelper DBHelper;

    public static final String DATABASE_NAME = "Havmore.db";
    /**
     * This version is passed to the helper; raising it makes SQLiteOpenHelper call onUpgrade on
     * existing files.
     */
    private static final int DATABASE_VERSION = 1;

    public Database(Context ctx)
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Returns this so a call can be chained. On first use, getWritableDatabase creates the file
     * and runs onCreate.
     */
    public Database open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close()
    {
        DBHelper.close();
    }

    /**
     * Inserts into any table by name. A failed insert returns -1 and is not reported to the
     * caller.
     */
    public void InsertData(String tablename, ContentValues contentValues)
    {
        open();
        db.insert(tablename, null, contentValues);
        close();
    }

    /**
     * Runs a single SQL statement that returns no rows. There are no bind arguments, so any values
     * must already be written into Query.
     */
    public void DoCommond(String Query)
    {
        open();
        db.execSQL(Query);
        close();
    }

    public static final String User_TABLE_NAME = "User";
    public static final String User_COLUMN_ID = "ID";
    public static final String User_COLUMN_UserName = "UserName";

    /**
     * Always returns true. insert() reports a failure such as a duplicate ID by returning -1
     * without throwing, and that result is not read here.
     */
    public boolean User_insertData (UserModel userModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(User_COLUMN_ID, userModel.getID());
        contentValues.put(User_COLUMN_UserName, userModel.getUserName());

        open();
        db.insert(User_TABLE_NAME, null, contentValues);
        close();
        return true;
    }

    public ArrayList<UserModel> getUserData() {
        ArrayList<UserModel> data = new ArrayList<UserModel>();
        // Sorted by name in descending order. G.UserID and G.UserName take the first row, so with
        // several users the name that sorts last is the one used.
        String selectQuery = "select * from " + User_TABLE_NAME + " Order By " + User_COLUMN_UserName + " Desc";
        open();
        Cursor res = db.rawQuery(selectQuery, null);
        if (res != null) {
            if (res.getCount() > 0) {
                res.moveToFirst();
                do {
                    data.add(new UserModel(res.getString(res.getColumnIndex(User_COLUMN_ID)), res.getString(res.getColumnIndex(User_COLUMN_UserName))));
                } while (res.moveToNext());

            }
            res.close();
        }
        close();
        return data;
    }

    /**
     * FTP_HOST is the primary key, so the table holds at most one row per host.
     */
    public static final String FTP_TABLE_NAME = "FTP_Master";
    public static final String FTP_COLUMN_HOST = "FTP_HOST";
    public static final String FTP_COLUMN_PORT = "FTP_PORT";
    public static final String FTP_COLUMN_USER = "FTP_USER";
    public static final String FTP_COLUMN_PASS = "FTP_PASS";

    public boolean FTP_insertData (FTPModel ftpModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(FTP_COLUMN_HOST, ftpModel.getHOST());
        contentValues.put(FTP_COLUMN_PORT, ftpModel.getPORT());
        contentValues.put(FTP_COLUMN_USER, ftpModel.getUSER());
        contentValues.put(FTP_COLUMN_PASS, ftpModel.getPASS());

        open();
        db.insert(FTP_TABLE_NAME, null, contentValues);
        close();
        return true;
    }

    /**
     * Every row is copied into the same object, so with several rows the last one read wins. There
     * is no Order By, so which row that is depends on SQLite's row order. With no rows the
     * returned object keeps FTPModel's own defaults.
     */
    public FTPModel getFTPData() {
        FTPModel data = new FTPModel();
        String selectQuery = "select * from " + FTP_TABLE_NAME;
        open();
        Cursor res = db.rawQuery(selectQuery, null);
        if (res != null) {
            if (res.getCount() > 0) {
                res.moveToFirst();
                do {
                    data.setHOST(res.getString(res.getColumnIndex(FTP_COLUMN_HOST)));
                    data.setPORT(res.getString(res.getColumnIndex(FTP_COLUMN_PORT)));
                    data.setUSER(res.getString(res.getColumnIndex(FTP_COLUMN_USER)));
                    data.setPASS(res.getString(res.getColumnIndex(FTP_COLUMN_PASS)));
                } while (res.moveToNext());

            }
            res.close();
        }
        close();
        return data;
    }

    public static final String Leads_TABLE_NAME = "Leads";
    public static final String Leads_COLUMN_LeadID = "LeadID";
    public static final String Leads_COLUMN_LeadName = "LeadName";
    public static final String Leads_COLUMN_MobileNo = "MobileNo";
    public static final String Leads_COLUMN_MobileNo_2 = "MobileNo_2";
    public static final String Leads_COLUMN_POSName = "POSName";
    public static final String Leads_COLUMN_ProductName = "ProductName";
    public static final String Leads_COLUMN_InsuranceCompany = "InsuranceCompany";

    /**
     * LeadID is the primary key, so a second lead with the same LeadID is not stored. The method
     * still returns true.
     */
    public boolean Leads_insertData (LeadsModel leadsModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Leads_COLUMN_LeadID, leadsModel.getLeadID());
        contentValues.put(Leads_COLUMN_LeadName, leadsModel.getLeadName());
        contentValues.put(Leads_COLUMN_MobileNo, leadsModel.getMobileNo());
        contentValues.put(Leads_COLUMN_MobileNo_2, leadsModel.getMobileNo2());
        contentValues.put(Leads_COLUMN_POSName, leadsModel.getPOSName());
        contentValues.put(Leads_COLUMN_ProductName, leadsModel.getProductName());
        contentValues.put(Leads_COLUMN_InsuranceCompany, leadsModel.getInsuranceCompany());

        open();
        db.insert(Leads_TABLE_NAME, null, contentValues);
        close();
        return true;
    }

    /**
     * Returns all leads sorted by LeadName in ascending order; an empty table gives an empty list.
     */
    public ArrayList<LeadsModel> getLeads_Data() {
        ArrayList<LeadsModel> data = new ArrayList<LeadsModel>();
        LeadsModel leadsModel = null;

        String selectQuery = "select * from " + Leads_TABLE_NAME + " Order By " + Leads_COLUMN_LeadName;
        open();
        Cursor res = db.rawQuery(selectQuery, null);
        if (res != null) {
            if (res.getCount() > 0) {
                res.moveToFirst();
                do {
                    leadsModel =new LeadsModel();
                    leadsModel.setLeadID(res.getString(res.getColumnIndex(Leads_COLUMN_LeadID)));
                    leadsModel.setLeadName(res.getString(res.getColumnIndex(Leads_COLUMN_LeadName)));
                    leadsModel.setMobileNo(res.getString(res.getColumnIndex(Leads_COLUMN_MobileNo)));
                    leadsModel.setMobileNo2(res.getString(res.getColumnIndex(Leads_COLUMN_MobileNo_2)));
                    leadsModel.setPOSName(res.getString(res.getColumnIndex(Leads_COLUMN_POSName)));
                    leadsModel.setProductName(res.getString(res.getColumnIndex(Leads_COLUMN_ProductName)));
                    leadsModel.setInsuranceCompany(res.getString(res.getColumnIndex(Leads_COLUMN_InsuranceCompany)));
                    data.add(leadsModel);
                } while (res.moveToNext());

            }
            res.close();
        }
        close();
        return data;
    }

    /**
     * The argument is matched as a substring of LeadName. For example, "ram" matches "Ramesh";
     * SQLite LIKE ignores case for ASCII letters. A % or _ in the argument acts as a wildcard.
     */
    public ArrayList<LeadsModel> getLeads_Data(String leadName) {
        ArrayList<LeadsModel> data = new ArrayList<LeadsModel>();
        LeadsModel leadsModel = null;

        String selectQuery = "select * from " + Leads_TABLE_NAME + " Where " + Leads_COLUMN_LeadName + " like ? Order By " + Leads_COLUMN_LeadName;
        open();
        // The pattern is bound as an argument, so quotes in the search text cannot break the
        // statement.
        Cursor res = db.rawQuery(selectQuery, new String[]{"%" + leadName + "%"});
        if (res != null) {
            if (res.getCount() > 0) {
                res.moveToFirst();
                do {
                    leadsModel =new LeadsModel();
                    leadsModel.setLeadID(res.getString(res.getColumnIndex(Leads_COLUMN_LeadID)));
                    leadsModel.setLeadName(res.getString(res.getColumnIndex(Leads_COLUMN_LeadName)));
                    leadsModel.setMobileNo(res.getString(res.getColumnIndex(Leads_COLUMN_MobileNo)));
                    leadsModel.setMobileNo2(res.getString(res.getColumnIndex(Leads_COLUMN_MobileNo_2)));
                    leadsModel.setPOSName(res.getString(res.getColumnIndex(Leads_COLUMN_POSName)));
                    leadsModel.setProductName(res.getString(res.getColumnIndex(Leads_COLUMN_ProductName)));
                    leadsModel.setInsuranceCompany(res.getString(res.getColumnIndex(Leads_COLUMN_InsuranceCompany)));
                    data.add(leadsModel);
                } while (res.moveToNext());

            }
            res.close();
        }
        close();
        return data;
    }

    public static final String Leads_CallRecorder_TABLE_NAME = "Leads_CallRecorder";
    public static final String Leads_CallRecorder_COLUMN_LeadID = "LeadID";
    public static final String Leads_CallRecorder_COLUMN_MobileNo = "MobileNo";
    public static final String Leads_CallRecorder_COLUMN_CallDateTime = "CallDateTime";
    public static final String Leads_CallRecorder_COLUMN_FileName = "FileName";
    public static final String Leads_CallRecorder_COLUMN_Outgoing_Incoming = "Outgoing_Incoming";

    /**
     * This table has no key, so every call adds a new row, including exact repeats.
     */
    public boolean LeadsCallRecorder_insertData (LeadsCallRecorderModel leadsCallRecorderModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Leads_CallRecorder_COLUMN_LeadID, leadsCallRecorderModel.getLeadID());
        contentValues.put(Leads_CallRecorder_COLUMN_MobileNo, leadsCallRecorderModel.getMobileNo());
        contentValues.put(Leads_CallRecorder_COLUMN_CallDateTime, leadsCallRecorderModel.getCallDateTime());
        contentValues.put(Leads_CallRecorder_COLUMN_FileName, leadsCallRecorderModel.getFileName());
        contentValues.put(Leads_CallRecorder_COLUMN_Outgoing_Incoming, leadsCallRecorderModel.getOutgoingIncoming());

        open();
        db.insert(Leads_CallRecorder_TABLE_NAME, null, contentValues);
        close();
        return true;
    }

    /**
     * Returns all call rows for one LeadID in no set order. Repeated rows are all returned.
     */
    public ArrayList<LeadsCallRecorderModel> getLeadsCallRecorder_Data(String leadID) {
        ArrayList<LeadsCallRecorderModel> data = new ArrayList<LeadsCallRecorderModel>();
        LeadsCallRecorderModel leadsCallRecorderModel = null;

        String selectQuery = "select * from " + Leads_CallRecorder_TABLE_NAME + " Where " + Leads_CallRecorder_COLUMN_LeadID + "=?";
        open();
        // String.valueOf turns a null leadID into the text "null", which then matches only rows
        // stored with that text.
        Cursor res = db.rawQuery(selectQuery, new String[]{String.valueOf(leadID)});
        if (res != null) {
            if (res.getCount() > 0) {
                res.moveToFirst();
                do {
                    leadsCallRecorderModel =new LeadsCallRecorderModel();
                    leadsCallRecorderModel.setLeadID(res.getString(res.getColumnIndex(Leads_CallRecorder_COLUMN_LeadID)));
                    leadsCallRecorderModel.setMobileNo(res.getString(res.getColumnIndex(Leads_CallRecorder_COLUMN_MobileNo)));
                    leadsCallRecorderModel.setCallDateTime(res.getString(res.getColumnIndex(Leads_CallRecorder_COLUMN_CallDateTime)));
                    leadsCallRecorderModel.setFileName(res.getString(res.getColumnIndex(Leads_CallRecorder_COLUMN_FileName)));
                    leadsCallRecorderModel.setOutgoingIncoming(res.getString(res.getColumnIndex(Leads_CallRecorder_COLUMN_Outgoing_Incoming)));

                    data.add(leadsCallRecorderModel);
                } while (res.moveToNext());

            }
            res.close();
        }
        close();
        return data;
    }

    /**
     * onCreate runs only when the database file does not exist yet. onUpgrade leaves existing
     * tables as they are, so table definitions here take effect only on a fresh file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // All four tables are created in one try block. If one statement throws, the tables
            // after it are not created, and the error is only printed, so onCreate still returns
            // normally.
            try {
                db.execSQL(
                        "create table " + User_TABLE_NAME +
                                " (" + User_COLUMN_ID + " TEXT primary key, " +
                                User_COLUMN_UserName + " TEXT" +
                                " );"
                );
                db.execSQL(
                        "create table " + FTP_TABLE_NAME +
                                " (" + FTP_COLUMN_HOST + " TEXT primary key, " +
                                FTP_COLUMN_PORT + " TEXT, " +
                                FTP_COLUMN_USER + " TEXT, " +
                                FTP_COLUMN_PASS + " TEXT " +
                                " );"
                );
                db.execSQL(
                        "create table " + Leads_TABLE_NAME +
                                " (" + Leads_COLUMN_LeadID + " TEXT primary key, " +
                                Leads_COLUMN_LeadName + " TEXT, " +
                                Leads_COLUMN_MobileNo + " TEXT, " +
                                Leads_COLUMN_MobileNo_2 + " TEXT, " +
                                Leads_COLUMN_POSName + " TEXT, " +
                                Leads_COLUMN_ProductName + " TEXT, " +
                                Leads_COLUMN_InsuranceCompany + " TEXT " +
                                " );"
                );
                // There is no primary key, so one lead can have any number of call records.
                db.execSQL(
                        "create table " + Leads_CallRecorder_TABLE_NAME +
                                " (" + Leads_CallRecorder_COLUMN_LeadID + " TEXT, " +
                                Leads_CallRecorder_COLUMN_MobileNo + " TEXT, " +
                                Leads_CallRecorder_COLUMN_CallDateTime + " TEXT, " +
                                Leads_CallRecorder_COLUMN_FileName + " TEXT, " +
                                Leads_CallRecorder_COLUMN_Outgoing_Incoming + " TEXT " +
                                " );"
                );
            }catch(SQLException exp)
            {
                exp.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {

        }
    }
}
