/*
 * Called off the main thread, so a listener that updates views must post back to it.
 */
package common.compress.image.core

/**
 * Result of a CompressTask, called on the task's own thread.
 */
interface CompressListener {
    fun onSuccess(outputPath: String)

    /**
     * errorCode is CompressTask.ERROR_NO_IMAGE or CompressTask.ERROR_WRITE.
     */
    fun onError(errorCode: Int, errorMsg: String)
}
