/*
 * Holds a survey location's id, name, address and integer type, all set in the constructor and
 * read through getters. The class has no setters.
 */
package com.rallalia.baseline.model;

public class SurveyLocation {
    String id;
    String name;
    String address;
    int type;

    public SurveyLocation(String id, String name, String address, int type) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }
}
