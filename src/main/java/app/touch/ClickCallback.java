/*
 * Callback interface that receives the x and y position of a click.
 */
package app.touch;

public interface ClickCallback {
    void onClick(float x, float y);
}
