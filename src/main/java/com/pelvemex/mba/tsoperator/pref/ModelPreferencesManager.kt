/*
 * Reads models that Gson decodes from the tsoperator preferences file; with must run first, or the
 * lateinit field throws on any read.
 */
package com.pelvemex.mba.tsoperator.pref

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.pelvemex.mba.tsoperator.pojo.app_color.AppColorModel
import com.pelvemex.mba.tsoperator.pojo.login.LoginModel

/** Models stored as JSON in SharedPreferences; the Application hands over the Context. */
object ModelPreferencesManager {
    private lateinit var preferences: SharedPreferences

    fun with(application: Application) {
        preferences = application.getSharedPreferences("tsoperator", Context.MODE_PRIVATE)
    }

    /**
     * A missing key gives null to fromJson, which then returns null, so a login that was never
     * stored reads as null rather than failing.
     */
    fun getLoginResponse(): LoginModel? =
        Gson().fromJson(preferences.getString("loginResponse", null), LoginModel::class.java)

    fun getAppColorResponse(): AppColorModel? =
        Gson().fromJson(preferences.getString("appColorResponse", null), AppColorModel::class.java)
}
