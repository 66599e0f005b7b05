/*
 * Holds one purchase as plain fields, each with a getter and setter and no checks, so every string
 * starts null and every number 0 until set. The game fills the product and role fields before
 * paying; orderID and payCallUrl are the fields set later, once the order exists.
 */
package com.ly.sdk;

/** One purchase: what the game sells and, once the LY server has made the order, its id and callback URL. */
public class PayParams {
    /**
     * Count of items bought; 0 until set.
     */
    private int buyNum;
    private int coinNum;
    /**
     * An int, so the price has no fractional part; this class sets no unit for it.
     */
    private int price;
    /**
     * Free-form text the game attaches to the purchase; this class never reads it.
     */
    private String extension;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * VIP level kept as a string, like roleLevel, so no numeric range is enforced.
     */
    private String vip;
    /**
     * Stays null until set after ordering; nothing in this class checks that it has been set
     * before it is read.
     */
    private String orderID;
    private String payCallUrl;

    public int getBuyNum() { return buyNum; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public int getCoinNum() { return coinNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getPayCallUrl() { return payCallUrl; }
    public void setPayCallUrl(String payCallUrl) { this.payCallUrl = payCallUrl; }
}
