/*
 * Names the remote-control command bytes 0x02 to 0x08 and finds the constant for a received byte.
 */
package com.ixritec.getdoll.modular.mpush.coreoption;

/**
 * 遥控操作命令字
 */

public enum OptionEnum {
    OPTION_GAME_START((byte) 0x02),//游戏开始
    OPTION_FRONT((byte) 0x03),//前
    OPTION_RIGHT((byte) 0x04),//右
    OPTION_BACK((byte) 0x05),//后
    OPTION_LEFT((byte) 0x06),//左
    OPTION_CATCH((byte) 0x07),//抓取
    OPTION_RESULT((byte) 0x08),//结果
    ;

    public byte cmd;
    OptionEnum(byte cmd) {
        this.cmd = cmd;
    }

    /**
     * Linear search; e.g. 0x07 gives OPTION_CATCH, while an unknown byte such as 0x01 gives null.
     */
    public static OptionEnum getByOption(byte option) {
        for (OptionEnum op : OptionEnum.values()) {
            if (op.cmd == option) {
                return op;
            }
        }
        return null;
    }
}
