/*
 * Maps each push-coin room operation (start game, add coin, wipe, open hatch, give, receive or
 * refuse a machine) to its byte command, 1 through 7.
 */
package com.ixritec.getdoll.modular.mpush.coreoption;

/**
 * 推币房间操作指令
 */
public enum PushCoinOptionEnum {
  //开始游戏
  OPTION_GAME_START((byte) 1),
  //加币
  OPTION_ADD_COIN((byte) 2),
  //抹币
  OPTION_WIPER((byte) 3),
  //开舱
  OPTION_DEPLANE((byte) 4),
  //赠送机台
  OPTION_GIVE_MACHINE((byte) 5),
  //获得机台
  OPTION_GET_GIVE_MACHINE((byte) 6),
  //拒绝收到机台
  OPTION_REFUSE_GIVE_MACHINE((byte) 7);

  public byte cmd;

  PushCoinOptionEnum(byte cmd) {
    this.cmd = cmd;
  }
}
