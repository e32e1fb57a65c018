/*
 * Plain holder for a type code and two flags, set once by the constructor into public mutable
 * fields.
 */
package com.ixritec.getdoll.modular.home.event;

public class HomeTabGoTopStateChangeEvent {


    public int type;
    public boolean shouldShowGoTop;
    public boolean resume;

    public HomeTabGoTopStateChangeEvent(int type, boolean shouldShowGoTop, boolean resume) {
        this.type = type;
        this.shouldShowGoTop = shouldShowGoTop;
        this.resume = resume;
    }
}
