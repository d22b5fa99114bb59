/*
 * Checks the string rules that screens apply to input: the login-password pattern and the number
 * test for coordinates.
 */
package zentafen.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class InputRulesTest {
    @Test
    fun loginPasswordNeedsSixToSixteenLettersOrDigits() {
        assertTrue("abc12345".ext_checkFieldRegex(FormField_RegexEnum.LOGIN_PWD_BEI))
        assertFalse("1".ext_checkFieldRegex(FormField_RegexEnum.LOGIN_PWD_BEI))
        assertFalse("abc 12345".ext_checkFieldRegex(FormField_RegexEnum.LOGIN_PWD_BEI))
        // Seventeen characters, one past the limit of sixteen.
        assertFalse("a".repeat(17).ext_checkFieldRegex(FormField_RegexEnum.LOGIN_PWD_BEI))
    }

    @Test
    fun coordinateMustBeANumberBeforeItIsUsed() {
        assertTrue(MyStringUtils.isDoubleOrFloat("22.543096"))
        assertFalse(MyStringUtils.isDoubleOrFloat(""))
        // null is accepted as an argument and gives false rather than an exception.
        assertFalse(MyStringUtils.isDoubleOrFloat(null))
        assertFalse(MyStringUtils.isDoubleOrFloat("abc"))
    }
}
