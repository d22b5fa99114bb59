/*
 * Collects two image paths, zhengPath and fanPath, previews them, then configures face liveness
 * detection and starts FaceLivenessActivity with both paths. A tap on mIvZheng or mIvFan first
 * records sideType, then checks permissions and opens a source dialog. The camera, PictureSelector
 * and gallery return through onActivityResult on request codes 1/2, 21 and 3333, and sideType
 * decides which path codes 21 and 3333 fill. Files over 500000 bytes are compressed in the
 * background, and the path is swapped on the UI thread when that succeeds. When the firstTagKey
 * extra is "1", both images are required; otherwise a missing fanPath reuses zhengPath.
 */
package com.selvolio.pinpin.ui.activity.me.shenfen

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.wildma.idcardcamera.camera.IDCardCamera
import com.wildma.pictureselector.ImageUtils
import com.wildma.pictureselector.PictureSelector

import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.LivenessTypeEnum
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding3.view.clicks
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelectDialog
import app.common.util.ActivityLauncher
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.face.FaceLivenessActivity

import common.app.base.config.FaceLicense
import common.compress.image.core.CompressListener
import common.compress.image.core.CompressOptions
import common.compress.image.core.CompressTask

import kotlinx.android.synthetic.main.activity_shen_fen.*

import zentafen.base.BaseActivity
import zentafen.utils.ext_glide_ImageView

import java.io.File
import java.util.concurrent.TimeUnit

import kotlin.TypeCastException
import kotlin.random.Random

/**
 * 图片上传页面
 */
class ShenFenActivity : BaseActivity<ShenFenPresenter>(), ShenFenView {

    /**
     * Stays null until onActivityResult stores a chosen image; the next-step click handler checks
     * it before anything else.
     */
    var zhengPath: String? = null
    /**
     * May end up holding the same value as zhengPath when firstTagKey is not "1" and no second
     * image was picked.
     */
    var fanPath: String? = null
    private var mSelectPictureDialog: PictureSelectDialog? = null
    /**
     * Written before the permission check and read later in onRequestPermissionsResult and in the
     * code 21 and 3333 branches of onActivityResult, so it must be set before the picker opens;
     * codes 1 and 2 carry the side in the request code instead.
     */
    var sideType = 0//0：正面，1：反面
    /**
     * Keeps a single permission callback from showing more than one toast, even when several
     * permissions are permanently denied; it is reset to true after the loop.
     */
    private var isToast = true
    /**
     * livenessList is the pool of candidate actions, and livenessList1 receives the three drawn
     * from it; both are cleared on every setFaceConfig call, so repeated calls don't accumulate
     * entries.
     */
    var livenessList: MutableList<LivenessTypeEnum> = ArrayList()
    var livenessList1: MutableList<LivenessTypeEnum> = ArrayList()

    override val contentResId: Int
        get() = R.layout.activity_shen_fen


