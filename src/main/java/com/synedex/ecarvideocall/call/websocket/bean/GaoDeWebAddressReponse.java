/*
 * Declares an empty class with no fields or methods.
 */
package com.synedex.ecarvideocall.call.websocket.bean;

public class GaoDeWebAddressReponse {
}
