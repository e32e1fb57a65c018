/*
 * Maps each room extended light code (grab begin, abandon, finish, protect, push-coin light) to
 * one byte, 1 through 5.
 */
package com.ixritec.getdoll.modular.mpush.coreoption;

/**
 * 房间扩展灯码
 */
public enum RoomExtendEnum {

  //抓开始
  OPTION_HOLD_BEGIN((byte) 1),
  //抓放弃
  OPTION_HOLD_END((byte) 2),
  //抓完成
  OPTION_HOLD_FINISH((byte) 3),
  //抓保护
  OPTION_GRAB_PROTECT((byte) 4),
  //推币亮灯
  OPTION_PUSH_END((byte) 5);

  public byte cmd;

  RoomExtendEnum(byte cmd) {
    this.cmd = cmd;
  }
}
