/*
 * Shows a user's gender icon, constellation and province/city line in an inflated layout. init
 * looks up the child views once. Each fillUserInfo overload funnels into the five-argument
 * version, which sets the visibility of every part from the values passed in. The age text is
 * always hidden, even when an age is given.
 */
package a;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.moments.entity.MomentsEnterEntity;

/**
 * 用户基本信息展示
 *
 */
public class UserBaseInfoView extends LinearLayout {
    /**
     * 性别，年龄 view
     */
    private View mViewGenderAge;
    /**
     * 性别
     */
    private ImageView mImgGender;
    /**
     * 年龄
     */
    private TextView mTxtAge;
    /**
     * 星座
     */
    private TextView mTxtConstellation;
    /**
     * 地址
     */
    private TextView mTxtAddress;

    public UserBaseInfoView(Context context) {
        this(context, null);
    }

    public UserBaseInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserBaseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.weight_user_base_info, this, true);

        mViewGenderAge = findViewById(R.id.view_gender_age);
        mImgGender = findViewById(R.id.img_gender);
        mTxtAge = findViewById(R.id.txt_age);
        mTxtConstellation = findViewById(R.id.txt_constellation);
        mTxtAddress = findViewById(R.id.txt_address);
    }

    public void fillUserInfo(MomentsEnterEntity entity) {
        // entity and entity.data must be non-null. birth is passed as the age argument.
        fillUserInfo(entity.data.sex, entity.data.birth, entity.data.province, entity.data.city, entity.data.zodiac);
    }
    public void fillUserInfo(int sex, String age, String province, String city) {
        // With an empty zodiac, the constellation view ends up GONE.
        fillUserInfo(sex, age, province, city, "");
    }

    public void fillUserInfo(int sex, String age, String province, String city, String zodiac) {
        Context context = getContext();
        if (sex == 1) {//男
            mViewGenderAge.setVisibility(View.VISIBLE);
            mImgGender.setVisibility(View.VISIBLE);
            mImgGender.setImageResource(R.drawable.personal_info_male_blue);
        } else if (sex == 2) {//女
            mViewGenderAge.setVisibility(View.VISIBLE);
            mImgGender.setVisibility(View.VISIBLE);
            mImgGender.setImageResource(R.drawable.personal_info_female_red);
        } else {
            mImgGender.setVisibility(View.GONE);
            if (TextUtils.isEmpty(age)) {
                mViewGenderAge.setVisibility(View.GONE);
            }
        }

        // Joins province and city with a space: "A" and "B" give "A B", and an empty province with
        // city "B" gives " B". When both are empty, the text is left unset and the view goes
        // INVISIBLE.
        String address = (TextUtils.isEmpty(province) ? "" : province)
                + (TextUtils.isEmpty(city) ? "" : " " + city);
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(address)) {
            mTxtAddress.setVisibility(View.INVISIBLE);
        } else {
            mTxtAddress.setVisibility(View.VISIBLE);
            mTxtAddress.setText(address);
        }

        mTxtAge.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(zodiac)) {
            mTxtConstellation.setVisibility(View.VISIBLE);
            mTxtConstellation.setText(zodiac + "");
        } else {
            mTxtConstellation.setVisibility(View.GONE);
        }
        // An invisible address keeps its space only when nothing else on the row shows. If the
        // constellation or gender-age view isn't GONE, including visibility left over from an
        // earlier call, the address collapses to GONE instead.
        if ((mTxtConstellation.getVisibility() != View.GONE || mViewGenderAge.getVisibility() != View.GONE)
                && mTxtAddress.getVisibility() == View.INVISIBLE) {
            mTxtAddress.setVisibility(View.GONE);
        }
    }
}
