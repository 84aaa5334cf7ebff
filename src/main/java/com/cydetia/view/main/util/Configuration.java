package com.cydetia.view.main.util;

import android.content.Context;

import com.cydetia.view.ydj.R;

public class Configuration {

    /**
     * The portal server's address is the portal_server resource unless the system property
     * portal.server is set.
     */
    public static String getPortalProtocol(Context context) {
        return System.getProperty("portal.server", context.getString(R.string.portal_server))
                + "/portal/protocol";
    }
}
