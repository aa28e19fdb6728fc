// Stand-in for the Galvenor mobile SDK (cloud.galvenor.mobile_sdk, not served): log levels.
package cloud.galvenor.mobile_sdk.logger

enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR, NONE }
