/*
 * Maps a place-search reply into plain data classes. The outer class is neither Parcelable nor
 * Serializable; only Result and the Geometry and Location inside it implement Serializable.
 */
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
    /** One place: its name, its full address and where it lies. */
    data class Result(
        var name: String = "",
        var formatted_address: String = "",
        var geometry: Geometry = Geometry()
    ) : Serializable {
        data class Geometry(var location: Location = Location()) : Serializable

        /**
         * lat and lng are Doubles here, unlike the string coordinates of the envelope classes;
         * both default to 0.0, so an unset location reads as 0,0.
         */
        data class Location(var lat: Double = 0.0, var lng: Double = 0.0) : Serializable
    }
}
