package com.ixritec.getdoll.modular.update;

import com.ixritec.getdoll.modular.grabdoll.bean.UpdateBean;

/**
 * Reply of the update check (SystemAPI.checkUpdate); data describes the newest version.
 */
public class UpdateEntity {
    public UpdateBean data;
}
