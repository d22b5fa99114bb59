/*
 * Checks PhoneNumberValidator's two entry points: a number paired with a calling code, and a
 * number paired with a region code. Each accepts a full mobile number and rejects short, empty or
 * non-numeric input by returning false rather than throwing.
 */
package app.common.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PhoneNumberValidatorTest {
    @Test
    fun checksNumberAgainstItsCountryCode() {
        assertTrue(PhoneNumberValidator.isValidNumberWithCountryCode("13812345678", 86))
        assertFalse(PhoneNumberValidator.isValidNumberWithCountryCode("1381234", 86))
        assertFalse(PhoneNumberValidator.isValidNumberWithCountryCode("", 86))
    }

    @Test
    fun regionCheckReportsUnparsableNumberAsInvalid() {
        assertTrue(PhoneNumberValidator.isValidPhoneNumberWithRegion("13812345678", "CN"))
        assertFalse(PhoneNumberValidator.isValidPhoneNumberWithRegion("not a number", "CN"))
    }
}
