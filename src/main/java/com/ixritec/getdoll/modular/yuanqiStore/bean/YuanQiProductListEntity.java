/*
 * Maps the store home response: a status code, a message and a success flag around one data
 * object. That object holds a recoveryVitality number, a guide list, a list of gear strings, an
 * untyped activity list and a hot-goods list. Every class here implements Serializable, so all
 * nested types must stay serializable for the whole object to be. Fields are public with no logic,
 * so absent ones keep Java defaults: 0, false or null. The nested label and guide types are
 * separate from the look-alike types in the other entity classes.
 */
package com.ixritec.getdoll.modular.yuanqiStore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商城首页的实体类
 */
public class YuanQiProductListEntity implements Serializable {

    /**
     * errorCode : 2000
     * errorInfo : OK
     * success : true
     * data : {"recoveryVitality":100,"guideList":[{"configName":"km1","configSort":1,"configPic":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/22079/10/5661/295664/5b81c094E7bc8fe1a/91752345333daf5c.jpg","configId":1,"linkConfig":"M3_goods_location_id"},{"configName":"km222","configSort":2,"configPic":"https://m.360buyimg.com/mobilecms/s220x220_jfs/t1/36861/32/9029/355090/5c8415a5E928ac8e2/336a94746af4fc23.jpg.webp","configId":2,"linkConfig":"0000,M30000002,Y,Y"},{"configId":3,"configName":"swwer","configPic":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/47956/25/5134/237150/5cc3e5e2E39a4e673/a6690f645f209e7d.jpg","configSort":3,"linkConfig":"M3_goods_location_id"}],"gearConfigList":["10","30","100","200"],"activityGoodsList":[null,null],"hotGoodsList":[{"goodsId":3001,"goodsName":"我是第一件礼物","goodsLabel":"人气热卖,省钱攻略","goodsPic1":"https://gw.alicdn.com/bao/uploaded/i1/453718460/O1CN01WTz26T2AZdhoXlUSG_!!453718460.jpg\n","price":99,"activityPrice":69.9,"purchaseCount":100,"recoveryVitality":100,"goodsType":1,"introducePic":"https://item.m.jd.com/product/10040611298892.html","goodsPics":["https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/39013/3/10369/60279/5cb792c7E74174744/3bfa84e96451fbb9.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/77315/15/8210/43781/5cae1c4dE91186059/38d46ad42557049e.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/55681/33/585/463230/5ca76b9fEc2410c0b/c00a3026beae728b.jpg!cc_350x263\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/28523/36/8112/288597/5bdbb4e6E5bedb3ca/2d642b1838c38da2.jpg","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/31558/24/8017/401223/5bd53977E2545b5b2/9cbd43f9389c53f7.jpg","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/28871/37/8091/483876/5bdbb4f4Ef1219bb5/17a141aefa479f42.jpg"],"introducePics":["https://gw.alicdn.com/bao/uploaded/i1/453718460/O1CN01WTz26T2AZdhoXlUSG_!!453718460.jpg"],"labelModelList":[{"labelId":1001,"labelName":"人气热卖","labelType":1},{"labelId":1002,"labelName":"省钱攻略","labelType":2},{"labelId":1003,"labelName":"物流包邮","labelType":3},{"labelId":1004,"labelName":"独家直邮","labelType":4}],"serviceLabelModelList":[]},{"goodsId":3002,"goodsName":"钱包","goodsLabel":"","goodsPic1":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/47034/22/4842/402464/5c9dabe0E7c2a188b/8796d22c1092e4cc.jpg\n","price":170,"activityPrice":155.21,"purchaseCount":0,"recoveryVitality":100,"goodsType":0,"introducePic":"https://item.m.jd.com/product/10040611298892.html","goodsPics":["https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/48588/1/4384/306321/5c97193eE7e6e8f8c/5e3f742b9f1f4bb6.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/47034/22/4842/402464/5c9dabe0E7c2a188b/8796d22c1092e4cc.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/59508/19/10201/434532/5cf4fe66E0228e4b2/3a5c0f3398394a94.jpg!cc_350x263"],"introducePics":[],"labelModelList":[{"labelId":1001,"labelName":"最新上架","labelType":1},{"labelId":1004,"labelName":"独家直邮","labelType":4}],"serviceLabelModelList":[]},{"goodsId":3003,"goodsName":"2310dq","goodsLabel":"","goodsPic1":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/52216/15/6452/868367/5ce34233Eaff95a0c/090e97a659c52557.jpg\n","price":0,"activityPrice":0,"purchaseCount":0,"recoveryVitality":100,"goodsType":0,"introducePic":"https://item.m.jd.com/product/10040611298892.html","goodsPics":["https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/52216/15/6452/868367/5ce34233Eaff95a0c/090e97a659c52557.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/50473/24/6443/331444/5ce34233Ec0f760d9/eaaf1bc0a208e91c.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/50062/30/6463/798115/5ce34233Eb96d0565/f60d7351fa6c0f7d.jpg"],"introducePics":[],"labelModelList":[],"serviceLabelModelList":[]}]}
     */

