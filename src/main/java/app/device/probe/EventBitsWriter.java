package app.device.probe;

import android.util.Base64;

import java.util.BitSet;

import zone.bi.mobile.fingerprint.api.ReportGenerationLog;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;

/**
 * Fingerprint events information {@link ReportWriter} implementation
 */
public final class EventBitsWriter implements ReportWriter {
    static final String encodedKey = StringDecoder.decode(new byte[]{});


    private String encodeEvents(ReportGenerationLog log) {
        BitSet eventsBits = new BitSet(8);
        for (ReportGenerationLog.Event event : log.getEvents()) {
            eventsBits.set(event.getCode());
        }
        byte[] bt = eventsBits.toByteArray();
        return Base64.encodeToString(bt, Base64.NO_WRAP);
    }

    /**
     * Generates report part
     *
     * @param builder Report map reference
     * @param log     Reference to current report event log
     */
    @Override
    public void write(SerializableHashMap builder, ReportGenerationLog log) {
        String data = encodeEvents(log);
        builder.put(encodedKey, data);
    }
}
