/*
 * Holds the role data the page reports and has getters only. Under JsonUtil's filling, the int and
 * long fields need numeric values, the String fields take the value's text, and absent keys leave
 * 0 or null.
 */
package com.bellevel.sdk.entity;

/** The page's role data; fields are named as the page's JSON keys. */
public class RoleInfoEntity {
    private int coinNumber;
    private long createTime;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private long upLevelTime;
    private int serverId;
    private String serverName;
    /**
     * The name eevenType is matched exactly as spelled, so the JSON key must be eevenType as well.
     */
    private int eevenType;

    public int getCoinNumber() { return coinNumber; }
    public long getCreateTime() { return createTime; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public String getRoleLevel() { return roleLevel; }
    public long getUpLevelTime() { return upLevelTime; }
    public int getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public int getEevenType() { return eevenType; }
}
