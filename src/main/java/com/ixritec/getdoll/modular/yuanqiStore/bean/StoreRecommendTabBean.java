/*
 * Pairs a tab name with a configId string, both public and set by the only constructor.
 */
package com.ixritec.getdoll.modular.yuanqiStore.bean;

public class StoreRecommendTabBean {
    public String name;
    public String configId;

    public StoreRecommendTabBean(String name, String configId) {
        this.name = name;
        this.configId = configId;
    }
}
