package com.cydetia.view.other.protocol.dto;

import java.util.List;
import java.util.Map;

/**
 * The "content" of the portal server's answer.
 */
public class PortalProtocolReturnObject {

    /**
     * The changed protocols, each with an id and a version; version "-1" marks a removed one.
     */
    private List<Map<String, Object>> agLists;
    private String isForce;

    public List<Map<String, Object>> getAgLists() {
        return agLists;
    }

    public String getIsForce() {
        return isForce;
    }
}
