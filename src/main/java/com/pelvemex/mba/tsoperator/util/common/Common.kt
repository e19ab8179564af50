/*
 * Shared helpers: one applies hex colour strings to a view, chosen by a numeric type, and the
 * other logs an analytics event tagged with its screen name.
 */
package com.pelvemex.mba.tsoperator.util.common

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.firebase.analytics.FirebaseAnalytics

/** Type 0 colours a label's text, 3 a toolbar and its title, 11 a button and its text. */
fun changeColorCode(colour: String?, view: View, type: Int, textColour: String?) {
    // parseColor throws on a null or malformed string, and it runs before the type is checked.
    val color = Color.parseColor(colour)
    // Any other type leaves the view unchanged. Types 3 and 11 also parse textColour, so it must
    // be set for those types.
    when (type) {
        0 -> (view as TextView).setTextColor(color)
        3 -> (view as Toolbar).apply { setBackgroundColor(color); setTitleTextColor(Color.parseColor(textColour)) }
        11 -> (view as TextView).apply { setBackgroundColor(color); setTextColor(Color.parseColor(textColour)) }
    }
}

fun updateFirebase(screen: String, event: String, context: Context) {
    FirebaseAnalytics.getInstance(context).logEvent(event, Bundle().apply { putString("screen", screen) })
}
