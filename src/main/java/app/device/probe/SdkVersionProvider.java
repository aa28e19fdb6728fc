/*
 * Supplies the SDK_VERSION parameter from BuildInfo.getVersion each time it is computed.
 */
package app.device.probe;

import zone.bi.mobile.fingerprint.api.ParameterType;

class SdkVersionProvider extends BaseParameter<String> {

    SdkVersionProvider() {
        super(ParameterType.SDK_VERSION);
    }

    @Override
    protected String compute() {
        return BuildInfo.getVersion();
    }
}
