/*
 * Keeps only formatted_address per result; results defaults to empty, so check its size before
 * reading the first.
 */
package com.selvolio.pinpin.bean

/**
 * Reverse geocoding result for SelectPhoneAddView.geocode (geocoding JSON, not an API envelope):
 * status "OK" or an error, and the addresses found at the point, nearest first.
 */
data class GoogleMapsDate(
    var status: String = "",
    var results: List<Result> = emptyList()
) {
    data class Result(var formatted_address: String = "")
}
