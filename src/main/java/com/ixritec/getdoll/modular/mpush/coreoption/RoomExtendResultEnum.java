/*
 * Integer result codes for room extend replies: 0 normal, 1 system error, 2 grab not allowed this
 * time.
 */
package com.ixritec.getdoll.modular.mpush.coreoption;

/**
 * 房间扩展返回信息
 */
public class RoomExtendResultEnum {

  public static final int SYSTEM_NORMAL = 0;
  public static final int SYSTEM_ERROR = 1; //系统错误
  public static final int HOLD_FAILED = 2; //本次不可抓取

}
