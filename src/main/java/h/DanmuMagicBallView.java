/*
 * Shows entrance and chat barrages for a room, parsing strings split by
 * Constans.BARRAGE_SPLITE_REGEX. Entrances whose raw level is 3 or more are queued in mVipNames
 * and shown one at a time as a banner that slides in from the left, holds, then slides out. Other
 * entrances and chat lines go to the inherited chatDanmu. The queue and isVipLoginAnimaComplete
 * are shared by comeInRoomBarrage, vipLoginAnim and onVipLoginMessage, and onVipLoginMessage must
 * run after each banner to remove it and start the next.
 */
package h;

import a.A;
import a.ToastUtils;
import a.UserHeadView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.KeyboardUtil;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.dialog.chat.ChatDialogUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import d.DanmuChatView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import w.EC;

/*
华丽滚球入场
*/

public class DanmuMagicBallView extends DanmuChatView {

    private View gif_gold_bg;
    private GifImageView gif_line_bg;
    private View gif_yin_bg;
    private ImageView iv_level;
    private View iv_lv3_fish;
    private View layout_vip_user;
    private UserHeadView mIvUserIcon;
    public RelativeLayout mRlLoginRoomAnima;
    private View rl_anim;
    private View rl_content;
    private A stv_bg;
    private TextView mTvUserName, tv_sub_name;
    /**
     * True while no banner is playing. Only vipLoginAnim sets it false and only onVipLoginMessage
     * sets it back, so it starts true to let the first entrance play.
     */
    private boolean isVipLoginAnimaComplete = true;
    /**
     * Raw entrance strings in arrival order; the head is the banner being shown or the next one
     * waiting.
     */
    public List<String> mVipNames = new ArrayList<>();

    private View view_high_bg;
    /**
     * The host screen, which also supplies isVideoComplete, isUiVisible, myHandler and mRoomId to
     * the methods below.
     */
    private EC mContext;

