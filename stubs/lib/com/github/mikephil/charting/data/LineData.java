// Stands in for MPAndroidChart (com.github.mikephil.charting): the data of a LineChart; the caller only holds a field of this type.
package com.github.mikephil.charting.data;

public class LineData {
}
