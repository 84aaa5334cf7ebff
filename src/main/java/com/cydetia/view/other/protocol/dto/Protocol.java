package com.cydetia.view.other.protocol.dto;

/**
 * One entry of the protocol lists that CachePortalProtocolData keeps.
 */
public class Protocol {

    private String id;
    private String version;

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }
}
