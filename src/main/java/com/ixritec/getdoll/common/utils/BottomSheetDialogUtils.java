/*
 * Builds and shows a dialog pinned to the bottom of the screen whose content is a vertical
 * RecyclerView of text rows. showBottomSheetDialog creates the Dialog first and hands it to the
 * adapter, so every click callback can pass that same dialog back to the listener. The adapter
 * copies the caller's rows and appends one cancel row. Tapping a normal row either reports its
 * text or, when the row carries a non-empty nested list, swaps that list in as the new rows inside
 * the same dialog. Row type drives styling, dividers, rounded backgrounds and margins in
 * onBindViewHolder, and nothing here dismisses the dialog.
 */
package com.ixritec.getdoll.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;

import i.CF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * 底部弹出对话框
 * </p>
 */
public class BottomSheetDialogUtils {

    /**
     * Both callbacks receive the owning dialog so the receiver can close it; onClick gets the
     * tapped row's content text, and onClickCancel fires only for the cancel row.
     */
    public interface OnBottomSheetDialogClickListener {
        void onClick(Dialog dialog, String text);

        void onClickCancel(Dialog dialog);
    }

    public static class BottomSheetDialogAdapter extends RecyclerView.Adapter<BottomSheetDialogAdapter.ViewHolder> {

        /**
         * Rows actually displayed: the given list in order followed by one cancel row.
         */
        private List<BottomSheetDialogBean> mShowLists = new ArrayList<>();
        /** 去掉提示项后的列表 */
        private List<BottomSheetDialogBean> mShowListsSource = new ArrayList<>();
        /**
         * Converted from dp once in the constructor: 10 dp margin, 17/10 dp tip padding
         * (top/bottom), 16/14 dp normal padding (top/bottom).
         */
        private int mPadding, mPaddingTipTop, mPaddingTipBottom, mPaddingNormalTop, mPaddingNormalBottom;
        private OnBottomSheetDialogClickListener mOnBottomSheetDialogClickListener;
        private Dialog mDialog;

        public BottomSheetDialogAdapter(List<BottomSheetDialogBean> shotLists, OnBottomSheetDialogClickListener onBottomSheetDialogClickListener, Dialog dialog) {
            // force=true skips notifyDataSetChanged because no RecyclerView holds this adapter
            // while it is still being constructed.
            setShowLists(shotLists, true);

            Context context = CF.getInstance();
            mPadding = DensityUtils.dp2px(context, 10);
            mPaddingTipTop = DensityUtils.dp2px(context, 17);
            mPaddingTipBottom = DensityUtils.dp2px(context, 10);
            mPaddingNormalTop = DensityUtils.dp2px(context, 16);
            mPaddingNormalBottom = DensityUtils.dp2px(context, 14);
            mOnBottomSheetDialogClickListener = onBottomSheetDialogClickListener;
            mDialog = dialog;
        }

