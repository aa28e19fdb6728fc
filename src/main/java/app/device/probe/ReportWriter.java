/*
 * Contract for a step that adds its own part of a report into the shared report map, given the
 * current event log.
 */
package app.device.probe;

import zone.bi.mobile.fingerprint.api.ReportGenerationLog;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;

public interface ReportWriter {
    void write(SerializableHashMap reportMap, ReportGenerationLog log);
}
