/*
 * Carries one PersonExtendResultEntity, stored unchanged by the constructor, so it can be passed
 * to receivers as an event.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

import com.ixritec.getdoll.modular.grabdoll.entity.PersonExtendResultEntity;

public class PersonExtendEvent {

    public PersonExtendResultEntity personExtendResultEntity;

    public PersonExtendEvent(PersonExtendResultEntity personExtendResult) {
        super();
        personExtendResultEntity = personExtendResult;
    }

}
