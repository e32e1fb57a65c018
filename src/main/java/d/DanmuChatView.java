/*
 * A FrameLayout that sends chat and barrage messages for a machine and shows them as a list in a
 * RecyclerView. For each outgoing message, sendBarrage checks the egg flags, whether the user is
 * forbidden or an admin, a sensitive-word test and the room type. It then either sends the message
 * through one of CoreOptionUtil's methods or only appends it locally with chatDanmu. chatDanmu
 * grows mDanmuContentList and hands it to the adapter. initListener wires the adapter's click
 * listeners and starts a blacklist request whose result goes to BlackListSubscriber, while the
 * static methods edit the shared blacklist directly.
 */
package d;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.utils.InputUtils;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.adapter.DanmuContentAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.DanmuContentBean;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 弹幕和聊天
 */
public class DanmuChatView extends FrameLayout {

    /**
     * Must be set before initListener or any send, because every UserUtils, CoreOptionUtil,
     * InputUtils and request call here is given this activity.
     */
    protected BaseActivity baseActivity;
    public RecyclerView mDanmuRecyclerView;
    public DanmuContentAdapter mDanmuAdapter = new DanmuContentAdapter();
    public List<DanmuContentBean> mDanmuContentList = new ArrayList<>();

    /**
     * Static, so one list is shared by every DanmuChatView. Entries stay unique because additions check
     * contains first.
     */
    static List<String> blackUsers = new ArrayList<>();
    protected Dialog nimMsgDialog;
    protected Dialog mEditDanmuContentDialog;
    public static boolean sInPlayMusic;

    public DanmuChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initListener() {
        // Each listener receives this view. The blacklist request starts only here, so blackUsers
        // keeps its current contents until some instance calls initListener.
        mDanmuAdapter.setOnItemClickListener(new DanmuItemClickListener(this));
        mDanmuAdapter.setOnItemLongClickListener(new DanmuItemLongClickListener(this));
        mDanmuAdapter.setNimClickListener(new DanmuNimClickListener(this));
        getBlackListData();
    }

    /**
     * Egg messages (isEgg) carry no text. Only the marker typeCode:12 goes out: through
     * sendBarrage when roomType is 0 or isEggMsg is set, through multiSendBarrage with mac for
     * roomType 2, and not at all for other room types. Text from a forbidden user, or sensitive
     * text from a non-admin, is only echoed locally with type 0, the user's level and effect 0,
     * and never reaches the server. Admins skip the word check.
     */
    public void sendBarrage(int machineId, String contentBarrage, boolean isEgg, int roomType, String mac, boolean isEggMsg) {
        if(isEgg) {
            if(roomType == 0 || isEggMsg) {
                CoreOptionUtil.getInstance(baseActivity).sendBarrage(machineId, "typeCode:12");
            }else if(roomType == 2) {
                CoreOptionUtil.getInstance(baseActivity).multiSendBarrage(machineId, mac, "typeCode:12");
            }
        }else {
            boolean forbid = UserUtils.isForbidemMsg(baseActivity);
            if(forbid) {
                chatDanmu(UserUtils.getNickName(baseActivity)+"：", contentBarrage, UserUtils.getUserId(baseActivity), 0, UserUtils.getUserLevel(baseActivity), 0);
            }else {
                boolean isAdmin = UserUtils.isAdmin(baseActivity);
                if(isAdmin) {//管理员不屏蔽关键字
                    sendBarrageMsg(machineId, contentBarrage, roomType, mac, isEggMsg);
                }else {
                    //包含屏蔽的关键字
                    boolean shieldWord = InputUtils.checkUIDSensitiveWords(baseActivity, contentBarrage);
                    if(shieldWord) {//包含屏蔽的关键字
                        chatDanmu(UserUtils.getNickName(baseActivity)+"：", contentBarrage, UserUtils.getUserId(baseActivity), 0, UserUtils.getUserLevel(baseActivity), 0);
                    }else {//不包含屏蔽的关键字
                        sendBarrageMsg(machineId, contentBarrage, roomType, mac, isEggMsg);
                    }
                }
            }
        }
    }

