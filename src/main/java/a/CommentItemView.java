/*
 * Row view for one comment in a moments list. It inflates its layout once and keeps the child
 * views. setCommentData then fills the name, text, portrait, split line and an official-role badge
 * from a comment bean. showSpliLine lets a caller change only the divider afterwards.
 */
package a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.InputUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

/**
 * comment singe item view
 */
public class CommentItemView extends FrameLayout {

    private F mIvPortrait;
    private TextView mTvUserName;
    private TextView mTvContent;
    private ImageView mIvSplitLine;
    private View mViewUserService;
    private Context mContext;

    public CommentItemView(Context context) {
        this(context, null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching and added below, so the root keeps the layout params this
        // parent generated for it.
        View view = inflater.inflate(R.layout.item_moments_commont_single, this, false);

        mIvPortrait = view.findViewById(R.id.iv_portrait);
        mIvSplitLine = view.findViewById(R.id.iv_split_line);
        mTvContent = view.findViewById(R.id.tv_content);
        mTvUserName = view.findViewById(R.id.tv_user_name);
        mViewUserService = view.findViewById(R.id.img_user_service);

        addView(view);
    }

    public void setCommentData( MomentListEntity.DataBean.CommentListBean data) {
        mTvUserName.setText(InputUtils.getMaxEmxLengthText( data.nickName, 30));//防止昵称设置过长导致排版乱掉
        mTvContent.setText( data.content);
        // Each item carries its own split-line flag, so the divider is decided row by row;
        // showSpliLine can override it later.
        mIvSplitLine.setVisibility( data.showSpliteLine ? VISIBLE : GONE);
        ViewHelper.display( data.portrait, mIvPortrait, R.drawable.iv_lable_holder);
        //FIXME 此处添加评论相关的点击事件
        mTvUserName.setOnClickListener(v -> {
        });
        mIvPortrait.setOnClickListener(v -> {
        });
        // The badge shows only for roles UserUtils treats as official and is hidden otherwise, so
        // a reused row does not keep a previous badge.
        mViewUserService.setVisibility( UserUtils.isOfficialRole( data.role)?VISIBLE:GONE);
    }

    public void showSpliLine( boolean isShow){
        mIvSplitLine.setVisibility( isShow? VISIBLE:GONE);
    }


}
