/*
 * The JSON body for change_password: the old, new and repeated password.
 */
package com.pelvemex.mba.tsoperator.pojo.change_password

class ChangePasswordRequest {
    var user: User? = null
}

class User {
    var oldPassword: String? = null
    var password: String? = null
    var passwordConfirmation: String? = null
}
