package com.ixrevan.sns.core.data.source.applicant.remote

/**
 * The logic of the condition. Logic can be logical OR or logical AND.
 */
internal enum class Logic(val rawValue: String) {
    /**
     * The raw values are the operator tokens as they appear in condition strings.
     */
    OR("||"),
    AND("&&");
}
