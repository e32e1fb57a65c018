/*
 * Wraps one OptionResultEntity, stored as given by the constructor, so an operation result can
 * travel as an event.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

import com.ixritec.getdoll.modular.grabdoll.entity.OptionResultEntity;

/**
 * 操作返回的
 */
public class OptionMachineResultEvent {

    public OptionResultEntity optionResultEntity;

    public OptionMachineResultEvent(OptionResultEntity optionEntity) {
        optionResultEntity = optionEntity;
    }
}
