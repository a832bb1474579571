package com.caldanor.jhcw.util;

/**
 * Base64 (RFC 4648) in the shape RSAUtil uses: getEncoder() and the package-visible
 * Encoder.RFC4648 / Decoder.RFC4648; the coding itself is android.util.Base64's (no line breaks),
 * which every supported Android version has.
 */
public class Base64 {

    public static Encoder getEncoder() {
        return Encoder.RFC4648;
    }

    public static class Encoder {

        static final Encoder RFC4648 = new Encoder();

        private Encoder() {
        }

        public byte[] encode(byte[] src) {
            return android.util.Base64.encode(src, android.util.Base64.NO_WRAP);
        }

        public String encodeToString(byte[] src) {
            return android.util.Base64.encodeToString(src, android.util.Base64.NO_WRAP);
        }
    }

    public static class Decoder {

        static final Decoder RFC4648 = new Decoder();

        private Decoder() {
        }

        public byte[] decode(byte[] src) {
            return android.util.Base64.decode(src, android.util.Base64.NO_WRAP);
        }
    }
}
