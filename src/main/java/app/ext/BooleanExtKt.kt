package app.ext

/**
 * Performs [block] if this boolean is not `true`, then returns this boolean.
 * @receiver Boolean
 * @param block Function0<Unit>
 * @return Boolean?
 */
inline fun Boolean?.runUnlessTrue(block: () -> Unit): Boolean? {
    // Null counts as not true, so block runs for both null and false. The receiver is returned
    // unchanged for chaining.
    return apply { if (this != true) block() }
}

/**
 * Performs [block] if this boolean is `true`, then returns this boolean.
 * @receiver Boolean
 * @param block Function0<Unit>
 * @return Boolean?
 */
inline fun Boolean?.runIfTrue(block: () -> Unit): Boolean? {
    // Block runs only for true, never for null.
    return apply { if (this == true) block() }
}
