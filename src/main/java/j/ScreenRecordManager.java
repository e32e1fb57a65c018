/*
 * Runs the screen-capture consent flow for one Activity and reports recording state over EventBus.
 * init binds the Activity and its MediaProjectionManager, and startRecord launches the system
 * consent screen. The host must forward onActivityResult here; on approval this obtains the
 * MediaProjection and posts it with the screen size, density and record id. Stop, finish and
 * record-id changes go out as other CommonEvent codes for subscribers.
 */
package j;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;

public class ScreenRecordManager {

    private static final String TAG = "HN";

    /**
     * Created eagerly, so getInstance never returns null, and every caller shares this one state.
     */
    private static ScreenRecordManager instance = new ScreenRecordManager();

    private static final int RECORD_REQUEST_CODE = 101;
    private MediaProjectionManager mMediaManager;
    private String mRecordId;
    /**
     * Public and writable; it is set only after consent succeeds and is cleared by stopRecord or
     * finishRecord.
     */
    public boolean isRecording;

    private Activity mActivity;
    private MediaProjection mMediaProjection;
    private CheckPermissionListener checkPermissionListener;

    public static ScreenRecordManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.mActivity = activity;
        mMediaManager = (MediaProjectionManager) mActivity.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    public void startRecord(String recordId) {
        // Restarting posts the stop event first, so subscribers can end the previous capture
        // before a new consent request.
        if (isRecording) {
            stopRecord();
        }
        mRecordId = recordId;

        Intent captureIntent = mMediaManager.createScreenCaptureIntent();
        PackageManager packageManager = mActivity.getPackageManager();
        // If no activity handles the capture intent, nothing starts and the listener is not told.
        if (packageManager.resolveActivity(captureIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            mActivity.startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
        }
    }

    public void stopRecord() {
        isRecording = false;
        EventBus.getDefault().post(new CommonEvent(31));
    }

    /**
     * Posts only while recording, so repeated calls send one event; stopRecord posts even when
     * idle.
     */
    public void finishRecord(boolean isGiveUp, String reason) {
        if (isRecording) {
            isRecording = false;
            EventBus.getDefault().post(new CommonEvent(32, isGiveUp, reason));
        }
    }

    /**
     * Only posts the id; mRecordId is left unchanged.
     */
    public void setRecordId(String recordId) {
        EventBus.getDefault().post(new CommonEvent(33, recordId));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECORD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // If this throws, the exception is printed, and agree, the isRecording change and
                // the event are all skipped.
                mMediaProjection = mMediaManager.getMediaProjection(resultCode, data);
                if (checkPermissionListener != null) {
                    checkPermissionListener.agree();
                }
                isRecording = true;
                EventBus.getDefault().post(new CommonEvent(30,
                        mMediaProjection,
                        SystemUtil.getScreenWidth(mActivity),
                        SystemUtil.getScreenHeight(mActivity),
                        SystemUtil.getScreenDpi(mActivity),
                        mRecordId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other result, including a different request code, is treated as a refusal and
            // calls disagree.
            Log.v(TAG, "拒绝录屏 =======");
            if (checkPermissionListener != null) {
                checkPermissionListener.disagree();
            }
        }
    }

    /**
     * After this, init must run again before startRecord because mMediaManager is null; mRecordId
     * and mMediaProjection are kept.
     */
    public void onDestroy() {
        mActivity = null;
        checkPermissionListener = null;
        mMediaManager = null;
    }

    public void setCheckPermissionListener(CheckPermissionListener checkPermissionListener) {
        this.checkPermissionListener = checkPermissionListener;
    }

    public interface CheckPermissionListener {
        void agree();

        void disagree();
    }
}
