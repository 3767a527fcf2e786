/*
 * Handles clicks on the found-someone screen, choosing the behaviour by the action number fixed at
 * construction. Action 0 goes back, 1 returns to one of two base screens, and 2 opens the image
 * picker. Any other action gathers the two entered names and a checkbox answer into a JSON body,
 * signs it with the current time and submits it through the application object. The activity's
 * isNewUi flag selects one of two request shapes, and only the new one attaches the uploaded file.
 */
package app.callbacks2

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.google.android.material.textfield.TextInputLayout
import com.talvomex.FoundSomeoneActivity
import com.talvomex.NewBaseActivity
import com.talvomex.OldBaseActivity
import com.talvomex.TalvoMexApplication
import com.talvomex.R
import com.talvomex.utils.StorageManager
import signing.RequestSigner
import com.talvomex.utils.ErrorReporter
import app.login.PendingRequest
import org.json.JSONObject

class FoundSomeoneClickListener(
    private val activity: FoundSomeoneActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.onBackPressed()
            }

            1 -> {
                // The target screen comes from the boolean stored under bottom_menu_design in the
                // default store; if it was never set, the false default picks OldBaseActivity.
                activity.startActivity(
                    Intent(
                        activity,
                        if (StorageManager.createForId("default")
                                .getBoolean("bottom_menu_design", false)
                        ) {
                            NewBaseActivity::class.java
                        } else {
                            OldBaseActivity::class.java
                        }
                    ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                activity.finish()
                // Passing 0 for both animations removes the transition, so the switch to the base
                // screen shows no animation.
                activity.overridePendingTransition(0, 0)
            }

            2 -> {
                val launcher = activity.pickPhotoLauncher
                val imageOnly = ActivityResultContracts.PickVisualMedia.ImageOnly
                // ImageOnly limits the picker to images; the chosen item goes to the callback that
                // pickPhotoLauncher was registered with.
                val request = PickVisualMediaRequest.Builder().setMediaType(imageOnly).build()
                launcher.launch(request)
            }

            else -> {
                // Both names are read before the try block and kept on the activity as photoPath
                // and photoUrl, the same values later sent as your_name and partner_name.
                activity.photoPath =
                    ErrorReporter.getInputText(
                        activity.findViewById<TextInputLayout>(
                            R.id.your_name_edit
                        )
                    )
                activity.photoUrl =
                    ErrorReporter.getInputText(
                        activity.findViewById<TextInputLayout>(
                            R.id.partner_name_edit
                        )
                    )
                try {
                    // The visibility switch comes first, ahead of signing and submission, so the
                    // loader is already showing while the body is built and sent.
                    activity.findViewById<View>(R.id.progress_loader)!!.visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.root_view)!!.visibility = View.GONE
                    val json = JSONObject()
                    json.put("reason", "Found someone on Heartlink")
                    json.put("type", "deleteprofile")
                    json.put(
                        "text",
                        if ((activity.findViewById<View>(R.id.check_agree) as CheckBox).isChecked)
                            "Yes"
                        else
                            "No"
                    )
                    json.put("your_name", activity.photoPath)
                    json.put("partner_name", activity.photoUrl)
                    json.put("testimonial", "")
                    val timeMillis = System.currentTimeMillis()
                    // The body and its millisecond timestamp are passed together to RequestSigner,
                    // and both request shapes below carry its output.
                    val buildRequest =
                        RequestSigner(activity, 7).sign(
                            json,
                            timeMillis
                        )
                    // The new path sends the uploaded file under the photo key alongside the
                    // signed body and then returns, so the FormRequest below is submitted only
                    // when isNewUi is false.
                    if (activity.isNewUi) {
                        val hashMap = HashMap<String, Any?>()
                        hashMap["photo"] = activity.uploadedFile
                        val pendingRequest = PendingRequest(
                            "https://www.heartlink.example/hl/deleteprofile/",
                            hashMap,
                            buildRequest,
                            FoundSomeoneCallback(
                                activity,
                                2
                            ), FoundSomeoneCallback(activity, 3), MiscCallbacks(
                                2
                            ), 3
                        )
                        (activity.application as TalvoMexApplication).submitRequest(
                            pendingRequest,
                            activity
                        )
                        return
                    }
                    (activity.application as TalvoMexApplication).submitRequest(
                        FormRequest(
                            FoundSomeoneCallback(activity, 4),
                            FoundSomeoneCallback(activity, 0), buildRequest, 15, '\u0000'
                        ), activity
                    )
                } catch (e: Exception) {
                }
            }

        }
    }
}
