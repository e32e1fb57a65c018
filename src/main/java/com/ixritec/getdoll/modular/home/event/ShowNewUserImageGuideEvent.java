package com.ixritec.getdoll.modular.home.event;

/**
 * 显示新手引导的通知
 *
 */

public class ShowNewUserImageGuideEvent {
}
