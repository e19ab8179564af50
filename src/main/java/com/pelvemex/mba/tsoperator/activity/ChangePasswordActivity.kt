/*
 * Collects the old, new and confirmation passwords, checks them on the device, and sends a
 * change-password request carrying the stored auth token. The reply comes back through the
 * ApiListener callbacks, which show a message and report an event via updateFirebase, and close
 * the screen only on success. onCreate assigns the binding before init and setColorTheme run,
 * because both read it. init loads the token and wires the clicks. onClick copies the three fields
 * into state only after every check passes, and changePasswordApi then reads that state.
 */
package com.pelvemex.mba.tsoperator.activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pelvemex.mba.tsoperator.R
import com.pelvemex.mba.tsoperator.api.APIClient
import com.pelvemex.mba.tsoperator.api.ApiInterface
import com.pelvemex.mba.tsoperator.api.ApiRepo
import com.pelvemex.mba.tsoperator.databinding.ActivityChangePasswordBinding
import com.pelvemex.mba.tsoperator.listener.ApiListener
import com.pelvemex.mba.tsoperator.pojo.change_password.ChangePasswordRequest
import com.pelvemex.mba.tsoperator.pojo.change_password.User
import com.pelvemex.mba.tsoperator.pojo.login.LoginModel
import com.pelvemex.mba.tsoperator.pref.ModelPreferencesManager
import com.pelvemex.mba.tsoperator.util.common.changeColorCode
import com.pelvemex.mba.tsoperator.util.common.updateFirebase
import com.pelvemex.mba.tsoperator.util.extentions.isNetworkAvailable
import com.pelvemex.mba.tsoperator.util.extentions.noNetworkToast
import com.pelvemex.mba.tsoperator.util.extentions.toast

class ChangePasswordActivity : AppCompatActivity(),View.OnClickListener,ApiListener {

    private val TAG = "ChangePasswordActivity"
    private var oldPassword: String = ""
    private var password: String = ""
    private var confirmPassword: String = ""
    private lateinit var binding: ActivityChangePasswordBinding
    private var authToken:String = ""
    private var deviceId:String = ""
    private lateinit var changePasswordUrl:String

    /**
     * Recolors the button, toolbar and back label from the stored color response; when nothing is
     * stored, the views keep their layout colors.
     */
    fun setColorTheme(){
        val data = ModelPreferencesManager.getAppColorResponse()
        if(data != null){
            data.apply {
                changeColorCode(
                    iconsAndButtonsColor,
                    binding.btnChangePassword,
                    11,
                    textTitleColor
                )
                changeColorCode(
                    navBgColor,
                    findViewById<Toolbar>(R.id.toolbar),
                    3,
                    textTitleColor
                )
                changeColorCode(
                    textFieldPlaceholderColor,
                    binding.toolbar.tvBack,
                    0,
                    textFieldPlaceholderColor
                )

                val colorNavigation = Color.parseColor(textFieldPlaceholderColor)
                // SRC_IN keeps the back arrow's shape but fills it with the placeholder color, so
                // the icon matches the tvBack text.
                binding.toolbar.toolbarImageBack.setColorFilter(colorNavigation, PorterDuff.Mode.SRC_IN)

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit binding must be set here, before init() or setColorTheme() touch it, or
        // they throw UninitializedPropertyAccessException.
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        updateFirebase("changepassword", "changePassword", this)
        init()
        setColorTheme()
    }

    private fun init() {
        binding.toolbar.tvBack.text = getString(R.string.changePassword)
        getPrefData()
        clickListener()
    }

    private fun getPrefData() {
        if(ModelPreferencesManager.getLoginResponse() != null){
            // If the login response, its body, customer or token is null, the elvis return leaves
            // authToken as the empty string it was declared with.
            authToken = ModelPreferencesManager.getLoginResponse()?.body?.customer?.authenticationToken ?: return

        }
    }

    /**
     * Builds the request from the oldPassword, password and confirmPassword fields, so it relies
     * on onClick having copied them first.
     */
    private fun changePasswordApi(){
        val changePasswordRequest = ChangePasswordRequest()
        val user = User()
        user.oldPassword = oldPassword
        user.password = password
        user.passwordConfirmation = confirmPassword
        changePasswordRequest.user = user

        // The !! throws a NullPointerException if APIClient returns no client.
        val apiInterface = APIClient.getClient()!!.create(ApiInterface::class.java)
        val changePassword = apiInterface.changePassword(deviceId,authToken,changePasswordRequest)

        // request() only builds the HTTP request without sending it; its text is logged and passed
        // to callRetrofit as the url argument.
        changePasswordUrl = changePassword.request().toString()
        Log.d(TAG, "changePasswordCall: changePasswordUrl $changePasswordUrl")

        ApiRepo.callRetrofit(
            changePassword, this,
            changePasswordUrl, this, binding.progressBar, this
        )
    }

    /**
     * The response is cast to LoginModel, and a reply of another type throws ClassCastException.
     * Code 200 shows the body message and closes the screen; 422 shows the body message and stays;
     * any other code shows the top-level message.
     */
    override fun success(url: String, response: Any) {
        val changePasswordResponse = response as LoginModel
        if (changePasswordResponse.code == 200) {
            changePasswordResponse.body!!.message?.let { toast(it) }
            finish()
            updateFirebase("changepassword", "changePasswordSuccess", this)
        }
        else if (changePasswordResponse.code == 422 && changePasswordResponse.success.toString().isNotEmpty()){
            changePasswordResponse.body!!.message?.let { toast(it) }
            updateFirebase("changepassword", "changePasswordFailure", this)
        }
        else {
            changePasswordResponse.message?.let { toast(it) }
            updateFirebase("changepassword", "changePasswordFailure", this)
        }
    }

    override fun error(error: String) {
        toast(error)
        updateFirebase("changepassword", "changePasswordFailure", this)
    }

    override fun failure(message: String, url: String) {
        toast(message)
        updateFirebase("changepassword", "changePasswordFailure", this)
    }

    private fun clickListener(){
        binding.toolbar.btnBack.setOnClickListener(this)
        binding.btnChangePassword.setOnClickListener(this)
    }

    /**
     * The checks run in order, and only the first failing one shows a toast. For example, old
     * "abc", new "secret1" and an empty confirm field give the 8-character message, because 7 < 8
     * is tested before the confirm field.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_back -> onBackPressed()

            R.id.btnChangePassword -> {
                when {
                    binding.etOldPassword.text!!.isEmpty() -> toast(getString(R.string.pleaseEnterOldPassword))
                    binding.etPassword.text!!.isEmpty() -> toast(getString(R.string.pleaseEnterPassword))
                    binding.etPassword.text!!.toString().length < 8 -> toast(getString(R.string.passwordMinimum8Characters))
                    binding.etConfirmPassword.text!!.isEmpty() -> toast(getString(R.string.pleaseEnterConfirmPassword))
                    binding.etPassword.text.toString() != binding.etConfirmPassword.text.toString() -> toast(getString(R.string.passwordMismatch))
                    else -> {
                        oldPassword = binding.etOldPassword.text.toString()
                        password = binding.etPassword.text.toString()
                        confirmPassword = binding.etConfirmPassword.text.toString()
                        // Offline, nothing is sent and the entered values stay only in the fields.
                        if (isNetworkAvailable()) changePasswordApi()
                        else noNetworkToast()
                    }
                }
            }
        }
    }
}
