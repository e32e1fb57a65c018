package com.ixritec.getdoll.widget.tablayout.listener;

/**
 * A tab that shows only a title. The title can be changed; the tab layout shows the change at its
 * next setTabData.
 */
public class TabEntity implements CustomTabEntity {

    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
