/*
 * Plain holder for temporary access credentials: a security token, expiration, key id, key secret
 * and status code. Each sits behind a getter and setter that store and return the value unchanged.
 */
package com.ixritec.getdoll.modular.user.bean;

/**
 * 用户网络登录信息
 */

public class UserAliAccessKeyBean {

    private String SecurityToken;
    /**
     * Kept as a raw string; nothing here parses or checks the expiry.
     */
    private String Expiration;
    private String AccessKeySecret;
    private String AccessKeyId;
    /**
     * This stays 0 until setStatusCode is called.
     */
    private int StatusCode;

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }
}
