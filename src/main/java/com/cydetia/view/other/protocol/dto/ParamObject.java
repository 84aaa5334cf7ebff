/*
 * Carries the identifiers that select one user's portal protocol data. The cache builds its keys
 * from the company, portal, person and company-info IDs. The HTTP provider sends the company,
 * portal and company-info IDs plus appName. Setters return this so calls can be chained.
 */
package com.cydetia.view.other.protocol.dto;

import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.ydj.R;

/**
 * <p>Filename:    ParamObject.java</p>
 * <p>Description: 门户协议查询方法需要的参数</p>
 */
public class ParamObject {

    private String companyID;
    private String portalID;
    private String personID;
    private String companyInfoID;
    /**
     * Starts as the app_name string resource, read when the object is created; setAppName can
     * replace it.
     */
    private String appName = ResourceUtils.getString(R.string.app_name);

    public String getCompanyID() {
        return companyID;
    }

    public ParamObject setCompanyID(String companyID) {
        this.companyID = companyID;
        return this;
    }

    public String getPortalID() {
        return portalID;
    }

    public ParamObject setPortalID(String portalID) {
        this.portalID = portalID;
        return this;
    }

    public String getPersonID() {
        return personID;
    }

    public ParamObject setPersonID(String personID) {
        this.personID = personID;
        return this;
    }

    public String getCompanyInfoID() {
        return companyInfoID;
    }

    public ParamObject setCompanyInfoID(String companyInfoID) {
        this.companyInfoID = companyInfoID;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public ParamObject setAppName(String appName) {
        this.appName = appName;
        return this;
    }
}
