// Stand-in for cipher.so's generated CipherCore (a build-time secret store that is not served here):
// it decodes nothing and returns the key it is given.
package net.idik.lib.cipher.so;

public class CipherCore {
    public static String getString(String key) {
        return key;
    }
}
