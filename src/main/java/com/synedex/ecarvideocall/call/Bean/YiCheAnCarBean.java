package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

/**
 * The car record of a signed-in terminal, as the server sends it; no field of it is read.
 */
public class YiCheAnCarBean implements Serializable {
}
