/*
 * Moments list contract: the presenter fetches a page, and the view gets the raw answer or the
 * failed page number. Both sides add following users.
 */
package t;

import com.ixritec.getdoll.modular.user.personlinfo.focus.FocusUserContract;

public interface MomentsItemContract {
    interface IMomentsItem extends FocusUserContract.IFocusUser {
        void getMomentsList(int listType, int lastPostId, int page);
    }

    interface MomentsItemView extends FocusUserContract.FocusUserView {
        void fillMomentsListSuccess(int page, String jsonResult);

        void fillMomentsListError(int page);
    }
}
