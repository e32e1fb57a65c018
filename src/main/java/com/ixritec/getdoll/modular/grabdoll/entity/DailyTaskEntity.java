package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

/**
 * Response model for daily tasks. It holds two task lists and a mobile flag. Each task gives its
 * id, name, picture, progress number, required count, reward amount, receive status and
 * description text.
 */
public class DailyTaskEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        public List<UserTaskModelsBean> userTaskModels;
        /**
         * UserTaskMoreModelsBean has exactly the same fields as UserTaskModelsBean, but the two
         * are separate types, so code written for one list cannot take the other without
         * converting.
         */
        public List<UserTaskMoreModelsBean> userTaskMoreModels;
        /**
         * mobile is a plain boolean, so it reads as false when the key is absent.
         */
        public boolean mobile;

        public static class UserTaskModelsBean {
            /**
             * taskId : 9
             * taskName : 首次登陆
             * number : 0
             * count : 1
             * amount : 1
             * receiveStatus : 0
             * content : 领取一次即可获得500金币
             */

            public int taskId;
            /**
             * taskPic is not in the sample above, so a payload like that one leaves it null.
             */
            public String taskName;
            public String taskPic;
            public int number;
            public int count;
            public int amount;
            public int receiveStatus;
            public String content;
        }

        public static class UserTaskMoreModelsBean {
            /**
             * taskId : 9
             * taskName : 首次登陆
             * number : 0
             * count : 1
             * amount : 1
             * receiveStatus : 0
             * content : 领取一次即可获得500金币
             */

            public int taskId;
            public String taskName;
            public String taskPic;
            public int number;
            public int count;
            public int amount;
            public int receiveStatus;
            public String content;
        }
    }
}
