/*
 * Serializable type with no fields or methods.
 */
package com.renvenix.golo.diagnosesdk.data.bean;

import java.io.Serializable;

public class EmptyRecord implements Serializable {
}
