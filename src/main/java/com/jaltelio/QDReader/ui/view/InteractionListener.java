package com.jaltelio.QDReader.ui.view;

/**
 * Marker for the tab listener of the interaction panel; its one implementer declares no methods.
 */
public interface InteractionListener {
}
