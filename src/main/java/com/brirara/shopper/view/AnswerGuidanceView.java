/*
 * Interface for a screen that receives answer data, and a chapter id with its catalog name.
 */
package com.brirara.shopper.view;

import com.brirara.shopper.bean.AnswerProcessBean;

public interface AnswerGuidanceView {
    
    void upDateAnswerContent(AnswerProcessBean.DataBean mData);

    void upDateAnswerBook(String chapterId,String catlogName);
}
