package com.ixritec.getdoll.modular.user.bean;

import java.io.Serializable;

/**
 * 新手任务活动
 */

public class NewUserActBean implements Serializable {
    //任务类型 24:推币机  25:娃娃机
    public static final int TYPE_PUSH = 24;
    public static final int TYPE_DOLL = 25;

    public int type;//任务类型 24:推币机  25:娃娃机
    public String activityName;//任务名称 type为24或25时，在题目后面带上（新人特惠）
    /**
     * Only 1 means finished; any other value counts as not finished.
     */
    public int finish;//是否已完成  1:完成
}
