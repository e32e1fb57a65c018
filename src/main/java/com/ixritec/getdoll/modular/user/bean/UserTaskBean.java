/*
 * Serializable aggregate of one user's task data: new-user activities, three task lists, one
 * progress record and the sign-in data from the grabdoll entity.
 */
package com.ixritec.getdoll.modular.user.bean;

import com.ixritec.getdoll.modular.grabdoll.entity.SignInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户任务数据
 */

public class UserTaskBean implements Serializable {

    public List<NewUserActBean> userNewActivityModels;
    public List<NewUserTaskBean> userTaskModels;
    public List<NewUserTaskBean> userTaskMoreModels;
    public List<NewUserTaskBean> userTaskNewModels;
    public UserTaskProgressBean userTaskProgressModels;
    public SignInfoEntity.DataBean appUserSignModel;
}
