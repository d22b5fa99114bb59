/*
 * Checks phone numbers for validity with libphonenumber, taking either a country calling code plus
 * a digit string, text parsed against a region code, or text parsed as a Chinese number. The three
 * shared singletons are fetched once, when the object is first used.
 */
package app.common.util

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder

object PhoneNumberValidator {
    val PHONE_NUMBER_UTIL: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    val CARRIER_MAPPER: PhoneNumberToCarrierMapper = PhoneNumberToCarrierMapper.getInstance()
    val GEOCODER: PhoneNumberOfflineGeocoder = PhoneNumberOfflineGeocoder.getInstance()

    /**
     * 验证手机号码是否有效
     *
     * @param phoneNumber 验证的手机号码字符串
     * @param countryCode 国家代码
     * @return 是否有效
     */
    fun isValidNumberWithCountryCode(phoneNumber: String, countryCode: Int): Boolean {
        // Empty input returns false here; any other non-digit text, or a value beyond Long range,
        // makes toLong throw NumberFormatException to the caller.
        if (phoneNumber == "") {
            return false
        }
        // Converting to Long drops leading zeros, so "0123" becomes national number 123 before
        // validation.
        val number = phoneNumber.toLong()
        val phoneNumberProto = Phonenumber.PhoneNumber()
        phoneNumberProto.countryCode = countryCode.toInt()
        phoneNumberProto.nationalNumber = number
        return PHONE_NUMBER_UTIL.isValidNumber(phoneNumberProto)
    }

    /**
     * 验证在指定的国际区号中手机号码是否有效
     *
     * @param phoneNumber 验证的手机号码字符串
     * @param countryCode 区域代码
     * @return 是否有效
     */
    fun isValidPhoneNumberWithRegion(phoneNumber: String, countryCode: String): Boolean {
        println("isPhoneNumberValid: $phoneNumber/$countryCode")
        val phoneUtil = PhoneNumberUtil.getInstance()
        var valid = false
        try {
            // The region code only applies when the text has no leading plus sign with its own
            // country code; parse failures are caught and reported as invalid.
            val phoneNumber = phoneUtil.parse(phoneNumber, countryCode)
            valid = phoneUtil.isValidNumber(phoneNumber)
        } catch (e: NumberParseException) {
            System.err.println("isPhoneNumberValid NumberParseException was thrown: $e")
            valid = false
        }
        return valid
    }

    /**
     * 验证中国的手机号是否有效
     *
     * @param phoneNumber 手机号码
     * @return 是否有效
     */
    fun isValidChinaPhoneNumber(phoneNumber: String) : Boolean {
        // Unlike the region variant, a NumberParseException from parse is not caught and reaches
        // the caller.
        val number = PHONE_NUMBER_UTIL.parse(phoneNumber, "CN")
        return PHONE_NUMBER_UTIL.isValidNumber(number)
    }
}