    public DanmuMagicBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuMagicBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an EC. Any other context fails this cast.
        mContext = (EC) context;
        initView();
    }

    private void initView() {
        baseActivity = mContext;
        LayoutInflater.from(mContext).inflate(R.layout.danmu_magic_ball_layout, this);
        mRlLoginRoomAnima = findViewById(R.id.rl_login_anima);
        mTvUserName = findViewById(R.id.tv_user_name);
        tv_sub_name = findViewById(R.id.tv_sub_name);
        mIvUserIcon = findViewById(R.id.iv_user_icon);
        iv_level = findViewById(R.id.iv_level);
        stv_bg = findViewById(R.id.stv_bg);
        rl_content = findViewById(R.id.rl_content);
        rl_anim = findViewById(R.id.rl_anim);
        gif_line_bg = findViewById(R.id.gif_line_bg);
        iv_lv3_fish = findViewById(R.id.iv_lv3_fish);
        gif_yin_bg = findViewById(R.id.gif_yin_bg);
        gif_gold_bg = findViewById(R.id.gif_gold_bg);
        view_high_bg = findViewById(R.id.view_high_bg);
        layout_vip_user = findViewById(R.id.layout_vip_user);

        // Both layers are pinned to the left edge with opposite 10dp margins, so the content
        // starts 10dp in and the animation layer starts 10dp left of the view.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_content
                .getLayoutParams();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rl_anim
                .getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = DensityUtils.dp2px(mContext, 10);
        params1.leftMargin = -DensityUtils.dp2px(mContext, 10);
        tv_sub_name.setText(mContext.getString(R.string.doll_danmu_boss_in));
        super.initListener();
        // A zero-length exit puts the banner a full screen width off to the left, so it starts
        // hidden.
        exitAnim(0);
    }

    public void vipLoginAnim(String barrage) {
        // comeInRoomBarrage has already queued the string, so returning here leaves it at the head
        // of mVipNames.
        if (!mContext.isVideoComplete || !mContext.isUiVisible || !isVipLoginAnimaComplete) {
            return;
        }
        if (!StringUtil.isEmpty(barrage)) {
            String[] items = barrage.split(Constans.BARRAGE_SPLITE_REGEX);
            // With fewer than nine fields the banner still animates, showing whatever the views
            // last held.
            if (items.length >= 9) {
                layout_vip_user.setVisibility(VISIBLE);
                // The shown level combines fields 1 and 3. Field 2 is passed as the user id, field
                // 8 as the name and field 4 as the photo.
                int level = UserUtils
                        .getShowUserLevel(NumberUtils.getIntValue(items[1]), NumberUtils.getIntValue(items[3]));
                setUserHighInInfo(items[2], items[8], items[4], level);
            }
        }

        // Moves X from minus the screen width to 0, so the banner enters from fully off-screen.
        ObjectAnimator vipLoginAnim = ObjectAnimator
                .ofFloat(mRlLoginRoomAnima, "X", -SystemUtil.getScreenWidth(mContext), 0);
        vipLoginAnim.setDuration(500);
        vipLoginAnim.start();
        vipLoginAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the 500ms slide-in, the banner holds for 2000ms and then slides out over
                // 500ms.
                mRlLoginRoomAnima.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitAnim(500);
                    }
                }, 2000);
            }
        });
        isVipLoginAnimaComplete = false;

        // 500 * 3 + 2000 = 3500ms: slide-in 500, hold 2000 and slide-out 500 total 3000ms, so
        // message 3 arrives 500ms after the banner has left.
        mContext.myHandler.sendEmptyMessageDelayed(3, 500 * 3 + 2000);
    }

    /**
     * A duration of 0 jumps straight to the hidden position.
     */
    private void exitAnim(int duration) {
        ObjectAnimator vipExitAnim = ObjectAnimator
                .ofFloat(mRlLoginRoomAnima, "X", 0, -SystemUtil.getScreenWidth(mContext));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(vipExitAnim);
        // The set's duration applies to its single animator.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    private void setUserHighInInfo(final String userId, String usreName, String userPhoto,
            int level) {
        // All three decoration views are hidden first so a previous user's decoration does not
        // carry over. setUserHighLevelAnimBg then chooses which to show.
        iv_lv3_fish.setVisibility(GONE);
        gif_yin_bg.setVisibility(GONE);
        gif_gold_bg.setVisibility(GONE);
        // Level 7 gets the silver background and level 8 the gold one. Both use taller rows
        // (40/49dp against 34/43dp), and the animation layer stays 9dp taller than the content.
        if (level == 7 || level == 8) {
            view_high_bg.setVisibility(VISIBLE);
            view_high_bg.setBackgroundResource(
                    level == 7 ? R.drawable.ic_user_lv4_yin : R.drawable.ic_user_lv5_gold);
            rl_content.getLayoutParams().height = DensityUtils.dp2px(mContext, 40);
            rl_anim.getLayoutParams().height = DensityUtils.dp2px(mContext, 49);
        } else {
            view_high_bg.setVisibility(GONE);
            rl_content.getLayoutParams().height = DensityUtils.dp2px(mContext, 34);
            rl_anim.getLayoutParams().height = DensityUtils.dp2px(mContext, 43);
        }
        ViewHelper.setTextBold(mTvUserName, true);
        ViewHelper.setTextBold(tv_sub_name, true);
        LinearLayout.LayoutParams nicknameParams = (LinearLayout.LayoutParams) mTvUserName
                .getLayoutParams();
        int dpOffset = 0;
        int userIConSize = DensityUtils.dp2px(mContext, 32);
        int dpOffsetIcon = DensityUtils.dp2px(mContext, 2);
        // Level 8 gets wider rows (235/275dp against 215/255dp) and an 8dp name margin. Every
        // other level gets a 3dp margin and a 2dp icon offset.
        if (level == 8) {
            rl_content.getLayoutParams().width = DensityUtils.dp2px(mContext, 235);
            rl_anim.getLayoutParams().width = DensityUtils.dp2px(mContext, 275);
            nicknameParams.leftMargin = DensityUtils.dp2px(mContext, 8);
        } else {
            rl_content.getLayoutParams().width = DensityUtils.dp2px(mContext, 215);
            rl_anim.getLayoutParams().width = DensityUtils.dp2px(mContext, 255);
            nicknameParams.leftMargin = DensityUtils.dp2px(mContext, 3);
            dpOffset = dpOffsetIcon;
        }

        UserUtils.setUserHeader(mIvUserIcon, level, userIConSize, dpOffset,
                UserUtils.getUserHighLevelColor(level));
        mIvUserIcon.disPlayUserImage(userPhoto);

        UserUtils.setUserLogo(iv_level, level);
        UserUtils.setUserHighLevelAnimBg(gif_line_bg, iv_lv3_fish, gif_yin_bg, gif_gold_bg,
                level);
        // Below level 7 the bubble is filled with the level colour. From 7 up it is transparent,
        // so the high background shows through.
        if (level < 7) {
            stv_bg.setFillColor(UserUtils.getUserHighLevelColor(level));
        } else {
            stv_bg.setFillColor("#00000000");
        }

        mTvUserName.setText(UserUtils.getShowUserName(usreName));
        mTvUserName.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Taps do nothing for an empty id or for the signed-in user's own name.
                if (!StringUtil.isEmpty(userId) && !userId.equals(UserUtils.getUserId(mContext))) {
                    DanmuChatView.showUserInfoDlg(userId, mContext);
                }
            }
        });
    }

    public void comeInRoomBarrage(String chat) {
        // A string without the separator would split into a single field, so it is dropped here.
        if (TextUtils.isEmpty(chat) || !chat.contains(Constans.BARRAGE_SPLITE_REGEX)) {
            return;
        }
        String[] items = chat.split(Constans.BARRAGE_SPLITE_REGEX);
        if (items.length >= 9) {
            int level = NumberUtils.getIntValue(items[1]);
            String chatId = items[8];
            // The raw field 1 decides the path, not the combined level used in vipLoginAnim.
            if (level >= 3) {
                // Each entry is queued before the head is tried. If a banner is playing,
                // vipLoginAnim returns and the entry waits for onVipLoginMessage.
                mVipNames.add(chat);
                vipLoginAnim(mVipNames.get(0));
            } else {
                // Lower-level entrances go to the ordinary scroll with the user-in text and field
                // 2.
                chatDanmu(chatId, mContext.getString(R.string.doll_danmu_user_in), items[2], 1,
                        level, 0);
            }
        }
    }

    /**
     * Removes the head entry (skipped on an empty queue), reopens the flag and plays the next
     * entry if one is waiting.
     */
    public void onVipLoginMessage() {
        if (mVipNames.size() > 0) {
            mVipNames.remove(0);
        }
        isVipLoginAnimaComplete = true;
        if (mVipNames.size() > 0) {
            vipLoginAnim(mVipNames.get(0));
        }
    }

    public void showChatContentDialog() {
        // The dialog is given an empty list of contents.
        ArrayList<String> contents = new ArrayList<>();
        mEditDanmuContentDialog = ChatDialogUtils
                .showSendDanmuDialog(mContext, contents,
                        new ChatDialogUtils.SendCallback() {
                            @Override
                            public void sendDanmu(String content, EditText etInput) {
                                // Empty input shows a toast and leaves the dialog open. Otherwise
                                // the text is sent to the current room, the keyboard is hidden and
                                // the dialog is closed.
                                if (content.length() > 0) {
                                    sendBarrage(mContext.mRoomId, content, false,
                                            5, "", false);
                                    KeyboardUtil.hideKeyboard(mContext, etInput);
                                    mEditDanmuContentDialog.dismiss();
                                    UMStatisticsHelper.onEvent(mContext, "comment_room");
                                } else {
                                    //弹提示
                                    ToastUtils.toast(mContext.getString(R.string.comment_message_can_not_empty));
                                }
                            }
                        });
    }

    public void chatBarrage(String chat) {
        String[] items = spliteChatDanmu(chat);
        // Lines need at least five fields. Field 3 is checked against the block list and is the
        // value shown.
        if (items == null || items.length <= 4 || isInMyBlackList(items[3])) {
            return;
        }
        // Field 2 is parsed once for each of the two level arguments.
        chatDanmu(items[0], items[1], items[3], 0, NumberUtils.getIntValue(items[2]),
                NumberUtils.getIntValue(items[2]));
    }

    /**
     * These lifecycle and game-state hooks have no effect in this view.
     */
    public void onDestroy() {

    }

    public void setGameCommentState(boolean disable) {
    }

    public void gameOver() {
    }

    public void videoComplete() {
    }

    public void startPlayingStatus() {
    }
}
