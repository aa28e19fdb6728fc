/*
 * Keeps recent report generation events in memory as immutable records stamped with the wall clock
 * time at which add is called. The queue is capped at 512, and append drops the oldest entry once
 * 496 are held, so the queue never fills and add never fails for lack of room. getEvents returns
 * the live queue itself, so readers see later appends and clears.
 */
package app.device.probe;

import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

import zone.bi.mobile.fingerprint.api.ReportGenerationLog;

/**
 * Bounded log of fingerprint report generation events
 */
public final class EventLog implements ReportLogger {
    private final LinkedBlockingQueue<Event> events = new LinkedBlockingQueue<>(512);

    private void append(Event event) {
        // Eviction starts 16 below capacity. For example, with 496 events held, the oldest is
        // removed before the new one is added, so the size stays at 496.
        if (events.size() >= 512 - 16) {
            events.remove();
        }
        events.add(event);
    }

    /**
     * Cleans events list
     */
    @Override
    public void clear() {
        events.clear();
    }

    @Override
    public void add(Priority priority, String tag, int code) {
        // The tag passed by the caller is stored as the record's message, and the timestamp is
        // taken here, not by the caller.
        append(new EventRecord(System.currentTimeMillis(), priority, tag, code));
    }

    @Override
    public Collection<Event> getEvents() {
        return events;
    }

    @Override
    public String toString() {
        return "Events: " + events;
    }

    private static final class EventRecord implements Event {
        private final long timestamp;
        private final Priority priority;
        private final String message;
        private final int code;

        EventRecord(long timestamp, Priority priority, String message, int code) {
            this.timestamp = timestamp;
            this.priority = priority;
            this.message = message;
            this.code = code;
        }

        @Override
        public int getCode() {
            return code;
        }

        /**
         * Two records are equal only when timestamp, priority, message and code all match, and
         * hashCode is built from the same four fields so equal records hash alike.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            EventRecord that = (EventRecord) obj;
            return timestamp == that.timestamp &&
                code == that.code &&
                priority == that.priority &&
                message.equals(that.message);
        }

        @Override
        public int hashCode() {
            return Objects.hash(timestamp, priority, message, code);
        }

        @Override
        public String toString() {
            return "Event{" +
                "time=" + timestamp +
                ", priority=" + priority +
                ", message='" + message + '\'' +
                ", code=" + code +
                '}';
        }
    }
}
