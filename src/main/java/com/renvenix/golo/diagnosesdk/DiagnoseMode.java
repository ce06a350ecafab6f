/*
 * Integer codes 0 to 3 that select a diagnosis mode: a fast or full checkup, or full or fast code
 * clearing.
 */
package com.renvenix.golo.diagnosesdk;

public class DiagnoseMode {
    /**
     * 快速体检
     */
    public final static int DIAG_MODE_FAST      =       0;
    /**
     * 全面体检
     */
    public final static int DIAG_MODE_ALL       =       1;
    /**
     * 全面清码
     */
    public final static int DIAG_MODE_CLEAR_ALL =       2;
    /**
     * 快速清码
     */
    public final static int DIAG_MODE_CLEAR_FAST=       3;
}
