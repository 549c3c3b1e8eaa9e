/*
 * Adapts a callback that expects a Boolean or an Integer into one that takes raw response text. It
 * parses the text before forwarding it and passes exceptions through unchanged.
 */
package be.dorvalix.mira.android.repository;

import be.dorvalix.mira.android.connection.AsyncResponse;

public class DelegateUtils {
	public static AsyncResponse<String> wrapBoolean(final AsyncResponse<Boolean> delegate) {
		return new AsyncResponse<String>() {
			@Override
			public void success(String obj) {
				// parseBoolean never throws: only "true" in any letter case yields true, so null,
				// empty or "yes" all arrive as false.
				delegate.success(Boolean.parseBoolean(obj));
			}

			@Override
			public void exception(Exception ex) {
				delegate.exception(ex);
			}
		};
	}

	public static AsyncResponse<String> wrapInteger(final AsyncResponse<Integer> delegate) {
		return new AsyncResponse<String>() {
			@Override
			public void success(String obj) {
				// Null, empty, non-numeric or out-of-int-range text reaches the delegate as a
				// NumberFormatException through exception().
				int value;
				try {
					value = Integer.parseInt(obj);
				} catch (NumberFormatException ex) {
					delegate.exception(ex);
					return;
				}
				delegate.success(value);
			}

			@Override
			public void exception(Exception ex) {
				delegate.exception(ex);
			}
		};
	}
}
