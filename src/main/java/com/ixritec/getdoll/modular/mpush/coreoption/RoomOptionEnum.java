/*
 * Lists the login and logout room actions with byte codes 1 and 2.
 */
package com.ixritec.getdoll.modular.mpush.coreoption;

/**
 * 动作指令
 */
public enum RoomOptionEnum {
  OPTION_LOGIN((byte) 1),       //登录
  OPTION_LOGOUT((byte) 2);     //注销

  public byte cmd;

  RoomOptionEnum(byte cmd) {
    this.cmd = cmd;
  }

  /**
   * Scans values() in turn: contain((byte) 2) matches OPTION_LOGOUT and returns true, while 3
   * matches nothing and returns false.
   */
  public static boolean contain(byte cmd) {
    RoomOptionEnum[] values = RoomOptionEnum.values();
    for (RoomOptionEnum roomOptionEnum : values) {
      if (roomOptionEnum.cmd == cmd) return true;
    }
    return false;
  }
}
