/*
 * Suggests full e-mail addresses for the account field. For each typed text, performFiltering
 * builds the candidates from the part before '@' and the domain list. publishResults then replaces
 * the adapter's items with them.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * Completes the account field with e-mail domains: "abc" offers "abc@" and each domain, "abc@1"
 * only the domains starting with "1".
 */
final class EmailAdapter extends ArrayAdapter<String> {
	private final String[] domains;

	EmailAdapter(Context context, LoginPopupwindowActivity activity, String[] domains) {
		super(context, android.R.layout.simple_dropdown_item_1line);
		this.domains = domains;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence text) {
				ArrayList<String> matches = new ArrayList<String>();
				String typed = text == null ? "" : text.toString();
				int at = typed.indexOf('@');
				String name = at < 0 ? typed : typed.substring(0, at);
				String domainStart = at < 0 ? "" : typed.substring(at + 1);
				// Without '@', the bare name plus '@' is offered first. With '@', it is left out,
				// because the user already typed it.
				if (at < 0 && name.length() > 0) {
					matches.add(name + "@");
				}
				// An empty name gives no suggestions at all, e.g. for "" or "@1".
				for (int i = 0; name.length() > 0 && i < domains.length; i++) {
					if (domains[i].startsWith(domainStart)) {
						matches.add(name + "@" + domains[i]);
					}
				}
				FilterResults results = new FilterResults();
				results.values = matches;
				results.count = matches.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence text, FilterResults results) {
				clear();
				addAll((ArrayList<String>) results.values);
			}
		};
	}
}
