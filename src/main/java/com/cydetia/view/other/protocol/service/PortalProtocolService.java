package com.cydetia.view.other.protocol.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.protocol.dto.PortalProtocolReturnObject;

/**
 * <p>Filename:    PortalProtocolService.java</p>
 * <p>Description: 门户协议查询服务</p>
 */
public interface PortalProtocolService {

    /**
     * <p>Description: 获取当前个人在对应门户下需要显示和同意的协议列表以及状态</p>
     */
    public void getPersonCurPortalProtocol(final ParamObject paramObject,
                                           final DataCallbackHandler<Void, Void, PortalProtocolReturnObject> callback);
}
