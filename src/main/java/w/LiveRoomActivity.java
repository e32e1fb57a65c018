package w;

import a.LoadingView;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.grabdoll.entity.UserInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.mpush.coreoption.RoomOptionEnum;
import com.ixritec.getdoll.modular.system.utils.ZegoLiveUtils;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CZ;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the live rooms that play a machine's stream and log into the room over the push client: the magic-ball
 * room {@link EC} and the devil-castle room n.DN. It keeps the screen on, loads the room detail, logs into the room
 * on the first video frame (and again when the push socket is bound again), shows the push socket's progress,
 * keeps the balance and logs out on leaving. Each room sends its own room messages and shows its own views.
 */
public abstract class LiveRoomActivity extends BaseActivity {
    public int roomAmount;
    /** This user's coins, as UserUtils caches them after the user info request. */
    public int userAmount;
    public boolean isVideoComplete;
    protected LoadingView loadingLayout;
    protected String streamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutId());
        EventBus.getDefault().register(this);
        CoreOptionUtil.getInstance(mContext).checkMpush(mContext);
        getRoomDetail();
    }

    @Override
    protected void initViews() {
        roomAmount = getIntent().getIntExtra("amount", 0);
        loadingLayout = findViewById(R.id.loading_layout);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });
    }

    protected abstract int getLayoutId();

    protected abstract void getRoomDetail();

    /** Sends the room log-in or log-out (a RoomOptionEnum cmd) over the push client. */
    protected abstract void ioRoom(byte option);

    /** Back key: leaves the room, or first asks to end this user's game. */
    protected abstract void goBack();

    /** The room's views after the first video frame. */
    protected abstract void showRoom();

    protected abstract void onVideoError(int stateCode, String id);

    protected abstract void showUserAmount(int amount);

    /** Plays the room's stream into the view; the first frame completes the loading. */
    protected void playVideo(SurfaceView view) {
        ZegoLiveUtils.playRtmp(view, streamId, new ZegoLiveUtils.PlayerListener() {
            @Override
            public void onError(int stateCode, String id) {
                onVideoError(stateCode, id);
            }

            @Override
            public void onCompleted() {
                // Called on every size change; the room is set up on the first one.
                if (!isVideoComplete && !isFinishing()) {
                    onVideoComplete();
                }
            }
        });
    }

    private void onVideoComplete() {
        isVideoComplete = true;
        loadingLayout.videoComplete();
        showRoom();
        updateUserInfo();
        ioRoom(RoomOptionEnum.OPTION_LOGIN.cmd);
    }

    /**
     * Socket state: 6 (bound again after a reconnect) logs into the room again, 5 and 4 show and hide the
     * progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        switch (event.scence) {
            case 4:
                hideProgressDialog();
                break;
            case 5:
                showProgressDialog();
                break;
            case 6:
                if (isVideoComplete) {
                    ioRoom(RoomOptionEnum.OPTION_LOGIN.cmd);
                }
                break;
        }
    }

    public void updateUserInfo() {
        UserServerAPI.getUserInfo(mContext, new UserServerAPI.UserInfoCallBack() {
            @Override
            public void onSuccess(UserInfoEntity userInfo) {
                if (!isFinishing()) {
                    setUserAmount();
                }
            }

            @Override
            public void onFailed() {
                if (!isFinishing()) {
                    setUserAmount();
                }
            }
        });
    }

    protected void setUserAmount() {
        userAmount = UserUtils.getUserAmount(mContext);
        showUserAmount(userAmount);
    }

    /** The membership page, from the "level too low" dialog. */
    protected void openMembership() {
        String url = SPUtil.getString(mContext, UserUtils.SP_USER_MEMBERSHIP_URL);
        if (!StringUtil.isEmpty(url)) {
            CZ.start(mContext, getString(R.string.user_membership), url);
        }
    }

    public void exitRoom() {
        if (isVideoComplete) {
            ioRoom(RoomOptionEnum.OPTION_LOGOUT.cmd);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
