/*
 * Calls ModelPreferencesManager.with at process start, so its getters find preferences before any
 * screen reads them.
 */
package com.pelvemex.mba.tsoperator

import android.app.Application
import com.pelvemex.mba.tsoperator.pref.ModelPreferencesManager

class TsOperatorApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ModelPreferencesManager.with(this)
    }
}
