/*
 * Report container of three strings and five org.json arrays. Unlike the other beans it does not
 * implement Serializable. Setters store the given JSONArray reference itself, so later changes to
 * that array are visible through the matching getter.
 */
package com.renvenix.golo.diagnosesdk.data.bean;

import org.json.JSONArray;

public class ReportData {

    /**
     * The strings start empty, so getCode, getLabel and getSummary return null only after a setter
     * stores null.
     */
    private String code = "";
    private String label = "";
    /**
     * The arrays start null and stay null until their setters run, so callers must check before
     * iterating.
     */
    private JSONArray items = null;
    private JSONArray details = null;
    private String summary = "";
    private JSONArray records = null;
    private JSONArray faults = null;
    private JSONArray errors = null;


    public String getSummary() {
        return summary;
    }


    public void setSummary(String s1) {
        summary = s1;
    }


    public void setErrors(JSONArray errors) {
        this.errors = errors;
    }


    public JSONArray getErrors() {
        return errors;
    }


    public void setLabel(String s1) {
        label = s1;
    }


    public void setFaults(JSONArray faults) {
        this.faults = faults;
    }


    public JSONArray getFaults() {
        return faults;
    }


    public void setCode(String s1) {
        code = s1;
    }


    public void setItems(JSONArray c1) {
        items = c1;
    }


    public String getLabel() {
        return label;
    }


    public void setRecords(JSONArray records) {
        this.records = records;
    }


    public JSONArray getItems() {
        return items;
    }


    public void setDetails(JSONArray details) {
        this.details = details;
    }


    public JSONArray getRecords() {
        return records;
    }


    public JSONArray getDetails() {
        return details;
    }


    public String getCode() {
        return code;
    }

}
