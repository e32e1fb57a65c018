package a;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class PrimaryItemPagerAdapter extends FragmentStatePagerAdapter {

    private View mCurrentView;

    public PrimaryItemPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Records the current page's view. A fragment's view is null before its view is created. super
     * is called first, so the base class's own handling of this call still runs.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof View) {
            mCurrentView = (View) object;
        } else if (object instanceof Fragment) {
            mCurrentView = ((Fragment) object).getView();
        }
    }

    View getPrimaryItem() {
        return mCurrentView;
    }
}
