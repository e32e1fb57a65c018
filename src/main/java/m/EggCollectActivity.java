/*
 * Shows one collection box as pages of a grid. onCreate reads the box from the intent and sizes a
 * page from the screen height, then initView builds the list, the bottom page tabs and the first
 * page. Each page holds lineCount rows of LINE_COUNT goods, and setPageData slices goodsBeans into
 * row items for the adapter based on curPage. Tab clicks change curPage, and the item click reads
 * it to turn an adapter position into an index across all goods. The tabs must be built before
 * setPageData, since building them resets curPage to 1.
 */
package m;

import a.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.ShakeEggDlgUtils;
import com.ixritec.getdoll.modular.shakeEgg.adapter.EggCollectBoxAdapter;
import com.ixritec.getdoll.modular.shakeEgg.entity.EggBoxItem;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：扭蛋屋收集箱
 *
 */
public class EggCollectActivity extends BaseActivity {

    private static final String TAG = "DJ";

    //一行放置公仔的个数
    public static final int LINE_COUNT = 4;

    //一页放置的行数
    private int lineCount;
    private int boxH;

    //盒子里的公仔列表
    private List<EggBoxItem.GoodsBean> goodsBeans;
    private List<EggBoxItem> goodsShow = new ArrayList<>();

    private EggBoxItem boxItem;
    private LinearLayout ll_bottom_tab;
    private TextView tv_collect_info;

    private EggCollectBoxAdapter boxAdapter;
    private RecyclerView recycler_collect;
    private int curPage = 1;

    /**
     * Launch helper: the box travels as a Serializable extra under "boxItem", which onCreate reads
     * back with the same key.
     */
    public static void start(Context context, EggBoxItem boxItem) {
        Intent intent = new Intent(context, EggCollectActivity.class);
        intent.putExtra("boxItem", boxItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_egg_collect);
        Serializable boxItemSerializable = getIntent().getSerializableExtra("boxItem");
        if (boxItemSerializable != null) {
            boxItem = (EggBoxItem) boxItemSerializable;
        }

        // Without a box or its goods list there is nothing to page through, so the screen closes
        // right after the error toast.
        if(boxItem == null || boxItem.goods == null){
            //初始化异常
            ToastUtils.toast(mContext.getString(R.string.common_init_error, "103"));
            finish();
            return;
        }
        goodsBeans = boxItem.goods;

        //确定一页放置几行
        boxH = DensityUtils.dp2px(mContext, 102);
        // Rows per page are what fits in the screen height less 200dp at 102dp per row, rounded
        // down; e.g. a 1920px screen at density 3 gives (1920 - 600) / 306 = 4 rows, so 16 goods
        // per page.
        lineCount = (SystemUtil.getScreenHeight(mContext) - DensityUtils.dp2px(mContext, 200)) / boxH;
        initView();
    }

