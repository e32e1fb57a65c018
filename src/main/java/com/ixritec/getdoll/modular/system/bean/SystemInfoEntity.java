package com.ixritec.getdoll.modular.system.bean;

import com.ixritec.getdoll.modular.grabdoll.bean.ADBannerBean;
import com.ixritec.getdoll.modular.grabdoll.bean.RoomTipItemBean;
import com.ixritec.getdoll.modular.grabdoll.bean.UpdateBean;

import java.util.List;

/**
 * Reply of the system info request (SystemAPI.getSystemInfo): log-in config, recharge tab switch,
 * links, version info, splash ads and the rotating room tips.
 */
public class SystemInfoEntity {
    public DataBean data;

    public static class DataBean {
        public String loginConfig;// log-in methods
        /**
         * 1 keeps recharge out of the tab bar; any other value shows it there.
         */
        public int cpShowSwitch;
        public GlobalUrlBean cpSystemInfoUrlModel;
        /**
         * Null when there is no version info.
         */
        public UpdateBean versionModel;
        public List<ADBannerBean> adModels;// splash ads
        public long roomCopyVersion;// version of the room tips
        public List<RoomTipItemBean> grabCopyList;
        public List<RoomTipItemBean> pushCopyList;
        public List<RoomTipItemBean> gashaponCopyList;
    }
}
