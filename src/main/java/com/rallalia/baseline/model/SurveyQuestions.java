/*
 * Holds one survey question: its number, text, answer and Comments, with setters only for the
 * answer and the comments. The empty constructor leaves each field at its default, null or zero,
 * until it is set.
 */
package com.rallalia.baseline.model;

import java.io.Serializable;

public class SurveyQuestions implements Serializable {
    int questionNumber;
    String questionText;
    String answer;
    /**
     * When this field is non-null, the Comments object must also be Serializable, or serializing
     * the question fails.
     */
    Comments comments;

    public SurveyQuestions() {
    }

    public SurveyQuestions(int questionNumber, String questionText, String answer, Comments comments) {
        this.questionNumber = questionNumber;
        this.questionText = questionText;
        this.answer = answer;
        this.comments = comments;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Comments getComments() {
        return comments;
    }

    public void setComments(Comments comments) {
        this.comments = comments;
    }
}
