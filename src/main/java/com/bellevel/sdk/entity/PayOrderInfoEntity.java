/*
 * Holds one payment order exactly as the page sends it. It has no setters and no constructor
 * arguments, so its fields can get values only by reflection, the way
 * JsonUtil.parseJSonObjectNotShortName matches field names to JSON keys. Renaming a field
 * therefore leaves it at its default.
 */
package com.bellevel.sdk.entity;

/** The page's order; fields are named as the page's JSON keys. */
public class PayOrderInfoEntity {
    private String orderNo;
    /**
     * Under JsonUtil the int fields are read with getInt, so a key whose value cannot be read as a
     * number throws, while a missing key leaves 0.
     */
    private int number;
    private int coinNum;
    private int money;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vipLevel;

    public String getOrderNo() { return orderNo; }
    public int getNumber() { return number; }
    public int getCoinNum() { return coinNum; }
    public int getMoney() { return money; }
    public String getProductId() { return productId; }
    public String getProductName() { return productName; }
    public String getProductDesc() { return productDesc; }
    public String getRoleId() { return roleId; }
    public String getRoleLevel() { return roleLevel; }
    public String getRoleName() { return roleName; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getVipLevel() { return vipLevel; }
}
