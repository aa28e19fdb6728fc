/*
 * Reports the first non-loopback IPv6 address found on the device's network interfaces, in
 * enumeration order, as the LocalIPv6 parameter, with any zone suffix removed. If no such address
 * exists, or listing the interfaces fails, a ProviderException is thrown instead.
 */
package app.device.probe;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import zone.bi.mobile.fingerprint.api.ParameterType;

class LocalIpv6Provider extends BaseParameter<String> {

    LocalIpv6Provider() {
        super(ParameterType.LocalIPv6);
    }

    @Override
    protected String compute() {

        try {
            final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                final NetworkInterface networkInterface = interfaces.nextElement();
                final Enumeration<InetAddress> inetAddresses =
                        networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    final InetAddress address = inetAddresses.nextElement();
                    // Link-local addresses qualify too, since only loopback is excluded, so the
                    // result depends on which interface the system lists first.
                    if (address instanceof Inet6Address && !address.isLoopbackAddress()) {
                        final String hostAddress = address.getHostAddress();
                        // For example fe80::1%wlan0 becomes fe80::1; a null host address yields an
                        // empty string.
                        return hostAddress == null ? "" : stripZoneId(hostAddress);
                    }
                }
            }
            // Reached only when no interface has a qualifying address.
            throw new ProviderException("Uncaught exception");
        } catch (SocketException e) {
            throw new ProviderException(e.getMessage(), e);
        }
    }

    /**
     * Keeps the text before the first '%'. An address with no '%' is returned as it is.
     */
    private static String stripZoneId(String hostAddress) {
        try {
            return !hostAddress.isEmpty() && hostAddress.contains("%")
                    ? hostAddress.substring(
                    0, hostAddress.indexOf('%')) : hostAddress;
        } catch (Error e) {
            // If an Error is raised while cutting the string, the address is returned unchanged.
            return hostAddress;
        }
    }
}
