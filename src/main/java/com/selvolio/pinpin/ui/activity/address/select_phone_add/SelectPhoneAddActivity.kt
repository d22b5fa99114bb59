/*
 * Lets the user choose a location in three ways and hands it back to the caller: pan the map until
 * the spot sits under the centre, take a result from SearchAddressActivity, or tap a saved address
 * in the list. The map's idle listener keeps latitude and longitude on the centre and asks the
 * presenter to reverse-geocode it, and geocode() then fills address. Submit returns those fields
 * with the typed detail line. A saved address returns its own fields at once. Every path ends in
 * back, which sets the result and finishes.
 */
package com.selvolio.pinpin.ui.activity.address.select_phone_add

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.SelectAddressAdapter
import com.selvolio.pinpin.bean.GoogleMapsDate
import com.selvolio.pinpin.bean.MyAddressDate
import com.selvolio.pinpin.bean.SearchAddressDate
import com.selvolio.pinpin.ui.activity.address.search.SearchAddressActivity
import kotlinx.android.synthetic.main.activity_select_phone_add.*
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.ext_toast
import java.util.concurrent.TimeUnit

/**
 * Picks a point on the map (the address under the centre pin), a searched place or a saved
 * address, plus a detail line. Extras in: "lat", "lon" (Double, 0 when unset) and
 * "start_address_detlis". The caller gets result code 100 with "address_detlis", "address",
 * "latitude" and "longitude".
 */
class SelectPhoneAddActivity : BaseActivity<SelectPhoneAddPresenter>(), SelectPhoneAddView, OnMapReadyCallback,
    SelectAddressAdapter.OnItemCheckListener {

    override val contentResId: Int
        get() = R.layout.activity_select_phone_add

    /**
     * Stays null until onMapReady, so a search result that arrives earlier changes only the text
     * and not the camera.
     */
    var mMap: GoogleMap? = null
    /**
     * Empty until a geocode answer or a search result sets it. Submit refuses while it is blank.
     */
    var address = ""
    /**
     * The map centre. Seeded from the extras or the saved position, then overwritten each time the
     * camera comes to rest.
     */
    var latitude = 0.0
    var longitude = 0.0
    var mAdapter: SelectAddressAdapter? = null

    override fun initPresenter() {
        presenter = SelectPhoneAddPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // Without a point from the caller the map starts at the device's last position.
        latitude = intent.getDoubleExtra("lat", 0.0)
        longitude = intent.getDoubleExtra("lon", 0.0)
        // (0.0, 0.0) is also the extras' default, so a caller that passes exactly that point gets
        // the saved position as well.
        if (latitude == 0.0 && longitude == 0.0) {
            latitude = Setting.loadString("latitude").toDouble()
            longitude = Setting.loadString("longitude").toDouble()
        }
        mEtAddDetlis.setText(intent.getStringExtra("start_address_detlis"))
        fanhui1.clicks().subscribe { finish() }
        // throttleFirst drops repeat taps within 300 ms, so only one search screen opens.
        mLLSearch.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val intent = Intent(this, SearchAddressActivity::class.java)
            // The search screen gets the centre as a single "lat,lng" string, unlike the two
            // Double extras this screen takes.
            intent.putExtra("lat", "$latitude,$longitude")
            startActivityForResult(intent, 100)
        }
        mBtnSumit.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // Blank covers both the initial empty value and whitespace. The typed detail line may
            // be empty.
            if (address.isBlank()) {
                ext_toast(resources.getString(R.string.qingxuanzedizhi))
            } else {
                // The coordinates are the centre as of the last idle event. address is whatever
                // the last geocode or search result set.
                back(mEtAddDetlis.text.toString(), address, latitude, longitude)
            }
        }
        // The adapter starts empty. Rows arrive through getAddressList, and only page 1 (ten rows)
        // is ever asked for.
        mAdapter = SelectAddressAdapter(this)
        mAdapter!!.mOnItemCheckListener = this
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // getMapAsync answers later in onMapReady, so the list request and the map setup run
        // independently of each other.
        presenter.getAddressList(1)
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Kept so onActivityResult can move the camera to a searched place.
        mMap = googleMap
        // Each time the map comes to rest, the point under the centre pin is looked up.
        googleMap.setOnCameraIdleListener {
            // Both coordinates are taken before the lookup, so the "lat,lng" string sent matches
            // the point that is stored.
            latitude = googleMap.cameraPosition.target.latitude
            longitude = googleMap.cameraPosition.target.longitude
            presenter.geocode("$latitude,$longitude")
        }
        // The idle listener is attached before this move, so the idle event that follows it
        // geocodes the starting point at zoom 16.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 16f))
    }

    override fun geocode(t: GoogleMapsDate) {
        // A status other than OK, or OK with no results, shows the raw status text and leaves
        // address as it was.
        if (t.status == "OK" && t.results.isNotEmpty()) {
            address = t.results[0].formatted_address
            mTvAddress.text = address
        } else {
            ext_toast(t.status)
        }
    }

    override fun getAddressList(t: MyAddressDate) {
        if (t.isSuccess) {
            // setData gets a copy of the page, and notifyDataSetChanged redraws every row.
            mAdapter!!.setData(t.data.list.toMutableList())
            mAdapter!!.notifyDataSetChanged()
        } else {
            ext_toast(t.msg)
        }
    }

    override fun onItemCheck(item: MyAddressDate.Data.X) {
        // A saved address skips the map: its detailed line, address and coordinates go back
        // directly, and a lat or lon that does not parse is sent as 0.0.
        back(item.detailed, item.address, item.lat.toDoubleOrNull() ?: 0.0, item.lon.toDoubleOrNull() ?: 0.0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A searched place moves the map there; its address is shown until the map looks it up.
        if (requestCode == 100 && resultCode == 100 && data != null) {
            // The search screen must put a SearchAddressDate.Result under "date". Any other type
            // makes this cast throw.
            val place = data.getSerializableExtra("date") as SearchAddressDate.Result
            address = place.formatted_address
            mTvAddress.text = address
            // latitude and longitude are not set here. They change only when the move's idle event
            // fires, which needs mMap to be ready.
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(place.geometry.location.lat, place.geometry.location.lng), 16f))
        }
    }

    private fun back(detail: String, address: String, latitude: Double, longitude: Double) {
        val i = Intent()
        i.putExtra("address_detlis", detail)
        i.putExtra("address", address)
        i.putExtra("latitude", latitude)
        i.putExtra("longitude", longitude)
        // Callers check for result code 100. The data carries the four extras set above, with the
        // coordinates as Doubles.
        setResult(100, i)
        finish()
    }

    companion object {
        /** Opens the picker from [from] at the given point with [detail] filled in; the answer comes to [requestCode]. */
        fun pick(from: Activity, requestCode: Int, lat: Double, lon: Double, detail: String) =
            from.startActivityForResult(Intent(from, SelectPhoneAddActivity::class.java).putExtra("lat", lat)
                .putExtra("lon", lon).putExtra("start_address_detlis", detail), requestCode)
    }
}
