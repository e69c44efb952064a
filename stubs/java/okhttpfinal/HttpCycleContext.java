// Stand-in for the okhttpfinal library (unserved): the screen that owns HTTP requests.
package okhttpfinal;

public interface HttpCycleContext {
    String getHttpTaskKey();
}
