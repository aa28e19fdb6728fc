/*
 * Ten check kinds. The first nine form SafetyStatusProvider's shared rules list, in this order.
 */
package ru.belnolor.safety_check.entity

enum class SafetyRule {
    ROOT_MANAGEMENT_APPS,
    DANGEROUS_APPS,
    BINARY_SU_FILE,
    BINARY_MAGISK,
    SU_COMMAND,
    DANGEROUS_PROPS,
    SYSTEM_RW_ACCESS,
    TEST_KEYS,
    NATIVE_ROOT,
    INVALID_INSTALL_SOURCE
}
