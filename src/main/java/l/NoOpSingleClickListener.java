/*
 * A single-click listener whose onSingleClick does nothing; it only keeps the CM passed in as
 * owner.
 */
package l;

import android.view.View;

import com.ixritec.getdoll.common.listener.OnSingleClickListener;

class NoOpSingleClickListener extends OnSingleClickListener {
    final CM owner;

    NoOpSingleClickListener(CM cm) {
        owner = cm;
    }

    @Override
    protected void onSingleClick(View v) {
        //no op
    }
}
