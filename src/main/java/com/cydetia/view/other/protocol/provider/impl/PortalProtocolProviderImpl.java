/*
 * Fetches the user's current portal protocols over HTTP. It sends the portal IDs plus an
 * id-to-version map of the locally known protocols, and it parses the response's content object
 * into a PortalProtocolReturnObject. requestPost returns the response body directly, so the call
 * blocks, and the service layer runs it inside a background task.
 */
package com.cydetia.view.other.protocol.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.protocol.ProtocolUtil;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.protocol.dto.PortalProtocolReturnObject;
import com.cydetia.view.other.protocol.dto.Protocol;
import com.cydetia.view.other.protocol.provider.PortalProtocolProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PortalProtocolProviderImpl extends BaseHttpProvider implements PortalProtocolProvider {
    public PortalProtocolProviderImpl(Context context) {
        super(context);
    }

    @Override
    public PortalProtocolReturnObject getPersonCurPortalProtocol(ParamObject paramObject) throws AppException {
        // Returns null without any request when the stored access token is blank.
        if (StringUtil.isBlank(AccessTokenKeeper.read().getAccess_token())) {
            return null;
        }

        Map<String, Object> param = new HashMap<>();
        // personID is not sent; only these four fields go into the request parameters.
        param.put("portalID", paramObject.getPortalID());
        param.put("companyID", paramObject.getCompanyID());
        param.put("companyInfoID", paramObject.getCompanyInfoID());
        param.put("appName", paramObject.getAppName());

        List<Protocol> list = ProtocolUtil.listPortalProtocol(paramObject, false);

        int size = list.size();

        Map<String, String> map = new HashMap<>();

        // Each locally listed protocol adds its id and version to the map; when an id repeats, the
        // last version wins.
        for (int i = 0; i < size; i++) {
            map.put(list.get(i).getId(), list.get(i).getVersion());
        }

        // The map is sent as a JSON string, for example {"p1":"3"} for one protocol p1 at version
        // 3.
        param.put("agLists", JSONUtil.toJSON(map));

        String json = requestPost(Configuration.getPortalProtocol(mContext), param, true);

        try {
            JSONObject jObj = new JSONObject(json);

            return JSONUtil.parseJSON(jObj.getJSONObject("content").toString(), PortalProtocolReturnObject.class);
        } catch (JSONException e) {
            return null;
        }
    }
}
