package com.selvolio.pinpin.bean

import java.io.Serializable

/**
 * Address search result (geocoding JSON, not an API envelope): status "OK", "ZERO_RESULTS" or an
 * error, and the results. A picked Result travels back as a Serializable extra.
 */
data class SearchAddressDate(
    var status: String = "",
    var results: List<Result> = emptyList()
) {
    /** Its fields are read by SearchAddressAdapter, which is not written yet. */
    class Result : Serializable
}
