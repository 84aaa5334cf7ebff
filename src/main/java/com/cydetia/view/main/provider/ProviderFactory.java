/*
 * Creates a new PortalProtocolProviderImpl on every call and returns it as a
 * PortalProtocolProvider bound to the given context.
 */
package com.cydetia.view.main.provider;

import android.content.Context;

import com.cydetia.view.other.protocol.provider.PortalProtocolProvider;
import com.cydetia.view.other.protocol.provider.impl.PortalProtocolProviderImpl;

public class ProviderFactory {

    public static PortalProtocolProvider getPortalProtocolProvider(Context context) {
        return new PortalProtocolProviderImpl(context);
    }
}
