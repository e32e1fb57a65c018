package a;

import java.util.List;

public interface FW {

    /**
     * Called with the key and the ids selected for it.
     */
    void onItemSelect(FP key, List<Integer> selectedIds);

}
