/*
 * Tagged union over three certificate sources. A private byte tag records which public constructor
 * built the instance (0 system, 1 file, 2 asset), and the untyped value holds the payload. The as*
 * accessors cast the payload only when the tag matches and otherwise return null, and the is*
 * flags test the tag alone. match dispatches to exactly one of three lambdas. Equality and hashing
 * combine tag and payload.
 */
package ru.alneria.sdk

class Certificate private constructor(
    private val index: Byte,
    value: Any?,
) {

    constructor(system: SystemCertificate) : this(0, system)

    constructor(fromFile: CertificateFromFile) : this(1, fromFile)

    constructor(fromAsset: CertificateFromAsset) : this(2, fromAsset)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Certificate) return false
        return index == other.index && value == other.value
    }

    val asFromAsset: CertificateFromAsset?
        get() = if (index == (2).toByte()) value as CertificateFromAsset else null

    val asFromFile: CertificateFromFile?
        get() = if (index == (1).toByte()) value as CertificateFromFile else null

    val asSystem: SystemCertificate?
        get() = if (index == (0).toByte()) value as SystemCertificate else null

    override fun hashCode(): Int {
        // Example: a file certificate (tag 1) whose payload hashes to 5 gives 31 * 1 + 5 = 36. A
        // null payload adds 0.
        return 31 * index + (value?.hashCode() ?: 0)
    }

    val isFromAsset: Boolean
        get() = (index == (2).toByte())

    val isFromFile: Boolean
        get() = (index == (1).toByte())

    val isSystem: Boolean
        get() = (index == (0).toByte())

    val value: Any? = value

    fun <T> match(
        system: (SystemCertificate) -> T,
        fromFile: (CertificateFromFile) -> T,
        fromAsset: (CertificateFromAsset) -> T,
    ): T {
        // The public constructors set only tags 0 to 2, so the else branch is reached only for a
        // tag outside that range.
        return when (this.index) {
            (0).toByte() -> system(this.value as SystemCertificate)
            (1).toByte() -> fromFile(this.value as CertificateFromFile)
            (2).toByte() -> fromAsset(this.value as CertificateFromAsset)
            else -> throw RuntimeException("Invalid variant index")
        }
    }

    override fun toString(): String {
        return "Certificate($value)"
    }

    companion object {
    }
}
