/*
 * Serializable value object bundling a list of options, an integer priority, a free-text comment
 * and a list of image path strings. Serializing it succeeds only if the Options elements it holds
 * are serializable too.
 */
package com.rallalia.baseline.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comments implements Serializable {
    List<Options> optionsList;
    int priority;
    String manualComment;
    /**
     * Starts as an empty list, so an instance built with the no-arg constructor returns a non-null
     * list; the four-argument constructor or the setter can replace it with null.
     */
    List<String> imagePath = new ArrayList<>();

    public Comments() {
    }

    /**
     * Stores the given lists by reference, so later changes to them are visible here.
     */
    public Comments(List<Options> optionsList, int priority, String manualComment, List<String> imagePath) {
        this.optionsList = optionsList;
        this.priority = priority;
        this.manualComment = manualComment;
        this.imagePath = imagePath;
    }

    public List<Options> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<Options> optionsList) {
        this.optionsList = optionsList;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getManualComment() {
        return manualComment;
    }

    public void setManualComment(String manualComment) {
        this.manualComment = manualComment;
    }

    public List<String> getImagePath() {
        return imagePath;
    }

    public void setImagePath(List<String> imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public String toString() {
        // Wraps manualComment in single quotes, so a null comment prints as 'null'.
        return "Comments{" +
                "optionsList=" + optionsList +
                ", priority=" + priority +
                ", manualComment=" + "'" + manualComment + "'" +
                ", imagePath=" + imagePath +
                '}';
    }
}
