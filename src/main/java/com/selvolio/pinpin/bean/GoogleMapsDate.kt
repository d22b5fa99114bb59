package com.selvolio.pinpin.bean

/**
 * Geocoding result for SelectPhoneAddView.geocode; its members are read by SelectPhoneAddActivity,
 * which is not written yet.
 */
class GoogleMapsDate
