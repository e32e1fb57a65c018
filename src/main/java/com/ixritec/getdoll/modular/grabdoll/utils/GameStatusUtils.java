/*
 * Tracks which users are currently in a game, built from start and end notices. gameStart and
 * gameOver append beans to a pending list. Once startReceiver runs, a Handler task every 2000 ms
 * folds that pending list into the current list, keeping the latest notice per room or user and
 * dropping ended games. It then rebuilds a userID-to-roomType map and posts a
 * GameStatusChangeEvent, but only when the set of "userID,roomType" pairs has changed. All state
 * is static and shared app-wide until stopReceiver ends the cycle.
 */
package com.ixritec.getdoll.modular.grabdoll.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.event.GameStatusChangeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 文 件 功 能：游戏状态检索工具类
 */

public class GameStatusUtils {
    public static final int STATUS_NOT_PLAY_GAMES = -1;
    private static final String TAG = "GameStatusUtils";
    private static final int DURATION = 2000;
    private static List<String> sAllGamingUserIDs = new ArrayList<>();
    /**
     * Returned directly by getsAllGamingUserIDs and refilled in place, so callers holding it see
     * each update.
     */
    private static HashMap<String, Integer> sAllGamingUserIDsMap = new HashMap<>();
    /**
     * Merged games in progress; after each merge it holds only beans with gameStart true.
     */
    private static List<GameStatusBean> sGameStatus = new ArrayList<>();
    /**
     * Notices received since the last tick; merge2List empties it.
     */
    private static List<GameStatusBean> sGameStatusList = new ArrayList<>();
    private static Handler mHandler = new Handler();

    public static GameStatusBean getGamingID(String userID) {
        // Returns the first merged entry whose userID matches; TextUtils.equals lets a null userID
        // match a null argument.
        for (GameStatusBean s : sGameStatus) {
            if (TextUtils.equals(s.userID,userID)){
                return s;
            }
        }
        return null;
    }

    public static Map<String, Integer> getsAllGamingUserIDs() {
        return sAllGamingUserIDsMap;
    }

