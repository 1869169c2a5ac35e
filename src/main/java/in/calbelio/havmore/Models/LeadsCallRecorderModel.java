/*
 * Describes one recorded call for a lead: the lead ID, dialled number, call time, recording file
 * name and a direction value, all held as strings. LeadActivity reads these rows from the local
 * database. It passes the lead ID, number, time and file name on to the upload and save APIs.
 */
package in.calbelio.havmore.Models;

import java.io.Serializable;

public class LeadsCallRecorderModel  implements Serializable
{
	String _leadid;
	String _mobileno;
	String _calldatetime;
	String _filename;
	String _outgoingincoming;
	
	public String getLeadID() 
	{ 
		return this._leadid; 
	}
	public void setLeadID(String LeadID) 
	{ 
		this._leadid = LeadID; 
	}
	
	public String getMobileNo() 
	{ 
		return this._mobileno; 
	}
	public void setMobileNo(String MobileNo) 
	{ 
		this._mobileno = MobileNo; 
	}
	
	public String getCallDateTime() 
	{ 
		return this._calldatetime; 
	}
	public void setCallDateTime(String CallDateTime) 
	{ 
		this._calldatetime = CallDateTime; 
	}
	
	public String getFileName() 
	{ 
		return this._filename; 
	}
	public void setFileName(String FileName) 
	{ 
		this._filename = FileName; 
	}
	
	public String getOutgoingIncoming()
	{
		return this._outgoingincoming;
	}
	public void setOutgoingIncoming(String OutgoingIncoming)
	{
		this._outgoingincoming=OutgoingIncoming;
	}
}
