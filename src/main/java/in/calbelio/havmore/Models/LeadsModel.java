/*
 * Carries one sales lead: its ID, name, two phone numbers, POS name, product and insurance
 * company, all as strings. LeadActivity receives it as the Serializable Intent extra
 * leadsModel_Select and fills its text views from it. It also rebuilds a lead from server JSON
 * when that lead is synced.
 */
package in.calbelio.havmore.Models;

import java.io.Serializable;

public class LeadsModel implements Serializable {
     String _leadid;
     String _leadname;
     String _mobileno;
     /**
      * LeadActivity calls isEmpty on this value to decide whether to hide the second call link. It
      * is therefore expected to be non-null, with an empty string meaning there is no second
      * number.
      */
     String _mobileno2;
     String _posname;
     String _productname;
     String _insurancecompany;

    public String getLeadID() {
        return this._leadid;
    }

    public void setLeadID(String LeadID) {
        this._leadid = LeadID;
    }

    public String getLeadName() {
        return this._leadname;
    }

    public void setLeadName(String LeadName) {
        this._leadname = LeadName;
    }

    public String getMobileNo() {
        return this._mobileno;
    }

    public void setMobileNo(String MobileNo) {
        this._mobileno = MobileNo;
    }

    public String getMobileNo2() {
        return this._mobileno2;
    }

    public void setMobileNo2(String MobileNo2) {
        this._mobileno2 = MobileNo2;
    }

    public String getPOSName() {
        return this._posname;
    }

    public void setPOSName(String POSName) {
        this._posname = POSName;
    }

    public String getProductName() {
        return this._productname;
    }

    public void setProductName(String ProductName) {
        this._productname = ProductName;
    }

    public String getInsuranceCompany() {
        return this._insurancecompany;
    }

    public void setInsuranceCompany(String InsuranceCompany) {
        this._insurancecompany = InsuranceCompany;
    }

    /**
     * Returns only the lead name, so printing or displaying the object shows just that name.
     */
    @Override
    public String toString() {
        return this._leadname;
    }
}
