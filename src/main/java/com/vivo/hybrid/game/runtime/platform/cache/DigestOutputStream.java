/*
 * Stores none of the bytes written to it and only feeds them into the given MessageDigest, so
 * copying data through it yields the data's hash.
 */
package com.vivo.hybrid.game.runtime.platform.cache;

import java.io.OutputStream;
import java.security.MessageDigest;

public class DigestOutputStream extends OutputStream {
    public MessageDigest mMessageDigest;

    public DigestOutputStream(MessageDigest digest) {
        mMessageDigest = digest;
    }

    @Override
    public void write(int b) {
        // Only the low eight bits of b reach the digest.
        mMessageDigest.update((byte)(b & 0xFF));
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        mMessageDigest.update(buffer, offset, count);
    }
}
