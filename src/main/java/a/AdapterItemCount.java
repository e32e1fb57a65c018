/*
 * Declares one nested interface whose single method returns an int item count.
 */
package a;

public class AdapterItemCount {

    public interface RequestItemCountActual {
        int getItemCountActual();
    }
}
