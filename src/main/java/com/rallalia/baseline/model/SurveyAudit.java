/*
 * Holds one survey audit record: device and employee codes, assign and audit dates, audit time,
 * survey id, a numeric status and type, a location and a list of history entries. The questions
 * live only as JSON text in questionsString. The list accessors convert through Gson: the getter
 * parses the text into a fresh list on every call, and the setter writes the text from a list.
 * Because of this, edits made to a list returned by the getter are lost unless that list is passed
 * back through the setter.
 */
package com.rallalia.baseline.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SurveyAudit {
    String deviceCode;
    String employeeCode;
    String assignDate;
    String auditDate;
    String auditTime;
    String surveyId;
    /**
     * JSON form of the question list, which both list accessors read or write.
     */
    String questionsString;
    int status;
    int surveyType;
    SurveyLocation surveyLocation;

    /**
     * Rebuilt by every call to getSurveyQuestionsList, so it never carries state between calls.
     */
    List<SurveyQuestions> surveyQuestionsList;
    List<SurveyAuditHistory> surveyAuditHistoryList;

    public SurveyAudit() {
    }

    /**
     * Leaves surveyLocation, surveyQuestionsList and surveyAuditHistoryList null; questionsString
     * alone decides what the list getter returns.
     */
    public SurveyAudit(String deviceCode,
                       String employeeCode,
                       String assignDate,
                       String auditDate,
                       String auditTime,
                       String surveyId,
                       String questionsString,
                       int status,
                       int surveyType) {
        this.deviceCode = deviceCode;
        this.employeeCode = employeeCode;
        this.assignDate = assignDate;
        this.auditDate = auditDate;
        this.auditTime = auditTime;
        this.surveyId = surveyId;
        this.questionsString = questionsString;
        this.status = status;
        this.surveyType = surveyType;
    }

    public int getSurveyType() {
        return surveyType;
    }

    public void setSurveyType(int surveyType) {
        this.surveyType = surveyType;
    }

    public SurveyLocation getSurveyLocation() {
        return surveyLocation;
    }

    public void setSurveyLocation(SurveyLocation surveyLocation) {
        this.surveyLocation = surveyLocation;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getAssignDate() {
        return assignDate;
    }

    public void setAssignDate(String assignDate) {
        this.assignDate = assignDate;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getQuestionsString() {
        return questionsString;
    }

    public void setQuestionsString(String questionsString) {
        this.questionsString = questionsString;
    }

    public List<SurveyAuditHistory> getSurveyAuditHistoryList() {
        return surveyAuditHistoryList;
    }

    public void setSurveyAuditHistoryList(List<SurveyAuditHistory> surveyAuditHistoryList) {
        this.surveyAuditHistoryList = surveyAuditHistoryList;
    }

    public List<SurveyQuestions> getSurveyQuestionsList() {
        // Resets the field first, so a null string or a parse failure yields an empty list rather
        // than an earlier result.
        surveyQuestionsList = new ArrayList<>();
        Gson gson = new Gson();
        if(questionsString != null) {
            try {
                // The anonymous TypeToken subclass keeps the generic type List<SurveyQuestions>,
                // which erasure would otherwise drop. With it, Gson builds SurveyQuestions
                // elements instead of generic maps.
                Type token = new TypeToken<List<SurveyQuestions>>() {
                }.getType();
                surveyQuestionsList = gson.fromJson(questionsString, token);
            } catch (Exception e) {
                // unparsable JSON leaves the empty list
            }
        }
        return surveyQuestionsList;
    }

    public void setSurveyQuestionsList(List<SurveyQuestions> surveyQuestionsList) {
        Gson gson = new Gson();
        // A null list clears the JSON text. For example, setSurveyQuestionsList(null) followed by
        // getSurveyQuestionsList() returns an empty list, not null.
        if(surveyQuestionsList != null) {
            // The JSON is a snapshot, so later changes to the passed list do not reach
            // questionsString until the setter is called again.
            questionsString = gson.toJson(surveyQuestionsList);
        } else {
            questionsString = null;
        }
        this.surveyQuestionsList = surveyQuestionsList;
    }

    @Override
    public String toString() {
        // Omits both lists; the questions appear only through questionsString.
        return "SurveyAudit{" +
                "deviceCode='" + deviceCode + '\'' +
                ", employeeCode='" + employeeCode + '\'' +
                ", assignDate='" + assignDate + '\'' +
                ", auditDate='" + auditDate + '\'' +
                ", auditTime='" + auditTime + '\'' +
                ", surveyId='" + surveyId + '\'' +
                ", questionsString='" + questionsString + '\'' +
                ", status=" + status +
                ", surveyType=" + surveyType +
                ", surveyLocation=" + surveyLocation +
                '}';
    }
}