    @Override
    protected void setStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.color_9198FF));
    }

    private void initView() {
        ll_bottom_tab = (LinearLayout) findViewById(R.id.ll_bottom_tab);
        tv_collect_info = (TextView) findViewById(R.id.tv_collect_info);
        recycler_collect = (RecyclerView) findViewById(R.id.recycler_collect);
        boxAdapter = new EggCollectBoxAdapter();
        recycler_collect.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_collect.setAdapter(boxAdapter);
        boxAdapter.setClickListener(new EggCollectBoxAdapter.OnBoxItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Adds the offset of the current page to the adapter position, so the dialog
                // receives an index into the full goods list; 4 here is the same row width as
                // LINE_COUNT.
                int startIndex = lineCount * 4 * (curPage - 1) + position;
                ShakeEggDlgUtils.showCollectBoxDlg(mContext, boxItem.goods, startIndex);
            }
        });


        tv_collect_info.setText(getString(R.string.shae_egg_collection_count_all, boxItem.obtainedCount, boxItem.totalCount));

        //设置高度
        ViewGroup.LayoutParams layoutParams = recycler_collect.getLayoutParams();
        // Fixes the list height to exactly lineCount rows so one page fills it.
        layoutParams.height = boxH * lineCount;

        //初始化底部tab
        initBottomTab(goodsBeans.size());

        setPageData();
    }

    //让adapter显示对应页的数据
    private void setPageData() {
        if (goodsBeans == null || goodsBeans.isEmpty()) {
            return;
        }

        int totalSize = goodsBeans.size();

        //一页开始的角标
        int startIndex = lineCount * LINE_COUNT * (curPage - 1);

        goodsShow.clear();

        // A page whose start lies past the end of the list leaves the adapter unchanged.
        if (totalSize > startIndex) {
            //取出一页的数据
            for (int i = 0; i < lineCount; i++) {
                EggBoxItem eggBoxItem = new EggBoxItem();

                // tempCount is where row i would end if full; with 37 goods, 4 rows and curPage 3
                // (start 32), row 0 takes indices 32 to 36, row 1 takes only 36 to 37, and rows 2
                // and 3 get items with no goods set.
                int tempCount = startIndex + LINE_COUNT * (i + 1);

                if (totalSize >= tempCount) {
                    //满足一行
                    eggBoxItem.goods = goodsBeans.subList(startIndex + LINE_COUNT * i, tempCount);

                } else if (totalSize > (startIndex + LINE_COUNT * i)) {
                    //不满足一行
                    eggBoxItem.goods = goodsBeans.subList(startIndex + LINE_COUNT * i, totalSize);
                }
                // Every row is added even when it has no goods, so the adapter always gets
                // lineCount items; the goods in each row are subList views over goodsBeans, not
                // copies.
                goodsShow.add(eggBoxItem);
            }

            //刷新布局
            boxAdapter.setData(goodsShow, true);
        }
    }

    private void initBottomTab(int size) {
        //获取页数
        int lastPageGoodsSize = size % (lineCount * 4);
        // Rounds the page count up: with 37 goods and 16 per page, 37 / 16 gives 2 full pages plus
        // a remainder of 5, so 3 tabs.
        int pageCount = size / (lineCount * 4);
        boolean lastIsHalf = lastPageGoodsSize > 0;
        if (lastIsHalf) {
            pageCount++;
        }

        for (int i = 0; i < pageCount; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_egg_collect_box_tab, null);
            ImageView iv_page = view.findViewById(R.id.iv_page);
            ImageView iv_page_header = view.findViewById(R.id.iv_page_header);
            TextView tv_page_num = view.findViewById(R.id.tv_page_num);
            View rl_item = view.findViewById(R.id.rl_item);
            if (i == 0) {
                curPage = 1;
                //第一页，选中状态
                iv_page.setImageResource(R.drawable.egg_collect_box_page_p);
                iv_page_header.setVisibility(View.VISIBLE);
            } else {
                //留出间隔
                RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) rl_item.getLayoutParams();
                itemParams.leftMargin = DensityUtils.dp2px(mContext, 12);
            }
            //设置文字
            tv_page_num.setText(String.valueOf(i + 1));

            //设置tag
            iv_page.setTag(String.valueOf(i + 1));

            iv_page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (String.valueOf(curPage).equals(v.getTag())) {
                        //当前页，不管
                        return;
                    }

                    //取消原来选中页的状态
                    View view = ll_bottom_tab.getChildAt(curPage - 1);
                    ImageView iv_page = view.findViewById(R.id.iv_page);
                    iv_page.setImageResource(R.drawable.egg_collect_box_page_n);
                    view.findViewById(R.id.iv_page_header).setVisibility(View.GONE);

                    //将当前状态修改
                    curPage = NumberUtils.getIntValue(v.getTag().toString());
                    view = ll_bottom_tab.getChildAt(curPage - 1);
                    iv_page = view.findViewById(R.id.iv_page);
                    iv_page.setImageResource(R.drawable.egg_collect_box_page_p);
                    view.findViewById(R.id.iv_page_header).setVisibility(View.VISIBLE);


                    //加载页码对应的数据
                    setPageData();

                }
            });

            ll_bottom_tab.addView(view);
        }
    }
}
