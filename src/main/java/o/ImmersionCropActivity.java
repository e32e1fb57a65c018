/*
 * Runs the uCrop crop screen, then switches its status bar to dark font through ImmersionBar after
 * the parent's setup.
 */
package o;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.yalantis.ucrop.UCropActivity;

/**
 * 说明：自定义裁剪activity
 */
public class ImmersionCropActivity extends UCropActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }
}
