package l;

import a.CommonTitleView;
import a.LoadStatusView;

import android.os.Bundle;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

/**
 * Platform notice (system message type 14). HttpApi has no notice call for it, so it shows the
 * system notice text the app stored from the user info (UserServerAPI.fillSystemNotice), or the
 * empty state when there is none.
 */
public class NoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
    }

    @Override
    protected void initViews() {
        super.initViews();
        CommonTitleView title = findViewById(R.id.title);
        title.setOnCommonTitleClick(this);
        LoadStatusView loadStatusView = findViewById(R.id.loading_status);
        TextView tvNotice = findViewById(R.id.tv_notice);
        String notice = UserUtils.getMarqueeContent(mContext);
        if (StringUtil.isEmpty(notice)) {
            loadStatusView.showEmpty();
        } else {
            tvNotice.setText(notice);
            loadStatusView.showContent();
        }
    }
}
