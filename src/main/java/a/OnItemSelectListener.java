/*
 * Callback given a BaseSelectAdapter and the list of selected integer ids.
 */
package a;

import java.util.List;

public interface OnItemSelectListener {

    void onItemSelect(BaseSelectAdapter key, List<Integer> selectedIds);

}
