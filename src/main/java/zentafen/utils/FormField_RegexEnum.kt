package zentafen.utils

/**
 * Input rules of the forms; each holds the pattern the whole text must match.
 */
enum class FormField_RegexEnum(val regex: Regex) {
    /**
     * Login password: 6 to 16 letters or digits.
     */
    LOGIN_PWD_BEI(Regex("^[A-Za-z0-9]{6,16}$"))
}