    /**
     * Builds the liveness configuration on the FaceSDKManager singleton. It is called from the
     * next-step click, after initialize ran in initView, so the liveness activity started right
     * after reads these settings.
     */
    private fun setFaceConfig() {
        //活体动作列表
        livenessList.clear()
        livenessList1.clear()
        livenessList.add(LivenessTypeEnum.Eye)
        livenessList.add(LivenessTypeEnum.Mouth)
        livenessList.add(LivenessTypeEnum.HeadUp)
        livenessList.add(LivenessTypeEnum.HeadDown)
        livenessList.add(LivenessTypeEnum.HeadLeft)
        livenessList.add(LivenessTypeEnum.HeadRight)
        livenessList.add(LivenessTypeEnum.HeadLeftOrRight)
        // 从七个动作中随机取出三个
        var index = Random.nextInt(0, 7)
        livenessList1.add(livenessList[index])
        livenessList.removeAt(index)
        index = Random.nextInt(0, 6)
        livenessList1.add(livenessList[index])
        livenessList.removeAt(index)
        index = Random.nextInt(0, 5)
        livenessList1.add(livenessList[index])
        livenessList.removeAt(index)

        // The shared config object is modified in place and then assigned back at the end of this
        // method.
        val faceConfig = FaceSDKManager.getInstance().faceConfig

        // 设置活体动作，通过设置list集合，可以设置检测动作的个数和先后顺序
        faceConfig.livenessTypeList = livenessList1

        // 设置动作活体是否随机
        faceConfig.isLivenessRandom = true
        // 模糊度
        faceConfig.blurnessValue = 0.5f
        // 光照
        faceConfig.brightnessValue = 40.0f
        // 裁剪人脸大小
        faceConfig.cropFaceValue = 400
        // 人脸yaw,pitch,roll 角度
        faceConfig.headPitchValue = 10
        faceConfig.headRollValue = 10
        faceConfig.headYawValue = 10
        // 最小检测人脸
        faceConfig.minFaceSize = 200
        // 非人脸阈值
        faceConfig.notFaceValue = 0.6f
        // 人脸遮挡范围
        faceConfig.occlusionValue = 0.5f
        // 是否进行质量检测
        faceConfig.setCheckFaceQuality(true)
        faceConfig.faceDecodeNumberOfThreads = 2

        faceConfig.isSound = false
        FaceSDKManager.getInstance().faceConfig = faceConfig
    }

