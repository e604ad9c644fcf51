/*
 * Encrypts bytes with SM4 through the Bouncy Castle lightweight cipher API, using the UTF-8 bytes
 * of the text key and IV.
 */
package com.brinomex.privates.common.utils;

import com.brinomex.privates.common.constants.MTCommonConstants;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.nio.charset.Charset;
import java.util.Arrays;

public class SM4Util {

    /** SM4 in CBC mode with PKCS#7 padding; key and IV are 16-character texts. */
    public static byte[] encryptBytes(byte[] data, String key, String iv) throws Exception {
        Charset utf8 = Charset.forName(MTCommonConstants.UTF_8);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        // Key and IV must each give exactly 16 UTF-8 bytes, the SM4 key and block size; any other
        // length makes init throw.
        cipher.init(true, new ParametersWithIV(new KeyParameter(key.getBytes(utf8)), iv.getBytes(utf8)));
        // getOutputSize is an upper bound that includes padding: PKCS#7 always adds at least one
        // byte, so 16 input bytes need 32 and 20 need 32.
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        len += cipher.doFinal(out, len);
        // Trims the buffer to the count that processBytes and doFinal actually wrote.
        return Arrays.copyOf(out, len);
    }
}
