/*
 * Serializable response model for the user's dolls. The payload holds a config id, a cost, a flat
 * list of grab records and two lists of dispatch groups. Each dispatch group carries a hint, a
 * delivery id and its own list of the same grab record type. Grab records mix server fields with
 * client-side state such as selection, reset and list position.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.io.Serializable;
import java.util.List;

public class MyDollListEntity implements Serializable {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean implements Serializable {
        public int configId;
        public int cost;
        /**
         * Both dispatch lists use DispatchBean, so order and delivery groups have the same shape
         * and differ only in which list they arrive in.
         */
        public List<DispatchBean> graspListOrderModels;
        public List<DispatchBean> graspListDeliveryModels;
        public List<GrabRecordModelListBean> grabRecordModelList;

        public static class GrabRecordModelListBean implements Serializable {
            /**
             * The fixed UID keeps serialized grab records compatible across compatible field
             * changes. Other nested classes here declare none.
             */
            private static final long serialVersionUID = -406633697988155038L;

            /**
             * grabId : 10116000220116
             * createTime : 1582169921
             * isAppeal : 0
             * appealInfo :
             * appealType :
             * videoUrl :
             * goodsId : -1
             * goodsName : 测试
             * convertMoney : 0
             * isSend : -1
             * amount : 66
             * thumb :
             * codeNum :
             * roomId : 5
             * consigneeName :
             * consigneePhone :
             * consigneeAddress :
             * userId : 666
             * machineId : 101160
             * submitTime : 0
             * status : 1
             * appealStatus : -1
             * orderNumber :
             * isCard : 0
             */

            public int grabId;
            public long createTime;
            public int isAppeal; //0-未申诉 1-申诉中 2-同意申诉 3-驳回申诉 4-回收娃娃
            public String appealInfo;
            public String appealType;
            public String videoUrl;
            public int goodsId;
            public String goodsName;
            public int convertMoney;
            public int isSend; //-1-未申请 0-申请中 1-已申请 2-已发货
            public int amount;
            public String thumb;
            public String codeNum;
            public int roomId;
            public String consigneeName;
            public String consigneePhone;
            public String consigneeAddress;
            public int userId;
            public int machineId;
            public long submitTime;
            public int status; //1-待处理 2-已抓取 3-送出
            public int appealStatus;
            public String orderNumber;
            public int isCard;
            /**
             * isChecked and resetTime hold selection and reset state for each record.
             */
            public boolean isChecked;//新购卡片是否选中
            public boolean resetTime;//重置时间
            public int goodsType;//礼物类型：0游戏币，1实物，2元气值，3推币卡，4免费抓，5点卡，6升级卡，7勾爪卡，8有效券
            public int goodsWeight;
            public String nickName;
            public int recoveryVitality;
            public int sourceId;
            public long spendTime;
            /**
             * The default of -1 means no list position has been recorded yet. Code restoring an
             * item should test for a value of 0 or more.
             */
            public int position = -1;//记录位置 用以后台重新显示item使用

            /**
             * The string forms of createTime and submitTime sit beside the long values. This class
             * does not derive one from the other.
             */
            public String createTimeStr;
            public String submitTimeStr;
            public String trackingNumber;//快递单号
            public String trackingName;//快递名称
            public int certification;//1表示需要审核，0表示不需要审核
            public long days;//时间
            public int day;//时间
            public int exchangeType;//1按钮3按钮是否可以点

            public int lackGoods;//1缺货状态
            public String goodsIds;//兑换的商品id detail_id
            public int replaceId;//缺货状态的替换商品id
            public String replaceName;//缺货状态的替换商品name
            public String replacePic;//缺货状态的替换商品pic

            /**
             * versionTimeUp is a long and so holds the fixed 2000000000 mentioned in the comment.
             */
            public long versionTimeUp;  /*过了这个时间点 就是新发货 //审核通过时候 判断都大于这个 所以 不在这个时间 就要排除日期 固定传2000000000*/

            public int isVirtual;//virtualDeliveryType不再使用 0不是虚拟发货方式 1虚拟发货方式 这里单独处理 没有合并数据
            public int virtualDeliveryType;//0没有开启虚拟 1开启虚拟 客服禁止发货 还有其它
        }

        /**
         * No field in this class refers to ActivityDeliveryModelsBean, so it is never filled as
         * part of this payload's parse.
         */
        public static class ActivityDeliveryModelsBean implements Serializable {
            /**
             * giveId : 701
             * giftType : 2
             */

            public int giveId;
            /**
             * giftType is a String here, whereas HomeGiftBean's giftType is an int.
             */
            public String giftType;
            public String giftPic;
            public boolean isChecked;
        }
    }

    /**
     * DispatchBean sits at the top level of the class but holds DataBean.GrabRecordModelListBean
     * items. A record may therefore appear both in the flat list and inside a dispatch group.
     */
    public static class DispatchBean implements Serializable {
        public String hint;
        public String deliveryId;
        /**
         * A group whose JSON lacks this key leaves the list null rather than empty.
         */
        public List<DataBean.GrabRecordModelListBean> grabRecordModelList;
    }
}
