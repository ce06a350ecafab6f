/*
 * Serializable type that holds no fields.
 */
package com.renvenix.golo.diagnosesdk.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ListHolder implements Serializable {


    public ListHolder() {
        new ArrayList();
    }

}
