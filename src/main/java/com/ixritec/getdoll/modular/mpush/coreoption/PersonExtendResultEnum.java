/*
 * Integer result codes for personal-room extended light-code replies, covering system error,
 * forbidden update, expired card, machine-gift confirmation and outcomes, and audio message review
 * pass or fail.
 */
package com.ixritec.getdoll.modular.mpush.coreoption;

/**
 * 个人房间扩展灯码返回
 */
public class PersonExtendResultEnum {
  public static final int SYSTEM_ERROR = 1;
  public static final int FORBIDEM_UPDATE = 2;
  public static final int CARD_EXPIRED = 3;
  public static final int OPTION_PUSH_COIN_GIVE_MACHINE = 4;     // 赠送机台的确认
  public static final int NIM_AUDIO_MSG_CHECK_SUS = 4;            // 音频信息审核通过
  public static final int NIM_AUDIO_MSG_CHECK_FAIL = 5;           // 音频信息审核未通过
  public static final int RESULT_PUSH_GIVE_MACHINE_INVITE = 6;    // 赠送机台的结果
  public static final int RESULT_PUSH_GIVE_MACHINE_REFUSE = 7;    // 赠送机台的结果
  public static final int RESULT_PUSH_GIVE_MACHINE_ACCEPT = 8;    // 赠送机台的结果
}
