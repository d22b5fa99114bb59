/*
 * Holds three distinct mode string constants shared through a single object.
 */
package app.constant

object ModeTypes {
    const val SIMPLE_MODE = "SIMPLE"
    const val PLENTIFUL_MODE = "PLENTIFUL"
    const val CUSTOM_MODE = "CUSTOM"
}