    /**
     * Shows the server message in every case but closes the screen only when pojo.isSuccess is
     * true.
     */
    override fun setInfo(pojo: MvpBlankPojo) {
        Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT).show()
        if (pojo.isSuccess) {
            finish()
        }
    }

    override fun initPresenter() {
        presenter = ShenFenPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // The back control only finishes this activity; any picked paths are discarded with it.
        fanhui1.clicks().subscribe {
            finish()
        }
        // getStringExtra returns null when the extra is absent, and null == "1" is false, so a
        // missing extra selects the else-branch texts.
        if (intent.getStringExtra(ActivityLauncher.firstTagKey) == "1") {
            mTvTiShi.text = resources.getString(R.string.renzhengtishi)
            headTitle.text = resources.getString(R.string.shangchuanjiazhao)
            mTvFan.text = resources.getString(R.string.fanmiana)
        } else {
            mTvTiShi.text = resources.getString(R.string.shenfenrenzhengtishi)
            headTitle.text = resources.getString(R.string.shenfenzhenghuzhao)
            mTvFan.text = resources.getString(R.string.fanmian)
        }
        tabIcon.text = resources.getString(R.string.xiayibu)
        tabIcon.setTextColor(ContextCompat.getColor(this, R.color.main))

        // Runs each time initView runs, before any click can reach setFaceConfig.
        FaceSDKManager.getInstance().initialize(this, FaceLicense.LICENSE_ID, FaceLicense.LICENSE_FILE)
        // throttleFirst passes the first tap and drops any further taps within 300 ms, so one
        // quick double tap cannot launch the liveness screen twice.
        tabIcon.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (zhengPath == null) {
                if (intent.getStringExtra(ActivityLauncher.firstTagKey) == "1") {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.qingshangchuanjiazhaozhengmianzhaopian),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.qingshangchuanshenfenzhengzhengmian),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // Example: firstTagKey "2", zhengPath "/a.jpg" and fanPath null lead to fanPath =
                // "/a.jpg", and both paths are sent on. With firstTagKey "1" and fanPath null, a
                // toast is shown and nothing is launched.
                if (intent.getStringExtra(ActivityLauncher.firstTagKey) == "1") {
                    if (fanPath == null) {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.qingshangchuanjiazhaofanmianzhaopian),
                            Toast.LENGTH_SHORT
                        ).show()
                        // Leaves only this click lambda; the subscription stays active for later
                        // taps.
                        return@subscribe
                    }
                } else if (fanPath == null) {
                    fanPath = zhengPath//如果为空，赋值为正面照路径
                }
                // Must come before the launch so the liveness screen sees the three freshly drawn
                // actions.
                setFaceConfig()
                ActivityLauncher.startActivityWithTagTypeAndPicture(
                    this,
                    FaceLivenessActivity::class.java,
                    zhengPath!!,
                    fanPath!!,
                    intent.getStringExtra(ActivityLauncher.firstTagKey)
                )
                // Removes this screen from the back stack once the paths are handed over.
                finish()
            }
        }
        mIvZheng.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            //选择正面
            sideType = 0
            // If the check returns true, the dialog opens at once. Otherwise the flow resumes in
            // onRequestPermissionsResult, which opens PictureSelector directly instead of this
            // dialog.
            if (com.wildma.idcardcamera.utils.PermissionUtils.checkPermissionFirst(
                    this, 18, arrayOf(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA"
                    )
                )
            ) {
                // The type value becomes the camera request code, so 1 lands in the zhengPath
                // branch of onActivityResult.
                selectPicture(1)
            }
        }
        mIvFan.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            //选择反面
            sideType = 1
            if (com.wildma.idcardcamera.utils.PermissionUtils.checkPermissionFirst(
                    this, 18, arrayOf(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA"
                    )
                )
            ) {
                // Request code 2 routes the camera result into fanPath.
                selectPicture(2)
            }
        }

    }


    /**
     * The three checks are independent ifs, each matching its own request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 17 is the result code this handler accepts from IDCardCamera, and an empty path is
        // ignored so a cancelled capture leaves the field unchanged.
        if (resultCode == 17 && !TextUtils.isEmpty(IDCardCamera.getImagePath(data))) {
            when (requestCode) {
                1 -> {
                    zhengPath = IDCardCamera.getImagePath(data)
                    ext_glide_ImageView(mIvZheng, this, zhengPath!!)
                }
                2 -> {
                    fanPath = IDCardCamera.getImagePath(data)
                    ext_glide_ImageView(mIvFan, this, fanPath!!)
                }
            }
        }
        // Code 21 matches the PictureSelector.create call in onRequestPermissionsResult.
        if (requestCode == 21 && data != null) {
            val picture = data.getParcelableExtra<Parcelable>("picture_result")
            if (picture == null) {
                throw TypeCastException("null cannot be cast to non-null type com.wildma.pictureselector.PictureBean")
            }
            val bean = picture as PictureBean
            if (sideType == 0) {
                //正面
                zhengPath = if (bean.isCut) {
                    bean.path
                } else {
                    ImageUtils.getImagePath(this, bean.uri)
                }
                val fileSize = File(zhengPath!!).length()
                // Example: an 800000-byte file exceeds 500000 and is queued for compression with
                // 1500x2000 options. Until onSuccess fires, zhengPath keeps the uncompressed path,
                // and onError leaves it unchanged.
                if (fileSize > 500000) {
                    //  压缩资源
                    CompressTask(
                        this,
                        CompressOptions().path(zhengPath).width(1500).height(2000),
                        object : CompressListener {
                            override fun onSuccess(outputPath: String) {
                                // The field is written on the main thread, the same thread the
                                // click handler reads it on.
                                runOnUiThread {
                                    zhengPath = outputPath
                                }
                            }

                            override fun onError(errorCode: Int, errorMsg: String) {}
                        })
                }
                // The preview loads the original source, not the compressed output.
                Glide
                    .with(this)
                    .load(if (bean.isCut) bean.path else bean.uri)
                    .apply(RequestOptions.centerCropTransform())
                    .into(mIvZheng)
            } else {
                //反面
                fanPath = if (bean.isCut) {
                    bean.path
                } else {
                    ImageUtils.getImagePath(this, bean.uri)
                }
                val fileSize = File(fanPath!!).length()
                if (fileSize > 500000) {
                    //  压缩资源
                    CompressTask(
                        this,
                        CompressOptions().path(fanPath).width(1500).height(2000),
                        object : CompressListener {
                            override fun onSuccess(outputPath: String) {
                                runOnUiThread {
                                    fanPath = outputPath
                                }
                            }

                            override fun onError(errorCode: Int, errorMsg: String) {}
                        })
                }
                Glide
                    .with(this)
                    .load(if (bean.isCut) bean.path else bean.uri)
                    .apply(RequestOptions.centerCropTransform())
                    .into(mIvFan)
            }

        }
        // 3333 is the request code of the gallery pick started in selectPicture; data.data is the
        // chosen image uri.
        if (requestCode == 3333 && data != null) {
            val uri = data.data
            // 获取图片的真实路径
            if (sideType == 0) {
                //正面
                zhengPath = ImageUtils.getImagePath(this, uri)
                val fileSize = File(zhengPath!!).length()
                if (fileSize > 500000) {
                    //  压缩资源
                    CompressTask(
                        this,
                        CompressOptions().path(zhengPath!!).width(1500).height(2000),
                        object : CompressListener {
                            override fun onSuccess(outputPath: String) {
                                runOnUiThread {
                                    zhengPath = outputPath
                                }
                            }

                            override fun onError(errorCode: Int, errorMsg: String) {}
                        })
                }
                // The preview is drawn from the path as it stands now, which is the uncompressed
                // file because compression finishes later.
                ext_glide_ImageView(mIvZheng, this, File(zhengPath!!))
            } else {
                //反面
                fanPath = ImageUtils.getImagePath(this, uri)
                val fileSize = File(fanPath!!).length()
                if (fileSize > 500000) {
                    //  压缩资源
                    CompressTask(
                        this,
                        CompressOptions().path(fanPath!!).width(1500).height(2000),
                        object : CompressListener {
                            override fun onSuccess(outputPath: String) {
                                runOnUiThread {
                                    fanPath = outputPath
                                }
                            }

                            override fun onError(errorCode: Int, errorMsg: String) {}
                        })
                }
                ext_glide_ImageView(mIvFan, this, File(fanPath!!))
            }

        }
    }

    /**
     * Any denied permission marks the whole request as failed. Permanently denied permissions,
     * where no rationale will be shown, also trigger the one-time toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var isTrue = true
        for (i in permissions.indices) {
            val permission = permissions[i]
            //相应权限授权结果
            //用户拒绝授权，并且不再显示权限说明
            if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    permission
                )
            ) {
                run {
                    if (isToast) {
                        Toast.makeText(
                            this, "请手动打开该应用需要的权限", Toast.LENGTH_SHORT
                        ).show()
                        isToast = false
                    }
                    isTrue = false
                }
                //用户拒绝授权，仍会显示权限说明
            } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                isTrue = false
            }
        }
        isToast = true
        // Every branch opens PictureSelector with request code 21, whose result is routed by
        // sideType in onActivityResult.
        if (isTrue) {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 允许所有权限")
            if (sideType == 1) {
                //反面
                PictureSelector.create(this, 21).selectPicture(false, 400, 400, 1, 1)
            } else {
                //正面
                PictureSelector.create(this, 21).selectPicture(false, 400, 400, 1, 1)
            }
        } else {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 有权限不允许")
            // A single denial closes the screen rather than letting the user continue without the
            // camera or storage.
            finish()
        }
    }

    /**
     * Creates a new dialog on every call. Item 1 opens the ID-card camera with type as its request
     * code, item 2 opens the gallery with 3333, and any other item does nothing.
     */
    fun selectPicture(type: Int) {
        mSelectPictureDialog = PictureSelectDialog(this, R.style.ActionSheetDialogStyle)
        mSelectPictureDialog!!.setOnItemClickListener(object : PictureSelectDialog.OnItemClickListener {
            override fun onItemClick(item: Int) {
                when (item) {
                    1 -> {
                        //拍照
                        IDCardCamera.create(this@ShenFenActivity).openCamera(type)
                    }
                    2 -> {
                        //从相册选择图片
                        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        // Restricts the pick to image MIME types.
                        intent.type = "image/*"
                        startActivityForResult(intent, 3333)
                    }

                }
            }
        })
        mSelectPictureDialog!!.show()
    }
}
