/*
 * Check result listing the failed device parameters in an insertion-ordered map.
 */
package spay.ui

data class DeviceFailedCheck(
    val notPassedDeviceParams: LinkedHashMap<String, String>
) : CheckResult()
