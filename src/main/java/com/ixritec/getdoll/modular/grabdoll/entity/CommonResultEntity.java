/*
 * Generic response whose data payload is a bare int rather than a nested object.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

public class CommonResultEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public int data;
}
