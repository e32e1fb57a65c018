// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api;

/** Result codes and enums of the RTC API. */
public class Constants {
    private Constants() {
    }

    /** Result of a call or an event. */
    public enum QResult {
        OK(0), Failed(-1), InvalidArgs(-2), InvalidState(-3), NotFound(-4);

        private final int value;

        QResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The result with the given code; unknown codes give Failed. */
        public static QResult valueOf(int value) {
            for (QResult r : values()) {
                if (r.value == value) {
                    return r;
                }
            }
            return Failed;
        }
    }

    /** Video size class of a stream. */
    public enum VideoProfileType {
        Lowest, Low, Standard, HD720, HD1080
    }

    /** Network quality, higher is better. */
    public enum QualityRating {
        Unavailable(0), VeryBad(1), Bad(2), Poor(3), Good(4), Excellent(5);

        private final int value;

        QualityRating(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Why a user left the channel. */
    public enum UserLeaveReason {
        Normal, Expelled, Timeout
    }

    /** Result of a media subscription. */
    public enum MediaSubscribeResult {
        Success, Failed
    }

    /** State of the message service; native codes follow this order. */
    public enum MessageServiceState {
        Unavailable, Available
    }

    public enum VideoCodecType {
        Unknown, H264, AV1X
    }

    public enum AudioCodecType {
        Unknown, G711, G722, ILBC, ISAC, OPUS
    }
}
