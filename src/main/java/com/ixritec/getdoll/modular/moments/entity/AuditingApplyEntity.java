/*
 * Response wrapper whose data is a list of CommentListEntity reply entries.
 */
package com.ixritec.getdoll.modular.moments.entity;

import java.util.List;

public class AuditingApplyEntity {

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<CommentListEntity.DataBean.ReplyListBean> data;
}
