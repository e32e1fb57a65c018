package l;

import a.CommonTitleView;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;

public class FeedbackActivity extends BaseActivity {
    private CommonTitleView mTitle;
    private TextView mTvCopy;
    private TextView mTvCommonProblem;
    private TextView mTvQQNum;
    private TextView mTvQQGroupNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        mTvCopy = findViewById(R.id.tv_copy);
        mTvCommonProblem = findViewById(R.id.tv_common_problem);
        mTvQQNum = findViewById(R.id.tv_qq_num);
        mTvQQGroupNum = findViewById(R.id.tv_qq_group_num);

        // setFlags replaces every paint flag with just the underline flag, which is why
        // anti-aliasing has to be switched back on in the next line; the same pair repeats for
        // each link.
        mTvCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvCopy.getPaint().setAntiAlias(true);
        mTvCommonProblem.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvCommonProblem.getPaint().setAntiAlias(true);
        mTvQQNum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvQQNum.getPaint().setAntiAlias(true);
        mTvQQGroupNum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvQQGroupNum.getPaint().setAntiAlias(true);

        // Only these two links get a click listener; the two QQ texts are styled the same way but
        // don't respond to taps.
        mTvCopy.setOnClickListener(singleClickListener);
        mTvCommonProblem.setOnClickListener(singleClickListener);
    }

    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            if (view.getId() == R.id.tv_copy) {

            } else if (view.getId() == R.id.tv_common_problem) {
                IntentUtil.starActByRule(mContext, "forward://CommonProblem");
            }
        }
    };
}
