/*
 * Public component interface whose one method returns the fingerprint API.
 */
package zone.bi.mobile.sdk;

import probe.ComponentApi;

import zone.bi.mobile.fingerprint.api.FingerprintApi;
import zone.bi.mobile.sdk.utils.annotations.Public;

@Public
public interface ApiProvider extends ComponentApi {

    FingerprintApi getFingerprintApi();

}
