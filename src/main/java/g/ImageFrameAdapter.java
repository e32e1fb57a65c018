/*
 * Binds ImageInfo items to square rounded thumbnails, each sized to the given cell size minus 3
 * dp. The ViewHolder fixes the image view's width and height when it is created. Each bind loads
 * the thumbnail URL at that same size and sets a click listener. Clicks publish the item to an
 * optional PublishSubject, so an adapter built without a subject shows thumbnails but emits no
 * click events.
 */
package g;

import a.RoundImageView;

import android.view.View;
import android.view.ViewGroup;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;

import rx.subjects.PublishSubject;

public class ImageFrameAdapter extends BaseRecycleViewHolderAdapter<ImageInfo, ImageFrameAdapter.ViewHolder> {
    private PublishSubject<ImageInfo> mSubject;
    private int mSize;

    public ImageFrameAdapter(int size){
        // If dp2px(3) returns 6, a size of 300 gives 294-pixel squares.
        mSize = size - DensityUtils.dp2px(3);
    }

    public ImageFrameAdapter(int size,PublishSubject<ImageInfo> subject) {
        mSize = size - DensityUtils.dp2px(3);
        mSubject = subject;
    }

    @Override
    protected int getLayout() {
        return R.layout.item_moments_image_frame_layout;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(int position, ViewHolder holder, ImageInfo momentsImageInfo) {
        ViewHelper.display(momentsImageInfo.getThumbUrl(),holder.mRoundImageView, R.drawable.iv_room_holder, mSize, mSize);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Only the one-argument constructor leaves the subject null, and this check lets
                // that variant ignore clicks.
                if (mSubject != null) {
                    mSubject.onNext(momentsImageInfo);
                }

            }
        });
    }

    public class ViewHolder extends BaseViewHolder {
        RoundImageView mRoundImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mRoundImageView = (RoundImageView) itemView.findViewById(R.id.round_img);

            // The inner holder reads the adapter's already-reduced mSize and edits the existing
            // params object in place.
            ViewGroup.LayoutParams layoutParams = mRoundImageView.getLayoutParams();
            layoutParams.height = mSize;
            layoutParams.width = mSize;
        }
    }
}
