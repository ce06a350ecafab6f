package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

/**
 * The level of a collision scene; no field of it is read.
 */
public class CollisionLevelBean implements Serializable {
}
