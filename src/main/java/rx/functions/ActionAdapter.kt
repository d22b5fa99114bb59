package rx.functions

import io.reactivex.functions.Action

/**
 * Adapters function to action.
 */
class ActionAdapter(val function: (() -> Unit)) : Action{
    /**
     * Each run invokes function once, and any exception it throws propagates to the caller.
     */
    override fun run() = function()
}
