/*
 * Serializable response model for game records. Each entry describes one grab: its appeal state,
 * video, goods, room, consignee, delivery tracking and cost.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.io.Serializable;
import java.util.List;

public class GameRecordListEntity implements Serializable {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    /**
     * No serialVersionUID is declared, so Java serialization computes one from the class shape.
     * Adding or removing a field makes previously serialized records unreadable.
     */
    public static class DataBean implements Serializable {
        public int grabId;
        public long createTime;
        public int isAppeal;//0-未申诉 1-申诉中 2-同意申诉 3-驳回申诉 4-回收娃娃
        public String appealInfo;
        public String appealType;
        /**
         * spendTime and createTime are longs, while ids such as grabId and roomId are ints.
         */
        public long spendTime;
        public String videoUrl;
        public int goodsId;
        public String goodsName;
        public int convertMoney;
        public int isSend;
        public int amount;
        public String thumb;
        public String codeNum;
        public int roomId;
        public String roomName;
        public String consigneeName;
        public String consigneePhone;
        public String consigneeAddress;
        public int userId;
        public int machineId;
        public long submitTime;
        public int status;
        public int appealStatus;
        public int roomType;
        public String orderNumber;
        public String trackingNumber;
        public int prizeType;
        public int costTotal;//抓取价格
    }
}
