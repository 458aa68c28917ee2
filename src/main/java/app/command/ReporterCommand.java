/*
 * Sends a one-way event report. The event fields go into the params bundle, the result is ignored,
 * and execute removes the command right after the send.
 */
package app.command;

import android.os.Bundle;

import util.Logger;

public class ReporterCommand extends BaseCommand {
    public String eventId;
    public String startTime;
    public String duration;
    public Bundle singleParams;

    public ReporterCommand(String eventId, String startTime, String duration, Bundle singleParams) {
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.singleParams = singleParams;
    }

    @Override
    public void appendParams(Bundle params) {
        Logger.info(tag, "appendParams");
        params.putString("eventId", eventId);
        params.putString("startTime", startTime);
        params.putString("duration", duration);
        // The extra parameters travel as a nested bundle, which may be null if the caller passed
        // null.
        params.putBundle("singleParams", singleParams);
    }

    @Override
    public void onResult(String commandId, Bundle result) {

    }

    @Override
    public String getCommandType() {
        return "reporterHelper";
    }

    @Override
    public void execute() {
        super.execute();
        // Removing the command after sending means any result for it finds no command; if it was
        // the last command, the service is unbound.
        cancel();
    }
}
