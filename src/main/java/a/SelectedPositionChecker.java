/*
 * Reports whether the given position counts as selected.
 */
package a;

public interface SelectedPositionChecker {
    boolean isSelectedPosition(int position);
}
