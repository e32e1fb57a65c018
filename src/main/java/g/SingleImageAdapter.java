/*
 * Binds ImageInfo items to rounded thumbnails for the single-image layout, using the given size
 * unchanged for both dimensions. The ViewHolder sets the image view's width and height when it is
 * created. Each bind loads the thumbnail URL at that size and forwards row clicks to the subject.
 */
package g;

import a.RoundImageView;

import android.view.View;
import android.view.ViewGroup;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.ViewHelper;

import rx.subjects.PublishSubject;

public class SingleImageAdapter extends BaseRecycleViewHolderAdapter<ImageInfo, SingleImageAdapter.ViewHolder> {
    private PublishSubject<ImageInfo> mSubject;
    private int mSize;

    /**
     * The subject must be non-null, because clicks call onNext on it without a null check.
     */
    public SingleImageAdapter(int size, PublishSubject<ImageInfo> subject) {
        this.mSize = size;
        mSubject = subject;
    }

    @Override
    protected int getLayout() {
        return R.layout.item_moments_image_frame_layout_single;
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
                mSubject.onNext(momentsImageInfo);

            }
        });
    }

    public class ViewHolder extends BaseViewHolder {
        RoundImageView mRoundImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mRoundImageView = (RoundImageView) itemView.findViewById(R.id.round_img);

            // This inner class reads the adapter's mSize, which the constructor sets before any
            // holder can be created.
            ViewGroup.LayoutParams layoutParams = mRoundImageView.getLayoutParams();
            layoutParams.height = mSize;
            layoutParams.width = mSize;
        }
    }
}
