package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

/**
 * Response model whose data payload is a plain list of notice strings.
 */
public class DispatchNoticeEntity {

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<String> data;
}
