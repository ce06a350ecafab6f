/*
 * Empty class whose instances serve only as monitor objects, as LockWaiter uses one.
 */
package com.renvenix.golo.diagnosesdk.data.task;

public class MonitorLock {

}
