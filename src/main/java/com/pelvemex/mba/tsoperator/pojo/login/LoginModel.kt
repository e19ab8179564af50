/*
 * The Gson target for the change_password reply and the stored login; any absent field stays null.
 */
package com.pelvemex.mba.tsoperator.pojo.login

class LoginModel {
    var code: Int? = null
    var success: Boolean? = null
    var message: String? = null
    var body: Body? = null

    class Body {
        var message: String? = null
        var customer: Customer? = null
    }

    class Customer {
        var authenticationToken: String? = null
    }
}
