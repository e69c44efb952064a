// Stand-in for the okhttpfinal library (unserved): a callback receiving the raw response body.
package okhttpfinal;

public class StringHttpRequestCallback extends BaseHttpRequestCallback<String> {
}
