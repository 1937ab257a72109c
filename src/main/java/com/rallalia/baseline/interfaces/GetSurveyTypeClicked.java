/*
 * Declares a callback that receives a selected survey type.
 */
package com.rallalia.baseline.interfaces;

public interface GetSurveyTypeClicked {
     void getSurveyTypeClicked(int selectedSurveyType);
}
