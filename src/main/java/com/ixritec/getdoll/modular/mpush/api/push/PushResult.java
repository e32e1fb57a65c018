/*
 * Final class with no fields or methods, so instances carry no state.
 */
package com.ixritec.getdoll.modular.mpush.api.push;

public final class PushResult {
}
