/*
 * Builds an avatar view whose decoration depends on a level number. setUserLevel clears the
 * children, adds a bordered head view, then adds a crown for level 7 or a full frame for level 8.
 * It resizes this view's own layout params to fit, and with showLogo it adds a level logo at the
 * bottom right. The display methods load an image into the head view only after setUserLevel has
 * created it.
 */
package a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

public class UserHeadView extends RelativeLayout {

    private F imgHeader;
    private int userImgWidth = 0;
    private int levelUser = 0;

    public UserHeadView(Context context) {
        super(context);
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置用户等级背景，及头像width的大小
     */
    public void setUserLevel(int level, int imgWidth, int border_width, int border_color) {
        setUserLevel(level, imgWidth, border_width, border_color, false);
    }

    /**
     * Expects this view to already have layout params, as when inflated or added to a parent,
     * since every branch writes into getLayoutParams().
     */
    public void setUserLevel(int level, int imgWidth, int border_width, int border_color, boolean showLogo) {
        removeAllViews();
        levelUser = level;
        userImgWidth = imgWidth;
        // Square head pinned to the bottom centre, leaving room above for a crown or frame.
        LayoutParams layoutParams1 = new LayoutParams(userImgWidth, userImgWidth);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgHeader = new F(getContext());
        imgHeader.setLayoutParams(layoutParams1);
        // Level 8 gets no border because its frame image covers the head's edge.
        if (levelUser != 8) {
            imgHeader.setBorderWidth(border_width);
            imgHeader.setBorderColor(border_color);
        }
        addView(imgHeader);
        if (levelUser == 7) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            // For level 7 the view grows taller to fit a crown: a 100 px head gives a 128 px high,
            // 100 px wide view.
            layoutParams.height = (int) (userImgWidth / 0.781);
            layoutParams.width = userImgWidth;
            LayoutParams rd_crown = new LayoutParams(
                    (int) (userImgWidth * 0.56),
                    (int) (userImgWidth * 0.42));
            // The crown is 56 by 42 percent of the head, set in further from the right edge when a
            // logo will also be added.
            rd_crown.rightMargin = (int) (userImgWidth * (showLogo ? 0.18 : 0.10));
            rd_crown.addRule(ALIGN_PARENT_RIGHT);
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(rd_crown);
            imageView.setImageResource(R.drawable.ic_user_head_lv4);
            addView(imageView);
        } else if (levelUser == 8) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            // For level 8 a 100 px head gives a 121 px high, 125 px wide view, and the frame below
            // fills that whole area.
            layoutParams.height = (int) (userImgWidth / 0.82);
            layoutParams.width = (int) (userImgWidth / 0.794);
            // layoutParams1 is the object already set on the head, so this 1 dp lift still applies
            // to it.
            layoutParams1.bottomMargin = DensityUtils.dp2px(getContext(), 1);
            LayoutParams rd_crown = new LayoutParams(
                    layoutParams.width,
                    layoutParams.height
            );
            rd_crown.addRule(CENTER_IN_PARENT);
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(rd_crown);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.ic_user_head_lv5);
            addView(imageView);
        } else {
            // Every other level makes the view exactly the head's square size.
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            layoutParams.height = userImgWidth;
            layoutParams.width = userImgWidth;
        }

        if (showLogo) {
            setBottomLogo(level);
        }

    }

    private void setBottomLogo(int level) {
        // Levels below 3 get no logo.
        if (level >= 3) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            // Widens the view to fit the logo, e.g. 100 px to 121 px; level 8 keeps its frame
            // width.
            if (level != 8)
                layoutParams.width = (int) (userImgWidth / 0.82);

            LayoutParams rd_crown = new LayoutParams(
                    (int) (userImgWidth * 0.83),
                    (int) (userImgWidth * 0.555));
            rd_crown.addRule(ALIGN_PARENT_RIGHT);
            rd_crown.addRule(ALIGN_PARENT_BOTTOM);
            // Below level 7 the view grows 2 dp taller, the head is raised 2 dp and the logo hangs
            // 2 dp past the right edge; from level 7 up the logo hangs 2 dp below the bottom
            // instead.
            if (level < 7) {
                layoutParams.height += DensityUtils.dp2px(getContext(), 2);
                LayoutParams layoutParamsImg1 = (LayoutParams) imgHeader.getLayoutParams();
                layoutParamsImg1.bottomMargin = DensityUtils.dp2px(getContext(), 2);
                rd_crown.rightMargin = -DensityUtils.dp2px(this.getContext(), 2);
            } else {
                rd_crown.bottomMargin = -DensityUtils.dp2px(this.getContext(), 2);
                rd_crown.rightMargin = 0;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(rd_crown);
            imageView.setImageResource(UserUtils.getUserLogo(level));
            addView(imageView);
        }

    }


    public void disPlayUserImage(String url, int defRes) {
        // Does nothing until setUserLevel has created the head view.
        if (imgHeader != null)
            ViewHelper.display(url, imgHeader, defRes);
    }

    public void disPlayUserImage(Object url) {
        if (imgHeader != null)
            ViewHelper.display(url, imgHeader, R.drawable.default_image);
    }


}
