/*
 * onCreate reads the image list from the intent and falls back to an empty list. initViews pages
 * it with a PagerAdapter that builds one ImageView per page and removes it when the pager lets the
 * page go. The start page comes from the intent, and the title follows every page change.
 */
package s;

import a.CommonTitleView;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.media.model.GLImage;

import java.util.ArrayList;

/**
 * Full-screen preview of the images in "extra_image_items" (an ArrayList of {@link GLImage}),
 * paged with a ViewPager from "selected_image_position". The title shows the page as
 * "position/count". It changes no selection and sets no result.
 */
public class ImagePreviewActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";

    /**
     * Never null after onCreate. getCount, instantiateItem and updateTitle all read it.
     */
    private ArrayList<GLImage> mImages;
    private CommonTitleView mTitle;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is an unchecked cast. A missing extra gives null, which is replaced by an empty
        // list, so the pager has no pages.
        mImages = (ArrayList<GLImage>) getIntent().getSerializableExtra(EXTRA_IMAGE_ITEMS);
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        setContentView(R.layout.activity_image_preview);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so pages are matched by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each instantiated page gets a new view. destroyItem removes the view when the
                // pager drops that page.
                ImageView imageView = new ImageView(container.getContext());
                // fitCenter scales the whole image to fit inside the page.
                Glide.with(imageView).load(mImages.get(position).getPath()).fitCenter().into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
        int position = getIntent().getIntExtra(EXTRA_SELECTED_IMAGE_POSITION, 0);
        // false jumps without animation. The title is then set directly, so it is right even if no
        // page-change callback fires for the start page.
        viewPager.setCurrentItem(position, false);
        updateTitle(position);
    }

    private void updateTitle(int position) {
        // Positions are zero-based, so index 2 of 5 images shows 3/5.
        mTitle.setMiddleTitle((position + 1) + "/" + mImages.size());
    }
}
