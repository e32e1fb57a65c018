/*
 * List response: success flag, error code and message, and list payload.
 */
package com.ixritec.getdoll.common.base;

import java.util.List;

public class BaseListEntity<T> {
	public boolean success;
	public String errorInfo;
	public String errorCode;
	public List<T> data;
}
