package com.cyvilix.client.ui.setting

import android.app.Activity
import android.os.Bundle
import app.prefs.AppPreferences
import com.cyvilix.client.model.oauth.KunaiuToken
import com.google.gson.Gson
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Where the tracker's login page hands the app its token
 * (com.cyvilix.client://kunaiu?access_token=…&refresh_token=…): the token is stored and the
 * settings screen, which opened the page, shows again.
 */
class TrackerLoginActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val access = intent.data?.getQueryParameter("access_token")
        val refresh = intent.data?.getQueryParameter("refresh_token")
        if (!access.isNullOrEmpty() && !refresh.isNullOrEmpty()) {
            Injekt.get<AppPreferences>().setSecondAppAuthWebToken(Injekt.get<Gson>().toJson(KunaiuToken(access, refresh)))
        }
        finish()
    }
}
