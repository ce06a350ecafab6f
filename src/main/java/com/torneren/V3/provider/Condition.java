/*
 * Builds selection text for the provider. Each term is "column = quoted value", or "column IS
 * NULL" when the value is null, and terms are joined with AND. For example, ("manufacturer",
 * "a'b") then ("update_info", null) gives: manufacturer = 'a''b' AND update_info IS NULL.
 */
package com.torneren.V3.provider;

import android.database.DatabaseUtils;

/**
 * A WHERE clause of column = value terms joined with AND; values are quoted and escaped.
 */
public class Condition {
    private final StringBuilder clause = new StringBuilder();

    public Condition(String column, String value) {
        term(column, value);
    }

    public Condition and(String column, String value) {
        clause.append(" AND ");
        term(column, value);
        return this;
    }

    private void term(String column, String value) {
        clause.append(column);
        if (value == null) {
            clause.append(" IS NULL");
        } else {
            clause.append(" = ").append(DatabaseUtils.sqlEscapeString(value));
        }
    }

    @Override
    public String toString() {
        return clause.toString();
    }
}
