// Stands in for AndroidAutoSize (me.jessyan.autosize): the unit that layouts size in besides dp and sp.
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
