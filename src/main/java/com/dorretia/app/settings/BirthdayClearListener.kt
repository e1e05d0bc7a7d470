/*
 * When its dialog button is clicked, sends the account model's saveProfile a body whose birthday
 * field is an empty string, with a callback that ignores the reply.
 */
package com.dorretia.app.settings

import android.content.DialogInterface
import com.dorretia.app.account.AccountModel
import org.json.JSONObject

internal class BirthdayClearListener(
    private val model: AccountModel,
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int,
    ) {
        val body = JSONObject().put("birthday", "")
        val lambda = { _: JSONObject -> }
        model.saveProfile(body, lambda)
    }
}
