/*
 * Callback that reports a new selection state along with the item it concerns.
 */
package callback;

public interface OnSelectStateListener<T> {
    void OnSelectStateChanged(boolean state, T file);
}
