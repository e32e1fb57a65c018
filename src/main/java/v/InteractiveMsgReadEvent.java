package v;

/**
 * EventBus event: the interactive (praise and comment) messages were read; carries how many unread ones that was.
 */
public class InteractiveMsgReadEvent {

    private final int mUnreadCount;

    public InteractiveMsgReadEvent(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }
}
