/*
 * Callbacks ApiRepo chooses between: parsed body, HTTP status message, or transport failure.
 */
package com.pelvemex.mba.tsoperator.listener

interface ApiListener {
    fun success(url: String, response: Any)
    fun error(error: String)
    fun failure(message: String, url: String)
}
