package in.calbelio.havmore.API;

import android.app.Activity;

import in.calbelio.havmore.Global.G;
import in.calbelio.havmore.Models.FTPModel;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads the recording G.getPath(context)/fileName by FTP, with the settings stored at login,
 * under its own name. The answer is the file name, or null when the upload failed.
 */
public class UploadCallRecorderFileAPI extends ServerAPI {

    public UploadCallRecorderFileAPI(Activity activity) {
        super(activity, G.SourceAPI_UploadCallRecorderFile);
    }

    @Override
    protected String doInBackground(String... params) {
        String fileName = params[0];
        FTPModel ftpModel = G.HavmoreDB.getFTPData();
        FTPClient ftpClient = new FTPClient();
        try (InputStream file = new FileInputStream(G.getPath(activity) + "/" + fileName)) {
            ftpClient.connect(ftpModel.getHOST(), Integer.parseInt(ftpModel.getPORT()));
            ftpClient.enterLocalPassiveMode();
            boolean stored = ftpClient.login(ftpModel.getUSER(), ftpModel.getPASS())
                    && ftpClient.setFileType(FTP.BINARY_FILE_TYPE)
                    && ftpClient.storeFile(fileName, file);
            ftpClient.logout();
            return stored ? fileName : null;
        } catch (Exception ex) {
            errorMessage = ex.toString();
            return null;
        } finally {
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException ex) {
                    // Nothing is left to close.
                }
            }
        }
    }
}
