/*
 * Response types supply code, msg and data; both checks read code only, so msg and data are left
 * to the callers.
 */
package zentafen

/**
 * Envelope of every API response: {"code", "msg", "data", "debug_id"}. Code 200 is success; code
 * 10001 means the login token is no longer valid.
 */
interface MyDataBean<T> {
    val code: Int
    val msg: String
    val data: T

    val isSuccess: Boolean
        get() = code == 200

    /**
     * True when the token is NOT valid (code 10001): the observers then route the response to
     * onError, log the user out and close the socket.
     */
    fun isTokenValid(): Boolean = code == 10001
}
