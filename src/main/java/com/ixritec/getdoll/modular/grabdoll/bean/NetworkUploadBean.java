/*
 * Network quality report for a game: per-stream video ids and status, worst speed, a speed sum
 * with its sample count, packet loss and an average speed as text.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

public class NetworkUploadBean {
    public String videoIdA;
    public String videoIdB;
    public double  worstNetSpeed;
    public double  sumAvgSpeed;
    public int  sumAvgCount;
    public double  packetLoss;
    public String  avgNetSpeed;
    public String  grabId;

    /**
     *视频IDA状态 1:正常 2:网络差
     */
    public int videoStatusA;
    /**
     *视频IDB状态 1:正常 2:网络差
     */
    public int videoStatusB;
}
