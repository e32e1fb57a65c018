package a;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type of the list adapters that {@link ItemClickListener} and {@link OnItemSelectListener} report clicks and
 * selections for.
 */
public abstract class BaseSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
