package rx.functions

import f.a.v0.a_2

/**
 * Adapters function to action.
 */
class ActionAdapter(val function: (() -> Unit)) : a_2{
    /**
     * Each run invokes function once, and any exception it throws propagates to the caller.
     */
    override fun run() = function()
}
