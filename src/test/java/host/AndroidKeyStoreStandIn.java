/*
 * install registers, at most once per JVM, a JCA provider named "AndroidKeyStore" that maps the
 * KeyStore and AES KeyGenerator services to the two nested classes. When the app asks for an AES
 * generator with a KeyGenParameterSpec, AesGenerator makes a real key through the JDK's SunJCE
 * provider and files it in the shared keys map under the spec's alias. Store answers lookups from
 * that same map, so a key generated once is found by its alias afterwards. Entries are only keys;
 * certificates are never held.
 */
package host;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Stand-in for the device's AndroidKeyStore, which Robolectric does not have: AES keys made through
 * KeyGenerator("AES", "AndroidKeyStore") are kept in memory under their alias and read back through
 * KeyStore("AndroidKeyStore"). The app's encrypted preferences need it.
 */
public final class AndroidKeyStoreStandIn extends Provider {
  /**
   * Static and shared by both nested classes, so keys outlive any one KeyStore or KeyGenerator
   * instance; the concurrent map allows access from several threads.
   */
  static final Map<String, Key> keys = new ConcurrentHashMap<>();

  private AndroidKeyStoreStandIn() {
    super("AndroidKeyStore", 1.0, "in-memory stand-in for the Android keystore");
    // JCA creates these classes by name through reflection, so they must stay public with
    // no-argument constructors.
    put("KeyStore.AndroidKeyStore", Store.class.getName());
    put("KeyGenerator.AES", AesGenerator.class.getName());
  }

  public static void install() {
    // Skipped when a provider of that name already exists, so repeated install calls add nothing.
    if (Security.getProvider("AndroidKeyStore") == null) {
      Security.addProvider(new AndroidKeyStoreStandIn());
    }
  }

  public static final class AesGenerator extends KeyGeneratorSpi {
    private String alias;
    private int size = 256;

    @Override
    protected void engineInit(SecureRandom random) {
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
      // Any other parameter type fails this cast with a ClassCastException.
      KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
      alias = spec.getKeystoreAlias();
      // An unset size is not positive and becomes 256 bits; a spec asking for 128 keeps 128.
      size = spec.getKeySize() > 0 ? spec.getKeySize() : 256;
    }

    @Override
    protected void engineInit(int keySize, SecureRandom random) {
      size = keySize;
    }

    @Override
    protected SecretKey engineGenerateKey() {
      try {
        KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
        generator.init(size);
        SecretKey key = generator.generateKey();
        // Stored under the alias from the last spec-based init, replacing any earlier key with
        // that alias.
        keys.put(alias, key);
        return key;
      } catch (Exception e) {
        // Checked provider errors are rethrown unchecked because engineGenerateKey cannot declare
        // them.
        throw new IllegalStateException(e);
      }
    }
  }

  public static final class Store extends KeyStoreSpi {
    @Override
    public Key engineGetKey(String alias, char[] password) {
      // The password is ignored, and an unknown alias returns null.
      return keys.get(alias);
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
      // No entry carries certificates, so the chain, certificate and date lookups all return null.
      return null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
      return null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
      return null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
      keys.put(alias, key);
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void engineDeleteEntry(String alias) {
      keys.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
      return Collections.enumeration(keys.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
      return keys.containsKey(alias);
    }

    @Override
    public int engineSize() {
      return keys.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
      // Every entry is a key, so this matches engineContainsAlias.
      return keys.containsKey(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String cert) {
      return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
      return null;
    }

    /**
     * Nothing is persisted, so store and load do nothing, and a load(null) before use succeeds
     * with the map as it is.
     */
    @Override
    public void engineStore(OutputStream stream, char[] password) {
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
    }
  }
}
