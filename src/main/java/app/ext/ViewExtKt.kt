/*
 * Toggles a view between VISIBLE and GONE from a single boolean flag.
 */
package app.ext

import android.view.View

/**
 * View.
 * 如果布尔值为真，设置为“VISIBLE”，否则“GONE”。
 */
fun View.setVisibleOrGone(isVisible:Boolean){
    if (isVisible){
        this.visibility = View.VISIBLE
    }else{
        this.visibility = View.GONE
    }
}
