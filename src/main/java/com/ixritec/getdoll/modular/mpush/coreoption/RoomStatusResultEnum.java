/*
 * Integer status codes returned for room state requests, such as yes, no, parameter error, an
 * option in progress, rejection, token error, grab success and multi failure.
 */
package com.ixritec.getdoll.modular.mpush.coreoption;

/**
 * 房间状态返回结果
 */
public class RoomStatusResultEnum {

  public static final int OPTION_YES = 1;
  public static final int OPTION_NO = 2;
  public static final int OPTION_PARAMS_ERROR = 3;
  public static final int OPTION_USER_OPTIONING = 4;     // 选择操作中
  public static final int OPTION_REJECT = 5;     // 拒绝
  public static final int OPTION_TOKEN_ERR = 6;

  public static final int OPTION_MAGIC_BALL_USER_OPTIONING = 6;     // 选择操作中
  public static final int OPTION_HOLD_SUCCESS = 7;     // 抓中
  public static final int OPTION_MULTI_FAILED = 8;


}
