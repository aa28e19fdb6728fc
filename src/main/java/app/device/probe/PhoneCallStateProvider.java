/*
 * Reports a call state for the PhoneCallState parameter using TelephonyManager's idle, ringing and
 * off-hook codes plus 3, mixing the live audio mode with the last state delivered by a
 * CallStateReceiver. Event callbacks store off-hook for outgoing calls, ringing for ringing calls
 * and idle for the rest, together with the event time. compute falls back to that stored state
 * while the audio mode is idle. stop registers the receiver when READ_PHONE_STATE is granted;
 * start and finalization unregister it.
 */
package app.device.probe;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import zone.bi.mobile.fingerprint.api.ParameterType;

class PhoneCallStateProvider extends BaseParameter<Integer> implements
        Lifecycle2, CallStateReceiver.CallEventSource {

    private static final long CALL_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(15);
    private final Context context;
    private int callState;
    private CallStateReceiver callReceiver;
    private Date lastEventTime;

    PhoneCallStateProvider(Context context) {
        super(ParameterType.PhoneCallState);
        this.context = context;
    }

    /**
     * True only for an event seen less than fifteen minutes ago.
     */
    private boolean isLastEventRecent() {
        return lastEventTime != null &&
                System.currentTimeMillis() <
                        lastEventTime.getTime() + CALL_TIMEOUT_MILLIS;
    }

    private int currentState() {
        final AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return TelephonyManager.CALL_STATE_IDLE;
        }
        switch (audioManager.getMode()) {
            case AudioManager.MODE_RINGTONE:
                return TelephonyManager.CALL_STATE_RINGING;
            case AudioManager.MODE_IN_CALL:
            case AudioManager.MODE_IN_COMMUNICATION:
            case AudioManager.MODE_CALL_SCREENING:
            case AudioManager.MODE_CALL_REDIRECT:
            case AudioManager.MODE_COMMUNICATION_REDIRECT:
                return TelephonyManager.CALL_STATE_OFFHOOK;
            default:
                return TelephonyManager.CALL_STATE_IDLE;
        }
    }

    @Override
    protected Integer compute() {
        int state = currentState();
        // While idle with the permission granted, the stored state is reported, except that an
        // idle stored state with a recent event gives 3. Without the permission, a recent event
        // gives 3 and an old or absent one gives idle.
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            // Example: a call-ended event stores idle; ten minutes later in normal audio mode
            // compute returns 3, and twenty minutes later, with the permission, it returns the
            // stored idle.
            if (callState != TelephonyManager.CALL_STATE_IDLE || !isLastEventRecent()) {
                if (PermissionChecker
                        .isGranted(context, Permission.READ_PHONE_STATE.getName())) {
                    state = callState;
                } else {
                    state = isLastEventRecent() ? 3 : TelephonyManager.CALL_STATE_IDLE;
                }
            } else {
                state = 3;
            }
        } else {
            // Any non-idle audio mode counts as a fresh event, and its state is stored below.
            lastEventTime = new Date();
        }
        // 3 marks a recent call whose state is not known; it is not remembered
        if (state != 3) {
            callState = state;
        }
        return state;
    }

    @Override
    public void onOutgoingCall(Date time) {
        callState = TelephonyManager.CALL_STATE_OFFHOOK;
        lastEventTime = time;
    }

    @Override
    public void onIncomingCall(Date time) {
        callState = TelephonyManager.CALL_STATE_IDLE;
        lastEventTime = time;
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
        callState = TelephonyManager.CALL_STATE_RINGING;
        lastEventTime = time;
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
        callState = TelephonyManager.CALL_STATE_IDLE;
        lastEventTime = time;
    }

    @Override
    public void onCallAnswered(Date ignored, Date time) {
        callState = TelephonyManager.CALL_STATE_IDLE;
        lastEventTime = time;
    }

    @Override
    public void onCallDropped(Date start, Date time) {
        callState = TelephonyManager.CALL_STATE_IDLE;
        lastEventTime = time;
    }

    @Override
    public void stop() {
        if (!PermissionChecker
                .isGranted(context, Permission.READ_PHONE_STATE.getName())) {
            return;
        }
        if (callReceiver != null) {
            start();
        }
        // Any earlier receiver was removed just above, so only this one stays registered.
        callReceiver = new CallStateReceiver(this);
        context.registerReceiver(callReceiver, CallStateReceiver.createIntentFilter());
    }

}
