package a;

import android.view.View;

/**
 * The adapter is passed along so one listener can serve several adapters.
 */
public interface ItemClickListener {
    /**
     * item 点击
     * @param view item中不用处理，增加点击事件，兼容转换单布局和多布局适配器
     * @param position item的position
     */
    void onItemClick(BaseSelectAdapter adapter,View view,int position);
}
