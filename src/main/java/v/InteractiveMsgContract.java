package v;

import com.ixritec.getdoll.common.mvp.IBaseView;

/**
 * Contract of the interactive (praise and comment) message list: the screen and its presenter.
 */
public interface InteractiveMsgContract {

    interface MomentsMsgView extends IBaseView {
        /** A page of messages arrived; dataString is the server's answer. */
        void fillMomentsMsgSuccess(int page, String dataString);

        void fillMomentsMsgFailed(int page);
    }

    interface IMomentsMsg {
        void queryMomentsMsgList(int page);
    }
}
