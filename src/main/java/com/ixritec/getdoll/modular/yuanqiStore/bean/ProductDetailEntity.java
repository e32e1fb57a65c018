/*
 * Maps a goods-detail response whose single data object combines goods and prize fields, prices,
 * time values, picture and label lists, and card models. Every class here implements Serializable
 * so the whole object can be serialized. That also requires the imported CardModelsBean type to be
 * serializable. Absent fields keep Java defaults.
 */
package com.ixritec.getdoll.modular.yuanqiStore.bean;

import com.ixritec.getdoll.modular.grabdoll.entity.RechargeTypeListEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情的实体类
 */
public class ProductDetailEntity implements Serializable {

    /**
     * errorCode : 2000
     * errorInfo : OK
     * success : true
     * data : {"prizeId":28,"goodsId":2029,"prizeName":"S站宠布拉布拉304不锈钢保温杯","prizePics":["https://m.360buyimg.com/babel/s350x350_jfs/t1/110401/35/8534/279864/5f50eb5aEd602b4c3/227bed8db4b8952f.png","https://m.360buyimg.com/babel/s350x350_jfs/t1/102814/2/12591/115208/5f4edaf9Efb47b9b3/5eae3dff83ba1ad4.png","https://m.360buyimg.com/babel/s350x350_jfs/t1/89027/3/17687/4747/5f50eb65Efb0a61c0/fcd458cd40f01201.png","https://m.360buyimg.com/babel/s350x350_jfs/t1/94830/26/12638/9810/5f50eb79E30d5b254/86baaecd5ce77f78.png","https://m.360buyimg.com/babel/s350x350_jfs/t1/102643/5/10890/173494/5f50eb96Efaf5d33c/51eacea294c083cc.png"],"introducePic":"https://item.m.jd.com/product/10028629579049.html","startTimeStr":"2021/6/15","endTimeStr":"2021/6/18","totalCount":100,"status":1,"time":1624028400000,"price":399,"purchaseCount":100,"recoveryVitality":119,"postage":0,"isMail":1,"jdSkuId":10028629579049,"goodsPics":[],"labelModelList":[{"labelId":1001,"labelName":"人气热卖","labelType":1}],"serviceLabelModelList":[],"priceStr":389,"activityPriceStr":269,"cardModels":[{"cardType":1,"goodsId":20,"cardConfigId":36,"totalNumber":100,"millionPoints":100,"actualPrice":100,"saleCount":100,"freeCheckNum":20,"remarks":"20粒","media":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/67047/15/9275/413973/5d49b7bbEbc5b9b87/7be21a036d5feffe.jpg","mediaList":["https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/67047/15/9275/413973/5d49b7bbEbc5b9b87/7be21a036d5feffe.jpg"],"taskId":20,"tagMaps":{},"millionCoin":100,"successRate":3,"singleGrabDoll":1}],"recordStatus":1,"activityPrice":269}
     */

    public String errorCode;
    public String errorInfo;
    public boolean success;
    /**
     * A single object, unlike the lists in the product and order list entities; null when absent.
     */
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * prizeId : 28
         * goodsId : 2029
         * prizeName : S站宠布拉布拉304不锈钢保温杯
         * prizePics : ["https://m.360buyimg.com/babel/s350x350_jfs/t1/110401/35/8534/279864/5f50eb5aEd602b4c3/227bed8db4b8952f.png","https://m.360buyimg.com/babel/s350x350_jfs/t1/102814/2/12591/115208/5f4edaf9Efb47b9b3/5eae3dff83ba1ad4.png","https://m.360buyimg.com/babel/s350x350_jfs/t1/89027/3/17687/4747/5f50eb65Efb0a61c0/fcd458cd40f01201.png","https://m.360buyimg.com/babel/s350x350_jfs/t1/94830/26/12638/9810/5f50eb79E30d5b254/86baaecd5ce77f78.png","https://m.360buyimg.com/babel/s350x350_jfs/t1/102643/5/10890/173494/5f50eb96Efaf5d33c/51eacea294c083cc.png"]
         * introducePic : https://item.m.jd.com/product/10028629579049.html
         * startTimeStr : 2021/6/15
         * endTimeStr : 2021/6/18
         * totalCount : 100
         * status : 1
         * time : 1624028400000
         * price : 399.0
         * purchaseCount : 100
         * recoveryVitality : 119
         * postage : 0
         * isMail : 1
         * jdSkuId : 10028629579049
         * goodsPics : []
         * introducePics : []
         * labelModelList : [{"labelId":1001,"labelName":"人气热卖","labelType":1}]
         * serviceLabelModelList : []
         * priceStr : 389.0
         * activityPriceStr : 269.0
         * cardModels : [{"cardType":1,"goodsId":20,"cardConfigId":36,"totalNumber":100,"millionPoints":100,"actualPrice":100,"saleCount":100,"freeCheckNum":20,"remarks":"20粒","media":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/67047/15/9275/413973/5d49b7bbEbc5b9b87/7be21a036d5feffe.jpg","mediaList":["https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/67047/15/9275/413973/5d49b7bbEbc5b9b87/7be21a036d5feffe.jpg"],"taskId":20,"tagMaps":{},"millionCoin":100,"successRate":3,"singleGrabDoll":1}]
         * recordStatus : 1
         * activityPrice : 269.0
         */

        public int prizeId;
        public int goodsId;
        /**
         * goodsName, goodsLabel, goodsPic1 and goodsType do not appear in the sample, which
         * carries prizeName instead, so either set may be unset.
         */
        public String goodsName;
        public String goodsLabel;
        public String goodsPic1;
        public int goodsType;
        public String prizeName;
        public String introducePic;
        /**
         * startTimeStr and endTimeStr are kept as preformatted text, separate from the numeric
         * time field.
         */
        public String startTimeStr;
        public String endTimeStr;
        public int totalCount;
        public int status;
        /**
         * A long because the sample value has 13 digits, above the int maximum of 2147483647.
         */
        public long time;
        public double price;
        public int purchaseCount;
        public int recoveryVitality;
        public int postage;
        public int isMail;
        /**
         * Also a long: its 14-digit sample value would overflow an int.
         */
        public long jdSkuId;
        /**
         * prizePics, goodsPics and introducePics are separate lists; the sample fills only
         * prizePics.
         */
        public List<String> prizePics;
        public List<String> goodsPics;
        public List<String> introducePics;
        public List<LabelModelListBean> labelModelList;
        public List<ServiceLabelModelListBean> serviceLabelModelList;
        /**
         * Despite the Str suffix these are doubles; the sample gives priceStr 389.0 and
         * activityPriceStr 269.0 beside price 399.0.
         */
        public double priceStr;
        public double activityPriceStr;
        /**
         * Reuses the card model type from RechargeTypeListEntity, so changes to that class change
         * how this field maps.
         */
        public List<RechargeTypeListEntity.DataBean.CardModelsBean> cardModels;
        public int recordStatus;
        /**
         * activityPrice and activityPriceStr are separate fields; the sample sets both to 269.0.
         */
        public double activityPrice;

        /**
         * Must stay Serializable because DataBean holds a list of it; serializing a DataBean fails
         * if its list holds a non-serializable element.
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
         * Same fields as LabelModelListBean but a distinct type.
         */
        public static class ServiceLabelModelListBean implements Serializable {
            public int labelId;
            public String labelName;
            public int labelType;
        }
    }
}
