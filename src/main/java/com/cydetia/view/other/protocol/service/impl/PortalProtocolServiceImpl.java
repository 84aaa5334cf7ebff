/*
 * Wraps the provider call in an MAsyncTask whose doBackground fetches the protocols through
 * ProviderFactory. The caller's callback is handed to that task, so results reach the caller only
 * through the callback, never as a return value.
 */
package com.cydetia.view.other.protocol.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.protocol.dto.PortalProtocolReturnObject;
import com.cydetia.view.other.protocol.service.PortalProtocolService;

/**
 * <p>Filename:    PortalProtocolServiceImpl.java</p>
 * <p>Description: 获取协议列表的实现类</p>
 */

public class PortalProtocolServiceImpl extends BaseService implements PortalProtocolService{
    public PortalProtocolServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void getPersonCurPortalProtocol(final ParamObject paramObject, DataCallbackHandler<Void, Void, PortalProtocolReturnObject> callback) {
        new MAsyncTask<Void, Void, PortalProtocolReturnObject>(callback) {
            @Override
            protected PortalProtocolReturnObject doBackground(Void... params) {
                // Each call obtains a provider from ProviderFactory using this service's context.
                // paramObject is final so the anonymous task can capture it.
                return ProviderFactory.getPortalProtocolProvider(PortalProtocolServiceImpl.this.mContext).getPersonCurPortalProtocol(paramObject);
            }
        }.execute();
    }
}
