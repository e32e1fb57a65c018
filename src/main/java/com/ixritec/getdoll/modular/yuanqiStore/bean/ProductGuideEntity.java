/*
 * Maps a response listing guide configs, each with an id, name, sort number, picture and link
 * fields; not Serializable.
 */
package com.ixritec.getdoll.modular.yuanqiStore.bean;

import java.util.List;

public class ProductGuideEntity {

    /**
     * errorCode : 2000
     * errorInfo : OK
     * success : true
     * data : [{"configId":1010,"configName":"5月份5","configSort":11,"configPic":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/40463/18/8193/250193/5c9d2b0aE539009d5/6931475ca72a9647.jpg"},{"configId":1001,"configName":"5月份余额","configSort":1,"configPic":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/22079/10/5661/295664/5b81c094E7bc8fe1a/91752345333daf5c.jpg"},{"configId":1008,"configName":"1","configSort":8,"configPic":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/60829/35/1402/199962/5cc7d32bEfd32e726/4165e3479abfd1f7.jpg"},{"configId":1009,"configName":"3","configSort":9,"configPic":"https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/48040/32/4970/159100/5cc311b3E285deae8/759bb8586d545c7c.jpg"}]
     */

    public String errorCode;
    public String errorInfo;
    public boolean success;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * configId : 1010
         * configName : 5月份5
         * configSort : 11
         * configPic : https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/40463/18/8193/250193/5c9d2b0aE539009d5/6931475ca72a9647.jpg
         */

        public int configId;
        public String configName;
        /**
         * configSort is carried as given; the sample list arrives out of configSort order (11, 1,
         * 8, 9), and nothing here sorts it.
         */
        public int configSort;
        /**
         * configLinkType and configLinkUrl are not in the sample and stay 0 and null when absent.
         */
        public int configLinkType;
        public String configLinkUrl;
        public String configPic;
        /**
         * Not part of the sample; it defaults to false, and nothing in this class changes it.
         */
        public boolean isChecked;
    }
}
