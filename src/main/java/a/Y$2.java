package a;

import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.modular.grabdoll.bean.DanmuContentBean;
import com.ixritec.getdoll.modular.grabdoll.entity.LastDanmuEntity;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

class Y$2 extends BaseSubscriber<ResponseBody> {
	final Y this$0;

	Y$2(Y y) {
		this.this$0 = y;
	}

	/**
	 * Appends the history in reverse list order, so data [a, b, c] is added as c, b, a. Empty data
	 * leaves the list and scroll position untouched.
	 */
	protected void onDone(String s) {
		LastDanmuEntity lastDanmuEntity = (LastDanmuEntity) new Gson().fromJson(s, LastDanmuEntity.class);
		if (lastDanmuEntity.data.size() > 0) {
			for (int i = lastDanmuEntity.data.size() - 1; i >= 0; i--) {
				String realContent = lastDanmuEntity.data.get(i).message;
				String[] chatUserInfo = this.this$0.spliteChatDanmu(realContent);
				if (chatUserInfo != null) {
					DanmuContentBean danmuContentBean = new DanmuContentBean();
					danmuContentBean.nickName = chatUserInfo[0];
					danmuContentBean.content = chatUserInfo[1];
					danmuContentBean.userId = chatUserInfo[3];
					danmuContentBean.type = 0;
					// Integer.valueOf throws NumberFormatException when field 2 is not a plain
					// integer.
					danmuContentBean.level = Integer.valueOf(chatUserInfo[2]);
					this.this$0.mDanmuContentList.add(danmuContentBean);
				}
			}
			this.this$0.mDanmuAdapter.reFreshData(this.this$0.mDanmuContentList);
			// Scrolls to the last appended entry.
			this.this$0.mDanmuRecyclerView.smoothScrollToPosition(this.this$0.mDanmuAdapter.getItemCount() - 1);
		}
	}
}
