package com.ixritec.getdoll.modular.system.bean;

import java.io.Serializable;

/**
 * The links the system info hands out (cpSystemInfoUrlModel): rule, help and invitation pages,
 * the OSS endpoint and the province file. SystemAPI.getSystemInfo stores each of them.
 */
public class GlobalUrlBean implements Serializable {
    public String globalUrlProductProblem;// common problems
    public String globalUrlMemberIntroduction;// membership
    public String globalUrlClawMachineRule;// two-claw play rules
    public String globalUrlHelpCenter;// help centre
    public String globalUrlGashaponRule;// gashapon rules
    public String globalUrlDevilRule;// devil castle rules
    public String urlAliyunOssEndpoint;//OSS endpoint
    public String urlNewUserPrize;// new-user event
    public String globalUrlGodList;// god list rules
    public String globalUrlRankPushRules;// push-coin rank rules
    public String globalUrlRankGashaponRules;// lucky rank rules
    public String globalUrlPostageIntroduction;// postage
    public String globalUrlPushRule;// push-coin rules
    public String urlAddress;// province file
    public String globalUrlInvitationBase;// invitation page
    public String urlInvitationAddress;// invitation share page
}