    public String errorCode;
    /**
     * Free text beside the String errorCode; nothing here ties the two to success.
     */
    public String errorInfo;
    /**
     * A plain boolean, so an absent flag reads false rather than null.
     */
    public boolean success;
    /**
     * One object, not a list, and null when absent, so reading data.hotGoodsList needs a check on
     * data first.
     */
    public DataBean data;

    /**
     * Top-level payload; each of its list fields may be null or empty independently.
     */
    public static class DataBean implements Serializable {
        /**
         * recoveryVitality : 100
         * guideList : [{"configName":"km1","configSort":1,"configPic":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/22079/10/5661/295664/5b81c094E7bc8fe1a/91752345333daf5c.jpg","configId":1,"linkConfig":"M3_goods_location_id"},{"configName":"km222","configSort":2,"configPic":"https://m.360buyimg.com/mobilecms/s220x220_jfs/t1/36861/32/9029/355090/5c8415a5E928ac8e2/336a94746af4fc23.jpg.webp","configId":2,"linkConfig":"0000,M30000002,Y,Y"},{"configId":3,"configName":"swwer","configPic":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/47956/25/5134/237150/5cc3e5e2E39a4e673/a6690f645f209e7d.jpg","configSort":3,"linkConfig":"M3_goods_location_id"}]
         * gearConfigList : ["10","30","100","200"]
         * activityGoodsList : [null,null]
         * hotGoodsList : [{"goodsId":3001,"goodsName":"我是第一件礼物","goodsLabel":"人气热卖,省钱攻略","goodsPic1":"https://gw.alicdn.com/bao/uploaded/i1/453718460/O1CN01WTz26T2AZdhoXlUSG_!!453718460.jpg\n","price":99,"activityPrice":69.9,"purchaseCount":100,"recoveryVitality":100,"goodsType":1,"introducePic":"https://item.m.jd.com/product/10040611298892.html","goodsPics":["https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/39013/3/10369/60279/5cb792c7E74174744/3bfa84e96451fbb9.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/77315/15/8210/43781/5cae1c4dE91186059/38d46ad42557049e.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/55681/33/585/463230/5ca76b9fEc2410c0b/c00a3026beae728b.jpg!cc_350x263\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/28523/36/8112/288597/5bdbb4e6E5bedb3ca/2d642b1838c38da2.jpg","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/31558/24/8017/401223/5bd53977E2545b5b2/9cbd43f9389c53f7.jpg","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/28871/37/8091/483876/5bdbb4f4Ef1219bb5/17a141aefa479f42.jpg"],"introducePics":["https://gw.alicdn.com/bao/uploaded/i1/453718460/O1CN01WTz26T2AZdhoXlUSG_!!453718460.jpg"],"labelModelList":[{"labelId":1001,"labelName":"人气热卖","labelType":1},{"labelId":1002,"labelName":"省钱攻略","labelType":2},{"labelId":1003,"labelName":"物流包邮","labelType":3},{"labelId":1004,"labelName":"独家直邮","labelType":4}],"serviceLabelModelList":[]},{"goodsId":3002,"goodsName":"钱包","goodsLabel":"","goodsPic1":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/47034/22/4842/402464/5c9dabe0E7c2a188b/8796d22c1092e4cc.jpg\n","price":170,"activityPrice":155.21,"purchaseCount":0,"recoveryVitality":100,"goodsType":0,"introducePic":"https://item.m.jd.com/product/10040611298892.html","goodsPics":["https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/48588/1/4384/306321/5c97193eE7e6e8f8c/5e3f742b9f1f4bb6.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/47034/22/4842/402464/5c9dabe0E7c2a188b/8796d22c1092e4cc.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/59508/19/10201/434532/5cf4fe66E0228e4b2/3a5c0f3398394a94.jpg!cc_350x263"],"introducePics":[],"labelModelList":[{"labelId":1001,"labelName":"最新上架","labelType":1},{"labelId":1004,"labelName":"独家直邮","labelType":4}],"serviceLabelModelList":[]},{"goodsId":3003,"goodsName":"2310dq","goodsLabel":"","goodsPic1":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/52216/15/6452/868367/5ce34233Eaff95a0c/090e97a659c52557.jpg\n","price":0,"activityPrice":0,"purchaseCount":0,"recoveryVitality":100,"goodsType":0,"introducePic":"https://item.m.jd.com/product/10040611298892.html","goodsPics":["https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/52216/15/6452/868367/5ce34233Eaff95a0c/090e97a659c52557.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/50473/24/6443/331444/5ce34233Ec0f760d9/eaaf1bc0a208e91c.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/50062/30/6463/798115/5ce34233Eb96d0565/f60d7351fa6c0f7d.jpg"],"introducePics":[],"labelModelList":[],"serviceLabelModelList":[]}]
         */

