/*
 * Abstract TelephonyCallback base that also implements ServiceStateListener, so subclasses receive
 * service-state changes.
 */
package app.device.probe;

import android.telephony.TelephonyCallback;

import androidx.annotation.RequiresApi;

@RequiresApi
abstract class TelephonyServiceStateCallback
extends TelephonyCallback implements TelephonyCallback.ServiceStateListener {

}
