package o;

/**
 * Posted on EventBus after a successful save, carrying the nickname and portrait that were sent.
 */
public class HP {
    public String nickName;
    public String portrait;

    public HP(String nickName, String portrait) {
        this.nickName = nickName;
        this.portrait = portrait;
    }
}