        public int recoveryVitality;
        /**
         * Guide entries in the order received; each carries a configSort value, listed as 1, 2, 3
         * in the sample.
         */
        public List<GuideListBean> guideList;
        /**
         * Kept as Strings although the sample values are numeric (10, 30, 100, 200). Numeric use
         * needs parsing, which throws NumberFormatException on non-numeric text.
         */
        public List<String> gearConfigList;
        /**
         * A raw List with no element type, so each element comes back as Object and needs a cast;
         * the sample holds two nulls, so elements may be null.
         */
        public List activityGoodsList;
        /**
         * Typed hot-goods list; the sample includes an item whose price and activityPrice are both
         * 0.
         */
        public List<HotGoodsListBean> hotGoodsList;

        /**
         * Guide entry with a name, sort number, picture and id. The sample's linkConfig value has
         * no matching field here, unlike ProductGuideEntity's configLinkType and configLinkUrl.
         */
        public static class GuideListBean implements Serializable {
            /**
             * configName : km1
             * configSort : 1
             * configPic : https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/22079/10/5661/295664/5b81c094E7bc8fe1a/91752345333daf5c.jpg
             * configId : 1
             * linkConfig : M3_goods_location_id
             */

            public String configName;
            /**
             * An int sort key; nothing here orders guideList by it.
             */
            public int configSort;
            public String configPic;
            public int configId;
        }

        /**
         * A goods item without the recoveryVitality, postage and isMail fields that
         * AllProductEntity.DataBean has, so those values are not available from this list.
         */
        public static class HotGoodsListBean implements Serializable {
            /**
             * goodsId : 3001
             * goodsName : 我是第一件礼物
             * goodsLabel : 人气热卖,省钱攻略
             * goodsPic1 : https://gw.alicdn.com/bao/uploaded/i1/453718460/O1CN01WTz26T2AZdhoXlUSG_!!453718460.jpg
             * price : 99
             * activityPrice : 69.9
             * purchaseCount : 100
             * recoveryVitality : 100
             * goodsType : 1
             * introducePic : https://item.m.jd.com/product/10040611298892.html
             * goodsPics : ["https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/39013/3/10369/60279/5cb792c7E74174744/3bfa84e96451fbb9.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/77315/15/8210/43781/5cae1c4dE91186059/38d46ad42557049e.jpg\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/55681/33/585/463230/5ca76b9fEc2410c0b/c00a3026beae728b.jpg!cc_350x263\n","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/28523/36/8112/288597/5bdbb4e6E5bedb3ca/2d642b1838c38da2.jpg","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/31558/24/8017/401223/5bd53977E2545b5b2/9cbd43f9389c53f7.jpg","https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/28871/37/8091/483876/5bdbb4f4Ef1219bb5/17a141aefa479f42.jpg"]
             * introducePics : ["https://gw.alicdn.com/bao/uploaded/i1/453718460/O1CN01WTz26T2AZdhoXlUSG_!!453718460.jpg"]
             * labelModelList : [{"labelId":1001,"labelName":"人气热卖","labelType":1},{"labelId":1002,"labelName":"省钱攻略","labelType":2},{"labelId":1003,"labelName":"物流包邮","labelType":3},{"labelId":1004,"labelName":"独家直邮","labelType":4}]
             * serviceLabelModelList : []
             */

            public int goodsId;
            public String goodsName;
            /**
             * May be empty even when labelModelList is not, as in the sample's second item.
             */
            public String goodsLabel;
            /**
             * One picture string; several sample values end with a newline escape.
             */
            public String goodsPic1;
            /**
             * price and activityPrice are doubles; sample values such as 99 and 170 arrive without
             * a fraction, and one item has both at 0.
             */
            public double price;
            public double activityPrice;
            /**
             * An int that can be 0, as in two of the three sample items.
             */
            public int purchaseCount;
            /**
             * A bare int code, 1 or 0 in the sample, with no named constants here.
             */
            public int goodsType;
            /**
             * A single string, separate from the introducePics list.
             */
            public String introducePic;
            /**
             * goodsPics holds several picture strings; introducePics is empty for two of the three
             * sample items.
             */
            public List<String> goodsPics;
            public List<String> introducePics;
            /**
             * Label lists use the nested types below, not those in AllProductEntity or
             * ProductDetailEntity, so items cannot be copied across without mapping field by
             * field.
             */
            public List<LabelModelListBean> labelModelList;
            public List<ServiceLabelModelListBean> serviceLabelModelList;

            /**
             * Same three fields as the other label beans; it is Serializable because
             * HotGoodsListBean holds a list of it.
             */
            public static class LabelModelListBean implements Serializable {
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
             * Empty in every sample item; same fields as LabelModelListBean but a separate type.
             */
            public static class ServiceLabelModelListBean implements Serializable {
                public int labelId;
                public String labelName;
                public int labelType;
            }
        }
    }
}
