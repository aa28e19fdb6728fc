/*
 * Reports a call-direction code for the PhoneCallDirection parameter by combining the current
 * audio mode with the last event delivered by a CallStateReceiver. Event callbacks store a
 * direction (2 for outgoing or dropped calls, 1 for all others) together with the event time.
 * While the audio mode shows no call, compute falls back to that stored direction for fifteen
 * minutes after the last event. stop registers the receiver when READ_PHONE_STATE is granted, and
 * start or finalization unregisters it, so events arrive only between a stop and the next start.
 */
package app.device.probe;

import android.content.Context;
import android.media.AudioManager;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import zone.bi.mobile.fingerprint.api.ParameterType;

class PhoneCallDirectionProvider extends BaseParameter<Integer> implements
        Lifecycle2, CallStateReceiver.CallEventSource {

    private static final long CALL_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(15);
    private final Context context;
    /**
     * 0 means no known direction; compute only ever overwrites this field with a nonzero value.
     */
    private int callDirection = 0;
    private CallStateReceiver callReceiver;
    private Date lastEventTime;

    PhoneCallDirectionProvider(Context context) {
        super(ParameterType.PhoneCallDirection);
        this.context = context;
    }

    private boolean isLastEventExpired() {
        return lastEventTime != null && lastEventTime.getTime() + CALL_TIMEOUT_MILLIS
                < System.currentTimeMillis();
    }

    /**
     * Ringtone mode gives 1. Any in-call or communication mode gives the stored direction when the
     * permission is granted and a direction is stored, and 1 otherwise. Every other mode, or a
     * missing audio service, gives 0.
     */
    private int currentDirection() {
        final AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        switch (audioManager.getMode()) {
            case AudioManager.MODE_RINGTONE:
                return 1;
            case AudioManager.MODE_IN_CALL:
            case AudioManager.MODE_IN_COMMUNICATION:
            case AudioManager.MODE_CALL_SCREENING:
            case AudioManager.MODE_CALL_REDIRECT:
            case AudioManager.MODE_COMMUNICATION_REDIRECT:
                if (PermissionChecker
                        .isGranted(context, Permission.READ_PHONE_STATE.getName())) {
                    if (callDirection != 0) {
                        return callDirection;
                    }
                }
                return 1;
            default:
                return 0;
        }
    }

    @Override
    protected Integer compute() {
        // Example: an outgoing-call event stores 2; five minutes later in normal audio mode
        // compute returns 2, and sixteen minutes later it returns 0 while callDirection still
        // holds 2.
        int direction = currentDirection();
        if (direction != 0) {
            lastEventTime = new Date();
        } else if (isLastEventExpired()) {
            direction = 0;
        } else {
            direction = callDirection;
        }
        if (direction != 0) {
            callDirection = direction;
        }
        return direction;
    }

    @Override
    public void onOutgoingCall(Date time) {
        lastEventTime = time;
        callDirection = 2;
    }

    @Override
    public void onIncomingCall(Date time) {
        lastEventTime = time;
        callDirection = 1;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            start();
        } finally {
            super.finalize();
        }
    }

    @Override
    public void onRingingCall(Date time) {
        lastEventTime = time;
        callDirection = 1;
    }

    @Override
    public void start() {
        if (callReceiver != null) {
            context.unregisterReceiver(callReceiver);
        }
        callReceiver = null;
    }

    @Override
    public void onCallEnded(Date time) {
        lastEventTime = time;
        callDirection = 1;
    }

    @Override
    public void onCallAnswered(Date ignored, Date time) {
        lastEventTime = time;
        callDirection = 1;
    }

    @Override
    public void onCallDropped(Date start, Date time) {
        lastEventTime = time;
        callDirection = 2;
    }

    @Override
    public void stop() {
        if (!PermissionChecker
                .isGranted(context, Permission.READ_PHONE_STATE.getName())) {
            return;
        }
        if (callReceiver != null) {
            // Unregisters any earlier receiver first, so repeated calls leave only one registered.
            start();
        }
        callReceiver = new CallStateReceiver(this);
        context.registerReceiver(callReceiver, CallStateReceiver.createIntentFilter());
    }

}
