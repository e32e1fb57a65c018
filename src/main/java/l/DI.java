/*
 * Shows the list of goods for one egg type in one room. start passes roomId and eggType as extras,
 * and initViews reads them back, picks the title and image for the type, binds an
 * EggTypeListAdapter to the RecyclerView and asks the server for the list, whose non-empty result
 * fills the adapter. initListener turns off refresh gestures and starts background music, which
 * onResume and onPause resume and pause through the shared MediaController instance.
 */
package l;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.baseBean.CommonResponse4List;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.adapter.EggTypeListAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.EggTypeDetailBean;
import com.ixritec.getdoll.modular.grabdoll.utils.MediaController;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class DI extends BaseActivity {

    private int roomId;
    private int eggType;

    private SmartRefreshLayout refresh_layout;
    private RecyclerView recyclerView;
    private EggTypeListAdapter listAdapter;

    /**
     * Both values travel as int extras; initViews reads them back with a default of 0, so a
     * missing eggType shows the white egg.
     */
    public static void start(Context context, int roomId,int eggType){
        Intent intent = new Intent(context,DI.class);
        intent.putExtra("roomId",roomId);
        intent.putExtra("eggType",eggType);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_egg_type_detail);
        // refresh_layout must already have been assigned by initViews before this runs, or the
        // first call inside fails on a null field.
        initListener();
    }

    @Override
    protected void setStatusBar() {
        Window window = getWindow();
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds,
        // so the flag is added before the color is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.color_9198FF));
    }

    @Override
    protected void initViews() {
        roomId = getIntent().getIntExtra("roomId",0);
        eggType = getIntent().getIntExtra("eggType",0);

        refresh_layout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        ImageView ivEggType = findViewById(R.id.iv_egg_type);
        TextView tvTitle = findViewById(R.id.tv_title);

        // The adapter receives the same eggType; it holds no rows until eggRoomGoodsInfo delivers
        // data.
        listAdapter = new EggTypeListAdapter(eggType);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(listAdapter);

        // Type 1 is black, 2 is gold, and anything else, including the default 0, falls through to
        // white.
        if (eggType == 1){
            tvTitle.setText(getString(R.string.egg_black));
            ivEggType.setImageResource(R.drawable.egg_list_black);
        }else if (eggType == 2){
            tvTitle.setText(getString(R.string.egg_gold));
            ivEggType.setImageResource(R.drawable.egg_list_gold);
        }else {
            tvTitle.setText(getString(R.string.egg_white));
            ivEggType.setImageResource(R.drawable.egg_list_white);
        }
        // The request needs roomId and eggType, so it runs only after both are read above.
        eggRoomGoodsInfo();
    }

    private void initListener() {
        // Both gestures are switched off, and the listener below only ends a refresh at once, so
        // pulling never reloads data.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh_layout.finishRefresh();
            }
        });
        // Music starts here and follows the activity lifecycle through onResume and onPause below;
        // nothing in this class stops it.
        MediaController.getInstance().playBGMMusic(mContext, R.raw.bgm_shake_egg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaController.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaController.getInstance().pause();
    }
    public void eggRoomGoodsInfo(){
        // A LinkedHashMap keeps the parameters in insertion order (userId, roomId, eggType) before
        // ApiConfig.getParamMap returns the map that is actually sent.
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", UserUtils.getUserId(mContext));
        paramsMap.put("roomId",String.valueOf(roomId));
        paramsMap.put("eggType",String.valueOf(eggType));
        paramsMap = ApiConfig.getParamMap(mContext,paramsMap);
        // The request runs on the IO schedulers applied by SchedulersCompat; onDone receives the
        // response body as a JSON string.
        HttpFactory.getHttpApi().eggRoomGoodsInfo(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String dataStr) {
                        CommonResponse4List<EggTypeDetailBean> response =
                                CommonResponse4List.fromJson(dataStr,EggTypeDetailBean.class);
                        List<EggTypeDetailBean> responseData =response.getData();
                        // A null or empty list leaves the adapter untouched, so the screen keeps
                        // whatever it already showed instead of clearing.
                        if (responseData==null || responseData.isEmpty()) return;
                        listAdapter.setData(responseData,true);
                    }
                });

    }
}
