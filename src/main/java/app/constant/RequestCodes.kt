/*
 * Holds two distinct integer constants, written in hex, in one object.
 */
package app.constant

object RequestCodes {
    const val CODE_ONE = 0x101

    const val CODE_TWO = 0x102
}
