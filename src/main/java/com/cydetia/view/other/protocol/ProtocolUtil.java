package com.cydetia.view.other.protocol;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.other.protocol.cache.CachePortalProtocolData;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.protocol.dto.Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProtocolUtil {

    /**
     * The protocols cached for paramObject: the list still to be shown when immediatelyValid,
     * else the full list. Empty when that slot holds nothing.
     */
    public static List<Protocol> listPortalProtocol(ParamObject paramObject, boolean immediatelyValid) {
        String json = CachePortalProtocolData.getInstance().readPortalProtocolJsonData(paramObject, immediatelyValid);
        if (json == null) {
            return new ArrayList<>();
        }
        return Arrays.asList(JSONUtil.parseJSON(json, Protocol[].class));
    }
}
