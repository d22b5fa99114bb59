/*
 * Wraps a server response so an observer's onError can read it back; the exception message is the
 * response's msg, or null when there is no response.
 */
package zentafen.exception

import zentafen.MyDataBean

/**
 * Carries a response whose token is no longer valid from onNext to onError of the observers.
 */
class ApiException(private val jsonResponse: MyDataBean<*>?) : RuntimeException(jsonResponse?.msg) {

    fun getJsonResponse(): MyDataBean<*>? = jsonResponse
}
