/*
 * Sets the visibility of a group of views from the user's chat-module flag: when that flag says
 * chat is shown the views become GONE, otherwise VISIBLE.
 */
package com.ixritec.getdoll.modular.chat;

import android.view.View;

import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

public class ChatUtils {
    public static boolean isShowChat(){
        return UserUtils.isShowChatModule(CF.getInstance());
    }
    public static void fillChatGoneVies(View... views){
        if(isShowChat()){
            for (View v:views) {
                v.setVisibility(View.GONE);
            }
        }else {
            for (View v:views) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }
}
