package com.selvolio.pinpin.face

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.selvolio.pinpin.R

/**
 * Stand-in for the liveness screen of the Baidu face SDK, whose detector can't run here. The
 * stand-in SDK reports no result, so this screen says that no check ran and submits nothing; the
 * photos handed over (FIRSTTAG front, TYPE back, PICTURE "1" licence / "2" identity card) stay
 * on the device.
 */
class FaceLivenessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_liveness)
        findViewById<View>(R.id.fanhui1).setOnClickListener { finish() }
    }
}
