/*
 * Results of a feedback submission: a boolean verdict or an error message.
 */
package com.beltetec.czklibrary.mvp.feedback;

public interface FeedbackContract {
    interface View2 {

        void feedbackResult(boolean success);

        void feedbackError(String msg);
    }
}
