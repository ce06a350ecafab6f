/*
 * Wraps a byte payload in a signed string and turns it back into bytes. The string is the digest,
 * then a fresh token, the salt and the hex payload, then a signature, concatenated and passed to
 * HexCodec.toBytes. Both public methods run the same steps and write the same static fields, which
 * keep the values from the most recent call.
 */
package com.renvenix.golo.diagnosesdk.codec;

public class RequestSigner {
    /**
     * Token from the previous call; each new call keeps drawing until its token differs from this
     * one, ignoring case.
     */
    private static String previousToken = "";
    private static String hash = "";
    private static String salt = "";
    private static String payload = "";
    private static String signature = "";
    public static byte[] signPacket(byte[] content) {
        String token;
        // draw until the token differs from the one used last time
        do {
            token = HexCodec.nextToken();
        }
        while (token.equalsIgnoreCase(previousToken));
        previousToken = token;
        salt = "";
        payload = HexCodec.encodeHex(content);
        // The digest covers exactly the text that sits between hash and signature in the returned
        // string, in the same order.
        hash = HexCodec.digest(previousToken + salt + payload);
        signature = HexCodec.sign("", "", hash, previousToken, salt, payload);
        return HexCodec.toBytes("" + hash + previousToken
                + salt + payload + signature);
    }

    public static byte[] signRetryPacket(byte[] content) {
        String token;
        do {
            token = HexCodec.nextToken();
        } while (token.equalsIgnoreCase(previousToken));
        previousToken = token;

        salt = "";
        payload = HexCodec.encodeHex(content);
        hash = HexCodec.digest(RequestSigner.previousToken + salt + payload);
        signature = HexCodec.sign("", "", RequestSigner.hash, RequestSigner.previousToken, salt, payload);

        return HexCodec.toBytes("" + RequestSigner.hash + RequestSigner.previousToken
                + salt + payload + RequestSigner.signature);
    }

}
