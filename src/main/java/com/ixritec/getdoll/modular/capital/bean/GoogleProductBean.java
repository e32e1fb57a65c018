/*
 * Holds a product's sku and a default price made of a currency and a priceMicros value.
 */
package com.ixritec.getdoll.modular.capital.bean;

public class GoogleProductBean {

    public String sku;
    public GoogleProductPriceBean defaultPrice;

    public static class GoogleProductPriceBean {
        public String currency;
        public double priceMicros;
    }
}
