package com.ixritec.getdoll.modular.grabdoll.entity;

/**
 * Every value, including expiration, is a plain String, so expiration must be parsed before any
 * time comparison.
 */
public class OSSTokenEntity {

    /**
     * errorInfo :.
     * data : {"expiration":"xxx","securityToken":"xxx","requestId":"xxx","accessKeySecret":"xxx","accessKeyId":"xxx"}
     * success : true
     * errorCode : 0
     */

    public String errorInfo;
    /**
     * May be null; check it before reading the keys.
     */
    public DataBean data;
    public boolean success;
    public String errorCode;

    public static class DataBean {
        /**
         * expiration : xxx
         * securityToken : xxx
         * requestId : xxx
         * accessKeySecret : xxx
         * accessKeyId : xxx
         */

        public String expiration;
        public String securityToken;
        public String requestId;
        public String accessKeySecret;
        public String accessKeyId;
    }
}
