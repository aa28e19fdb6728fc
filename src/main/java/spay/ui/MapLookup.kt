package spay.ui

/** Looks the key up in the map; null when either of them is null
 * @receiver Map<String, String>?
 * @param key String?
 * */
private fun Map<String, String>?.mapLookup(key: String?) =
    key?.let { this?.get(it) }
