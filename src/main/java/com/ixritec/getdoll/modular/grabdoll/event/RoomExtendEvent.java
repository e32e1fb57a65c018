/*
 * Carries one RoomExtendResultEntity, stored unchanged by the constructor, so it can be passed to
 * receivers as an event.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomExtendResultEntity;

public class RoomExtendEvent {

    public RoomExtendResultEntity roomExtendResultEntity;

    public RoomExtendEvent(RoomExtendResultEntity roomExtendResult) {
        super();
        roomExtendResultEntity = roomExtendResult;
    }

}
