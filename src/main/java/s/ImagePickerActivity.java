/*
 * The option is read once from the ImagePicker singleton. It shapes the title, the selection mode,
 * the MediaStore query and the cell layout. Loading starts in onCreate, queries off the main
 * thread and fills mImages when the result arrives. Taps edit mSelected, and sendResult copies
 * that list into the result intent. mImages and mSelected are final lists shared by the adapter,
 * the holders and the result code, so they are cleared and refilled in place rather than replaced.
 */
package s;

import a.CommonTitleView;
import a.ToastUtils;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.media.imagepicker.BaseAdapter;
import com.ixritec.getdoll.common.media.imagepicker.BaseDelegate;
import com.ixritec.getdoll.common.media.imagepicker.BaseViewHolder;
import com.ixritec.getdoll.common.media.imagepicker.ImagePicker;
import com.ixritec.getdoll.common.media.imagepicker.ImagePickerLauncher;
import com.ixritec.getdoll.common.media.imagepicker.ItemClickListerAdapter;
import com.ixritec.getdoll.common.media.imagepicker.option.ImagePickerOption;
import com.ixritec.getdoll.common.media.model.GLImage;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The picker screen started by ImagePickerLauncher. It lists the device's images (videos for the
 * video pick type, both in mix mode) from MediaStore, newest first, in a grid, under the option
 * kept in {@link ImagePicker}. In single mode a tap returns that item at once; in multi mode taps
 * toggle items up to the option's select max and the title's send button returns them. The result
 * is an ArrayList of {@link GLImage} under {@link #EXTRA_RESULT_ITEMS}; back returns
 * RESULT_CANCELED.
 */
public class ImagePickerActivity extends BaseActivity {

    /**
     * The copied selection list is returned with RESULT_OK under this key.
     */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /**
     * Passed to previewImage when the preview button is tapped.
     */
    private static final int REQUEST_CODE_PREVIEW = 1;

    /**
     * Read before setContentView and loadMedia. The view setup and the media query both depend on
     * it.
     */
    private ImagePickerOption option;
    private CommonTitleView mTitle;
    private TextView mTvPreview;
    private BaseAdapter<GLImage> mAdapter;
    /**
     * This is the adapter's backing list. loadMedia clears and refills this same instance, so the
     * adapter keeps seeing it.
     */
    private final ArrayList<GLImage> mImages = new ArrayList<>();
    /**
     * Holds picks in tap order. contains and remove match items through GLImage.equals.
     */
    private final ArrayList<GLImage> mSelected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        option = ImagePicker.getInstance().getOption();
        setContentView(R.layout.activity_image_picker);
        // The media list arrives asynchronously. It is applied with notifyDataSetChanged on
        // mAdapter.
        loadMedia();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        // Mix mode wins over the pick type and gives the album title. Otherwise Video gives the
        // video title and any other type gives the image title.
        mTitle.setMiddleTitle(getString(option.isMixMode() ? R.string.pick_album
                : option.getPickType() == ImagePickerOption.PickType.Video ? R.string.pick_video : R.string.pick_image));
        mTvPreview = findViewById(R.id.tv_preview);
        // The preview gets a copy, so later taps here do not alter the list it was handed.
        mTvPreview.setOnClickListener(v -> ImagePickerLauncher.previewImage(mContext, new ArrayList<>(mSelected), REQUEST_CODE_PREVIEW));
        RecyclerView rvImages = findViewById(R.id.rv_images);
        rvImages.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new BaseAdapter<>(mImages, new BaseDelegate<GLImage>() {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ImageHolder(parent);
            }

            @Override
            public int getItemViewType(GLImage item, int position) {
                // Every cell has the same type, so one holder kind serves the whole grid.
                return 0;
            }
        });
        mAdapter.setOnItemClickListener(new ItemClickListerAdapter<GLImage>() {
            @Override
            public void onClick(View v, int pos, GLImage data) {
                onItemClick(pos, data);
            }
        });
        rvImages.setAdapter(mAdapter);
        // Multi mode shows the count at once, with send and preview disabled until something is
        // picked. Single mode hides preview, because a tap returns immediately.
        if (option.isMultiMode()) {
            updateSelectCount();
        } else {
            mTvPreview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommonTitleClick(View view) {
        super.onCommonTitleClick(view);
        // Only the right title text sends. Other title clicks get just the base handling above.
        if (view.getId() == R.id.tv_right_title) {
            sendResult();
        }
    }

    private void onItemClick(int position, GLImage image) {
        // Single mode replaces the selection with the tapped item and returns it at once. No cell
        // is refreshed, because the screen closes.
        if (!option.isMultiMode()) {
            mSelected.clear();
            mSelected.add(image);
            sendResult();
            return;
        }
        // A selected item can always be deselected, even at the limit. Example: with select max 3
        // and three picked, a fourth new item shows the limit toast and returns without
        // refreshing. Tapping one of the three drops the count to 2.
        if (mSelected.contains(image)) {
            mSelected.remove(image);
        } else if (mSelected.size() >= option.getSelectMax()) {
            ToastUtils.toast(getString(R.string.picker_image_select_max, option.getSelectMax()));
            return;
        } else {
            mSelected.add(image);
        }
        // Only the tapped cell rebinds, which updates its check box.
        mAdapter.notifyItemChanged(position);
        updateSelectCount();
    }

    private void updateSelectCount() {
        boolean any = !mSelected.isEmpty();
        // Example: 2 picked of max 9 puts 2 and 9 into the send text. Send and preview are enabled
        // only while at least one item is picked.
        mTitle.setRightTitle(getString(R.string.picker_image_send_select, mSelected.size(), option.getSelectMax()));
        mTitle.getRightTitleView().setEnabled(any);
        mTvPreview.setText(getString(R.string.preview_image_count, mSelected.size()));
        mTvPreview.setEnabled(any);
    }

    private void sendResult() {
        // An empty selection sends nothing and keeps the screen open.
        if (mSelected.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        // A copy is returned, detached from mSelected.
        data.putExtra(EXTRA_RESULT_ITEMS, new ArrayList<>(mSelected));
        setResult(RESULT_OK, data);
        finish();
    }

    private void loadMedia() {
        // fromCallable under the IO schedulers keeps the cursor work off the UI thread. Errors are
        // only printed, and the grid keeps whatever it showed before.
        addSubscribe(Observable.fromCallable(this::queryMedia)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(list -> {
                    mImages.clear();
                    mImages.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    /**
     * Reads the media files of the option's kind from MediaStore, newest first. Videos outside the
     * option's duration range (in seconds, 0 = no bound) are left out.
     */
    private List<GLImage> queryMedia() {
        // In mix mode both flags are on. Otherwise they follow the pick type. If the type is
        // neither Image nor Video, both are false and the query below still asks for images.
        boolean images = option.isMixMode() || option.getPickType() == ImagePickerOption.PickType.Image;
        boolean videos = option.isMixMode() || option.getPickType() == ImagePickerOption.PickType.Video;
        // Two kinds use IN (?,?) with the image and video type codes. One kind uses =? with the
        // video code when only videos are wanted, and the image code otherwise.
        String selection = images && videos
                ? MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?,?)"
                : MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args = images && videos
                ? new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)}
                : new String[]{String.valueOf(videos ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.DURATION};
        List<GLImage> list = new ArrayList<>();
        // The external Files table is read, newest DATE_ADDED first. Try-with-resources closes the
        // cursor on every path, and a null cursor gives an empty list.
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                selection, args, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                // Columns are read by position in projection order: 0 is the path, 1 the MIME
                // type, 2 the duration.
                GLImage item = new GLImage(cursor.getString(0), cursor.getString(1));
                long duration = cursor.getLong(2);
                // Limits are in seconds and the duration is in milliseconds. Example: with min 3
                // and max 15, a 2000 ms video is skipped, a 16000 ms one is skipped, and a 10000
                // ms one is kept. Images are never filtered.
                if (item.isVideo() && ((option.getMinVideoDuration() > 0 && duration < option.getMinVideoDuration() * 1000L)
                        || (option.getMaxVideoDuration() > 0 && duration > option.getMaxVideoDuration() * 1000L))) {
                    continue;
                }
                list.add(item);
            }
        }
        return list;
    }

    /**
     * One grid cell: the thumbnail, and in multi mode a check box showing whether it is selected.
     */
    private class ImageHolder extends BaseViewHolder<GLImage> {
        private final ImageView ivImage;
        private final CheckBox cbCheck;

        ImageHolder(ViewGroup parent) {
            super(parent, R.layout.item_image_picker);
            ivImage = itemView.findViewById(R.id.iv_image);
            cbCheck = itemView.findViewById(R.id.cb_check);
        }

        @Override
        public void bindViewHolder(GLImage data) {
            // Glide loads the path center-cropped. Binding a recycled cell replaces that view's
            // earlier load.
            Glide.with(ivImage).load(data.getPath()).centerCrop().into(ivImage);
            cbCheck.setVisibility(option.isMultiMode() ? View.VISIBLE : View.GONE);
            // The checked state is recomputed from mSelected on each bind. That is why onItemClick
            // calls notifyItemChanged after changing the selection.
            cbCheck.setChecked(mSelected.contains(data));
        }
    }
}
