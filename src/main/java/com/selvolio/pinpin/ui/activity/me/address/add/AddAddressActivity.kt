/*
 * Collects a new delivery address from a name, a phone, a detail text and a location picked in
 * SelectAddressActivity, whose result fills the address label and the coordinate fields. Saving
 * checks the inputs and then passes them to the presenter, with the coordinates as strings. The
 * result pojo comes back through the addAddress view callback, which closes the screen on success
 * and shows its message either way. initPresenter links the presenter to this view before use.
 */
package com.selvolio.pinpin.ui.activity.me.address.add

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.ui.activity.address.select_address.SelectAddressActivity
import java.util.concurrent.TimeUnit
import zentafen.base.BaseActivity
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_tv_getString

class AddAddressActivity : BaseActivity<AddAddressPresenter>(), AddAddressView {

    /**
     * Set only in onActivityResult, and they fall back to 0.0 when the returned Intent lacks the
     * extras.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    override fun initPresenter() {
        presenter = AddAddressPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        findViewById<LinearLayout>(R.id.fanhui1).clicks().subscribe {
            finish()
        }
        findViewById<TextView>(R.id.tabIcon).text = resources.getString(R.string.baocun)
        findViewById<TextView>(R.id.headTitle).text = resources.getString(R.string.tianjia)

        // throttleFirst passes the first tap and drops the rest for 300 ms, so taps at 0 and 200
        // ms save once, while a tap at 400 ms saves again.
        findViewById<TextView>(R.id.tabIcon).clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val mTvName = findViewById<EditText>(R.id.mTvName).ext_et_getString()
            val mEtPhong = findViewById<EditText>(R.id.mEtPhong).ext_et_getString()
            val mTvShouAddress = findViewById<TextView>(R.id.mTvShouAddress).ext_tv_getString()
            val mEtDetlisAddress = findViewById<EditText>(R.id.mEtDetlisAddress).ext_et_getString()
            // Checks run in the order name, phone, address, and the first one that fails shows its
            // own toast and stops the save.
            if (mTvName.isBlank()) {
                Toast.makeText(this, this.resources.getString(R.string.qingshuruxingming), Toast.LENGTH_SHORT).show()
                return@subscribe
            }
            if (mEtPhong.isBlank()) {
                Toast.makeText(this, this.resources.getString(R.string.qingshurushoujihao), Toast.LENGTH_SHORT).show()
                return@subscribe
            }
            // No address picked yet: empty or still showing the placeholder text
            if (mTvShouAddress.isBlank() || mTvShouAddress == this.resources.getString(R.string.shouhuodizhi)) {
                Toast.makeText(this, this.resources.getString(R.string.qingshurudizhi), Toast.LENGTH_SHORT).show()
                return@subscribe
            }
            // Coordinates are sent as Double.toString text, so 0.0 becomes "0.0".
            presenter.addAddress(mTvName, latitude.toString(), longitude.toString(), mEtPhong, mTvShouAddress, mEtDetlisAddress)
        }
        findViewById<RelativeLayout>(R.id.mRlAddress).clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val intent = Intent(this, SelectAddressActivity::class.java)
            // Tags the request with this screen's name under the key type.
            intent.putExtra("type", "AddAddressActivity")
            startActivityForResult(intent, 100)
        }


    }


    override fun addAddress(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            finish()
        }
        Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT).show()
    }
    override val contentResId: Int get() = R.layout.activity_add_address


    // Result of SelectAddressActivity: the picked address and its coordinates
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is applied only when both the request code and the result code are 100 and data
        // is present, so any other result leaves the previous address and coordinates unchanged.
        if (requestCode == 100 && resultCode == 100 && data != null) {
            findViewById<TextView>(R.id.mTvShouAddress).text = data.getStringExtra("address")
            latitude = data.getDoubleExtra("latitude", 0.0)
            longitude = data.getDoubleExtra("longitude", 0.0)
        }
    }
}
