/*
 * Pairs a user ID with a user name. Both constructors store exactly what they are given, and
 * toString returns only the user name.
 */
package in.calbelio.havmore.Models;

public class UserModel {
     String _id;
     String _username;

    public UserModel() {
    }

    public UserModel(String ID, String UserName) {
        _id = ID;
        _username = UserName;
    }

    public String getID() {
        return this._id;
    }

    public void setID(String ID) {
        this._id = ID;
    }

    public String getUserName() {
        return this._username;
    }

    public void setUserName(String UserName) {
        this._username = UserName;
    }

    @Override
    public String toString() {
        return _username;
    }
}
