/*
 * Carries one BG.Angle value, set in the constructor, as an event.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

import a.BG;

public class TurnAngleEvent {

    public BG.Angle angle;

    public TurnAngleEvent(BG.Angle turnAngle) {
        super();
        angle = turnAngle;
    }

}
