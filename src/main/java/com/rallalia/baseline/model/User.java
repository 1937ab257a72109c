/*
 * Holds session data for a user: codes, key, name, survey assign date and status, a question list,
 * an image size and two tab positions. A static field keeps one current User that any code can
 * read with getInstance after some caller stores it with setInstance. The public constructor also
 * lets other instances exist alongside it.
 */
package com.rallalia.baseline.model;

import java.util.List;

public class User {
    String deviceCode;
    String employeeCode;
    String userKey;
    String userName;
    String surveyAssignDate;
    int surveyStatus;
    List<SurveyQuestions> list;
    /**
     * Stays null until setInstance is called, so getInstance callers must handle null.
     */
    private static User instance;

    int imageSize;
    /**
     * Starts at -1, unlike tabCurrentPos, which starts at 0.
     */
    int tabEditedPosition = -1;
    int tabCurrentPos = 0;

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public int getTabEditedPosition() {
        return tabEditedPosition;
    }

    public void setTabEditedPosition(int tabEditedPosition) {
        this.tabEditedPosition = tabEditedPosition;
    }

    public int getTabCurrentPos() {
        return tabCurrentPos;
    }

    public void setTabCurrentPos(int tabCurrentPos) {
        this.tabCurrentPos = tabCurrentPos;
    }

    /**
     * Reachable only inside this class; instances elsewhere come from the six-argument
     * constructor.
     */
    private User(){

    }

    /**
     * Leaves list null and imageSize at 0, and the tab fields at their -1 and 0 defaults.
     */
    public User(String deviceCode, String employeeCode, String userName, String userKey, String surveyAssignDate, int surveyStatus) {
        this.deviceCode = deviceCode;
        this.employeeCode = employeeCode;
        this.userName = userName;
        this.userKey=userKey;
        this.surveyAssignDate = surveyAssignDate;
        this.surveyStatus = surveyStatus;
    }

    public static User getInstance() {
        return instance;
    }

    /**
     * Replaces the shared instance for all later getInstance calls; passing null clears it.
     */
    public static void setInstance(User u){
        instance = u;
    }

    public int getSurveyStatus() {
        return surveyStatus;
    }

    public void setSurveyStatus(int surveyStatus) {
        this.surveyStatus = surveyStatus;
    }

    public  String getDeviceCode() {
        return deviceCode;
    }

    public  void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSurveyAssignDate() {
        return surveyAssignDate;
    }

    public void setSurveyAssignDate(String surveyAssignDate) {
        this.surveyAssignDate = surveyAssignDate;
    }

    public List<SurveyQuestions> getList() {
        return list;
    }

    public void setList(List<SurveyQuestions> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Omits list, imageSize and both tab positions, and quotes surveyStatus even though it is
        // an int.
        return "User{" +
                "deviceCode='" + deviceCode + '\'' +
                ", employeeCode='" + employeeCode + '\'' +
                ", userKey='" + userKey + '\'' +
                ", userName='" + userName + '\'' +
                ", surveyAssignDate='" + surveyAssignDate + '\'' +
                ", surveyStatus='" + surveyStatus + '\'' +
                '}';
    }
}
