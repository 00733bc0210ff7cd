/*
 * Holds a person's name, which is null until set.
 */
package unnamed;

public final class Person {

    public String name = null;
}