        /**
         * @param showLists 对话框列表（末尾会追加取消项）
         * @param force     为true时不调用notifyDataSetChanged
         */
        public void setShowLists(List<BottomSheetDialogBean> showLists, boolean force) {
            // showLists must not be null, since addAll on null throws NullPointerException; the
            // caller's list itself is not modified.
            mShowLists.clear();
            mShowLists.addAll(showLists);

            mShowListsSource.clear();
            mShowListsSource.addAll(showLists);
            // Removal goes through the iterator so deleting during traversal does not throw
            // ConcurrentModificationException.
            Iterator<BottomSheetDialogBean> itLists = mShowListsSource.iterator();
            while (itLists.hasNext()) {
                BottomSheetDialogBean bottomSheetDialogBean = itLists.next();
                if (bottomSheetDialogBean.type == BottomSheetDialogBean.TYPE_TIP) {
                    itLists.remove();
                }
            }

            // A new cancel row is appended on every call, including drill-down into a nested list,
            // so each level ends with its own cancel row.
            mShowLists.add(BottomSheetDialogBean.createCancelItem());
            if (!force) {
                notifyDataSetChanged();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_bottom_sheet, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Held final so the anonymous click listener acts on the row bound here; a recycled
            // holder gets a new listener on its next bind.
            final BottomSheetDialogBean bottomSheetDialogBean = mShowLists.get(position);
            Context context = holder.itemView.getContext();

            // 文字颜色，也设置TextSize
            if (bottomSheetDialogBean.type == BottomSheetDialogBean.TYPE_TIP) {
                holder.viewContainer.setBackgroundResource(R.drawable.oval_solid_shape_top_round_white_13);
                holder.txtContent.setTextColor(ContextCompat.getColor(context, R.color.text_8F8E94));
                holder.txtContent.setPadding(0, mPaddingTipTop, 0, mPaddingTipBottom);
                holder.txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            } else {
                holder.txtContent.setTextColor(ContextCompat.getColor(context, R.color.blue_007AFF));
                holder.txtContent.setPadding(0, mPaddingNormalTop, 0, mPaddingNormalBottom);
                holder.txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            }

            // 分格线
            if (bottomSheetDialogBean.type == BottomSheetDialogBean.TYPE_NORMAl && position != 0) {
                holder.mViewDivider.setVisibility(View.VISIBLE);
            } else {
                holder.mViewDivider.setVisibility(View.GONE);
            }

            // 设置背景
            if (bottomSheetDialogBean.type == BottomSheetDialogBean.TYPE_NORMAl) {
                // A count of 2 means one row plus cancel, so that row is rounded on all corners;
                // for example ["Camera", cancel] gives count 2 and a fully rounded position 0.
                if (getItemCount() == 2) {
                    holder.viewContainer.setBackgroundResource(R.drawable.oval_solid_shape_fcfcfc_13);
                } else {
                    // With more rows, position 0 is top-rounded, count-2 (just before cancel) is
                    // bottom-rounded, and the rest are plain white; for 3 normal rows plus cancel,
                    // the count is 4, so positions 0, 1 and 2 get top, white and bottom. A leading
                    // tip row takes position 0, which leaves the first normal row white.
                    if (position == 0) {
                        holder.viewContainer.setBackgroundResource(R.drawable.oval_solid_shape_top_round_fcfcfc_13);
                    } else if (position == getItemCount() - 2) {
                        holder.viewContainer.setBackgroundResource(R.drawable.oval_solid_shape_bottom_round_fcfcfc_13);
                    } else {
                        holder.viewContainer.setBackgroundResource(R.color.white);
                    }
                }
            }

            // 处理取消样式及间距
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.viewContainer.getLayoutParams();
            // Margins and typeface are set on every bind because holders are reused across row
            // types; cancel gets 10 dp on all sides to stand apart from the list, while other rows
            // get only side margins and stack flush.
            if (bottomSheetDialogBean.type == BottomSheetDialogBean.TYPE_CANCEL) {
                holder.txtContent.setTypeface(Typeface.DEFAULT_BOLD);
                holder.viewContainer.setBackgroundResource(R.drawable.oval_solid_shape_white_13);
                marginLayoutParams.setMargins(mPadding, mPadding, mPadding, mPadding);
            } else {
                holder.txtContent.setTypeface(Typeface.DEFAULT);
                marginLayoutParams.setMargins(mPadding, 0, mPadding, 0);
            }

            holder.txtContent.setText(bottomSheetDialogBean.content);
            // 设置点击事件
            holder.viewContainer.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Tip rows match neither branch, so tapping them does nothing.
                    if (bottomSheetDialogBean.type == BottomSheetDialogBean.TYPE_CANCEL) {
                        if (mOnBottomSheetDialogClickListener != null) {
                            mOnBottomSheetDialogClickListener.onClickCancel(mDialog);
                        }
                    } else if (bottomSheetDialogBean.type == BottomSheetDialogBean.TYPE_NORMAl) {
                        // A row with a null or empty nextSelectList reports its text; otherwise
                        // the list is replaced in place, the dialog stays open and the listener is
                        // not called.
                        if (bottomSheetDialogBean.nextSelectList == null || bottomSheetDialogBean.nextSelectList.size() == 0) {
                            if (mOnBottomSheetDialogClickListener != null) {
                                mOnBottomSheetDialogClickListener.onClick(mDialog, bottomSheetDialogBean.content);
                            }
                        } else {
                            setShowLists(bottomSheetDialogBean.nextSelectList, false);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mShowLists.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            View viewContainer, mViewDivider;
            TextView txtContent;

            /**
             * Child views are looked up once per holder and reused on each bind.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                viewContainer = itemView.findViewById(R.id.view_container);
                txtContent = itemView.findViewById(R.id.txt);
                mViewDivider = itemView.findViewById(R.id.view_divider);
            }
        }
    }

    /**
     * 底部弹出对话框
     *
     * @param context  上下文
     * @param shotLists 对话框文字列表
     * @param onBottomSheetDialogClickListener 点击事件
     * @return Dialog
     */
    public static Dialog showBottomSheetDialog(Context context, List<BottomSheetDialogBean> shotLists, OnBottomSheetDialogClickListener onBottomSheetDialogClickListener) {
        Dialog dialog = new Dialog(context);

        // The root of dialog_bottom_sheet must be a RecyclerView, or this cast throws
        // ClassCastException.
        RecyclerView recyclerView = (RecyclerView) View.inflate(context, R.layout.dialog_bottom_sheet, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new BottomSheetDialogAdapter(shotLists, onBottomSheetDialogClickListener, dialog));

        ComDlgUtils.setDlgComAttributes(dialog, false, SystemUtil.getScreenWidth(context));

        dialog.setContentView(recyclerView);
        // Window setup happens before show(), so the first display uses the slide animation, a
        // transparent background (leaving only the rows' rounded drawables visible) and bottom
        // gravity.
        Window window = dialog.getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.BottomSheetDialog);
        //设置窗口背景色为透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //窗口显示在底部
        window.getAttributes().gravity = Gravity.BOTTOM;

        dialog.show();
        return dialog;
    }


    /**
     * Row model. type defaults to TYPE_NORMAl (0), so the content-only constructors make normal
     * rows, and a non-empty nextSelectList makes a normal row open a sub-list.
     */
    public static class BottomSheetDialogBean {
        public static final int TYPE_NORMAl = 0;
        public static final int TYPE_TIP = 1;
        public static final int TYPE_CANCEL = 2;

        public int type = 0;
        public String content;
        public List<BottomSheetDialogBean> nextSelectList;

        public BottomSheetDialogBean(String content, List<BottomSheetDialogBean> nextSelectList) {
            this.content = content;
            this.nextSelectList = nextSelectList;
        }

        public BottomSheetDialogBean(int type, String content) {
            this.type = type;
            this.content = content;
        }

        public BottomSheetDialogBean(int type) {
            this.type = type;
        }

        public BottomSheetDialogBean(String content) {
            this.content = content;
        }


        public static BottomSheetDialogBean createCancelItem() {
            // The label comes from the common_cancel string resource.
            return new BottomSheetDialogBean(TYPE_CANCEL, CF.getInstance().getString(R.string.common_cancel));
        }

        public static BottomSheetDialogBean createTipItem(String content) {
            return new BottomSheetDialogBean(TYPE_TIP, content);
        }

        public static BottomSheetDialogBean createNormalItem(String content) {
            return new BottomSheetDialogBean(TYPE_NORMAl, content);
        }
    }
}
