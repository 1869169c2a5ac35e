package in.calbelio.havmore.API;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import in.calbelio.havmore.Global.G;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One call to the server at G.BaseURL. A progress dialog shows while it runs, and the answer goes
 * to the activity's onTaskComplete under sourceAPI. A non-200 answer or a failure is handed on as
 * null, with the reason in errorMessage.
 */
public abstract class ServerAPI extends AsyncTask<String, Void, String> {
    protected final Activity activity;
    private final String sourceAPI;
    private ProgressDialog progressDialog;
    protected String errorMessage;

    protected ServerAPI(Activity activity, String sourceAPI) {
        this.activity = activity;
        this.sourceAPI = sourceAPI;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = G.showProgressDialog(activity, "Please wait...");
    }

    @Override
    protected void onPostExecute(String result) {
        progressDialog.dismiss();
        handleAnswer(result);
    }

    protected void handleAnswer(String result) {
        ((TaskCompleted) activity).onTaskComplete(result, sourceAPI);
    }

    /**
     * Sends the values (name, value, name, value, ...) form-encoded: in the query of a GET, in the
     * body of a POST.
     */
    protected String call(String method, String path, String... namesAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < namesAndValues.length; i += 2) {
                String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
                form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            boolean post = method.equals("POST");
            URL url = new URL(G.BaseURL + path + (post || form.length() == 0 ? "" : "?" + form));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            if (code == HttpURLConnection.HTTP_OK) {
                return body.toString("UTF-8");
            }
            errorMessage = new JSONObject(body.toString("UTF-8")).optString("message", "Server answered " + code);
        } catch (Exception ex) {
            errorMessage = ex.toString();
        }
        return null;
    }
}
