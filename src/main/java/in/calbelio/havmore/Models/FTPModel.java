/*
 * Holds FTP connection settings as four plain strings (host, port, user and password), each with a
 * getter and setter. The port is kept as text, not as a number.
 */
package in.calbelio.havmore.Models;

public class FTPModel
{
	String _host;
	String _port;
	String _user;
	String _pass;
	
	public String getHOST() { return this._host; }
	public void setHOST(String host) { this._host = host; }
	
	public String getPORT() { return this._port; }
	public void setPORT(String port) { this._port = port; }
	
	public String getUSER() { return this._user; }
	public void setUSER(String user) { this._user = user; }
	
	public String getPASS() { return this._pass; }
	public void setPASS(String pass) { this._pass = pass; }
}
