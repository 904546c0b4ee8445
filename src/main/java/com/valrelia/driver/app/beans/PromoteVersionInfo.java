/*
 * Describes an available app version with its package link, an md5 checksum and a list of
 * description lines; it is Serializable so it can be passed whole.
 */
package com.valrelia.driver.app.beans;

import java.io.Serializable;
import java.util.List;

public class PromoteVersionInfo implements Serializable {
    public String latestVersion;
    public String packageUrl;
    public int level = 0;
    public String md5;
    public List<String> desc;
    public int type;
}
