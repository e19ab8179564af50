/*
 * Shows the progress bar and enqueues any Retrofit call. Each callback switches to the activity's
 * UI thread, hides the bar, then notifies the listener. A reply with a body goes to success with
 * the url tag, a reply without a body goes to error with the HTTP message, and a transport failure
 * goes to failure with the throwable's message or its toString.
 */
package com.pelvemex.mba.tsoperator.api

import android.app.Activity
import android.content.Context
import android.widget.ProgressBar
import com.pelvemex.mba.tsoperator.listener.ApiListener
import com.pelvemex.mba.tsoperator.util.extentions.gone
import com.pelvemex.mba.tsoperator.util.extentions.visible
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ApiRepo {
    /** Sends the call with the progress bar shown; the outcome reaches the listener on the UI thread. */
    fun <T : Any> callRetrofit(
        call: Call<T>, context: Context, url: String,
        listener: ApiListener, progressBar: ProgressBar, activity: Activity
    ) {
        progressBar.visible()
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) = activity.runOnUiThread {
                progressBar.gone()
                // Retrofit gives a null body for non-2xx codes, so a 404 reaches error with its
                // reason phrase, such as "Not Found".
                response.body()?.let { listener.success(url, it) } ?: listener.error(response.message())
            }

            override fun onFailure(call: Call<T>, t: Throwable) = activity.runOnUiThread {
                progressBar.gone()
                listener.failure(t.message ?: t.toString(), url)
            }
        })
    }
}
