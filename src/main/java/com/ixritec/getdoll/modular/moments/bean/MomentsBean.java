/*
 * Serializable subtype of the moment list item that adds only a fixed serialVersionUID.
 */
package com.ixritec.getdoll.modular.moments.bean;

import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;

import java.io.Serializable;

public class MomentsBean extends MomentListEntity.DataBean implements Serializable {

    private static final long serialVersionUID = -7193761645278692584L;

}
