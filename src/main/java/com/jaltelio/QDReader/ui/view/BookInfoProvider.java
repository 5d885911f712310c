/*
 * Adapts the add-book panel to the BookSubmitter interface: the config getter returns the panel's
 * latest shared resultJson, and startLoading hands its leading arguments straight to the panel's
 * submitBook.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

final class BookInfoProvider implements BookSubmitter {
	final AddBookPanel owner;

	BookInfoProvider(final AddBookPanel param) {
		owner = param;
	}

	@Override
	public final JSONObject getModuleConfig() {
		return owner.resultJson;
	}

	@Override
	public final void startLoading(final String param1, final int param2,
			final String param3, final int param4, final int param5,
			final int param6, final String param7, final int param8,
			final int param9) {
		owner.submitBook(param1, param2, param3, param4, param5, param6, param7,
				param8);
	}

}
