package in.calbelio.havmore.API;

/**
 * An activity that starts an API task gets its answer here: result is the server's answer, or null
 * when there is none, and sourceapi is the G.SourceAPI_ name of the call.
 */
public interface TaskCompleted {
    void onTaskComplete(String result, String sourceapi);
}
