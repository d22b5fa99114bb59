/*
 * Lets the user write a post with a title, body text, up to nine images and an optional address,
 * then passes every field to the presenter as a map of multipart request bodies. Images come from
 * the PictureSelector gallery through onActivityResult and are held in the GridImageAdapter. That
 * adapter is also what preview, the delete broadcast and saved state read and change. The address
 * and its coordinates come back from SelectAddressActivity and replace the lon and lat values
 * first loaded from Setting. initView creates the adapter, the picker style and the receiver
 * registration, and later callbacks dereference adapter with !!, so it has to run before any of
 * them.
 */
package com.selvolio.pinpin.ui.activity.shequ.fabu

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.tools.ScreenUtils
import com.luck.picture.lib.tools.ToastUtils
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.GridImageAdapter
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.ui.activity.address.select_address.SelectAddressActivity

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_fa_bu.*

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.GlideEngine
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_tv_getString

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FaBuActivity : BaseActivity<FaBuPresenter>(),FaBuView {
    /**
     * The coordinates start as the strings stored in Setting. Picking an address in
     * onActivityResult replaces them, and both are sent with every publish.
     */
    var lon =Setting.loadString("longitude")
    var lat =Setting.loadString("latitude")
    override val contentResId  get()= R.layout.activity_fa_bu
    /**
     * One limit is shared by the gallery's maxSelectNum, the adapter's cap and the span count of
     * the row's spacing decoration, so changing it changes all three.
     */
    private var maxSelectNum = 9

    /**
     * Deletes the picker's cached files only when write permission for storage is already held.
     * Otherwise it asks for the permission, and onRequestPermissionsResult deletes the image cache
     * once the request is answered.
     */
    private fun clearCache() {
        // 清空图片缓存，包括裁剪、压缩后的图片 必须要获取权限
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this)
        } else {
            PermissionChecker.requestPermissions(this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE)
        }
    }

    /**
     * 相册主题样式  动态修改部分UI使用
     */
    private var pictureStyle: PictureParameterStyle? = null
    /**
     * Builds the dark theme used by the external image preview in the item click handler. It is
     * created in initView, so it is non-null before any thumbnail can be tapped.
     */
    private fun initWeChatStyle() {
        pictureStyle = PictureParameterStyle()
        pictureStyle?.isChangeStatusBarFontColor = false // 是否改变状态栏字体颜色(黑白切换)
        pictureStyle?.isOpenCompletedNumStyle = false // 是否开启右下角已完成(0/9)风格
        pictureStyle?.isOpenCheckNumStyle = true // 是否开启数字勾选模式(如微信选择风格)
        pictureStyle?.pictureStatusBarColor = Color.parseColor("#393a3e")// 设置状态栏颜色
        pictureStyle?.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e")// 标题栏背景色
        pictureStyle?.pictureContainerBackgroundColor =
            ContextCompat.getColor(this, R.color.white) // 预览界面背景色
        pictureStyle?.pictureTitleUpResId = R.drawable.picture_icon_wechat_up // 标题栏上箭头
        pictureStyle?.pictureTitleDownResId = R.drawable.picture_icon_wechat_down // 标题栏下箭头
        pictureStyle?.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval //相册文件夹列表选中圆点
        pictureStyle?.pictureLeftBackIcon = R.drawable.picture_icon_close // 标题栏返回箭头
        pictureStyle?.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white) // 标题栏字体颜色
        pictureStyle?.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e)  // 标题栏右侧取消按钮字体颜色
        pictureStyle?.pictureRightDefaultTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e) // 已选数量--预览按钮字体颜色
        pictureStyle?.pictureRightSelectedTextColor =
            ContextCompat.getColor(this, R.color.picture_color_white) // 已选数量--预览按钮字体颜色
        pictureStyle?.pictureUnCompleteBackgroundStyle =
            R.drawable.picture_send_button_default_bg // 已选数量--预览按钮背景样式
        pictureStyle?.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg // 预览 发送按钮可点击背景样式
        pictureStyle?.pictureCheckedStyle = R.drawable.picture_wechat_num_selector  // 选择圆点样式
        pictureStyle?.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg  // 标题栏背景样式
        pictureStyle?.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb  // 微信风格选择框样式
        pictureStyle!!.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back // 微信选择风格下返回按钮样式
        pictureStyle!!.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey) //底部背景色
        pictureStyle!!.pictureCheckNumBgStyle = R.drawable.picture_num_oval //列表选中样式
        pictureStyle!!.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white) // 预览字体颜色
        pictureStyle!!.pictureUnPreviewTextColor =
            ContextCompat.getColor(this, R.color.picture_color_9b) // 预览不可选字体颜色
        pictureStyle!!.pictureCompleteTextColor =
            ContextCompat.getColor(this, R.color.picture_color_fa632d) // 完成字体颜色
        pictureStyle!!.pictureUnCompleteTextColor =
            ContextCompat.getColor(this, R.color.picture_color_9b) // 不可完成字体颜色
        pictureStyle!!.picturePreviewBottomBgColor =
            ContextCompat.getColor(this, R.color.picture_color_half_grey) // 预览底部背景色
        pictureStyle!!.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete // 外部预览图片删除按钮样式
        pictureStyle!!.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox // 原图按钮选择样式
        pictureStyle!!.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.white) // 原图文字颜色
        pictureStyle!!.pictureExternalPreviewGonePreviewDelete = true
        pictureStyle!!.pictureNavBarColor = Color.parseColor("#393a3e")// 导航栏颜色

    }

    /**
     * Creates the presenter and attaches this activity as its view; only the publish button uses
     * it after that.
     */
    override fun initPresenter() {
        presenter=FaBuPresenter()
        presenter.setView(this)
    }

    /**
     * Wires the back, title, address and publish controls, then builds the image adapter, restores
     * any saved selection and registers the receiver for preview deletions.
     */
    @SuppressLint("CheckResult")
    override fun initView(bundle: Bundle?) {
        // The cache is cleared only on a fresh start, so cached files that a restored selection
        // could reference are not removed when the activity is recreated.
        if (null == bundle) {
            clearCache()
        }
        initWeChatStyle()
        // throttleFirst lets the first tap through and drops further taps for 300 ms, so a double
        // tap neither finishes twice nor opens two screens. The address and publish buttons use
        // the same guard.
        mIvFinsh.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { finish() }
        mEtTitle.textChanges().subscribe {
            if (it!=null){
                // Shows how many of 20 characters remain; for example, a 5-character title shows
                // 15.
                mTvCount.text=(20-it.length).toString()
            }else{
                mTvCount.text=""
            }
        }
        mTvAddress.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                val intent= Intent(this, SelectAddressActivity::class.java)
                // The request code is 100, and onActivityResult accepts the reply only when the
                // result code is also 100.
                intent.putExtra("type","AddAddressActivity")
                startActivityForResult(intent,100)
            }
        mBtFaBu.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // The checks run in this order: at least one image, then a non-empty title, then
                // non-empty content. The first check that fails shows its toast and nothing is
                // sent.
                if (adapter!!.data.isEmpty()) {
                    return@subscribe  Toast.makeText(this, resources.getString(R.string.qingxuanzetupian), Toast.LENGTH_SHORT).show()
                }
                val title=mEtTitle.ext_et_getString()
                val content=mEtContent.ext_et_getString()
                val address=mTvAddress.ext_tv_getString()
                if (title.isNullOrEmpty()){
                    return@subscribe  Toast.makeText(this, resources.getString(R.string.qingshurubiaoti), Toast.LENGTH_SHORT).show()
                }
                if (content.isNullOrEmpty()){
                    return@subscribe  Toast.makeText(this, resources.getString(R.string.qingshuruzhengwen), Toast.LENGTH_SHORT).show()
                }
                // Each text value is wrapped as a multipart/form-data body, and the map keys serve
                // as the part names.
                val map= hashMapOf<String,RequestBody>()
                val body1=RequestBody.create(MediaType.parse("multipart/form-data"),content)
                val body2=RequestBody.create(MediaType.parse("multipart/form-data"),title)
                val body3=RequestBody.create(MediaType.parse("multipart/form-data"),lon)
                val body4=RequestBody.create(MediaType.parse("multipart/form-data"),lat)

                map["content"]=body1
                map["title"]=body2
                map["lon"]=body3
                map["lat"]=body4
                // Each selected image becomes its own image/jpg body.
                adapter!!.data.forEach {
                    Log.i("dsadasdasdwqw",it.path+"......"+it.androidQToPath)

                    // From Android Q on the picker's path is a content URI; the file behind it is
                    // realPath.
                    val  body= RequestBody.create(MediaType.parse("image/jpg"),
                        File(if (it.path.startsWith("content://")) it.realPath else it.path))

                    val part = MultipartBody.Part.createFormData("images[]",it.fileName, body)
                    // The key closes the name and appends a filename parameter, so a form field
                    // written from it reads name="images[]"; filename="<fileName>". This keeps one
                    // keyed entry per file name under the shared field images[]. Two images with
                    // the same fileName produce the same key, and the later one replaces the
                    // earlier.
                    map["images[]\"; filename=\""+it.fileName]=body
                }
                // The address is sent only when the label no longer shows the add-address text,
                // which happens once SelectAddressActivity has returned one. lon and lat are put
                // again, replacing the earlier bodies with ones built from the current values.
                if (address!=resources.getString(R.string.tianjiadizhi)){
                    val body5=RequestBody.create(MediaType.parse("multipart/form-data"),address)
                    map["address"]=body5
                    val body6=RequestBody.create(MediaType.parse("multipart/form-data"),lon)
                    val body7=RequestBody.create(MediaType.parse("multipart/form-data"),lat)
                    map["lon"]=body6
                    map["lat"]=body7
                }
                presenter.publish(map)
            }
        //选择图片
        adapter = GridImageAdapter(this, onAddPicClickListener)
        // The images are laid out in a single horizontal row.
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = manager
        // The 4 dp gap is converted to pixels for the screen's density, the span count is
        // maxSelectNum, and no spacing is added at the edges.
        mRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                maxSelectNum,
                ScreenUtils.dip2px(this, 4.0f),
                false
            )
        )
        // Restores the selection that onSaveInstanceState wrote under "selectorList". Nothing is
        // written for an empty selection, so in that case the adapter's list is left untouched.
        if (bundle != null) {
            if (bundle.getParcelableArrayList<LocalMedia>("selectorList")!=null){
                adapter!!.setList(bundle.getParcelableArrayList("selectorList"))
            }
        }
        adapter!!.setMaxSelectNum(maxSelectNum)
        mRecyclerView.adapter = adapter
        adapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                val selectList = adapter!!.data
                if (selectList.size > 0) {
                    val media = selectList[position]
                    // The preview depends on the type number PictureMimeType derives from the MIME
                    // string. Type 3 plays the file through the external audio player, using
                    // androidQToPath for content URIs. Any type other than 2 or 3 opens the
                    // external image preview at the tapped position over the whole selection.
                    val pictureType = PictureMimeType.getMimeType(media.mimeType)
                    when (pictureType) {
                        3 -> //预览音频
                            PictureSelector.create(this@FaBuActivity)
                                .externalPictureAudio(
                                    if (media.path.startsWith("content://")) media.androidQToPath else media.path
                                )
                        2 -> PictureSelector.create(this@FaBuActivity)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(pictureStyle) // 动态自定义相册主题
                        else -> PictureSelector.create(this@FaBuActivity)
                            .themeStyle(R.style.picture_default_style)
                            .setPictureStyle(pictureStyle)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .isNotPreviewDownload(false) // 预览是否可以下载
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList)
                    }
                }
            }
        })
        // The receiver is registered here and unregistered in onDestroy with the same action, so
        // the preview's delete button reaches broadcastReceiver only while this activity is alive.
        BroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position"
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This handles the address reply, which needs request code and result code both equal to
        // 100. A missing coordinate extra defaults to 0.0, which becomes the string "0.0".
        if (requestCode ==100&&resultCode==100&&data!=null){
            //地址
            mTvAddress.text=data.getStringExtra("address")
            lat=data.getDoubleExtra("latitude",0.0).toString()
            lon=data.getDoubleExtra("longitude",0.0).toString()
        }
        // The picker starts from the current selection through selectionMedia, so the list it
        // returns is the whole new selection. That list replaces the adapter's data rather than
        // being appended to it.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            for (media in selectList) {
                Log.i("mAdapter", "是否压缩:" + media.isCompressed)
                Log.i("mAdapter", "压缩:" + media.compressPath)
                Log.i("mAdapter", "原图:" + media.path)
                Log.i("mAdapter", "是否裁剪:" + media.isCut)
                Log.i("mAdapter", "裁剪:" + media.cutPath)
                Log.i("mAdapter", "是否开启原图:" + media.isOriginal)
                Log.i("mAdapter", "原图路径:" + media.originalPath)
                Log.i("mAdapter", "Android Q 特有Path:" + media.androidQToPath)
            }
            adapter!!.setList(selectList)
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Created in initView. Every other use dereferences it with !!, so each callback assumes
     * initView has already run.
     */
    private var adapter: GridImageAdapter? = null
    /**
     * The listener is built when the activity is constructed, but adapter!!.data is read only when
     * the add tile is tapped, and by then initView has set adapter. It opens an images-only
     * gallery that allows 1 to maxSelectNum picks, with the camera and compression enabled. The
     * result comes back to onActivityResult under CHOOSE_REQUEST.
     */
    private val onAddPicClickListener =
        GridImageAdapter.OnAddImageClickListener {
            PictureSelector.create(this@FaBuActivity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style) // xml设置主题
                .isWeChatStyle(true) // 是否开启微信图片选择风格
                .setLanguage(-1) // 设置语言
                .maxSelectNum(maxSelectNum) // 最大图片选择数量
                .minSelectNum(1) // 最小选择数量
                .imageSpanCount(4) // 每行显示个数
                .isReturnEmpty(false) // 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 设置相册Activity方向
                .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选
                .previewImage(true) // 是否可预览图片
                .isCamera(true) // 是否显示拍照按钮
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .compress(true) // 是否压缩
                .synOrAsy(true) //同步true或异步false 压缩
                .selectionMedia(adapter!!.data) // 是否传入已选图片
                .minimumCompressSize(300) // 小于300kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }

    /**
     * 删除图片回调
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // The position is checked against the current size before an item is removed, so an
            // index past the end is ignored; for example, position 4 with only 3 images does
            // nothing.
            if ("com.luck.picture.lib.action.delete_preview_position" == intent.action) {
                // 外部预览删除按钮回调
                val position = intent.extras!!.getInt("position")
                ToastUtils.s(this@FaBuActivity, "delete image index:$position")
                if (position < adapter!!.data.size) {
                    adapter!!.removeItem(position)
                    adapter!!.notifyItemRemoved(position)
                }
            }
        }
    }

    /**
     * Unregisters the receiver that initView registered, so no deletion broadcast reaches an
     * adapter that is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 删除图片广播
        if (null != broadcastReceiver) {
            BroadcastManager.getInstance(this).unregisterReceiver(
                broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position"
            )
        }
    }

    // 处理权限申请结果
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // clearCache requests a single permission under this code, so the loop normally sees
            // one result. If it is granted, the image cache that clearCache could not delete is
            // removed; if it is denied, a toast is shown.
            PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE -> // 存储权限
                for (grantResult in grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        // 删除图片缓存
                        PictureFileUtils.deleteCacheDirFile(
                            this,
                            PictureMimeType.ofImage()
                        )
                    } else {
                        // 失败
                        Toast.makeText(
                            this,
                            getString(R.string.picture_jurisdiction),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
        }
    }


    /**
     * Saves the selection under "selectorList" only when it is non-empty, so that initView can
     * restore it after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (adapter != null) {
            if (adapter?.data!=null  &&adapter!!.data.size>0){
                val selectList=  adapter!!.data
                outState.putParcelableArrayList("selectorList", selectList as java.util.ArrayList<out LocalMedia>)
            }

        }
    }

    /**
     * The screen closes only when pojo.isSuccess is true, and pojo.msg is shown as a toast in both
     * cases.
     */
    override fun onResult(pojo: MvpBlankPojo) {
      if (pojo.isSuccess){
          finish()
      }
        Toast.makeText(this,pojo.msg,Toast.LENGTH_SHORT).show()
    }

    override fun initView() {}
}
