// Stand-in for the app's server and its FTP site, which can't be had here; not part of the app.
// HTTP (the JDK's HttpServer) serves the app's calls (Login, Leads, Lead, SaveLeadCallRecorder)
// under /api/, and Apache FtpServer takes the recordings; both listen on 127.0.0.1 only. Users,
// leads and the FTP user come from data.json, read again on each request; saved call records and
// the FTP home are kept in the work folder.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
    private static final String HOST = "127.0.0.1";
    private static final String[] LEAD_KEYS = {"leadID", "leadName", "mobileNo", "mobileNo_2", "posName", "productName", "insuranceCompany"};

    private final Path dataFile;
    private final Path records;
    private final Path ftpHome;
    private final HttpServer http;
    private final FtpServer ftp;
    private final int ftpPort;

    /** Starts both servers; a port of 0 takes a free one. */
    public StandInServer(Path dataFile, Path workFolder, int httpPort, int ftpPort) throws Exception {
        this.dataFile = dataFile;
        this.records = workFolder.resolve("records.json");
        this.ftpHome = Files.createDirectories(workFolder.resolve("ftp"));

        JSONObject ftpUser = data().getJSONObject("ftp");
        BaseUser user = new BaseUser();
        user.setName(ftpUser.getString("user"));
        user.setPassword(ftpUser.getString("password"));
        user.setHomeDirectory(ftpHome.toString());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        FtpServerFactory ftpFactory = new FtpServerFactory();
        ftpFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        ftpFactory.getUserManager().save(user);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(HOST);
        listener.setPort(ftpPort);
        ftpFactory.addListener("default", listener.createListener());
        ftp = ftpFactory.createServer();
        ftp.start();
        this.ftpPort = ftpFactory.getListener("default").getPort();

        http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Paths.get("stubs/data.json"), Paths.get("target/standin"), 8080, 2121);
        System.out.println("Stand-in server: http://" + HOST + ":" + server.httpPort() + "/api/, FTP " + HOST + ":" + server.ftpPort);
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public Path ftpHome() {
        return ftpHome;
    }

    public void stop() {
        http.stop(0);
        ftp.stop();
    }

    private JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
    }

    private JSONArray savedRecords() throws Exception {
        return Files.exists(records) ? new JSONArray(new String(Files.readAllBytes(records), StandardCharsets.UTF_8)) : new JSONArray();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String call = exchange.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> form = parseForm("POST".equals(exchange.getRequestMethod())
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : exchange.getRequestURI().getRawQuery());
            JSONObject data = data();
            if (call.equals("Login")) {
                answer = login(data, form);
            } else if (call.equals("Leads")) {
                answer = leads(data, form.get("UserID"));
            } else if (call.equals("Lead")) {
                answer = lead(data, form.get("LeadID"));
            } else if (call.equals("SaveLeadCallRecorder")) {
                answer = saveCallRecord(data, form);
            } else {
                answer = null;
            }
            if (answer == null) {
                status = call.equals("Login") ? 401 : 404;
                answer = new JSONObject().put("message", call.equals("Login") ? "Wrong email or password" : "Not found: " + call);
            }
        } catch (Exception ex) {
            status = 500;
            answer = "{\"message\": " + JSONObject.quote(ex.toString()) + "}";
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<String, String>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }

    private JSONObject login(JSONObject data, Map<String, String> form) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("email").equalsIgnoreCase(form.getOrDefault("UserName", ""))
                    && user.getString("password").equals(form.get("Password"))) {
                JSONObject ftpUser = data.getJSONObject("ftp");
                return new JSONObject().put("userID", user.getString("userID")).put("userName", user.getString("userName"))
                        .put("ftpHost", HOST).put("ftpPort", String.valueOf(ftpPort))
                        .put("ftpUser", ftpUser.getString("user")).put("ftpPass", ftpUser.getString("password"));
            }
        }
        return null;
    }

    private JSONArray leads(JSONObject data, String userID) throws Exception {
        JSONArray saved = savedRecords();
        JSONArray answer = new JSONArray();
        JSONArray leads = data.getJSONArray("leads");
        outer:
        for (int i = 0; i < leads.length(); i++) {
            JSONObject lead = leads.getJSONObject(i);
            if (!lead.getString("userID").equals(userID)) {
                continue;
            }
            for (int j = 0; j < saved.length(); j++) {
                if (saved.getJSONObject(j).getString("leadID").equals(lead.getString("leadID"))) {
                    continue outer;
                }
            }
            answer.put(leadAnswer(lead));
        }
        return answer;
    }

    private JSONObject lead(JSONObject data, String leadID) throws Exception {
        JSONArray leads = data.getJSONArray("leads");
        for (int i = 0; i < leads.length(); i++) {
            if (leads.getJSONObject(i).getString("leadID").equals(leadID)) {
                return leadAnswer(leads.getJSONObject(i));
            }
        }
        return null;
    }

    private static JSONObject leadAnswer(JSONObject lead) throws Exception {
        JSONObject answer = new JSONObject();
        for (String key : LEAD_KEYS) {
            answer.put(key, lead.getString(key));
        }
        return answer;
    }

    private JSONObject saveCallRecord(JSONObject data, Map<String, String> form) throws Exception {
        if (lead(data, form.get("LeadID")) == null) {
            return null;
        }
        JSONObject record = new JSONObject().put("leadID", form.get("LeadID")).put("mobileNo", form.get("MobileNo"))
                .put("callDateTime", form.get("CallDateTime")).put("fileName", form.get("FileName"));
        Files.write(records, savedRecords().put(record).toString(2).getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("leadID", record.getString("leadID")).put("fileName", record.getString("fileName"));
    }
}
