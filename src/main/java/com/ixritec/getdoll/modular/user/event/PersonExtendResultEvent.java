/*
 * Event object carrying one PersonExtendResultEntity, which the constructor sets and the public
 * field exposes.
 */
package com.ixritec.getdoll.modular.user.event;

import com.ixritec.getdoll.modular.grabdoll.entity.PersonExtendResultEntity;

/**
 * 中奖记录 广播
 */

public class PersonExtendResultEvent {

    public PersonExtendResultEntity extendResultEntity;

    public PersonExtendResultEvent(PersonExtendResultEntity extendResultEntity) {
        this.extendResultEntity = extendResultEntity;
    }
}
