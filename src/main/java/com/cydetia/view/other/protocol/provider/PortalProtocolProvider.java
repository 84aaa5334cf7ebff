/*
 * Contract for fetching the current portal protocols for the user a ParamObject describes;
 * failures surface as AppException.
 */
package com.cydetia.view.other.protocol.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.protocol.dto.PortalProtocolReturnObject;

public interface PortalProtocolProvider {
    PortalProtocolReturnObject getPersonCurPortalProtocol(ParamObject paramObject) throws AppException;
}
