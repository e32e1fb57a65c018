/*
 * Fieldless marker event whose class alone tells receivers what happened.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

/**
 * 通用Event - 验证成功(账号验证)
 */
public class VerifySuccessEvent {

    public VerifySuccessEvent() {
        super();
    }

}
