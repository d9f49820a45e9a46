/*
 * Success and failure callbacks, each taking any number of untyped arguments.
 */
package pdf;

public interface DataListener {

    void onSuccess(Object... args);

    void onFailed(Object... args);

}
