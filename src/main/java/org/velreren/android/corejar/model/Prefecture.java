/*
 * Named group with a numeric id and a list of album ids kept as strings.
 */
package org.velreren.android.corejar.model;

import java.util.List;

public class Prefecture {
    public int id;

    public String name;

    public List<String> albumIdList;
}
