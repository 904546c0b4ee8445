/*
 * Flags and target version for an app upgrade, plus the link to fetch the new package.
 */
package com.valrelia.driver.app.beans;

public class UpgradeInfo{
    public boolean upgrade;		//是否升级
    public boolean isForced;	//是否强制升级
    public String newVersion;
    public String downloadUrl;
}
