// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api.model;

/** One change of a channel property, as handed on by the message service. */
public class RtcPropertyAction {
}
