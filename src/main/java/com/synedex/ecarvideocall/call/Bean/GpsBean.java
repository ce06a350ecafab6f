package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

/**
 * The GPS fix of a collision record; no field of it is read.
 */
public class GpsBean implements Serializable {
}
