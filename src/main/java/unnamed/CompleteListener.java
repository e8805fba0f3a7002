/*
 * Callback interface whose single method receives one result of type T.
 */
package unnamed;

public interface CompleteListener<T> {
    public void onComplete(T result);
}
