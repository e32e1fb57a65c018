package a;

public class FK {

    /**
     * Callback whose implementers return their actual item count.
     */
    public interface RequestItemCountActual {
        int getItemCountActual();
    }
}
