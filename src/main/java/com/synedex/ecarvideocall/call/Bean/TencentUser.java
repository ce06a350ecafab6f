/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.synedex.ecarvideocall.call.Bean;

public class TencentUser {
}
