/*
 * Implements every Animator.AnimatorListener callback with an empty body, so attaching it adds no
 * behaviour to the animation.
 */
package com.selvolio.pinpin.ui.activity.splash

import android.animation.Animator

class EmptyAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {

    }
}
