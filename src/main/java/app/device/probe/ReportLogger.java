/*
 * Extends the readable report event log with methods to append an event and to empty the log.
 */
package app.device.probe;

import zone.bi.mobile.fingerprint.api.ReportGenerationLog;

public interface ReportLogger extends ReportGenerationLog {
    void add(Priority priority, String s, int key);

    void clear();
}
