/*
 * Callback that init calls with either success or an error message.
 */
package zone.bi.mobile.sdk;

import zone.bi.mobile.sdk.utils.annotations.Public;

@Public
public interface BmsSdkInitListener {

    void onInitSuccess();

    void onInitError(String message);
}
