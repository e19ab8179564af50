/*
 * Small Context and View helpers: a short toast, a connectivity check, the no-network toast, and
 * the visibility toggles used around requests.
 */
package com.pelvemex.mba.tsoperator.util.extentions

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Toast
import com.pelvemex.mba.tsoperator.R

fun Context.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

/**
 * No active network counts as offline.
 */
fun Context.isNetworkAvailable(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

fun Context.noNetworkToast() = toast(getString(R.string.noNetwork))

fun View.visible() = setVisibility(View.VISIBLE)

fun View.gone() = setVisibility(View.GONE)
