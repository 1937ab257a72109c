/*
 * Holds one choice's text and a selected flag, and only the flag can change after construction. It
 * is Serializable, so lists of choices can be serialized along with their selections.
 */
package com.rallalia.baseline.model;

import java.io.Serializable;

public class Options implements Serializable {
    String optionText;
    boolean selected;

    public Options(String optionText, boolean selected) {
        this.optionText = optionText;
        this.selected = selected;
    }

    public String getOptionText() {
        return optionText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
