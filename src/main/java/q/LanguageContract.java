/*
 * Pairs the language-saving action with the view callback that fires once a language is saved.
 */
package q;

import com.ixritec.getdoll.common.mvp.IBaseView;

public interface LanguageContract {
    interface ILanguage {
        void saveLanguage(String language);
    }
    
    interface LanguageView extends IBaseView {
        /**
         * 设置语言成功
         */
        void saveLanguageSuccess(String language);
    }
}
