package com.jaltelio.QDReader.ui.v3.view;

/**
 * Marker interface that declares no methods.
 */
public interface OnRefreshListener {
}
