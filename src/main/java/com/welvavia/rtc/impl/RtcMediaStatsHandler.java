/*
 * Turns stats reports that arrive as JSON text into typed model objects for a registered
 * RtcMediaStatsObserver. onJsonStatsReport parses the text. processJsonStats reads the "metrics"
 * field to choose one of eight report kinds, fills the matching model from short keys and calls
 * the observer method for that kind. Numeric codec ids become enums through toVideoCodecType and
 * toAudioCodecType. Malformed JSON or a missing key is logged and the report dropped. A null
 * observer or an unrecognised kind drops the report without logging.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcMediaStatsObserver;
import com.welvavia.rtc.api.model.stats.RtcAudioRecvStats;
import com.welvavia.rtc.api.model.stats.RtcAudioSendStats;
import com.welvavia.rtc.api.model.stats.RtcSystemStats;
import com.welvavia.rtc.api.model.stats.RtcVideoBweStats;
import com.welvavia.rtc.api.model.stats.RtcVideoRecvStats;
import com.welvavia.rtc.api.model.stats.RtcVideoSendStats;

import org.json.JSONException;
import org.json.JSONObject;

import video.pano.rtc.impl.PLogger;

public class RtcMediaStatsHandler implements RtcJsonStatsObserver{
    /**
     * Prefix for both error log lines in this class.
     */
    private static final String TAG = "[pano]";
    /**
     * Set through setMediaStatsObserver. While it is null, incoming JSON is still parsed, but
     * processJsonStats returns before reading any field.
     */
    private RtcMediaStatsObserver mStatsObserver;

    RtcMediaStatsHandler() {
    }

    void setMediaStatsObserver(RtcMediaStatsObserver listener) {
        this.mStatsObserver = listener;
    }

    /**
     * Maps the numeric video codec id: 1 gives H264 and 2 gives AV1X. 0 and every other value, for
     * example 7, give Unknown.
     */
    public Constants.VideoCodecType toVideoCodecType(int value) {
        switch (value) {
            case 0:
                return Constants.VideoCodecType.Unknown;
            case 1:
                return Constants.VideoCodecType.H264;
            case 2:
                return Constants.VideoCodecType.AV1X;
            default:
                return Constants.VideoCodecType.Unknown;
        }
    }
    /**
     * Maps the numeric audio codec id 1 to 5 onto G711, G722, ILBC, ISAC and OPUS in that order,
     * so 5 gives OPUS. 0, negatives and anything above 5 give Unknown.
     */
    public Constants.AudioCodecType toAudioCodecType(int value) {
        switch (value) {
            case 0:
                return Constants.AudioCodecType.Unknown;
            case 1:
                return Constants.AudioCodecType.G711;
            case 2:
                return Constants.AudioCodecType.G722;
            case 3:
                return Constants.AudioCodecType.ILBC;
            case 4:
                return Constants.AudioCodecType.ISAC;
            case 5:
                return Constants.AudioCodecType.OPUS;
            default:
                return Constants.AudioCodecType.Unknown;
        }
    }

    public void stop() {
    }

    @Override
    public void onJsonStatsReport(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            processJsonStats(obj);
        } catch (JSONException e) {
            PLogger.e(TAG, "onJsonStatsReport, JSON error: " + e.getMessage());
        }
    }

    /**
     * Each report is one flat JSON object whose "metrics" value names its kind. Every field is
     * read with a strict getter, so an absent key throws JSONException. The observer call is the
     * last step of each case, so a report with any missing key is never delivered partially.
     */
    private void processJsonStats(JSONObject obj) {
        if (mStatsObserver == null) {
            return;
        }

        try {
            // A report without "metrics" throws here and is logged by the catch below.
            String rtcStatsType = obj.getString("metrics");
            switch (rtcStatsType) {
                // Video send stats for one stream: byte count, bitrate, lost packets, loss ratio,
                // round-trip time, received PLIs, frame size, frame rate and codec.
                case "vtx":
                    RtcVideoSendStats sendVideoStats = new RtcVideoSendStats();
                    sendVideoStats.streamId = obj.getInt("streamId");
                    sendVideoStats.bytesSent = obj.getLong("bytes");
                    sendVideoStats.bitrate = obj.getLong("br");
                    sendVideoStats.packetsLost = obj.getLong("losscnt");
                    // The loss ratio is read as a double and narrowed to float for the model.
                    sendVideoStats.lossRatio = (float) obj.getDouble("loss");
                    sendVideoStats.rtt = obj.getInt("rtt");
                    sendVideoStats.plisReceived = obj.getInt("pli");
                    sendVideoStats.width = obj.getInt("w");
                    sendVideoStats.height = obj.getInt("h");
                    sendVideoStats.framerate = obj.getInt("fps");
                    sendVideoStats.codecType = toVideoCodecType(obj.getInt("codec"));
                    mStatsObserver.onVideoSendStats(sendVideoStats);
                    break;
                // Video receive stats are keyed by sender and stream.
                case "vrx":
                    RtcVideoRecvStats recvVideoStats = new RtcVideoRecvStats();
                    // userId arrives as a JSON string and is parsed to a long, so it must hold a
                    // decimal number. NumberFormatException is not a JSONException and is not
                    // caught by either handler in this class.
                    recvVideoStats.userId = Long.parseLong(obj.getString("userId"));
                    recvVideoStats.streamId = obj.getInt("streamId");
                    recvVideoStats.bytesReceived = obj.getLong("bytes");
                    recvVideoStats.bitrate = obj.getLong("br");
                    recvVideoStats.packetsLost = obj.getLong("losscnt");
                    recvVideoStats.lossRatio = (float) obj.getDouble("loss");
                    recvVideoStats.plisSent = obj.getInt("pli");
                    recvVideoStats.width = obj.getInt("w");
                    recvVideoStats.height = obj.getInt("h");
                    recvVideoStats.framerate = obj.getInt("fps");
                    recvVideoStats.codecType = toVideoCodecType(obj.getInt("codec"));
                    mStatsObserver.onVideoRecvStats(recvVideoStats);
                    break;
                // Audio send stats carry no stream id.
                case "atx":
                    RtcAudioSendStats sendAudioStats = new RtcAudioSendStats();
                    sendAudioStats.bytesSent = obj.getLong("bytes");
                    sendAudioStats.bitrate = obj.getLong("br");
                    sendAudioStats.packetsLost = obj.getLong("losscnt");
                    sendAudioStats.lossRatio = (float) obj.getDouble("loss");
                    sendAudioStats.rtt = obj.getInt("rtt");
                    // The level is read as int and cast to short, keeping only the low 16 bits, so
                    // values must fit in -32768..32767 to survive unchanged.
                    sendAudioStats.inputLevel = (short)obj.getInt("level");
                    // "active" must be a JSON boolean or a value that org.json can coerce, such as
                    // the strings "true" or "false".
                    sendAudioStats.inputActiveFlag = obj.getBoolean("active");
                    sendAudioStats.codecType = toAudioCodecType(obj.getInt("codec"));
                    mStatsObserver.onAudioSendStats(sendAudioStats);
                    break;
                // Audio receive stats add stutter score, jitter buffer delay, end-to-end delay and
                // round-trip time to the usual byte, bitrate and loss fields.
                case "arx":
                    RtcAudioRecvStats recvAudioStats = new RtcAudioRecvStats();
                    recvAudioStats.userId = Long.parseLong(obj.getString("userId"));
                    recvAudioStats.bytesReceived = obj.getLong("bytes");
                    recvAudioStats.bitrate = obj.getLong("br");
                    recvAudioStats.packetsLost = obj.getLong("losscnt");
                    recvAudioStats.lossRatio = (float) obj.getDouble("loss");
                    recvAudioStats.outputLevel = (short)obj.getInt("level");
                    // Narrowed to short like the level above.
                    recvAudioStats.stutterScore = (short)obj.getInt("stutter");
                    recvAudioStats.codecType = toAudioCodecType(obj.getInt("codec"));
                    recvAudioStats.jitterBufferDelay = obj.getInt("jbDelay");
                    recvAudioStats.endToEndDelay = obj.getInt("end2endDelay");
                    recvAudioStats.rtt = obj.getInt("rtt");
                    mStatsObserver.onAudioRecvStats(recvAudioStats);
                    break;
                // Screen-share send stats reuse the video send model but read no "streamId", so
                // that field keeps its default value.
                case "stx":
                    RtcVideoSendStats sendScreenStats = new RtcVideoSendStats();
                    sendScreenStats.bytesSent = obj.getLong("bytes");
                    sendScreenStats.bitrate = obj.getLong("br");
                    sendScreenStats.packetsLost = obj.getLong("losscnt");
                    sendScreenStats.lossRatio = (float) obj.getDouble("loss");
                    sendScreenStats.rtt = obj.getInt("rtt");
                    sendScreenStats.plisReceived = obj.getInt("pli");
                    sendScreenStats.width = obj.getInt("w");
                    sendScreenStats.height = obj.getInt("h");
                    sendScreenStats.framerate = obj.getInt("fps");
                    sendScreenStats.codecType = toVideoCodecType(obj.getInt("codec"));
                    mStatsObserver.onScreenSendStats(sendScreenStats);
                    break;
                // Screen-share receive stats reuse the video receive model. They set userId but
                // not streamId.
                case "srx":
                    RtcVideoRecvStats recvScreenStats = new RtcVideoRecvStats();
                    recvScreenStats.userId = Long.parseLong(obj.getString("userId"));
                    recvScreenStats.bytesReceived = obj.getLong("bytes");
                    recvScreenStats.bitrate = obj.getLong("br");
                    recvScreenStats.packetsLost = obj.getLong("losscnt");
                    recvScreenStats.lossRatio = (float) obj.getDouble("loss");
                    recvScreenStats.plisSent = obj.getInt("pli");
                    recvScreenStats.width = obj.getInt("w");
                    recvScreenStats.height = obj.getInt("h");
                    recvScreenStats.framerate = obj.getInt("fps");
                    recvScreenStats.codecType = toVideoCodecType(obj.getInt("codec"));
                    mStatsObserver.onScreenRecvStats(recvScreenStats);
                    break;
                // Bandwidth estimation reports four long values: estimated bandwidth and the
                // encode, transmit and retransmit bitrates.
                case "vbwe":
                    RtcVideoBweStats bweStats = new RtcVideoBweStats();
                    bweStats.bandwidth = obj.getLong("bw");
                    bweStats.encodeBitrate = obj.getLong("encbr");
                    bweStats.transmitBitrate = obj.getLong("txbr");
                    bweStats.retransmitBitrate = obj.getLong("rtxbr");
                    mStatsObserver.onVideoBweStats(bweStats);
                    break;
                // System stats: CPU and memory usage as ints, total physical memory and working
                // set size as longs.
                case "sys":
                    RtcSystemStats systemStats = new RtcSystemStats();
                    systemStats.totalCpuUsage = obj.getInt("cpu");
                    systemStats.memoryUsage = obj.getInt("mem");
                    systemStats.totalPhysMemory = obj.getLong("phys");
                    systemStats.workingSetSize = obj.getLong("wset");
                    mStatsObserver.onSystemStats(systemStats);
                    break;
                // Unknown metrics kinds are skipped without logging, so new kinds from native code
                // are ignored until a case is added.
                default:
                    break;
            }
        } catch (JSONException e) {
            PLogger.e(TAG, "processJsonStats, JSON error: " + e.getMessage());
        }
    }
}
