/*
 * Carries a chosen address entry and the index the sender was showing; the no-argument constructor
 * leaves the address null and the index 0, so receivers must handle that case.
 */
package com.ixritec.getdoll.modular.yuanqiStore.event;

import com.ixritec.getdoll.modular.grabdoll.entity.AddressListEntity;

/**
 * 选择了地址
 */
public class YuanQiStoreAddressChangeEvent {
    public AddressListEntity.DataBean mAddressBean;
    public int mCurrentSHowIndex;

    public YuanQiStoreAddressChangeEvent() {
    }

    public YuanQiStoreAddressChangeEvent(AddressListEntity.DataBean mAddressBean, int mCurrentSHowIndex) {
        this.mAddressBean = mAddressBean;
        this.mCurrentSHowIndex = mCurrentSHowIndex;
    }
}
