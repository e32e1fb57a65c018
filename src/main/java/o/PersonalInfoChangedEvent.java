/*
 * Holds a changed nickname and portrait in two public, mutable fields set by the constructor.
 */
package o;

public class PersonalInfoChangedEvent {
    public String nickName;
    public String portrait;

    public PersonalInfoChangedEvent(String nickName, String portrait) {
        this.nickName = nickName;
        this.portrait = portrait;
    }
}
