/*
 * Wraps a province name so that lists of provinces can display it directly.
 */
package com.prinovia.huala.common.region;

/**
 * A province of the region picker, shown by its name.
 */
public class Province {

    private final String name;

    public Province(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Returning the name lets anything that shows the object through toString() display the
        // province.
        return name;
    }
}
