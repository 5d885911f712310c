/*
 * InteractionListener that only holds its InteractionView and declares no methods of its own.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.view.InteractionListener;

final class HandlerRefListener
  implements InteractionListener
{
  final InteractionView owner;

  HandlerRefListener(InteractionView owner)
  {
    this.owner = owner;
  }
}