    /**
     * 发送弹幕
     */
    private void sendBarrageMsg(int machineId, String contentBarrage, int roomType, String mac, boolean isEggMsg) {
        // Appends the marker typeCode:21, so "hi" is sent as "hitypeCode:21". isEggMsg takes
        // precedence over roomType. Otherwise roomType 0, 2 and 3 choose the plain, the
        // mac-addressed and the push-coin method, and any other roomType sends nothing.
        if(isEggMsg) {
            CoreOptionUtil.getInstance(baseActivity).sendEggBarrage(machineId, contentBarrage+"typeCode:21");
        }else {
            if(roomType == 0) {
                CoreOptionUtil.getInstance(baseActivity).sendBarrage(machineId, contentBarrage+"typeCode:21");
            }else if(roomType == 2) {
                CoreOptionUtil.getInstance(baseActivity).multiSendBarrage(machineId, mac, contentBarrage+"typeCode:21");
            }else if(roomType == 3) {
                CoreOptionUtil.getInstance(baseActivity).pushCoinSendBarrage(machineId, contentBarrage+"typeCode:21", "");
            }
        }
    }

    /**
     * Always calls sendBarrage with roomType 0, an empty mac and isEggMsg true. With isEgg set,
     * the typeCode:12 marker is sent. Otherwise the text goes through the forbid and word checks
     * and leaves through sendEggBarrage.
     */
    public void sendEggBarrage(int machineId, String contentBarrage, boolean isEgg) {
        sendBarrage(machineId, contentBarrage, isEgg, 0, "", true);
    }

    public void chatDanmu(String name, String content, String userId, int type, int level, int effectClosed , Object payloadObj) {
        DanmuContentBean bean = new DanmuContentBean();
        bean.nickName = name;
        bean.content = content;
        bean.userId = userId;
        bean.type = type;
        bean.level = level;
        bean.effectClosed = effectClosed;
        mDanmuContentList.add(bean);
        mDanmuAdapter.reFreshData(mDanmuContentList);
        // mDanmuRecyclerView must already be set or this line throws. The scroll to the last item
        // is posted to the view's queue so it runs after the refresh, and any exception from the
        // scroll is ignored.
        mDanmuRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mDanmuRecyclerView.smoothScrollToPosition(mDanmuAdapter.getItemCount() - 1);
                }catch (Exception e) {

                }
            }
        });
    }

    public void chatDanmu(String name, String content, String userId, int type, int level, int effectClosed) {
        chatDanmu(name, content, userId, type, level, effectClosed, null);
    }

    /**
     * 拆分聊天弹幕：昵称、内容及其后三段
     */
    public String[] spliteChatDanmu(String msg) {
        // Returns null unless the message contains both the separator and a full-width colon,
        // splits into at least four fields, and its first field splits on the colon into two or
        // more pieces. The separator is matched literally by contains but used as a regex by
        // split. For name：text followed by three separated fields, the result is name, text and
        // those three fields. Fields after the fourth and text after a second colon are dropped.
        // String.split drops trailing empty strings, so an empty last field leaves too few parts
        // and the method returns null.
        String[] result = new String[5];
        if (msg.contains(Constans.BARRAGE_SPLITE_REGEX) && msg.contains("：")) {
            String[] parts = msg.split(Constans.BARRAGE_SPLITE_REGEX);
            if (parts.length < 4) {
                return null;
            }
            String[] nameAndContent = parts[0].split("：");
            if (nameAndContent.length < 2) {
                return null;
            }
            result[0] = nameAndContent[0];
            result[1] = nameAndContent[1];
            result[2] = parts[1];
            result[3] = parts[2];
            result[4] = parts[3];
            return result;
        }
        return null;
    }

    public void forbidem(String blockId) {

    }

    public void showPushGiveMachineDanmu(String nickName, String machineName, int giveSmallCoin) {
    }

    public void hideNimMsgDlg() {

    }

    private void getBlackListData() {
        // Asks for page 1 with pageSize 300, so this single call returns at most the first 300
        // entries. The map returned by setCommParamAuth is the one sent.
        TreeMap<String, String> map = ApiConfig.getCommParamMap(baseActivity);
        map.put("pageSize", "300");
        map.put("pageNum", "1");
        map = ApiConfig.setCommParamAuth(map);
        HttpFactory.getHttpApi().neteaseBlackList(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BlackListSubscriber(this));
    }

    /**
     * 是否在我的黑名单中
     */
    public boolean isInMyBlackList(String userId) {
        return blackUsers.contains(userId);
    }

    /**
     * 拉黑
     */
    public static void addToBlackList(String userId) {
        if (!blackUsers.contains(userId)) {
            blackUsers.add(userId);
        }
    }

    /**
     * 从黑名单移除
     */
    public static void removeBlackUser(String userId) {
        // remove(Object) deletes the first equal entry. An id that is not in the list leaves the
        // list unchanged.
        if (blackUsers.contains(userId)) {
            blackUsers.remove(userId);
        }
    }

    public static void showUserInfoDlg(String blockId, BaseActivity mActivity) {

    }

}
