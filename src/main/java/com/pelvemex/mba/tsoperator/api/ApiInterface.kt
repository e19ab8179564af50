/*
 * Declares one Retrofit endpoint: a POST to change_password relative to the client's base URL,
 * with deviceId and authToken headers, a JSON body and a LoginModel reply.
 */
package com.pelvemex.mba.tsoperator.api

import com.pelvemex.mba.tsoperator.pojo.change_password.ChangePasswordRequest
import com.pelvemex.mba.tsoperator.pojo.login.LoginModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiInterface {
    @POST("change_password")
    fun changePassword(
        @Header("deviceId") deviceId: String,
        @Header("authToken") authToken: String,
        @Body changePasswordRequest: ChangePasswordRequest
    ): Call<LoginModel>
}
