/*
 * Theme colour strings that Gson reads from preferences; each one may be null.
 */
package com.pelvemex.mba.tsoperator.pojo.app_color

class AppColorModel {
    var iconsAndButtonsColor: String? = null
    var navBgColor: String? = null
    var textTitleColor: String? = null
    var textFieldPlaceholderColor: String? = null
}
