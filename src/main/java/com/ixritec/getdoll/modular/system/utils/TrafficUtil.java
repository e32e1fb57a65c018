package com.ixritec.getdoll.modular.system.utils;

import android.net.TrafficStats;

import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.config.Constans;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Network quality probes for the game rooms: a ping of the game server and the download speed
 * from the traffic counters.
 */
public class TrafficUtil {

    private static final String TAG = "TrafficUtil";
    private static final int PING_COUNT = 3;
    private static final Pattern PACKET_LOSS = Pattern.compile("([\\d.]+)% packet loss");

    private static volatile Process sPingProcess;
    private static TrafficStatsListener sTrafficStatsListener;

    /**
     * Pings the game server (host of Constans.SERVER_PROTOCOL_URL) three times and blocks until
     * done. Returns {packet loss in percent, ping's round-trip summary line}, for example
     * {"0", "rtt min/avg/max/mdev = 20.1/22.3/25.0/2.0 ms"}; both are "" when ping cannot run or
     * was stopped by onStop.
     */
    public static String[] startPing() {
        String[] result = {"", ""};
        String host = Constans.SERVER_PROTOCOL_URL;
        int portIndex = host.lastIndexOf(':');
        if (portIndex > 0) {
            host = host.substring(0, portIndex);
        }
        Process process = null;
        try {
            process = new ProcessBuilder("ping", "-c", String.valueOf(PING_COUNT), "-W", "1", host)
                    .redirectErrorStream(true).start();
            sPingProcess = process;
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = PACKET_LOSS.matcher(line);
                if (matcher.find()) {
                    result[0] = matcher.group(1);
                } else if (line.contains("min/avg/max")) {
                    result[1] = line.trim();
                }
            }
            reader.close();
            process.waitFor();
        } catch (IOException e) {
            Log.e(TAG, "startPing", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
            sPingProcess = null;
        }
        return result;
    }

    /**
     * Stops a ping that is running.
     */
    public static void onStop() {
        Process process = sPingProcess;
        if (process != null) {
            process.destroy();
        }
    }

    public static void setTrafficStatsListener(TrafficStatsListener listener) {
        sTrafficStatsListener = listener;
    }

    /**
     * The download speed in KB/s since startRxBytes (a TrafficStats.getTotalRxBytes() value)
     * was read, seconds ago. The listener, when set, gets the same value.
     */
    public static double getOnNetSpeed(long startRxBytes, int seconds) {
        long received = TrafficStats.getTotalRxBytes() - startRxBytes;
        double speed = seconds > 0 && received > 0 ? received / 1024.0 / seconds : 0;
        TrafficStatsListener listener = sTrafficStatsListener;
        if (listener != null) {
            listener.onNetSpeed(speed);
        }
        return speed;
    }

    /**
     * Gets each measured download speed in KB/s.
     */
    public interface TrafficStatsListener {
        void onNetSpeed(double speed);
    }
}
