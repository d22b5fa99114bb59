/*
 * Nested holders mirroring routes, legs and value objects; only the numeric value fields are kept.
 */
package com.selvolio.pinpin.bean

/**
 * Route lookup result (directions JSON, not an API envelope): status "OK" and the routes; the first
 * leg's distance and duration values price an order.
 */
data class GetMoneyDate(
    var status: String = "",
    var routes: List<Route> = emptyList()
) {
    data class Route(
        var legs: List<Leg> = emptyList()
    )

    data class Leg(
        var distance: Value = Value(),
        var duration: Value = Value()
    )

    /**
     * For example routes[0].legs[0].distance.value reads the first leg's distance.
     */
    data class Value(
        var value: Int = 0
    )
}
