/*
 * Stand-in for the operator's change-password API on 127.0.0.1: it checks its one auth token, the old
 * password and the confirmation, changes the password and answers in LoginModel's JSON.
 */
package com.pelvemex.mba.tsoperator.stub

import com.google.gson.Gson
import com.pelvemex.mba.tsoperator.pojo.change_password.ChangePasswordRequest
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class ChangePasswordServer(private val authToken: String, private var password: String) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/change_password") { exchange ->
            val user = Gson().fromJson(exchange.requestBody.reader(), ChangePasswordRequest::class.java).user
            val (code, message) = when {
                exchange.requestHeaders.getFirst("authToken") != authToken -> 401 to "Unknown auth token"
                user?.oldPassword != password -> 422 to "Wrong old password"
                user.password != user.passwordConfirmation -> 422 to "Passwords do not match"
                else -> 200 to "Password changed".also { password = user.password!! }
            }
            val json = if (code == 401) """{"code":401,"message":"$message"}"""
            else """{"code":$code,"body":{"message":"$message"}}"""
            val bytes = json.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
