/*
 * Shows a bottom sheet listing appeal reasons through ReasonAdapter. Picking a reason dismisses
 * the sheet and passes the chosen entry to the callback. The cancel button dismisses it and logs
 * an analytics event. Back press and outside touch also dismiss it, but fire neither the callback
 * nor the event.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.grabdoll.adapter.ReasonAdapter;
import com.ixritec.getdoll.modular.grabdoll.entity.AppealListEntity;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import java.util.List;

public class FeedbackDialogUtils {

    /***
     * 申诉类型
     */
    public static void showAppealReasonDialog(final Context context, List<AppealListEntity.DataBean> dataList,
                                              final AppealResonCallBack callBack){
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_appeal_reason, null);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerview);
        TextView tvCancel = root.findViewById(R.id.tv_cancel);

        ReasonAdapter adapter = new ReasonAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.reFreshData(dataList);

        // The sheet is dismissed before the callback runs. With a null callback, a tap only closes
        // the sheet.
        adapter.setOnReasonClickListener(new ReasonAdapter.OnReasonClickListener() {
            @Override
            public void onReasonClick(AppealListEntity.DataBean dataBean) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.resonCallBack(dataBean);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The event name is fixed. Only this cancel button records it, not back press or
                // outside touch.
                UMStatisticsHelper.onEvent(context, "back_reason_appeal");
            }
        });

        // BOTTOM gravity with full width and content height makes the dialog sit as a sheet along
        // the screen's bottom edge.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // A finishing Activity leaves the dialog unshown, with no callback. A non-Activity context
        // only prints the cast failure and still shows the dialog.
        try{
            if(((Activity)context).isFinishing()){
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        dialog.show();
    }

    public interface AppealResonCallBack {
        void resonCallBack(AppealListEntity.DataBean dataBean);
    }
}
