package com.pelvemex.mba.tsoperator.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {
    /** The base URL is the system property api.base.url, else the operator's host. */
    fun getClient(): Retrofit? = Retrofit.Builder()
        .baseUrl(System.getProperty("api.base.url", "https://operator.example/api/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
