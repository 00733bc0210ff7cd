/*
 * Container that starts with refreshing set to true.
 */
package unnamed;

public class Panel extends Container {

    public Panel() {
        refreshing = true;
    }
}
