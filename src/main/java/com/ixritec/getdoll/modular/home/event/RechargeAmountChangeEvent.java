/*
 * Field-less event type: only its class carries meaning, never any data.
 */
package com.ixritec.getdoll.modular.home.event;

public class RechargeAmountChangeEvent {
}
