/*
 * Turns a certificate file into a pin of the form sha256/ followed by the Base64 SHA-256 digest of
 * the certificate's encoded public key. The file is parsed as X.509, and its key bytes are hashed
 * and encoded. The stream is closed in finally whether or not parsing succeeded.
 */
package pl.telririx.letsfintechgo.utils.security;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class PublicKeyPins {

    /**
     * Builds the public key pin out of certificate
     */
    public static String computePinHash(File certificate) {
        FileInputStream inStream = null;
        // Any failure, such as a missing file or an unparsable certificate, is printed and leaves
        // this empty string as the result, so callers must treat an empty pin as failure.
        String hashedPublicKey = "";

        try {
            inStream = new FileInputStream(certificate);
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(inStream);
            byte[] publicKey = cert.getPublicKey().getEncoded();
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(publicKey);

            // NO_WRAP: the 32-byte digest encodes to 44 Base64 characters, with no line break.
            hashedPublicKey = "sha256/" + new String(Base64.encode(hash, Base64.NO_WRAP));


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // inStream is still null when opening the file failed, so this check skips closing a
            // stream that was never opened.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return hashedPublicKey;
    }
}
