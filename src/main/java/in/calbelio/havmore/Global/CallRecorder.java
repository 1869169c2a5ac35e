package in.calbelio.havmore.Global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;
import android.util.Log;

import in.calbelio.havmore.Models.LeadsCallRecorderModel;

/**
 * Records the calls of the lead that LeadActivity's call buttons left pending in prefs "Havmore".
 * Recording starts when the phone goes off-hook and stops when it goes idle; the recording is then
 * stored as a Leads_CallRecorder row. A new receiver comes for each broadcast, so the call in
 * progress is kept in static fields.
 */
public class CallRecorder extends BroadcastReceiver {

    private static MediaRecorder recorder;
    private static boolean ringing;
    private static LeadsCallRecorderModel call;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            ringing = true;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            SharedPreferences pref = context.getSharedPreferences("Havmore", Context.MODE_PRIVATE);
            String leadID = pref.getString("LeadID", "");
            if (recorder == null && leadID.length() > 0) {
                call = new LeadsCallRecorderModel();
                call.setLeadID(leadID);
                call.setMobileNo(pref.getString("MobileNo", ""));
                call.setCallDateTime(G.getDateTime());
                call.setFileName(leadID + "_" + G.getForFileDateTime() + ".3gp");
                call.setOutgoingIncoming(ringing ? "Incoming" : "Outgoing");
                startRecording(G.getPath(context) + "/" + call.getFileName());
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            ringing = false;
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
                new Database(context).LeadsCallRecorder_insertData(call);
            }
        }
    }

    private static void startRecording(String path) {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception ex) {
            Log.d("CallRecorder", ex.toString());
            recorder.release();
            recorder = null;
        }
    }
}
