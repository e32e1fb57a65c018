/*
 * Declares one callback, toNextPage, which implementers use to advance to another page.
 */
package com.ixritec.getdoll.modular.user.listener;

/**
 * 用于登录结果的接收
 *
 */
public interface LoginStateListener {
    void toNextPage();
}
