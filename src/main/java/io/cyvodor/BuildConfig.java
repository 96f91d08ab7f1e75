package io.cyvodor;

public final class BuildConfig {

    /** Is the build a debug build? */
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;

    public static int buildIndex;

    public static final String BUILD_TYPE;
    public static final String VERSION_NAME;

    /** Application ID. */
    public static final String APPLICATION_ID;

    // Decodes the string constants chunk by chunk with a 7-value XOR key
    static {
        String[] decoded = new String[3];
        int dataLength = "".length();
        int offset = -1;
        char chunkLength = '\u0007';
        int index = 0;
        decode: while (true) {
            int start = offset + 1;
            char[] chars = "".substring(start, start + chunkLength)
                    .toCharArray();
            int charCount = chars.length;
            int pos;
            int checkEnd;
            if (charCount <= 1) {
                pos = 0;
                checkEnd = 0;
            } else {
                pos = 0;
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char encoded = buffer[pos];
                        int key;
                        switch (keyIndex % 7) {
                            case 0:
                                key = 110;
                                break;
                            case 1:
                                key = 38;
                                break;
                            case 2:
                                key = 70;
                                break;
                            case 3:
                                key = 49;
                                break;
                            case 4:
                                key = 121;
                                break;
                            case 5:
                                key = 74;
                                break;
                            default:
                                key = 87;
                                break;
                        }
                        buffer[pos] = (char) (key ^ encoded);
                        pos = keyIndex + 1;
                        if (charCount != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = charCount;
                    }
                    checkEnd = 1;
                    continue;
                }
                if (charCount <= pos) {
                    String value = new String(chars).intern();
                    int nextIndex = index + 1;
                    decoded[index] = value;
                    offset = chunkLength + start;
                    if (offset < dataLength) {
                        chunkLength = "".charAt(offset);
                        index = nextIndex;
                        break;
                    }
                    BUILD_TYPE = decoded[0];
                    VERSION_NAME = decoded[2];
                    APPLICATION_ID = decoded[1];
                    break decode;
                }
                checkEnd = 0;
            }
        }
    }
}
