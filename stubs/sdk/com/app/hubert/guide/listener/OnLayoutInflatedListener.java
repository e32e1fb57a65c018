// Stand-in for NewbieGuide (com.app.hubert.guide); written for this project: shows each guide
// page's layout over the activity content with the highlights cut out, nothing more.
package com.app.hubert.guide.listener;

import android.view.View;

/** Told when a guide page's layout has been inflated, before it is shown. */
public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view);
}
