// Stand-in for the okhttpfinal library (unserved): one key/value request parameter.
package okhttpfinal;

public class Part {
    final String key;
    final String value;

    public Part(String key, String value) {
        this.key = key;
        this.value = value == null ? "" : value;
    }
}
