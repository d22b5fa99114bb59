/*
 * Plain data holder, not an API envelope: the order number, type, role and title of an event, with
 * nested content amounts and a location. Every nested class used as a field is Serializable too,
 * because Java serialization of the outer object needs each of its fields to be serializable;
 * OrderDetail is not a field of this class, so it needs no Serializable.
 */
package com.selvolio.pinpin.bean

import java.io.Serializable

/**
 * Push message from the socket: an order event of some type (1..30) for role "1" (requester) or
 * "2" (helper). Travels to the dialog screens as a Serializable extra; toString tells repeats apart.
 */
data class FirebaseDate(
    var type: String = "",
    var role: String = "",
    var order_sn: String = "",
    var title: String = "",
    var cancel_id: String = "",
    var image: String? = null,
    var content: Content = Content(),
    var location: Location = Location()
) : Serializable {

    /**
     * All amounts are strings, so any sums or comparisons need parsing first; a value the event
     * did not set stays "".
     */
    data class Content(
        var message: String = "",
        var price: String = "",
        var reward: String = "",
        var total: String = "",
        var goods_price: String = "",
        var order_amount: String = "",
        var deduct_amount: String = "",
        var real_amount: String = "",
        var hardrate: String = ""
    ) : Serializable

    /** Helper position, sent with type 27. */
    data class Location(
        var latitude: String = "",
        var longitude: String = "",
        var distance: String? = null
    ) : Serializable

    /** Row of the order-listening list (QiuOrderTingAdapter). */
    data class OrderDetail(
        var order_sn: String = "",
        var avatar: String = "",
        var username: String = "",
        var distance: String = "",
        var expect_price: String = "",
        var start_address: String = "",
        var end_address: String = "",
        var start_time: String = "",
        var time_type: String = ""
    )
}
