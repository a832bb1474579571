package com.caldanor.jhcw.util;

/**
 * Base64 (RFC 4648) in the shape RSAUtil uses: getEncoder() and the package-visible
 * Encoder.RFC4648 / Decoder.RFC4648; the coding itself is java.util.Base64's.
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
            return java.util.Base64.getEncoder().encode(src);
        }

        public String encodeToString(byte[] src) {
            return java.util.Base64.getEncoder().encodeToString(src);
        }
    }

    public static class Decoder {

        static final Decoder RFC4648 = new Decoder();

        private Decoder() {
        }

        public byte[] decode(byte[] src) {
            return java.util.Base64.getDecoder().decode(src);
        }
    }
}
