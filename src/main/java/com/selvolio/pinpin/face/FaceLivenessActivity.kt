/*
 * Runs the face-liveness check and, when it passes, uploads the verification as multipart parts.
 * initView hands the SDK's configured liveness actions to its strategy module with this activity
 * as callback; onLivenessCompletion builds the parts and calls the presenter, whose reply returns
 * through setInfo. The type and both photo paths must be present in the launching Intent, since
 * they are read with !!.
 */
package com.selvolio.pinpin.face

import android.annotation.SuppressLint
import android.util.Base64
import android.widget.Toast
import app.common.util.ActivityLauncher
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.FaceStatusEnum
import com.baidu.idl.face.platform.ILivenessStrategyCallback
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.ui.activity.me.shenfen.ShenFenPresenter
import com.selvolio.pinpin.ui.activity.me.shenfen.ShenFenView
import kotlinx.android.synthetic.main.activity_face_liveness.*
import okhttp3.MediaType
import okhttp3.RequestBody
import zentafen.base.BaseActivity
import java.io.File

/**
 * The liveness step of identity / licence verification. The face SDK runs the actions ShenFenActivity set in its
 * FaceConfig; when it completes, the type (PICTURE "1" licence / "2" identity card), the front (FIRSTTAG) and back
 * (TYPE) photos and the face image it hands back go to shenfen_auth.
 */
class FaceLivenessActivity : BaseActivity<ShenFenPresenter>(), ShenFenView, ILivenessStrategyCallback {

    override val contentResId: Int
        get() = R.layout.activity_face_liveness

    override fun initPresenter() {
        presenter = ShenFenPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe { finish() }
        // Passing this makes onLivenessCompletion the receiver of the SDK's result.
        FaceSDKManager.getInstance().livenessStrategyModule
            .setLivenessStrategyConfig(FaceSDKManager.getInstance().faceConfig.livenessTypeList, this)
    }

    override fun onLivenessCompletion(status: FaceStatusEnum, message: String, base64ImageMap: HashMap<String, String>) {
        // A failed status, or no bestImage0 in the map, only shows the SDK's message; nothing is
        // uploaded and the screen stays open.
        if (status != FaceStatusEnum.OK || base64ImageMap["bestImage0"] == null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            return
        }
        // LinkedHashMap keeps the parts in the order they are added: type, front photo, back
        // photo, face.
        val map = LinkedHashMap<String, RequestBody>()
        map["type"] = RequestBody.create(MediaType.parse("multipart/form-data"), intent.getStringExtra(ActivityLauncher.pictureKey)!!)
        // The file name rides in the key, so each photo goes out as a file under image[].
        for (path in listOf(intent.getStringExtra(ActivityLauncher.firstTagKey)!!, intent.getStringExtra(ActivityLauncher.typeKey)!!)) {
            // Two paths with the same file name give the same key, so the second photo replaces
            // the first.
            map["image[]\"; filename=\"" + File(path).name] = RequestBody.create(MediaType.parse("image/jpg"), File(path))
        }
        // The face comes as Base64 text and is decoded to bytes, sent under the fixed name
        // face.jpg.
        map["face\"; filename=\"face.jpg"] =
            RequestBody.create(MediaType.parse("image/jpg"), Base64.decode(base64ImageMap["bestImage0"], Base64.DEFAULT))
        presenter.shenfenAuth(map)
    }

    /**
     * The message is always shown; the screen closes only on success.
     */
    override fun setInfo(t: MvpBlankPojo) {
        Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
        if (t.isSuccess) {
            finish()
        }
    }
}
