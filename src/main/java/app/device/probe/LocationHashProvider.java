/*
 * Parameter for LocationHash that never produces a value: compute always throws
 * CollectionException, and its identity string is the object's hash code in decimal.
 */
package app.device.probe;

import zone.bi.mobile.fingerprint.api.ParameterType;

class LocationHashProvider extends BaseParameter<String> {

    LocationHashProvider() {
        super(ParameterType.LocationHash);
    }

    @Override
    public String identityString() {
        return String.valueOf(hashCode());
    }

    @Override
    protected String compute() {
        throw new CollectionException("ignored");
    }
}
