package a;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type of the list adapters that {@link ItemClickListener} and {@link FW} report clicks and
 * selections for.
 */
public abstract class FP extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
