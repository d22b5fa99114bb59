/*
 * Holds strong references to open activities in one eagerly built instance with no locking, so
 * calls belong on the main thread, where the lifecycle methods run.
 */
package zentafen.app

import android.app.Activity

/**
 * The app's open screens, in the order they were created; BaseActivity pushes itself in onCreate
 * and pops itself in finish.
 */
class ActivityManager private constructor() {
    private val activities = ArrayList<Activity>()

    fun pushActivity(activity: Activity) {
        activities.add(activity)
    }

    fun popActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes every screen but those of the given class. */
    fun finishAllActivityExceptOne(cls: Class<*>) {
        // finish pops, so the loop runs over a copy
        for (activity in ArrayList(activities)) {
            // Exact class match: subclasses of cls are finished too.
            if (activity.javaClass != cls) {
                activity.finish()
            }
        }
    }

    /**
     * Copies the list first, as finishAllActivityExceptOne does.
     */
    fun finishAllActivity() {
        for (activity in ArrayList(activities)) {
            activity.finish()
        }
    }

    companion object {
        private val instance = ActivityManager()

        fun getInstance() = instance
    }
}
