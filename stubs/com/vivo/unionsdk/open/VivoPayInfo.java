/* Stand-in for the vivo union SDK (vivo sign-in, billing and channel service), which no registry serves. */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** A vivo payment request; its fields as the Builder set them. */
public class VivoPayInfo {
    final Map<String, String> fields;

    private VivoPayInfo(Map<String, String> fields) {
        this.fields = fields;
    }

    public static class Builder {
        private final Map<String, String> fields = new HashMap<String, String>();

        private Builder set(String key, String value) {
            fields.put(key, value);
            return this;
        }

        public Builder setAppId(String value) { return set("appId", value); }
        public Builder setCpOrderNo(String value) { return set("cpOrderNumber", value); }
        public Builder setExtInfo(String value) { return set("extInfo", value); }
        public Builder setNotifyUrl(String value) { return set("notifyUrl", value); }
        public Builder setOrderAmount(String value) { return set("orderAmount", value); }
        public Builder setProductName(String value) { return set("productName", value); }
        public Builder setProductDesc(String value) { return set("productDesc", value); }
        public Builder setBalance(String value) { return set("balance", value); }
        public Builder setRoleLevel(String value) { return set("level", value); }
        public Builder setVipLevel(String value) { return set("vip", value); }
        public Builder setParty(String value) { return set("party", value); }
        public Builder setRoleId(String value) { return set("roleId", value); }
        public Builder setRoleName(String value) { return set("roleName", value); }
        public Builder setServerName(String value) { return set("serverName", value); }
        public Builder setExtUid(String value) { return set("extUid", value); }
        public Builder setVivoSignature(String value) { return set("vivoSignature", value); }

        public VivoPayInfo build() {
            return new VivoPayInfo(new HashMap<String, String>(fields));
        }
    }
}