    private static Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty pending list skips all work but still reschedules, so the merged list
            // changes only when notices arrive.
            if (sGameStatusList.size() != 0){
                //去除相同游戏状态
                replaceRepeat(sGameStatusList);
                //合并
                merge2List(sGameStatus,sGameStatusList);
                //存储正在游戏的用户ID
                List<String> list = new ArrayList<>();
                for (GameStatusBean item:sGameStatus) {
                    list.add(item.userID + "," + item.roomType);
                }
                // The same size plus containsAll counts as unchanged, so ["a,0","b,1"] against
                // ["b,1","a,0"] posts no event.
                if (list.size() != sAllGamingUserIDs.size() || !list.containsAll(sAllGamingUserIDs)){
                    sAllGamingUserIDs = list;
                    sAllGamingUserIDsMap.clear();
                    for (String s:sAllGamingUserIDs) {
                        // A userID containing a comma splits into more than two parts and is left
                        // out of the map.
                        String[] split = s.split(",");
                        if (split.length == 2){
                            sAllGamingUserIDsMap.put(split[0],Integer.valueOf(split[1]));
                        }
                    }
                    EventBus.getDefault().post(new GameStatusChangeEvent());
                }
            }
            // Rescheduling always happens, so the loop runs until stopReceiver removes it.
            mHandler.postDelayed(mRunnable,DURATION);
        }
    };

    public static void replaceRepeat(List<GameStatusBean> newList){
        // Collapses beans that equals matches, keeping the later one in the earlier slot: [A,B,C]
        // that all match becomes [B,null,C], then [C,null,null], leaving [C] once nulls are
        // removed.
        for (int i = 0; i < newList.size(); i++) {
            for (int j = 0; j < newList.size(); j++) {
                if (i != j){
                    if (newList.get(i) != null &&  newList.get(i).equals(newList.get(j))){
                        //去除相同游戏状态
                        newList.set(i,newList.get(j));
                        newList.set(j,null);
                    }
                }
            }
        }
        Iterator<GameStatusBean> iterator = newList.iterator();
        while (iterator.hasNext()){
            GameStatusBean e = iterator.next();
            if (e == null){
                iterator.remove();
            }
        }
    }

    public static void merge2List(List<GameStatusBean> oldList,List<GameStatusBean> newList){
        // Each old bean that matches a new one is overwritten by it, and that new one is marked as
        // used. For example, old [u1 room5 started] with new [u1 room5 ended] becomes old [ended],
        // which replaceGameOver then removes.
        List<Integer> removeIndex = new ArrayList<>();
        for (int i = 0; i < oldList.size(); i++) {
            for (int j = 0; j < newList.size(); j++) {
                    if (oldList.get(i) != null && newList.get(j) != null && oldList.get(i).equals(newList.get(j))){
                        //去除相同游戏状态
                        oldList.set(i,newList.get(j));
                        removeIndex.add(j);
                    }
            }
        }
        for (Integer i:removeIndex) {
            newList.set(i,null);
        }
        Iterator<GameStatusBean> iterator = newList.iterator();
        while (iterator.hasNext()){
            GameStatusBean e = iterator.next();
            if (e == null){
                iterator.remove();
            }
        }
        // Unmatched new beans are appended, and duplicates are collapsed again because new beans
        // may match each other or several old ones.
        oldList.addAll(newList);
        //删除合并后重复状态
        replaceRepeat(oldList);
        //删除游戏结束状态
        replaceGameOver(oldList);
        //清空暂时存储变量
        newList.clear();
    }

    public static void replaceGameOver(List<GameStatusBean> newList){
        Iterator<GameStatusBean> iterator = newList.iterator();
        while (iterator.hasNext()){
            GameStatusBean s = iterator.next();
            // Entries must be non-null here, which the null removal in the earlier steps ensures.
            if (!s.gameStart) {iterator.remove();}
        }
    }

    public static void startReceiver() {
        mHandler.postDelayed(mRunnable,DURATION);
    }

    public static void stopReceiver() {
        mHandler.removeCallbacks(mRunnable);
    }

    public static void gameStart(String userId, RoomNotifyEntity entity, int roomType) {
        Log.e(TAG,"游戏开始    " + entity.getRoomType());
        // Only the roomType parameter is checked, and a value of 0 ignores the notice; the stored
        // type comes from the entity instead.
        if (roomType == 0){
            return;
        }
        sGameStatusList.add(
                new GameStatusBean(
                        userId,
                        entity.getRoomId(),
                        true,
                        entity.getRoomType()));
    }

    public static void gameOver(String userId, RoomNotifyEntity entity) {
        Log.e(TAG,"游戏结束    " + entity.getRoomType());
        sGameStatusList.add(
                new GameStatusBean(
                        userId,
                        entity.getRoomId(),
                        false,
                        entity.getRoomType()));
    }

    /**
     * 获取游戏中gif
     */
    public static int getGamePlayingTypeGif(Integer roomType) {
        int resId = R.drawable.home_catch_playing;
        // Null and any type other than 1 or 2 fall back to the catch animation.
        if (roomType == null) {
            return resId;
        }
        switch (roomType) {
            case 0:
                resId = R.drawable.home_catch_playing;
                break;
            case 1:
                resId = R.drawable.home_push_playing;
                break;
            case 2:
                resId = R.drawable.home_egg_playing;
                break;
        }
        return resId;
    }

    public static class GameStatusBean implements Comparable {
        public static final int GAME_ROOM_TYPE_CATCH = 0;
        public static final int GAME_ROOM_TYPE_PUSH = 1;
        public static final int GAME_ROOM_TYPE_EGG = 2;
        // 0：抓，1：推币，2：推蛋
        public int roomType;
        public String userID;
        public int roomID;
        public boolean gameStart;//true 游戏开始，false 游戏结束
        public GameStatusBean(String userID, int roomID, boolean gameStart,int roomType) {
            this.userID = userID;
            this.roomID = roomID;
            this.gameStart = gameStart;
            this.roomType = roomType;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) return true;
            else if (obj instanceof GameStatusBean) {
                GameStatusBean new_one = (GameStatusBean) obj;
                // Two beans are equal when either roomID or userID matches, so a user's newer
                // notice replaces their older one, and a new player in a room replaces that room's
                // entry. Both branches compare the same fields.
                if (Constans.isDebug ? (new_one.roomID == this.roomID || new_one.userID.equals(this.userID)):(new_one.roomID == this.roomID || TextUtils.equals(new_one.userID,this.userID))) {
                    return true;
                }
            }
            return super.equals(obj);
        }

        @Override
        public int compareTo(Object obj) {
            // Returns 1 for the same object or a bean that matches under the equals rule, and 0
            // otherwise.
            if (obj == this) return 1;
            else if (obj instanceof GameStatusBean) {
                GameStatusBean new_one = (GameStatusBean) obj;
                if (Constans.isDebug ? (new_one.roomID == this.roomID || new_one.userID.equals(this.userID)):(new_one.roomID == this.roomID || TextUtils.equals(new_one.userID,this.userID))) {
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * 判断当前对象和上一次游戏状态做变化对比
     */
    public static boolean checkGameStatusChange(GameStatusBean old,GameStatusBean now){
        // gameStart is not compared; two nulls count as unchanged, and one null against a bean
        // counts as changed.
        if (old != null){
            if (now == null){
                return true;
            }
            if (!TextUtils.equals(old.userID, now.userID)){
                return true;
            }
            if (old.roomID != now.roomID){
                return true;
            }
            if (old.roomType != now.roomType){
                return true;
            }
        } else {
            if (now != null){
                return true;
            }
        }
        return false;
    }
}
