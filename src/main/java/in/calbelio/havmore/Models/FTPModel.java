package in.calbelio.havmore.Models;

/**
 * Holds connection settings. Every field, including the port, is a plain String and the setters
 * never check the value.
 */
public class FTPModel
{
	String _host;
	String _port;
	String _user;
	String _pass;
	
	public String getHOST() { return this._host; }
	public void setHOST(String hOST) { this._host = hOST; }
	
	public String getPORT() { return this._port; }
	public void setPORT(String pORT) { this._port = pORT; }
	
	public String getUSER() { return this._user; }
	public void setUSER(String uSER) { this._user = uSER; }
	
	public String getPASS() { return this._pass; }
	public void setPASS(String pASS) { this._pass = pASS; }
}
