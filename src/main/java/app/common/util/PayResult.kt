/*
 * Parses one field from the payment answer at construction; resultStatus does not change
 * afterwards.
 */
package app.common.util

/**
 * The answer string of Alipay's PayTask.pay(), e.g.
 * "resultStatus={9000};memo={};result={...}". resultStatus "9000" means paid and "8000" still
 * being confirmed; it is "" when the answer holds none.
 */
class PayResult(rawResult: String?) {
    /**
     * Takes the first segment whose key is exactly resultStatus and strips its braces; a null
     * answer or no such segment gives "".
     */
    val resultStatus: String = rawResult.orEmpty().split(";")
        .firstOrNull { it.substringBefore("=") == "resultStatus" }
        ?.substringAfter("=")?.removePrefix("{")?.removeSuffix("}")
        ?: ""
}
