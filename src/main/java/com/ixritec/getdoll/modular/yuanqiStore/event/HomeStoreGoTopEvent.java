package com.ixritec.getdoll.modular.yuanqiStore.event;

/**
 * 首页点击回到首页点击了自己带想要置顶的fragment
 */
public class HomeStoreGoTopEvent {

}
