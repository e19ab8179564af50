/* View bindings of the layouts, written by hand. */
package com.pelvemex.mba.tsoperator.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.pelvemex.mba.tsoperator.R

/**
 * Wraps an included toolbar layout and looks up each child id once, when the binding is built;
 * toolbar is just another name for root.
 */
class LayoutToolbarBinding(val root: Toolbar) {
    val toolbar = root
    val btnBack: View = root.findViewById(R.id.btn_back)
    val toolbarImageBack: ImageView = root.findViewById(R.id.toolbar_image_back)
    val tvBack: TextView = root.findViewById(R.id.tv_back)
}

/**
 * The constructor is private, so instances come only from inflate, and every view field is
 * resolved from root when the binding is built.
 */
class ActivityChangePasswordBinding private constructor(val root: View) {
    /**
     * A nested binding for the included view with id toolbar, which must be a Toolbar for the
     * constructor call to type-check at runtime.
     */
    val toolbar = LayoutToolbarBinding(root.findViewById(R.id.toolbar))
    val etOldPassword: EditText = root.findViewById(R.id.etOldPassword)
    val etPassword: EditText = root.findViewById(R.id.etPassword)
    val etConfirmPassword: EditText = root.findViewById(R.id.etConfirmPassword)
    val btnChangePassword: Button = root.findViewById(R.id.btnChangePassword)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    companion object {
        // Inflates with no parent and no attaching, so root stays detached until the caller adds
        // it somewhere, and the layout root's own params are not applied.
        fun inflate(inflater: LayoutInflater) =
            ActivityChangePasswordBinding(inflater.inflate(R.layout.activity_change_password, null, false))
    }
}

/**
 * Follows the same private-constructor and inflate pattern as the change-password binding, for the
 * terms layout with its web view.
 */
class ActivityTermsAndConditionBinding private constructor(val root: View) {
    val toolbar = LayoutToolbarBinding(root.findViewById(R.id.toolbar))
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val webView: WebView = root.findViewById(R.id.webView)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityTermsAndConditionBinding(inflater.inflate(R.layout.activity_terms_and_condition, null, false))
    }
}
