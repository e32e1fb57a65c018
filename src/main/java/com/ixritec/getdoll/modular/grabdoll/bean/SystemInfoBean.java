/*
 * Bundles a banner list with update info; updateBean is read and written through its getter and
 * setter.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;
import java.util.List;

public class SystemInfoBean implements Serializable {

	private List<ADBannerBean> ADBannerBeanList;
	private UpdateBean updateBean;

	public UpdateBean getUpdateBean() {
		return updateBean;
	}

	public void setUpdateBean(UpdateBean updateBean) {
		this.updateBean = updateBean;
	}
}
