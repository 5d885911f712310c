/*
 * Empty interface with no methods; it only tags implementing types.
 */
package com.jaltelio.QDReader.ui.widget;

public interface Marker
{
}
