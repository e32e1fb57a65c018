/*
 * Single-object response: success flag, error code and message, and payload.
 */
package com.ixritec.getdoll.common.base;

public class BaseEntity<T>{
	public T data;
	public boolean success;
	public String errorCode;
	public String errorInfo;
}
