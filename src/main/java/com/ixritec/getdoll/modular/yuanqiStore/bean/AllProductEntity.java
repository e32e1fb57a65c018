/*
 * Maps a response that has a status code, a message and a success flag plus a list of goods, each
 * with prices, counts, picture lists and two label lists. Fields are public with no constructors
 * or logic, so any field absent from the input keeps its Java default: 0, false or null. None of
 * these classes implement Serializable, unlike the order and detail entities.
 */
package com.ixritec.getdoll.modular.yuanqiStore.bean;

import java.util.List;

public class AllProductEntity {

    /**
     * errorCode : 2000
     * errorInfo : OK
     * success : true
     * data : [{"goodsId":3001,"goodsName":"我是第一件礼物","goodsLabel":"人气热卖,省钱攻略","goodsPic1":"https://gw.alicdn.com/bao/uploaded/i1/453718460/O1CN01WTz26T2AZdhoXlUSG_!!453718460.jpg\n","price":99.0,"activityPrice":69.9,"purchaseCount":100,"recoveryVitality":100,"postage":1,"isMail":0,"goodsType":1,"introducePic":"https://item.m.jd.com/product/10040611298892.html","goodsPics":["https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/39013/3/10369/60279/5cb792c7E74174744/3bfa84e96451fbb9.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/77315/15/8210/43781/5cae1c4dE91186059/38d46ad42557049e.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/55681/33/585/463230/5ca76b9fEc2410c0b/c00a3026beae728b.jpg!cc_350x263\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/28523/36/8112/288597/5bdbb4e6E5bedb3ca/2d642b1838c38da2.jpg","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/31558/24/8017/401223/5bd53977E2545b5b2/9cbd43f9389c53f7.jpg","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/28871/37/8091/483876/5bdbb4f4Ef1219bb5/17a141aefa479f42.jpg"],"introducePics":["https://gw.alicdn.com/bao/uploaded/i1/453718460/O1CN01WTz26T2AZdhoXlUSG_!!453718460.jpg"],"labelModelList":[{"labelId":1001,"labelName":"人气热卖","labelType":1},{"labelId":1002,"labelName":"省钱攻略","labelType":2}],"serviceLabelModelList":[]},{"goodsId":3002,"goodsName":"钱包","goodsLabel":"","goodsPic1":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/47034/22/4842/402464/5c9dabe0E7c2a188b/8796d22c1092e4cc.jpg\n","price":170.0,"activityPrice":155.21,"purchaseCount":0,"recoveryVitality":100,"postage":1,"isMail":1,"goodsType":0,"introducePic":"https://item.m.jd.com/product/10040611298892.html","goodsPics":["https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/48588/1/4384/306321/5c97193eE7e6e8f8c/5e3f742b9f1f4bb6.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/47034/22/4842/402464/5c9dabe0E7c2a188b/8796d22c1092e4cc.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/59508/19/10201/434532/5cf4fe66E0228e4b2/3a5c0f3398394a94.jpg!cc_350x263"],"introducePics":[],"labelModelList":[{"labelId":1001,"labelName":"最新上架","labelType":1}],"serviceLabelModelList":[]}]
     */

    public String errorCode;
    public String errorInfo;
    /**
     * A plain boolean, so an absent flag reads false rather than null.
     */
    public boolean success;
    /**
     * May be null when absent, or empty.
     */
    public List<DataBean> data;

    /**
     * One goods entry. Its nested label types are separate from the same-named types in other
     * entity classes, so values cannot be assigned across them.
     */
    public static class DataBean {
        /**
         * goodsId : 3001
         * goodsName : 我是第一件礼物
         * goodsLabel : 人气热卖,省钱攻略
         * goodsPic1 : https://gw.alicdn.com/bao/uploaded/i1/453718460/O1CN01WTz26T2AZdhoXlUSG_!!453718460.jpg
         * price : 99.0
         * activityPrice : 69.9
         * purchaseCount : 100
         * recoveryVitality : 100
         * postage : 1
         * isMail : 0
         * goodsType : 1
         * introducePic : https://item.m.jd.com/product/10040611298892.html
         * goodsPics : ["https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/39013/3/10369/60279/5cb792c7E74174744/3bfa84e96451fbb9.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/77315/15/8210/43781/5cae1c4dE91186059/38d46ad42557049e.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/55681/33/585/463230/5ca76b9fEc2410c0b/c00a3026beae728b.jpg!cc_350x263\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/28523/36/8112/288597/5bdbb4e6E5bedb3ca/2d642b1838c38da2.jpg","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/31558/24/8017/401223/5bd53977E2545b5b2/9cbd43f9389c53f7.jpg","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/28871/37/8091/483876/5bdbb4f4Ef1219bb5/17a141aefa479f42.jpg"]
         * introducePics : ["https://gw.alicdn.com/bao/uploaded/i1/453718460/O1CN01WTz26T2AZdhoXlUSG_!!453718460.jpg"]
         * labelModelList : [{"labelId":1001,"labelName":"人气热卖","labelType":1},{"labelId":1002,"labelName":"省钱攻略","labelType":2}]
         * serviceLabelModelList : []
         */

        public int goodsId;
        public String goodsName;
        /**
         * Free text; the sample shows it comma-separated for one item and empty for another whose
         * labelModelList still has an entry.
         */
        public String goodsLabel;
        /**
         * A single picture string; some sample values end with a newline escape.
         */
        public String goodsPic1;
        /**
         * price and activityPrice are doubles; the sample pairs 99.0 here with activityPrice 69.9.
         */
        public double price;
        public double activityPrice;
        public int purchaseCount;
        public int recoveryVitality;
        /**
         * postage, isMail and goodsType are bare int codes that the sample shows only as 0 or 1;
         * no constants for them are defined here.
         */
        public int postage;
        public int isMail;
        public int goodsType;
        public String introducePic;
        /**
         * goodsPics holds several picture strings per item, while goodsPic1 is a single one;
         * either list may be empty or null.
         */
        public List<String> goodsPics;
        public List<String> introducePics;
        /**
         * Both label lists use three-field beans; serviceLabelModelList is empty in both sample
         * items.
         */
        public List<LabelModelListBean> labelModelList;
        public List<ServiceLabelModelListBean> serviceLabelModelList;

        /**
         * Same three fields as ServiceLabelModelListBean, but a distinct type.
         */
        public static class LabelModelListBean {
            /**
             * labelId : 1001
             * labelName : 人气热卖
             * labelType : 1
             */

            public int labelId;
            public String labelName;
            public int labelType;
        }

        /**
         * Same fields as LabelModelListBean but kept as its own type, so the two are not
         * interchangeable.
         */
        public static class ServiceLabelModelListBean {
            public int labelId;
            public String labelName;
            public int labelType;
        }
    }
}
