/*
 * Shows a splash screen that plays a Lottie animation from assets and then routes the user onward.
 * While the animation plays, it fetches the Firebase instance ID token and hands it to
 * SplashPresenter for upload, and onTokenUploaded stores the token once the upload succeeds. When
 * the animation reaches 92%, the saved "splasha" counter picks the next screen: PagerActivity, or
 * the main or login path through startMainActivity.
 */
package com.selvolio.pinpin.ui.activity.splash

import android.animation.ValueAnimator
import android.content.Intent
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.ui.activity.guide.PagerActivity
import com.selvolio.pinpin.ui.activity.main.MainActivity
import com.selvolio.pinpin.ui.activity.main_leifeng.MainLeiFengActivity
import kotlinx.android.synthetic.main.activity_splash.*
import zentafen.app.Setting
import zentafen.base.BaseActivity

class SplashActivity : BaseActivity<SplashPresenter>(), SplashView {

    /**
     * Stays empty unless the fetched token differs from the one saved under "toke";
     * onTokenUploaded saves whatever this holds.
     */
    var toke: String = ""

    /**
     * Saving only after a successful upload leaves the stored token unchanged on failure, so the
     * next launch treats the token as new again.
     */
    override fun onTokenUploaded(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            Setting.saveString("toke", toke)
        }
    }

    /**
     * A logged-in user goes to MainLeiFengActivity when the saved "isType" flag is true and to
     * MainActivity otherwise; anyone else goes to login().
     */
    fun startMainActivity() {
        if (isLogin()) {
            if (Setting.loadBoolean("isType")) {
                goActivity(MainLeiFengActivity::class.java)
            } else {
                goActivity(MainActivity::class.java)
            }
        } else
            login()
    }

    override val contentResId: Int
        get() = R.layout.activity_splash

    /**
     * The presenter needs its view before the token callback calls uploadToken and reports back
     * through onTokenUploaded.
     */
    override fun initPresenter() {
        presenter = SplashPresenter()
        presenter.setView(this)
    }

    override fun initView() {
        // Launched again while the task already runs: just bring it back
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                override fun onComplete(task: Task<InstanceIdResult>) {
                    if (!task.isSuccessful) {
                        Log.w("dsadsadsadas", "getInstanceId failed", task.exception)
                        return
                    }

                    // Get new Instance ID token
                    val token = task.result?.token

                    if (token != null) {
                        if (token != Setting.loadString("toke")) {
                            toke = token
                        }
                    }
                    val u = token
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            // Every successful fetch is uploaded, even an unchanged token; the
                            // call is posted to the UI thread because the Task callback runs
                            // separately from the activity's setup.
                            presenter.uploadToken(u!!)
                        }
                    })

                }
            })
        mLottie.setImageAssetsFolder("images")
        mLottie.setAnimation("data.json")
        mLottie.addAnimatorListener(EmptyAnimatorListener())
        mLottie.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Navigation fires at 92% of the animation, not at its end, on the first frame
                // at or past it only: the listener is removed.
                if ((animation.animatedFraction * 100).toInt() >= 92) {
                    mLottie.removeUpdateListener(this)
                    // With -1 or 3 the guide opens and the counter is left as it is, so those
                    // values repeat on every launch. Any other value is increased first: 0 becomes
                    // 1, and 2 becomes 3, which makes the guide show on the next launch and every
                    // launch after it.
                    when (Setting.loadInt("splasha")) {
                        -1 -> startActivity(Intent(this@SplashActivity, PagerActivity::class.java))
                        3 -> startActivity(
                            Intent(
                                this@SplashActivity,
                                PagerActivity::class.java
                            )
                        )
                        else -> {
                            val sp = Setting.loadInt("splasha")
                            Setting.saveInt("splasha", sp + 1)
                            // Every branch here ends in startMainActivity, so the extras change
                            // only what gets logged, not where the user goes.
                            if (intent.extras != null) {
                                if (intent.extras!!.keySet().size > 0) {
                                    if (intent.extras!!.keySet().contains("type")) {
                                        startMainActivity()
                                    } else {
                                        startMainActivity()
                                    }
                                    // Logs each extra with getString, so a non-string value shows
                                    // as null.
                                    for (key in intent.extras!!.keySet())
                                        Log.d(
                                            "SplashActivity.aaaaaa",
                                            "Key: " + key + " Value: " + intent.extras!!.getString(
                                                key
                                            )
                                        )
                                } else {
                                    startMainActivity()
                                }
                            } else {
                                startMainActivity()
                            }
                        }
                    }
                }
            }
        })
        // Playback starts only after both listeners are attached, so the 92% check sees every
        // frame.
        mLottie.playAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
