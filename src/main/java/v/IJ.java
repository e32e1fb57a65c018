package v;

/**
 * EventBus event: the interactive (praise and comment) messages were read; carries how many unread ones that was.
 */
public class IJ {

    private final int mUnreadCount;

    public IJ(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }
}
