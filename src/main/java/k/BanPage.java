package k;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.utils.AppManager;

/**
 * Shown when the server says the account is banned: the notice and a button that closes the app. The user was
 * already logged out by the caller.
 */
public class BanPage extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, BanPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban_page);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.txt_ban_notice)).setText(R.string.common_against_the_rules_be_ban);
        findViewById(R.id.txt_ban_exit).setOnClickListener(v -> AppManager.getInstance().AppExit());
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().AppExit();
    }
}
