/*
 * Wraps an X.509 certificate. Its subject, issuer and extensions are read once from the decoded
 * certificate when it is constructed. The key store constructor takes the certificate of the first
 * entry that holds a private key, then keeps the file and password for package code through
 * storeFile and storePassword.
 */
package elvovo;

import XcoreXipworkssslX90X4675.bd;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An X.509 certificate: its DER encoding, subject, issuer and extensions. A client certificate is
 * read from a key store file (PKCS12 or JKS) that holds its private key.
 */
public class Certificate {
  private byte[] encoded;
  private String subject;
  private String issuer;
  private CertExtensionList extensions;
  private String storeFile;
  private String storePassword;

  public Certificate(byte[] encoded) {
    try {
      // Decoding through CertificateFactory rejects bytes that are not a certificate; encoded is
      // then read back from the decoded result.
      X509Certificate x = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
      this.encoded = x.getEncoded();
      subject = x.getSubjectX500Principal().getName();
      issuer = x.getIssuerX500Principal().getName();
      List exts = new ArrayList();
      // The OID getters return null when a certificate has no extensions, so an empty set is used
      // instead. Critical extensions are listed first, then non-critical ones.
      for (String oid : x.getCriticalExtensionOIDs() == null ? Collections.<String>emptySet() : x.getCriticalExtensionOIDs()) {
        exts.add(new bd(oid, x.getExtensionValue(oid), true));
      }
      for (String oid : x.getNonCriticalExtensionOIDs() == null ? Collections.<String>emptySet() : x.getNonCriticalExtensionOIDs()) {
        exts.add(new bd(oid, x.getExtensionValue(oid), false));
      }
      // Passing true makes the list read-only, so callers cannot change a certificate's extensions
      // through it.
      extensions = new CertExtensionList(exts, true);
    } catch (Exception e) {
      // Any failure becomes an unchecked exception, so this constructor declares no checked one.
      throw new IllegalArgumentException("Not an X.509 certificate: " + e.getMessage(), e);
    }
  }

  /**
   * The first key entry of the key store file.
   */
  public Certificate(String storeFile, String storePassword) throws ElvoVoException {
    // The file and password are set only after the byte constructor succeeds; a certificate built
    // from bytes leaves both null.
    this(firstCertificate(storeFile, storePassword));
    this.storeFile = storeFile;
    this.storePassword = storePassword;
  }

  private static byte[] firstCertificate(String storeFile, String storePassword) throws ElvoVoException {
    try {
      // The store type is detected from the file. A null password or an unreadable file falls
      // through to the generic catch and becomes code 270.
      KeyStore store = KeyStore.getInstance(new File(storeFile), storePassword.toCharArray());
      for (String alias : Collections.list(store.aliases())) {
        // Entries holding only a trusted certificate are skipped, and aliases are visited in the
        // order the store lists them.
        if (store.isKeyEntry(alias)) {
          return store.getCertificate(alias).getEncoded();
        }
      }
      throw new ElvoVoException(270, "No key entry in " + storeFile);
    } catch (ElvoVoException e) {
      throw e;
    } catch (Exception e) {
      throw new ElvoVoException(270, "Cannot read the key store " + storeFile + ": " + e.getMessage());
    }
  }

  public byte[] getEncoded() { return encoded; }

  public String getSubject() { return subject; }

  public String getIssuer() { return issuer; }

  public CertExtensionList getExtensions() { return extensions; }

  String storeFile() { return storeFile; }

  String storePassword() { return storePassword; }
}
